/*
 * Stores a nullable ChangeSet in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeChangeSet.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeChangeSet : FfiConverterRustBuffer<ChangeSet?> {
    override fun read(buf: ByteBuffer): ChangeSet? {
        // Reading the tag advances the buffer by one byte before the value, if any, is read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeChangeSet.read(buf)
    }

    override fun allocationSize(value: ChangeSet?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeChangeSet.allocationSize(value)
        }
    }

    override fun write(value: ChangeSet?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeChangeSet.write(value, buf)
        }
    }
}
