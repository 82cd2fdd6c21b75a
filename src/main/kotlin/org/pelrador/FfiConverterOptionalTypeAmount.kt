/*
 * Stores a nullable Amount in a RustBuffer as a tag byte, 0 for null and 1 otherwise, followed by
 * the Amount in FfiConverterTypeAmount form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeAmount : FfiConverterRustBuffer<Amount?> {
    override fun read(buf: ByteBuffer): Amount? {
        // Any nonzero tag is taken as present; only 0 yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAmount.read(buf)
    }

    override fun allocationSize(value: Amount?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAmount.allocationSize(value)
        }
    }

    override fun write(value: Amount?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAmount.write(value, buf)
        }
    }
}
