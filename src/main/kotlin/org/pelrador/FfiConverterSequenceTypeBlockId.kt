/*
 * Handles lists of BlockId: an i32 length, then each block id in the encoding of
 * FfiConverterTypeBlockId, in list order for both writing and reading.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeBlockId : FfiConverterRustBuffer<List<BlockId>> {
    override fun read(buf: ByteBuffer): List<BlockId> {
        val len = buf.getInt()
        return List<BlockId>(len) {
            FfiConverterTypeBlockId.read(buf)
        }
    }

    override fun allocationSize(value: List<BlockId>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBlockId.allocationSize(it) }.sum()
        // The 4 covers the length prefix that write puts with putInt.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BlockId>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBlockId.write(it, buf)
        }
    }
}
