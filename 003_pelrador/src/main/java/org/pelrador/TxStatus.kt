package org.pelrador

/**
 * Block height, hash and time are set only when the transaction is confirmed.
 */
data class TxStatus(
    var `confirmed`: kotlin.Boolean,
    var `blockHeight`: kotlin.UInt?,
    var `blockHash`: BlockHash?,
    var `blockTime`: kotlin.ULong?) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`confirmed`,
            this.`blockHeight`,
            this.`blockHash`,
            this.`blockTime`)
    }

    companion object
}
