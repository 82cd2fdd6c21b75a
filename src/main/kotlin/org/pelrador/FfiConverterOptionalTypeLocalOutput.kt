/*
 * Stores a nullable LocalOutput in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then
 * the value via FfiConverterTypeLocalOutput.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeLocalOutput : FfiConverterRustBuffer<LocalOutput?> {
    override fun read(buf: ByteBuffer): LocalOutput? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLocalOutput.read(buf)
    }

    override fun allocationSize(value: LocalOutput?): ULong {
        // Null costs exactly 1 byte; a value costs 1 plus its own size.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLocalOutput.allocationSize(value)
        }
    }

    override fun write(value: LocalOutput?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLocalOutput.write(value, buf)
        }
    }
}
