/*
 * Holds every field of one PSBT input as Kotlin values, optionals and maps. destroy hands all
 * fourteen fields to Disposable.destroy in declaration order.
 */
package org.pelrador

/**
 * One input of a PSBT.
 */
data class Input(
    var `nonWitnessUtxo`: Transaction?,
    var `witnessUtxo`: TxOut?,
    var `partialSigs`: Map<kotlin.String, kotlin.ByteArray>,
    var `sighashType`: kotlin.String?,
    var `redeemScript`: Script?,
    var `witnessScript`: Script?,
    var `bip32Derivation`: Map<kotlin.String, KeySource>,
    var `finalScriptSig`: Script?,
    var `finalScriptWitness`: List<kotlin.ByteArray>?,
    var `tapKeySig`: kotlin.ByteArray?,
    var `tapScriptSigs`: Map<TapScriptSigKey, kotlin.ByteArray>,
    var `tapInternalKey`: kotlin.String?,
    var `proprietary`: Map<ProprietaryKey, kotlin.ByteArray>,
    var `unknown`: Map<Key, kotlin.ByteArray>) : Disposable {
    /**
     * A field added to this class must also be added here, or destroy will skip it.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`nonWitnessUtxo`,
            this.`witnessUtxo`,
            this.`partialSigs`,
            this.`sighashType`,
            this.`redeemScript`,
            this.`witnessScript`,
            this.`bip32Derivation`,
            this.`finalScriptSig`,
            this.`finalScriptWitness`,
            this.`tapKeySig`,
            this.`tapScriptSigs`,
            this.`tapInternalKey`,
            this.`proprietary`,
            this.`unknown`)
    }

    companion object
}
