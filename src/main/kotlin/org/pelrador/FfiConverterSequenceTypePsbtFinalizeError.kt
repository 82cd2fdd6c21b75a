/*
 * Serializes a List<PsbtFinalizeException> through FfiConverterTypePsbtFinalizeError: an i32
 * count, then each exception in list order in that converter's layout.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypePsbtFinalizeError : FfiConverterRustBuffer<List<PsbtFinalizeException>> {
    override fun read(buf: ByteBuffer): List<PsbtFinalizeException> {
        val len = buf.getInt()
        return List<PsbtFinalizeException>(len) {
            FfiConverterTypePsbtFinalizeError.read(buf)
        }
    }

    override fun allocationSize(value: List<PsbtFinalizeException>): ULong {
        val sizeForLength = 4UL
        // Exceptions are sized like any other element, and the 4 bytes cover the count.
        val sizeForItems = value.map { FfiConverterTypePsbtFinalizeError.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PsbtFinalizeException>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePsbtFinalizeError.write(it, buf)
        }
    }
}
