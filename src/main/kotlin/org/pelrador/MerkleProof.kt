/*
 * Mutable record of a Merkle proof, holding a block height, a list of Txid values and pos.
 */
package org.pelrador

data class MerkleProof (
        var blockHeight: kotlin.UInt,
        var merkle: kotlin.collections.List<Txid>,
        var pos: kotlin.ULong

): Disposable {
		                    

	companion object {}

	override fun destroy() {
		// Passes all three fields, so any new field must be added here too.
		Disposable.destroy( blockHeight,merkle,pos,)
	}
}
