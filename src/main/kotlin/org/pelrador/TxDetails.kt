package org.pelrador

/**
 * A wallet transaction with the amounts it sent and received; balanceDelta is received minus sent.
 */
data class TxDetails(
    var `txid`: Txid,
    var `sent`: Amount,
    var `received`: Amount,
    var `fee`: Amount?,
    var `feeRate`: kotlin.Float?,
    var `balanceDelta`: kotlin.Long,
    var `chainPosition`: ChainPosition,
    var `tx`: Transaction) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`txid`,
            this.`sent`,
            this.`received`,
            this.`fee`,
            this.`feeRate`,
            this.`balanceDelta`,
            this.`chainPosition`,
            this.`tx`)
    }

    companion object
}
