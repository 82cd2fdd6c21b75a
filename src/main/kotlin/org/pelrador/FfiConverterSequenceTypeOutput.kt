/*
 * Sequences of Output cross as a 4-byte count and each Output in list order, with
 * FfiConverterTypeOutput handling every element's bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeOutput : FfiConverterRustBuffer<List<Output>> {
    override fun read(buf: ByteBuffer): List<Output> {
        val len = buf.getInt()
        // A count of zero yields an empty list without reading further bytes.
        return List<Output>(len) {
            FfiConverterTypeOutput.read(buf)
        }
    }

    override fun allocationSize(value: List<Output>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOutput.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Output>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOutput.write(it, buf)
        }
    }
}
