/*
 * Stores a nullable TxOut in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeTxOut.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTxOut : FfiConverterRustBuffer<TxOut?> {
    override fun read(buf: ByteBuffer): TxOut? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTxOut.read(buf)
    }

    override fun allocationSize(value: TxOut?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTxOut.allocationSize(value)
        }
    }

    override fun write(value: TxOut?, buf: ByteBuffer) {
        // Null writes the lone byte 0, which read maps back to null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTxOut.write(value, buf)
        }
    }
}
