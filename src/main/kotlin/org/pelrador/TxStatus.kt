/*
 * Holds confirmation state, with height, hash and time all nullable; destroy passes every field,
 * primitives included, to Disposable.destroy.
 */
package org.pelrador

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
}
