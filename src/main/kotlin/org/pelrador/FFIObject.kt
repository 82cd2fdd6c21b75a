/*
 * Gives Pointer-based native objects the same counted lifecycle as the handle classes, but leaves
 * the cleanable and the pointer clone to each subclass. callWithPointer counts a call in and
 * passes the subclass's cloned pointer to the block. On the way out, it frees through cleanable if
 * its decrement reaches 0. destroy and close drop the object's own count.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Base of the objects that cross as a native Pointer (Descriptor, DerivationPath,
 * BumpFeeTxBuilder); the same lifecycle as Wallet's, over a Pointer.
 */
abstract class FFIObject : Disposable, AutoCloseable {

    protected val pointer: Pointer?

    protected abstract val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    private val callCounter = AtomicLong(1)

    constructor(pointer: Pointer) {
        this.pointer = pointer
    }

    // A null pointer: the clean action frees nothing and uniffiClonePointer throws.
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
    }

    /**
     * callWithPointer invokes this once per call, after the count has been raised.
     */
    abstract fun uniffiClonePointer(): Pointer

    /**
     * Reads cleanable, which the subclass supplies, so it must be initialized before destroy can
     * run.
     */
    override fun destroy() {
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

    /**
     * Unlike callWithHandle in the handle classes, this is not inline, so the block is passed as a
     * function object.
     */
    internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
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
            return block(this.uniffiClonePointer())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }
}
