package org.pelrador

import java.nio.ByteBuffer

/**
 * A Persister crosses as its 8-byte handle. lower hands over a clone, lift wraps the received handle.
 */
public object FfiConverterTypePersister: FfiConverter<Persister, Long> {
    override fun lower(value: Persister): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Persister {
        return Persister(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Persister {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Persister) = 8UL

    override fun write(value: Persister, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
