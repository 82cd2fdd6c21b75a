/*
 * Pairs a partially signed transaction with its details. Its destroy method releases the psbt
 * first, then the details.
 */
package org.pelrador

data class TxBuilderResult (
    var psbt: PartiallySignedTransaction,

    var transactionDetails: TransactionDetails ): Disposable {
    override fun destroy() {
        Disposable.destroy(this.psbt)
        Disposable.destroy(this.transactionDetails)
    }

    companion object
}
