package org.pelrador

/**
 * The spending status of a transaction output.
 */
data class OutputStatus(
    /**
     * Whether the output has been spent.
     */
    var spent: kotlin.Boolean, 
    /**
     * The txid of the spending transaction, if known.
     */
    var txid: Txid?, 
    /**
     * The vin of the spending transaction, if known.
     */
    var vin: kotlin.ULong?, 
    var status: TxStatus?) :
    Disposable
    {
    // Hands every field to Disposable.destroy so nested values are released together with this
    // record.
    override fun destroy() {
        Disposable.destroy(
            spent,
            txid,
            vin,
            status,
        )
    }

    companion object
}
