package org.pelrador

/**
 * Specifies the conflicting transaction input.
 *
 * `Conflict` identifies which transaction and which input created the conflict.
 */
data class Conflict (
    /**
     * Index of the input that conflicts with another transaction.
     */
    var `vin`: kotlin.UInt, 
    /**
     * The [Txid] of the conflicting transaction.
     */
    var `txid`: Txid
) : Disposable {
    /**
     * Returns the display string produced by the Rust side for this object.
     */
    override fun toString(): kotlin.String {
        // Each call lowers this record to its Rust form, runs the Rust display method and lifts
        // the returned string.
        return FfiConverterString.lift(
            uniffiRustCall() { _status ->
            UniffiLib.uniffi_bdkffi_fn_method_conflict_uniffi_trait_display(
                FfiConverterTypeConflict.lower(this),_status)
        }
        )
    }
    
    /**
     * Destroying the record destroys both vin and txid.
     */
    override fun  `destroy`() {
        Disposable.destroy(
            this.`vin`, 
            this.`txid`, 
        )
    }
    
    companion object
}
