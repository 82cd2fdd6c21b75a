/*
 * Encodes a WordCount as a 4-byte Int holding its ordinal plus one.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeWordCount: FfiConverterRustBuffer<WordCount> {
    override fun read(buf: ByteBuffer) = try {
        // An Int of 0, a negative one, or one above the number of constants indexes out of bounds
        // and is rethrown as a RuntimeException.
        WordCount.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: WordCount) = 4UL

    override fun write(value: WordCount, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
