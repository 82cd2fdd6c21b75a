/*
 * Stores a nullable Policy in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypePolicy.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypePolicy : FfiConverterRustBuffer<Policy?> {
    override fun read(buf: ByteBuffer): Policy? {
        // Any nonzero tag counts as present; only 0 yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePolicy.read(buf)
    }

    override fun allocationSize(value: Policy?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePolicy.allocationSize(value)
        }
    }

    override fun write(value: Policy?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePolicy.write(value, buf)
        }
    }
}
