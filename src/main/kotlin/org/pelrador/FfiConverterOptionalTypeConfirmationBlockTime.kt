/*
 * Stores a nullable ConfirmationBlockTime in a RustBuffer as a tag byte, 0 for null and 1
 * otherwise, followed by the value in FfiConverterTypeConfirmationBlockTime form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeConfirmationBlockTime : FfiConverterRustBuffer<ConfirmationBlockTime?> {
    override fun read(buf: ByteBuffer): ConfirmationBlockTime? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeConfirmationBlockTime.read(buf)
    }

    override fun allocationSize(value: ConfirmationBlockTime?): ULong {
        // The tag byte counts in both cases, matching write: 1 for null, else 1 plus the value's
        // size.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeConfirmationBlockTime.allocationSize(value)
        }
    }

    override fun write(value: ConfirmationBlockTime?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeConfirmationBlockTime.write(value, buf)
        }
    }
}
