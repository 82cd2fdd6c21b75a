package org.pelrador

data class TxIn(
    var `previousOutput`: OutPoint,
    var `scriptSig`: Script,
    var `sequence`: kotlin.UInt,
    var `witness`: List<kotlin.ByteArray>) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`previousOutput`,
            this.`scriptSig`,
            this.`sequence`,
            this.`witness`)
    }

    companion object
}
