package org.pelrador

/**
 * A reference to an output: the transaction that created it and its index there.
 */
data class OutPoint(
    var `txid`: Txid,
    var `vout`: kotlin.UInt) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`txid`,
            this.`vout`)
    }

    companion object
}
