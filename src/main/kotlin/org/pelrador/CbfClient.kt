/*
 * Wraps a native light-client object behind a Kotlin handle, so each method forwards to a native
 * function and converts arguments and results with the FfiConverter types. A reference counter
 * starts at one for the owner. Every call raises it through callWithHandle, and destroy or close
 * drops the owner's share. Whichever decrement reaches zero runs the cleaner action, which frees
 * the native object. Async methods return the native future from callWithHandle and hand it to
 * uniffiRustCallAsync with matching poll, complete and free functions, a lift and
 * CbfException.ErrorHandler.
 */
package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class CbfClient : Disposable, AutoCloseable, CbfClientInterface {

    /**
     * Registers the cleaner action in the constructor so that cleanable.clean() in destroy or
     * callWithHandle has an action bound to this exact handle.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }


    /**
     * Constructor for cases where object is being used as a
     * placeholder.
     * The object will not be usable and will not perform any
     * operations.
     */
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks a placeholder: UniffiCleanAction.run skips the free for it, and
        // uniffiCloneHandle throws InternalException, so any method call on it fails.
        this.handle = 0L
        // Here `handle` reads the field just assigned, so the action is built with 0.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Keeps destroy from subtracting the owner's share twice, which would otherwise free the
     * object while a call still holds a count.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Holds 1 for the owner plus 1 per call in flight; 0 means the native object was freed and no
     * further calls are allowed.
     */
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // With no call running, the count goes from 1 to 0 and frees here; with one call
                // running it goes from 2 to 1, and that call's finally block does the free
                // instead.
                cleanable.clean()
            }
        }
    }

    /**
     * The real guard against repeated release is the compare-and-set in destroy; this only
     * delegates, so `use { }` blocks release the object.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * For async methods this wraps only the call that creates the native future, so the count is
     * released once the future value is returned, before uniffiRustCallAsync receives it.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy already released the last count, so the handle must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses to wrap the counter past Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiCloneHandle rather than this.handle
            // itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaching zero here means destroy ran while this call was active, so the last
                // caller to finish frees the native object.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            // uniffiRustCall supplies the status the native free function reports into.
            uniffiRustCall { status ->
                UniffiLib.uniffi_bdkffi_fn_free_cbfclient(handle, status)
            }
        }
    }

    /**
     * Fails for placeholder objects. Otherwise it asks the native side for a new handle to the
     * same object, which callWithHandle passes to each method.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall { status ->
            // Needs to be called inside of uniffiRustCall() as it accesses the RustBuffer for the error
            UniffiLib.uniffi_bdkffi_fn_clone_cbfclient(handle, status)
        }
    }

    /**
     * The future yields a u64 that FfiConverterTypeFeeRate lifts. The poll, complete and free
     * functions all use the u64 variant to match that result kind.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `averageFeeRate`(`blockhash`: BlockHash): FeeRate =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_average_fee_rate(
                        uniffiHandle,
                        FfiConverterTypeBlockHash.lower(`blockhash`)
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeFeeRate.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Lowers the Transaction for the native call and lifts the u64 result into a Wtxid, using the
     * same u64 future functions.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `broadcast`(`transaction`: Transaction): Wtxid =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_broadcast(
                        uniffiHandle,
                        FfiConverterTypeTransaction.lower(`transaction`)
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeWtxid.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Runs synchronously, and a native error is turned into a CbfException by
     * uniffiRustCallWithError.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `connect`(`peer`: Peer)
        = callWithHandle {
    uniffiRustCallWithError(CbfException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_connect(it, 
        FfiConverterTypePeer.lower(`peer`),_status)
}
        }
    
        

    /**
     * Uses plain uniffiRustCall with no error type, so only status failures handled there can
     * surface, and lifts the native result into a Boolean.
     */
    override fun `isRunning`(): Boolean =
        callWithHandle {
    FfiConverterBoolean.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_is_running(it, 
        _status)
}
    )
}
        

    /**
     * Lowers the hostname string and lifts the returned buffer into a list of IpAddress. The call
     * carries no CbfException error handling.
     */
    override fun `lookupHost`(`hostname`: kotlin.String): List<IpAddress> =
        callWithHandle {
    FfiConverterSequenceTypeIpAddress.lift(
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_lookup_host(it, 
        FfiConverterString.lower(`hostname`),_status)
}
    )
}
        

    /**
     * Takes no argument besides the handle and lifts the u64 result into a FeeRate.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `minBroadcastFeerate`(): FeeRate =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_min_broadcast_feerate(
                        uniffiHandle,
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeFeeRate.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Uses the rust_buffer future functions because Info is lifted from a buffer rather than a
     * u64.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `nextInfo`(): Info =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_next_info(
                        uniffiHandle,
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterTypeInfo.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Like nextInfo, this resolves through the rust_buffer future functions and lifts the result
     * into a Warning.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `nextWarning`(): Warning =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_next_warning(
                        uniffiHandle,
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterTypeWarning.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Lifts the returned buffer into a list of IpAddress, unlike lookupHost, and maps errors
     * through CbfException.ErrorHandler.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `peerInfo`(): List<IpAddress> =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_peer_info(
                        uniffiHandle,
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterSequenceTypeIpAddress.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )


    /**
     * Runs synchronously with CbfException mapping. It only calls the native method and does not
     * release this object's handle; destroy or close still must run for that.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override fun `shutdown`()
        = callWithHandle {
    uniffiRustCallWithError(CbfException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_shutdown(it, 
        _status)
}
        }
    
        

    /**
     * Resolves through the u64 future functions and lifts the result into an Update.
     */
    @Throws(CbfException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun `update`(): Update =
            uniffiRustCallAsync(
                callWithHandle { uniffiHandle ->
                    UniffiLib.uniffi_bdkffi_fn_method_cbfclient_update(
                        uniffiHandle,
                    )
                },
                { future, callback, continuation -> UniffiLib.ffi_bdkffi_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_bdkffi_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_bdkffi_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeUpdate.lift(it) },
                // Error FFI converter
                CbfException.ErrorHandler,
            )



    /**
     * An empty companion object gives CbfClient.Companion a target for extension functions.
     */
    companion object

}
