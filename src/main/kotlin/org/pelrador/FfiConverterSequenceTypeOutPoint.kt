/*
 * Turns a List<OutPoint> into an i32 count followed by each outpoint's encoding, and back, keeping
 * element order in both directions.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeOutPoint : FfiConverterRustBuffer<List<OutPoint>> {
    override fun read(buf: ByteBuffer): List<OutPoint> {
        val len = buf.getInt()
        return List<OutPoint>(len) {
            FfiConverterTypeOutPoint.read(buf)
        }
    }

    override fun allocationSize(value: List<OutPoint>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOutPoint.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OutPoint>, buf: ByteBuffer) {
        // value.size is an Int, which matches the getInt that read uses for the count.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOutPoint.write(it, buf)
        }
    }
}
