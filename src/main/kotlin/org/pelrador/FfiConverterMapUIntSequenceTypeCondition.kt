/*
 * Converts a map from UInt keys to lists of Condition to and from a byte buffer. Its layout is a
 * 4-byte count, then each key followed by its list. The sequence converter reads and writes each
 * list whole, so each list's own encoding sits inside its entry.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapUIntSequenceTypeCondition : FfiConverterRustBuffer<Map<UInt, List<Condition>>> {
    override fun read(buf: ByteBuffer): Map<UInt, List<Condition>> {
        val len = buf.getInt()
        return buildMap<UInt, List<Condition>>(len) {
            repeat(len) {
                val k = FfiConverterUInt.read(buf)
                val v = FfiConverterSequenceTypeCondition.read(buf)
                this[k] = v
            }
        }
    }

    @Suppress("ktlint:standard:max-line-length")
    override fun allocationSize(value: Map<UInt, List<Condition>>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterUInt.allocationSize(k) + FfiConverterSequenceTypeCondition.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<UInt, List<Condition>>,
        buf: ByteBuffer,
    ) {
        // Entries are written in the map's iteration order, and read inserts them back in that
        // same order.
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterUInt.write(k, buf)
            FfiConverterSequenceTypeCondition.write(v, buf)
        }
    }
}
