/*
 * Wraps a native descriptor secret key, which is known only by a Long handle, and guards that
 * handle with a call counter. Each method clones the handle for its native call while the counter
 * is raised, then lowers it again. destroy or close removes the count of one given at creation,
 * and the native free runs when the counter reaches zero. Keys come from the mnemonic constructor,
 * fromString, or the keys returned by addWildcard, derive and extend. The action given to
 * UniffiLib.CLEANER holds only the handle, not this object.
 */
package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
open class DescriptorSecretKey: Disposable, AutoCloseable, DescriptorSecretKeyInterface
    {

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, and zero means the handle has been freed.
    private val callCounter: AtomicLong = AtomicLong(1)

    // Takes ownership of an existing handle.
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // The handle is 0, so the clean action returns at once and uniffiCloneHandle throws, which
    // makes every key method fail on such an object.
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Creates the native key from the network, mnemonic and optional password, and the resulting
    // handle is taken over through the withHandle constructor.
    constructor(`networkKind`: NetworkKind, `mnemonic`: Mnemonic, `password`: kotlin.String?) :
        this(UniffiWithHandle,
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_descriptorsecretkey_new(FfiConverterTypeNetworkKind.lower(`networkKind`), FfiConverterTypeMnemonic.lower(`mnemonic`), FfiConverterOptionalString.lower(`password`),status)
}
    )

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Delegates to destroy, so a second close does nothing.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Example: the counter is 1, and a call raises it to 2. If destroy runs during the call, it
    // lowers the counter to 1. The finally block then lowers it to 0 and cleans, so the handle is
    // never freed while a call is still using it.
    internal inline fun<R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle, not this.handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            // Frees the native key, then checks the status with the null error handler.
            UniffiLib.uniffi_bdkffi_fn_free_descriptorsecretkey(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        return UniffiLib.uniffi_bdkffi_fn_clone_descriptorsecretkey(handle, status).also {
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    
    // uniffiRustCallWithError raises native failures as DescriptorKeyException. The returned
    // handle is lifted into a new DescriptorSecretKey, so this key is left unchanged.
    @Throws(DescriptorKeyException::class)override fun `addWildcard`(`wildcardType`: WildcardType) : DescriptorSecretKey {
        return FfiConverterTypeDescriptorSecretKey.lift(
            callWithHandle {
    uniffiRustCallWithError(DescriptorKeyException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_add_wildcard(it, FfiConverterTypeWildcardType.lower(`wildcardType`),status)
}
            }
    )
    }
    
    override fun `asPublic`() : DescriptorPublicKey {
        return FfiConverterTypeDescriptorPublicKey.lift(
            callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_as_public(it, status)
}
            }
    )
    }
    
    @Throws(DescriptorKeyException::class)override fun `derive`(`path`: DerivationPath) : DescriptorSecretKey {
        return FfiConverterTypeDescriptorSecretKey.lift(
            callWithHandle {
    uniffiRustCallWithError(DescriptorKeyException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_derive(it, FfiConverterTypeDerivationPath.lower(`path`),status)
}
            }
    )
    }
    
    @Throws(DescriptorKeyException::class)override fun `extend`(`path`: DerivationPath) : DescriptorSecretKey {
        return FfiConverterTypeDescriptorSecretKey.lift(
            callWithHandle {
    uniffiRustCallWithError(DescriptorKeyException) { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_extend(it, FfiConverterTypeDerivationPath.lower(`path`),status)
}
            }
    )
    }
    
    // Returns the raw key material as a ByteArray.
    override fun `secretBytes`() : kotlin.ByteArray {
        return FfiConverterByteArray.lift(
            callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_secret_bytes(it, status)
}
            }
    )
    }
    
    // Gets the text from the native display call, so after destroy this throws
    // IllegalStateException like any other method.
    override fun toString(): String {
                return FfiConverterString.lift(
            callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_method_descriptorsecretkey_uniffi_trait_display(it, status)
}
            }
        )
    }
    
    companion object {
        @Throws(DescriptorKeyException::class)
        fun `fromString`(`privateKey`: kotlin.String) : DescriptorSecretKey {
            return FfiConverterTypeDescriptorSecretKey.lift(
        uniffiRustCallWithError(DescriptorKeyException) { status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_descriptorsecretkey_from_string(FfiConverterString.lower(`privateKey`),status)
}
    )
        }
        
    }


}
