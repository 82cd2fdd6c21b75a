/*
 * Bundles the parts of a transaction graph change: transactions, outputs keyed by outpoint,
 * anchors and three per-txid ULong maps. destroy hands every part to Disposable.destroy.
 */
package org.pelrador

data class TxGraphChangeSet(
    var `txs`: List<Transaction>,
    var `txouts`: Map<HashableOutPoint, TxOut>,
    var `anchors`: List<Anchor>,
    var `lastSeen`: Map<Txid, kotlin.ULong>,
    var `firstSeen`: Map<Txid, kotlin.ULong>,
    var `lastEvicted`: Map<Txid, kotlin.ULong>) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`txs`,
            this.`txouts`,
            this.`anchors`,
            this.`lastSeen`,
            this.`firstSeen`,
            this.`lastEvicted`)
    }

    companion object
}
