/*
 * Encodes a WildcardType as a 4-byte value one above its ordinal, so the first constant is written
 * as 1.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeWildcardType: FfiConverterRustBuffer<WildcardType> {
    override fun read(buf: ByteBuffer) = try {
        // A value of 0, or one past the number of constants, gives a bad index, which is rethrown
        // as a RuntimeException.
        WildcardType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: WildcardType) = 4UL

    override fun write(value: WildcardType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
