/*
 * Wraps a native address behind a Long handle and registers a clean action with UniffiLib.CLEANER
 * that frees it natively. Every method goes through callWithHandle, which counts itself into
 * callCounter, passes a freshly cloned handle to the native function and lifts the result back
 * into Kotlin. destroy or close gives up the object's own count, and whichever decrement brings
 * callCounter to 0 runs the clean action. A NoHandle instance holds 0, which the clean action
 * skips and uniffiCloneHandle rejects.
 */
package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A Bitcoin address of one network.
 */
open class Address: Disposable, AutoCloseable {

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, and each call in flight adds 1. The decrement
     * that reaches 0 runs the clean action, so 0 means freed and no further call may start.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        // handle here is the property just set to 0, so the clean action gets 0 and frees nothing.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    override fun destroy() {
        // Only the first destroy drops the object's own count. Without this guard, a second
        // destroy would remove a count held by a running call and free the handle under it.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Retries until the increment lands on an unchanged count. Example: the counter is 1 and a
        // call makes it 2; destroy meanwhile makes it 1; the call's finally makes it 0 and frees
        // the handle.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The block gets the handle returned by the native clone, not the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    /**
     * A nested rather than inner class, so the action holds only the handle and no reference to
     * the Address.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_bdkffi_fn_free_address(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_bdkffi_fn_clone_address(handle, status)
        }
    }

    fun `scriptPubkey`(): Script =
        callWithHandle {
            FfiConverterTypeScript.lift(
                uniffiRustCall() { status ->
                    UniffiLib.uniffi_bdkffi_fn_method_address_script_pubkey(it, status)
                }
            )
        }

    /**
     * Goes through callWithHandle, so printing a destroyed Address throws IllegalStateException
     * instead of returning text.
     */
    override fun toString(): String =
        callWithHandle {
            FfiConverterString.lift(
                uniffiRustCall() { status ->
                    UniffiLib.uniffi_bdkffi_fn_method_address_uniffi_trait_display(it, status)
                }
            )
        }

    companion object
}
