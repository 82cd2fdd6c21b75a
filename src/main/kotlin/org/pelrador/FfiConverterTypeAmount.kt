/*
 * Passes Amount objects across as a 64-bit handle; inside buffers the handle is stored as a long
 * of 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeAmount: FfiConverter<Amount, Long> {
    override fun lower(value: Amount): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Amount {
        return Amount(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Amount {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Amount) = 8UL

    override fun write(value: Amount, buf: ByteBuffer) {
        // Goes through lower, so the handle written is the one returned by uniffiCloneHandle.
        buf.putLong(lower(value))
    }
}
