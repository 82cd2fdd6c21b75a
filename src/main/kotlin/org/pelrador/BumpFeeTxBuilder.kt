package org.pelrador

import com.sun.jna.Pointer

open class BumpFeeTxBuilder: FFIObject, BumpFeeTxBuilderInterface {

    /**
     * Calls the Rust constructor with no error handler, so a failure here is not raised as
     * CreateTxException.
     */
    constructor(`txid`: kotlin.String, `feeRate`: FeeRate) :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_bumpfeetxbuilder_new(FfiConverterString.lower(`txid`),FfiConverterTypeFeeRate.lower(`feeRate`),_status)
}
    )
    
    /**
     * Wraps a pointer to an existing Rust object.
     */
    constructor(pointer: Pointer): super(pointer)

    /**
     * Creates an object with no connected Rust object. Any
     * attempt to actually use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer): super(noPointer)

    

    /**
     * Registers cleanup to run once this object becomes unreachable; the action holds only the
     * pointer.
     */
    @Suppress("TooGenericExceptionCaught", "UNUSED_EXPRESSION")
    protected override val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(
        this,
        UniffiCleanAction(pointer)
    )
    
    /**
     * A nested, not inner, class, so it holds no reference to the outer object, which would
     * otherwise stay reachable and never be freed.
     */
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // The pointer is null for a NoPointer instance, and then there is nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.uniffi_bdkffi_fn_free_bumpfeetxbuilder(ptr, status)
                }
            }
        }
    }
    
    /**
     * The !! throws NullPointerException for an instance built with NoPointer.
     */
    override fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status -> 
            UniffiLib.uniffi_bdkffi_fn_clone_bumpfeetxbuilder(pointer!!, status)
        }
    }
    
    override fun `allowShrinking`(`scriptPubkey`: Script) =
        callWithPointer {
    uniffiRustCall() { _status ->
    
    UniffiLib.uniffi_bdkffi_fn_method_bumpfeetxbuilder_allow_shrinking(it,FfiConverterTypeScript.lower(`scriptPubkey`),_status)
    }
}.let {
    // Wraps the pointer Rust returns in a separate Kotlin object, so chain on the result.
    FfiConverterTypeBumpFeeTxBuilder.lift(it)
}
    
    override fun `enableRbf`() =
        callWithPointer {
    uniffiRustCall() { _status ->
    
    UniffiLib.uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf(it,_status)
    }
}.let {
    FfiConverterTypeBumpFeeTxBuilder.lift(it)
}
    
    override fun `enableRbfWithSequence`(`nsequence`: kotlin.UInt) =
        callWithPointer {
    uniffiRustCall() { _status ->
    
    UniffiLib.uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf_with_sequence(it,FfiConverterUInt.lower(`nsequence`),_status)
    }
}.let {
    FfiConverterTypeBumpFeeTxBuilder.lift(it)
}
    
    
    /**
     * Finish building the transaction.
     *
     * Returns a new [`Psbt`].
     */
    @Throws(CreateTxException::class)override fun `finish`(`wallet`: Wallet) =
        callWithPointer {
    // Only finish maps Rust errors to CreateTxException; the builder setters use plain
    // uniffiRustCall.
    uniffiRustCallWithError(CreateTxException.ErrorHandler) { _status ->
    
    UniffiLib.uniffi_bdkffi_fn_method_bumpfeetxbuilder_finish(it,FfiConverterTypeWallet.lower(`wallet`),_status)
    }
}.let {
    FfiConverterTypePsbt.lift(it)
}
    
    
    
    companion object
    
}
