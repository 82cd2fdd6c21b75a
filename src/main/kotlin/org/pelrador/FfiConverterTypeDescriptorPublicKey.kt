/*
 * Maps DescriptorPublicKey to a Long handle and back. Write calls lower, so each write asks
 * uniffiCloneHandle for a handle. Read wraps the buffer's Long through lift.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeDescriptorPublicKey: FfiConverter<DescriptorPublicKey, Long> {
    override fun lower(value: DescriptorPublicKey): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): DescriptorPublicKey {
        return DescriptorPublicKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): DescriptorPublicKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: DescriptorPublicKey) = 8UL

    override fun write(value: DescriptorPublicKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
