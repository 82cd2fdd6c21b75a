/*
 * Stores DescriptorType as a 4-byte Int equal to ordinal plus one.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeDescriptorType: FfiConverterRustBuffer<DescriptorType> {
    override fun read(buf: ByteBuffer) = try {
        // Wire values start at 1, so 1 reads as the first constant, and 0 or values past the last
        // constant throw.
        DescriptorType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DescriptorType) = 4UL

    override fun write(value: DescriptorType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
