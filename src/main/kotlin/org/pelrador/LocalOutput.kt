/*
 * Mutable record of one output: its outpoint and txout, with keychain, spent flag, derivation
 * index and chain position.
 */
package org.pelrador

data class LocalOutput (
        var outpoint: org.pelrador.OutPoint,
        var txout: org.pelrador.TxOut,
        var keychain: org.pelrador.KeychainKind,
        var isSpent: kotlin.Boolean,
        var derivationIndex: kotlin.UInt,
        var chainPosition: org.pelrador.ChainPosition

): Disposable {
		                    

	companion object {}

	override fun destroy() {
		// Passes all six fields, so any new field must be added here too.
		Disposable.destroy( outpoint,txout,keychain,isSpent,derivationIndex,chainPosition,)
	}
}
