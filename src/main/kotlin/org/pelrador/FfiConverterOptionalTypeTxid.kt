/*
 * Encodes a nullable Txid as one tag byte, 0 for null and 1 for a value, with the Txid's own
 * encoding following only a 1.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTxid : FfiConverterRustBuffer<Txid?> {
    override fun read(buf: ByteBuffer): Txid? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTxid.read(buf)
    }

    override fun allocationSize(value: Txid?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag byte is counted on both branches, so null costs exactly 1 byte.
            return 1UL + FfiConverterTypeTxid.allocationSize(value)
        }
    }

    override fun write(value: Txid?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTxid.write(value, buf)
        }
    }
}
