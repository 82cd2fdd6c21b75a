/*
 * Pairs a Txid with its ULong eviction value; destroy disposes both fields.
 */
package org.pelrador

data class EvictedTx(
    var txid: Txid,
    var evictedAt: kotlin.ULong
) : Disposable {
    
    override fun destroy() {
        Disposable.destroy(txid, evictedAt)
    }
    
    companion object
}
