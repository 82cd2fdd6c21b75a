/*
 * Converts List<Anchor> to and from a 4-byte count followed by the anchors in order, each laid out
 * by FfiConverterTypeAnchor.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAnchor : FfiConverterRustBuffer<List<Anchor>> {
    override fun read(buf: ByteBuffer): List<Anchor> {
        // A negative count makes the List constructor throw IllegalArgumentException before any
        // element is read.
        val len = buf.getInt()
        return List<Anchor>(len) {
            FfiConverterTypeAnchor.read(buf)
        }
    }

    override fun allocationSize(value: List<Anchor>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAnchor.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Anchor>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAnchor.write(it, buf)
        }
    }
}
