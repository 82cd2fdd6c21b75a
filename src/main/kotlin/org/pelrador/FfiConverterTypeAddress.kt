/*
 * Passes Address objects across as a 64-bit handle; inside buffers the handle is stored as a long,
 * so every value takes 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeAddress: FfiConverter<Address, Long> {
    override fun lower(value: Address): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Address {
        return Address(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Address {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Address) = 8UL

    override fun write(value: Address, buf: ByteBuffer) {
        // Goes through lower, so the handle written is the one returned by uniffiCloneHandle.
        buf.putLong(lower(value))
    }
}
