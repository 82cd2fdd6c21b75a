/*
 * Carries the fields of one PSBT output as Kotlin values; the Script and TapTree fields are
 * wrappers around native handles.
 */
package org.pelrador

/**
 * One output of a PSBT.
 */
data class Output(
    var `redeemScript`: Script?,
    var `witnessScript`: Script?,
    var `bip32Derivation`: Map<kotlin.String, KeySource>,
    var `tapInternalKey`: kotlin.String?,
    var `tapTree`: TapTree?,
    var `tapKeyOrigins`: Map<kotlin.String, TapKeyOrigin>,
    var `proprietary`: Map<ProprietaryKey, kotlin.ByteArray>,
    var `unknown`: Map<Key, kotlin.ByteArray>) : Disposable {
    /**
     * Passes every field, nullable ones and maps included, to Disposable.destroy in one call.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`redeemScript`,
            this.`witnessScript`,
            this.`bip32Derivation`,
            this.`tapInternalKey`,
            this.`tapTree`,
            this.`tapKeyOrigins`,
            this.`proprietary`,
            this.`unknown`)
    }

    companion object
}
