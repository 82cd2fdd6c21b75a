/*
 * Handles List<Transaction> as a count prefix and then each transaction encoded by
 * FfiConverterTypeTransaction, written and read in the same order.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeTransaction : FfiConverterRustBuffer<List<Transaction>> {
    override fun read(buf: ByteBuffer): List<Transaction> {
        val len = buf.getInt()
        return List<Transaction>(len) {
            FfiConverterTypeTransaction.read(buf)
        }
    }

    override fun allocationSize(value: List<Transaction>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTransaction.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Transaction>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements go in iteration order right after the 4-byte count, so read's index 0 is this
        // list's first element.
        value.forEach {
            FfiConverterTypeTransaction.write(it, buf)
        }
    }
}
