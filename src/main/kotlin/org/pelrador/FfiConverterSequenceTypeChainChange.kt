/*
 * Carries a List<ChainChange> through a buffer as a 4-byte count and then each change in sequence,
 * delegating every element to FfiConverterTypeChainChange.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeChainChange : FfiConverterRustBuffer<List<ChainChange>> {
    override fun read(buf: ByteBuffer): List<ChainChange> {
        val len = buf.getInt()
        return List<ChainChange>(len) {
            FfiConverterTypeChainChange.read(buf)
        }
    }

    override fun allocationSize(value: List<ChainChange>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeChainChange.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ChainChange>, buf: ByteBuffer) {
        // The count must be written before the elements, because read takes it first to know how
        // many to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeChainChange.write(it, buf)
        }
    }
}
