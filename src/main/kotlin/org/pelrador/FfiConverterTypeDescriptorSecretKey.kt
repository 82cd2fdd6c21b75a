/*
 * Maps DescriptorSecretKey to a Long handle and back; read and write go through lift and lower, so
 * the buffer carries only the 8-byte handle and never key bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeDescriptorSecretKey: FfiConverter<DescriptorSecretKey, Long> {
    override fun lower(value: DescriptorSecretKey): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): DescriptorSecretKey {
        return DescriptorSecretKey(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): DescriptorSecretKey {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: DescriptorSecretKey) = 8UL

    override fun write(value: DescriptorSecretKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
