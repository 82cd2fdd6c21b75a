/*
 * Stores a nullable Network in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeNetwork.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeNetwork : FfiConverterRustBuffer<Network?> {
    override fun read(buf: ByteBuffer): Network? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNetwork.read(buf)
    }

    override fun allocationSize(value: Network?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNetwork.allocationSize(value)
        }
    }

    override fun write(value: Network?, buf: ByteBuffer) {
        // Null is written as the single byte 0, which read maps back to null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNetwork.write(value, buf)
        }
    }
}
