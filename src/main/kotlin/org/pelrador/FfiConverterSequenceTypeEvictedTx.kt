/*
 * Encodes a List<EvictedTx> as an i32 count plus each EvictedTx back to back, with
 * FfiConverterTypeEvictedTx handling every element.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeEvictedTx : FfiConverterRustBuffer<List<EvictedTx>> {
    override fun read(buf: ByteBuffer): List<EvictedTx> {
        val len = buf.getInt()
        return List<EvictedTx>(len) {
            FfiConverterTypeEvictedTx.read(buf)
        }
    }

    override fun allocationSize(value: List<EvictedTx>): ULong {
        val sizeForLength = 4UL
        // The per-element sizes are summed as ULong; an empty list contributes 0.
        val sizeForItems = value.map { FfiConverterTypeEvictedTx.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EvictedTx>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEvictedTx.write(it, buf)
        }
    }
}
