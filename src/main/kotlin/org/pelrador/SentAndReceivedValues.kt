/*
 * Holds a sent and a received Amount; destroy hands both to Disposable.destroy.
 */
package org.pelrador

data class SentAndReceivedValues(
    var `sent`: Amount,
    var `received`: Amount) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`sent`,
            this.`received`)
    }

    companion object
}
