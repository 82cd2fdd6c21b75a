/*
 * Serializes a List<Input> as a 4-byte length followed by each Input in order; decoding reads the
 * length and then that many Inputs.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeInput : FfiConverterRustBuffer<List<Input>> {
    override fun read(buf: ByteBuffer): List<Input> {
        val len = buf.getInt()
        return List<Input>(len) {
            FfiConverterTypeInput.read(buf)
        }
    }

    override fun allocationSize(value: List<Input>): ULong {
        val sizeForLength = 4UL
        // There is no padding between elements: the total is the prefix plus the exact sum of
        // element sizes.
        val sizeForItems = value.map { FfiConverterTypeInput.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Input>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeInput.write(it, buf)
        }
    }
}
