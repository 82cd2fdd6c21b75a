/*
 * Pairs a transaction with its chain position; destroy releases both together.
 */
package org.pelrador

data class CanonicalTx (
    var transaction: Transaction, 
    var chainPosition: ChainPosition
) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.transaction, 
            this.chainPosition
        )
    }
    companion object
}
