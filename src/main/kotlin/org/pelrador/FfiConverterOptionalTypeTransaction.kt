/*
 * Stores a nullable Transaction in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then
 * the value via FfiConverterTypeTransaction.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTransaction : FfiConverterRustBuffer<Transaction?> {
    override fun read(buf: ByteBuffer): Transaction? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTransaction.read(buf)
    }

    override fun allocationSize(value: Transaction?): ULong {
        // The tag byte is counted in both cases, so null needs exactly 1 byte.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTransaction.allocationSize(value)
        }
    }

    override fun write(value: Transaction?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTransaction.write(value, buf)
        }
    }
}
