/*
 * Serializes a nullable Update behind a one-byte presence flag: 0 means null with nothing after
 * it, and any other byte means an Update encoded by FfiConverterTypeUpdate follows.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeUpdate: FfiConverterRustBuffer<Update?> {
    override fun read(buf: ByteBuffer): Update? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeUpdate.read(buf)
    }

    override fun allocationSize(value: Update?): ULong {
        if (value == null) {
            // Null takes only the flag byte.
            return 1UL
        } else {
            // For example, an Update needing n bytes takes n+1.
            return 1UL + FfiConverterTypeUpdate.allocationSize(value)
        }
    }

    override fun write(value: Update?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUpdate.write(value, buf)
        }
    }
}
