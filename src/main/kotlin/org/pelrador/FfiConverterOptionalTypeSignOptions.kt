/*
 * Stores a nullable SignOptions in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then
 * the value via FfiConverterTypeSignOptions.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeSignOptions : FfiConverterRustBuffer<SignOptions?> {
    override fun read(buf: ByteBuffer): SignOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSignOptions.read(buf)
    }

    override fun allocationSize(value: SignOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeSignOptions.allocationSize(value)
        }
    }

    override fun write(value: SignOptions?, buf: ByteBuffer) {
        // write puts the same tag that read checks, so null survives a round trip as null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSignOptions.write(value, buf)
        }
    }
}
