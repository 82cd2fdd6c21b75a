package org.pelrador

/**
 * Equality and hashCode come from the data class over vin and txid, but toString is replaced by
 * the native display.
 */
data class Conflict (
    var `vin`: kotlin.UInt, 
    var `txid`: Txid
) : Disposable {
    // Display text comes from the native side, which receives this record lowered into a buffer
    override fun `toString`(): kotlin.String =
        FfiConverterString.lift(uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_bdkffi_fn_method_conflict_uniffi_trait_display(
            FfiConverterTypeConflict.lower(this), status)
                    },
        )

    companion object
    /**
     * Disposes both fields; the record itself holds no other resources to release.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`vin`, 
            this.`txid`, 
        )
    }
}
