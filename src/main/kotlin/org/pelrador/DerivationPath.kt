package org.pelrador

import com.sun.jna.Pointer

open class DerivationPath: FFIObject, DerivationPathInterface {

    /**
     * The path string is parsed on the Rust side; one that fails there throws Bip32Exception from
     * this constructor.
     */
    constructor(`path`: kotlin.String) :
        this(
    uniffiRustCallWithError(Bip32Exception.ErrorHandler) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_derivationpath_new(FfiConverterString.lower(`path`),_status)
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

    

    @Suppress("TooGenericExceptionCaught", "UNUSED_EXPRESSION")
    protected override val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(
        this,
        UniffiCleanAction(pointer)
    )
    
    /**
     * Holds only the pointer, never the outer object, so cleanup can run; a null pointer from
     * NoPointer frees nothing.
     */
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.uniffi_bdkffi_fn_free_derivationpath(ptr, status)
                }
            }
        }
    }
    
    /**
     * The !! throws NullPointerException when this object was built with NoPointer.
     */
    override fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status -> 
            UniffiLib.uniffi_bdkffi_fn_clone_derivationpath(pointer!!, status)
        }
    }
    
    
    companion object
    
}
