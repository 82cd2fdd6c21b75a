package org.pelrador

import java.nio.ByteBuffer

/**
 * Passes an Update across the boundary by handle only: lower clones it, lift wraps it, and read
 * and write use eight bytes.
 */
public object FfiConverterTypeUpdate: FfiConverter<Update, Long> {
    override fun lower(value: Update): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Update {
        return Update(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Update {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Update) = 8UL

    override fun write(value: Update, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
