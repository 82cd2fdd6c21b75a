/*
 * Pairs an Amount with a Script; destroy passes both to Disposable.destroy.
 */
package org.pelrador

data class TxOut(
    var `value`: Amount,
    var `scriptPubkey`: Script) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`value`,
            this.`scriptPubkey`)
    }

    companion object
}
