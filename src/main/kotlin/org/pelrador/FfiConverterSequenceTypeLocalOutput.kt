/*
 * Writes lists of LocalOutput as the list size in four bytes and then every element in sequence;
 * read rebuilds a list of that size in the same order.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeLocalOutput : FfiConverterRustBuffer<List<LocalOutput>> {
    override fun read(buf: ByteBuffer): List<LocalOutput> {
        val len = buf.getInt()
        return List<LocalOutput>(len) {
            FfiConverterTypeLocalOutput.read(buf)
        }
    }

    override fun allocationSize(value: List<LocalOutput>): ULong {
        val sizeForLength = 4UL
        // A list holding one LocalOutput of n bytes needs 4 + n.
        val sizeForItems = value.map { FfiConverterTypeLocalOutput.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<LocalOutput>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeLocalOutput.write(it, buf)
        }
    }
}
