/*
 * Encodes an optional TxStatus as a one-byte presence tag followed, only when present, by the
 * value in FfiConverterTypeTxStatus's own layout; read, allocationSize and write must agree on
 * this tag-then-value order.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTxStatus : FfiConverterRustBuffer<TxStatus?> {
    override fun read(buf: ByteBuffer): TxStatus? {
        // Any nonzero tag counts as present, though write only ever emits 0 or 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTxStatus.read(buf)
    }

    override fun allocationSize(value: TxStatus?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTxStatus.allocationSize(value)
        }
    }

    override fun write(value: TxStatus?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTxStatus.write(value, buf)
        }
    }
}
