/*
 * Holds the details of a transaction: an optional transaction, fee and confirmation time, the
 * received and sent amounts, and a txid. Its destroy method releases each field through
 * Disposable.
 */
package org.pelrador

import kotlin.ULong

data class TransactionDetails (
    var transaction: Transaction?,

    var fee: ULong?,

    var received: ULong,

    var sent: ULong,

    var txid: String,

    var confirmationTime: BlockTime? ): Disposable {
    /**
     * Passes every field to Disposable.destroy, including the nullable ones, in declaration order.
     */
    override fun destroy() {
        Disposable.destroy(this.transaction)
        Disposable.destroy(this.fee)
        Disposable.destroy(this.received)
        Disposable.destroy(this.sent)
        Disposable.destroy(this.txid)
        Disposable.destroy(this.confirmationTime)
    }

    companion object
}
