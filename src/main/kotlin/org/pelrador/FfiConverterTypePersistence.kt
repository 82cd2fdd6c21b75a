package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePersistence : FfiConverter<Persistence, Long> {
    internal val handleMap = UniffiHandleMap<Persistence>()

    /**
     * PersistenceImpl already wraps a Rust-side object, so that handle is cloned. Any other
     * implementation is stored in handleMap under a new handle.
     */
    override fun lower(value: Persistence): Long {
        // This type is a foreign callback, accept both concrete implementations and foreign implementations.
        if (value is PersistenceImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): Persistence =
        // Even handles refer to Rust-side objects, odd handles to foreign implementations in the handle map.
        if (value and 1L == 0L) {
            PersistenceImpl(UniffiWithHandle, value)
        } else {
            // Removing the entry consumes it, so a foreign handle can be lifted only once. Lifting
            // the same odd handle twice finds no entry.
            handleMap.remove(value)
        }

    override fun read(buf: ByteBuffer): Persistence {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Persistence) = 8UL

    override fun write(
        value: Persistence,
        buf: ByteBuffer,
    ) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
