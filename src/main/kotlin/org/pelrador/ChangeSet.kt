package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Represents changes to the `Wallet`.
 */
interface ChangeSetInterface {
    
    fun `changeDescriptor`(): Descriptor?
    
    fun `descriptor`(): Descriptor?
    
    fun `indexerChangeset`(): IndexerChangeSet
    
    fun `localchainChangeset`(): LocalChainChangeSet
    
    fun `network`(): Network?
    
    fun `txGraphChangeset`(): TxGraphChangeSet
    
    companion object
}

/**
 * Represents changes to the `Wallet`.
 */
open class ChangeSet: Disposable, AutoCloseable, ChangeSetInterface
{

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1, not 0: that count stands for the object itself, and destroy() gives it up. The
    // Rust object is freed only when the counter reaches 0, so a call still running when destroy()
    // is invoked keeps it alive.
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        // `handle` is 0 here, so the registered clean action returns without calling into Rust.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Creates a new empty-argument Rust object through `changeset_new` and wraps the returned
    // handle.
    constructor() :
        this(
    UniffiWithHandle,

    
    (
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_new(
        _status)
}
)
    )

    /**
     * Disconnect the object from the underlying Rust object.
     *
     * It can be called more than once, but once called, interacting with the object
     * causes an `IllegalStateException`.
     *
     * Clients **must** call this method once done with the object, or cleanup will be delayed.
     */
    override fun destroy() {
        // Only the first destroy() drops the initial count; later calls do nothing, so the count
        // is never taken below the in-flight calls.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // Reaching 0 here means no call is running; otherwise the last finishing call in
            // callWithHandle frees it.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Lets the object be used with `use {}`; a second close() does nothing, since destroy() acts
    // only once.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // 0 means destroy() ran and no calls remain, so the handle may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle(), never `handle` itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached when destroy() ran while this call was in progress; this call, being the
                // last one out, frees the Rust object.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // 0 is the marker for objects built with `NoHandle`; no real handle is ever 0 along
            // this path.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_bdkffi_fn_free_changeset(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        // A fake object has nothing to clone, so every method call on it fails here, inside
        // callWithHandle.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_clone_changeset(
            handle,
            
        status)
}
    }

    // Null when the Rust side reports no change descriptor.
    override fun `changeDescriptor`(): Descriptor? {
            return FfiConverterOptionalTypeDescriptor.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_change_descriptor(
        it,
        _status)
}
}
)
    }
    
    override fun `descriptor`(): Descriptor? {
            return FfiConverterOptionalTypeDescriptor.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_descriptor(
        it,
        _status)
}
}
)
    }
    
    override fun `indexerChangeset`(): IndexerChangeSet {
            return FfiConverterTypeIndexerChangeSet.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_indexer_changeset(
        it,
        _status)
}
}
)
    }
    
    override fun `localchainChangeset`(): LocalChainChangeSet {
            return FfiConverterTypeLocalChainChangeSet.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_localchain_changeset(
        it,
        _status)
}
}
)
    }
    
    override fun `network`(): Network? {
            return FfiConverterOptionalTypeNetwork.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_network(
        it,
        _status)
}
}
)
    }
    
    override fun `txGraphChangeset`(): TxGraphChangeSet {
            return FfiConverterTypeTxGraphChangeSet.lift(
    callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_changeset_tx_graph_changeset(
        it,
        _status)
}
}
)
    }
    
    

    // Each factory returns a new ChangeSet wrapping a handle returned by Rust; the caller must
    // destroy() or close() it.
    companion object {
    /**
     * Null `descriptor`, `changeDescriptor` or `network` is passed on as an absent optional, not
     * rejected.
     */
    fun `fromAggregate`(`descriptor`: Descriptor?, `changeDescriptor`: Descriptor?, `network`: Network?, `localChain`: LocalChainChangeSet, `txGraph`: TxGraphChangeSet, `indexer`: IndexerChangeSet) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_aggregate(
        FfiConverterOptionalTypeDescriptor.lower(`descriptor`),FfiConverterOptionalTypeDescriptor.lower(`changeDescriptor`),FfiConverterOptionalTypeNetwork.lower(`network`),FfiConverterTypeLocalChainChangeSet.lower(`localChain`),FfiConverterTypeTxGraphChangeSet.lower(`txGraph`),FfiConverterTypeIndexerChangeSet.lower(`indexer`),
        _status)
}
)
    }

    fun `fromDescriptorAndNetwork`(`descriptor`: Descriptor?, `changeDescriptor`: Descriptor?, `network`: Network?) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_descriptor_and_network(
        FfiConverterOptionalTypeDescriptor.lower(`descriptor`),FfiConverterOptionalTypeDescriptor.lower(`changeDescriptor`),FfiConverterOptionalTypeNetwork.lower(`network`),
        _status)
}
)
    }

    fun `fromIndexerChangeset`(`indexerChanges`: IndexerChangeSet) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_indexer_changeset(
        FfiConverterTypeIndexerChangeSet.lower(`indexerChanges`),
        _status)
}
)
    }

    fun `fromLocalChainChanges`(`localChainChanges`: LocalChainChangeSet) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_local_chain_changes(
        FfiConverterTypeLocalChainChangeSet.lower(`localChainChanges`),
        _status)
}
)
    }

    fun `fromMerge`(`left`: ChangeSet, `right`: ChangeSet) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_merge(
        FfiConverterTypeChangeSet.lower(`left`),FfiConverterTypeChangeSet.lower(`right`),
        _status)
}
)
    }

    fun `fromTxGraphChangeset`(`txGraphChangeset`: TxGraphChangeSet) : ChangeSet {
            return FfiConverterTypeChangeSet.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_changeset_from_tx_graph_changeset(
        FfiConverterTypeTxGraphChangeSet.lower(`txGraphChangeset`),
        _status)
}
)
    }

    }
    

}
