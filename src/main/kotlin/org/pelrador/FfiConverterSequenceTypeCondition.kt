/*
 * Round-trips a List<Condition> as a length prefix followed by each condition in
 * FfiConverterTypeCondition's format; an empty list is just the 4-byte prefix.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCondition : FfiConverterRustBuffer<List<Condition>> {
    override fun read(buf: ByteBuffer): List<Condition> {
        val len = buf.getInt()
        return List<Condition>(len) {
            FfiConverterTypeCondition.read(buf)
        }
    }

    override fun allocationSize(value: List<Condition>): ULong {
        // Three conditions of 5 bytes each give 4 + 15 = 19.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCondition.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Condition>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCondition.write(it, buf)
        }
    }
}
