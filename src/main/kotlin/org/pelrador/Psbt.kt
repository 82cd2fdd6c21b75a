/*
 * Wraps a PSBT object that lives on the native Rust side and is reached only through a numeric
 * handle. A constructor obtains the handle, either from a native parse of base64 text or from one
 * passed in, and registers an action with UniffiLib.CLEANER that frees it. Each instance method
 * goes through callWithHandle, which raises a shared call counter, passes a cloned handle to one
 * native function, and turns the reply into a Kotlin value with an FfiConverter. When destroy or
 * close is called, the counter drops by one, and the native object is freed once it reaches zero.
 */
package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class Psbt: Disposable, AutoCloseable, PsbtInterface
     
{
    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // The count starts at 1 for the object itself, and each call in flight adds one. For example,
    // destroy during a single call goes 2 to 1, and the call's own decrement then reaches 0 and
    // runs clean.
    private val callCounter: AtomicLong = AtomicLong(1)

    public constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // A handle of 0 marks an object with no native side. UniffiCleanAction skips freeing it, and
    // uniffiCloneHandle refuses it.
    public constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

 
// The base64 text is parsed natively before any Kotlin object exists, and a failed parse is raised
// as PsbtParseException.
@Throws(PsbtParseException::class) constructor(`psbtBase64`: kotlin.String) :
    this(UniffiWithHandle,
    uniffiRustCallWithError(PsbtParseException) { status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_psbt_new(
        FfiConverterString.lower(`psbtBase64`),
        status,
    )
})

    /**
     * Disconnect the object from the underlying Rust object.
     *
     * It can be called more than once, but once called, interacting with the object
     * causes an `IllegalStateException`.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }
    // Lets the object be released by Kotlin's use blocks and Java try-with-resources, which both
    // end in destroy.
    @Synchronized
    override fun close() {
        this.destroy()
    }
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The counter is read again on each pass, so a change by another thread between get
            // and compareAndSet causes a retry instead of a lost count.
            val c = this.callCounter.get()
            // A count of zero means destroy has already run and the last call has ended, so the
            // handle may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone of the handle, not the stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Static nested class, so the cleaner's action holds no reference to this object.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // The handle is captured by value, so the action keeps no reference to the Psbt
            // object.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't free it.
                return
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_bdkffi_fn_free_psbt(handle, status)
            }
        }
    }

    // Returns a new handle to the same underlying Rust object.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_bdkffi_fn_clone_psbt(handle, status)
        }
    }

    
    // The other Psbt is lowered into the call, and the merged result comes back as a new Psbt
    // lifted from the handle that is returned.
    @Throws(`PsbtException`::class)override fun `combine`(`other`: Psbt): Psbt =
        callWithHandle {
    FfiConverterTypePsbt.lift(
    uniffiRustCallWithError(PsbtException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_combine(
        it,
        FfiConverterTypePsbt.lower(`other`),status)
}
    )
}
        
    
    
    @Throws(`ExtractTxException`::class)override fun `extractTx`(): Transaction =
        callWithHandle {
    FfiConverterTypeTransaction.lift(
    uniffiRustCallWithError(ExtractTxException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_extract_tx(
        it,status)
}
    )
}
        
    
    
    // The native amount is lifted into an unsigned 64-bit value, and a failing status becomes
    // PsbtException.
    @Throws(`PsbtException`::class)override fun `fee`(): kotlin.ULong =
        callWithHandle {
    FfiConverterULong.lift(
    uniffiRustCallWithError(PsbtException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_fee(
        it,status)
}
    )
}
        
    
    // Uses plain uniffiRustCall, so this function declares no typed error, unlike combine,
    // extractTx and fee.
    override fun `finalize`(): FinalizedPsbtResult =
        callWithHandle {
    FfiConverterTypeFinalizedPsbtResult.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_finalize(
        it,status)
}
    )
}
        
    
    override fun `input`(): List<Input> =
        callWithHandle {
    FfiConverterSequenceTypeInput.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_input(
        it,status)
}
    )
}
        
    
    override fun `jsonSerialize`(): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_json_serialize(
        it,status)
}
    )
}
        
    
    override fun `output`(): List<Output> =
        callWithHandle {
    FfiConverterSequenceTypeOutput.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_output(
        it,status)
}
    )
}
        
    
    override fun `serialize`(): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_serialize(
        it,status)
}
    )
}
        
    
    // The unsigned index is lowered before the call, and the native side returns a string for that
    // input.
    override fun `spendUtxo`(`inputIndex`: kotlin.ULong): kotlin.String =
        callWithHandle {
    FfiConverterString.lift(
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_spend_utxo(
        it,
        FfiConverterULong.lower(`inputIndex`),status)
}
    )
}
        
    
    
    // No value is lifted, so success gives nothing back, and a failed write is raised as
    // PsbtException.
    @Throws(`PsbtException`::class)override fun `writeToFile`(`path`: kotlin.String) =
        callWithHandle {
    uniffiRustCallWithError(PsbtException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_psbt_write_to_file(
        it,
        FfiConverterString.lower(`path`),status)
}
        
    }
    
    
    // These factories build new Psbt objects from native constructors, so they need no existing
    // handle and do not use callWithHandle.
    companion object
    {
        
        @Throws(`PsbtException`::class)
        fun `fromFile`(`path`: kotlin.String): Psbt {
            return FfiConverterTypePsbt.lift(
    uniffiRustCallWithError(PsbtException) { status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_psbt_from_file(
        FfiConverterString.lower(`path`),status)
})
    }
        
        @Throws(`PsbtException`::class)
        fun `fromUnsignedTx`(`tx`: Transaction): Psbt {
            return FfiConverterTypePsbt.lift(
    uniffiRustCallWithError(PsbtException) { status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_psbt_from_unsigned_tx(
        FfiConverterTypeTransaction.lower(`tx`),status)
})
    }
        

    }
    

}
