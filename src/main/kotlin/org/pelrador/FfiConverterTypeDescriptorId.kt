/*
 * Maps DescriptorId to a Long handle and back; read and write pass that handle through a byte
 * buffer by way of lift and lower.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeDescriptorId: FfiConverter<DescriptorId, Long> {
    override fun lower(value: DescriptorId): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): DescriptorId {
        return DescriptorId(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): DescriptorId {
        return lift(buf.getLong())
    }

    /**
     * Always 8 bytes, the size of one Long.
     */
    override fun allocationSize(value: DescriptorId) = 8UL

    override fun write(value: DescriptorId, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
