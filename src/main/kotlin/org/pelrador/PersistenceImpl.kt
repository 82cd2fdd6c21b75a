package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Records changes to a wallet or publishes changes to an indexer.
 */

open class PersistenceImpl: Disposable, AutoCloseable, Persistence
    
{

    protected val handle: Long

    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference. Each call in flight adds one, and the handle is
    // freed when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Constructors need to call this _after_ the object is fully constructed.
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    internal constructor(noHandle: NoHandle) {
        this.handle = 0L
        // handle is already 0 here, so the clean action returns without freeing anything.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Destroy all managed resources referenced by this object.
     */
    override fun destroy() {
        // compareAndSet makes repeated destroy or close calls drop the initial reference only
        // once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time
            if (this.callCounter.decrementAndGet() == 0L) {
                // Frees the handle now only if no call is in flight; otherwise the last call to
                // finish frees it.
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the object was destroyed and its handle may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap negative and break the zero check.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a clone from uniffiCloneHandle, never this.handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, there's nothing to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_bdkffi_fn_free_persistence(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        // A NoHandle instance has nothing to clone, so any method call on it fails here.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_bdkffi_fn_clone_persistence(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Returns the stored `ChangeSet`.
     *
     */
    @Throws(PersistenceException::class)override fun `initialize`(): ChangeSet {
    return FfiConverterTypeChangeSet.lift(
    callWithHandle {
    // A Rust-side failure is thrown as PersistenceException through its ErrorHandler.
    uniffiRustCallWithError(PersistenceException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_persistence_initialize(
        it, _status)
}
    }
    )
    }
    
    /**
     * Persists the given `ChangeSet`.
     *
     */
    @Throws(PersistenceException::class)override fun `persist`(`changeset`: ChangeSet) = callWithHandle {
    uniffiRustCallWithError(PersistenceException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_persistence_persist(
        it,
        FfiConverterTypeChangeSet.lower(`changeset`),_status)
}
    // persist returns Unit because the Rust call gives no result to lift.
    Unit
    }
    
    companion object

}
