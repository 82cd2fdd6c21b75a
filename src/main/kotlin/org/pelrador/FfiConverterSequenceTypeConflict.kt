/*
 * Moves a List<Conflict> as a count of elements and then each conflict encoded in turn, reading
 * and writing them in the same positional order.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeConflict : FfiConverterRustBuffer<List<Conflict>> {
    override fun read(buf: ByteBuffer): List<Conflict> {
        // Read consumes the count and then exactly that many conflicts from the current buffer
        // position.
        val len = buf.getInt()
        return List<Conflict>(len) {
            FfiConverterTypeConflict.read(buf)
        }
    }

    override fun allocationSize(value: List<Conflict>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeConflict.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Conflict>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeConflict.write(it, buf)
        }
    }
}
