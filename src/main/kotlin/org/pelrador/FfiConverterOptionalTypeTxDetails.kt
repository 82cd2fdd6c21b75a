/*
 * Stores a nullable TxDetails in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeTxDetails.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTxDetails : FfiConverterRustBuffer<TxDetails?> {
    override fun read(buf: ByteBuffer): TxDetails? {
        // Only a zero tag gives null; any other tag means a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTxDetails.read(buf)
    }

    override fun allocationSize(value: TxDetails?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTxDetails.allocationSize(value)
        }
    }

    override fun write(value: TxDetails?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTxDetails.write(value, buf)
        }
    }
}
