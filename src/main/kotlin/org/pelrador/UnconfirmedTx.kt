/*
 * Pairs a Transaction with its lastSeen value; destroy passes both to Disposable.destroy.
 */
package org.pelrador

data class UnconfirmedTx(
    var `tx`: Transaction,
    var `lastSeen`: kotlin.ULong) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`tx`,
            this.`lastSeen`)
    }

    companion object
}
