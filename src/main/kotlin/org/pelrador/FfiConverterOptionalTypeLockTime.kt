/*
 * Stores a nullable LockTime in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeLockTime.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeLockTime : FfiConverterRustBuffer<LockTime?> {
    override fun read(buf: ByteBuffer): LockTime? {
        // A zero tag means null and nothing else is read; any other tag means a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeLockTime.read(buf)
    }

    override fun allocationSize(value: LockTime?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeLockTime.allocationSize(value)
        }
    }

    override fun write(value: LockTime?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeLockTime.write(value, buf)
        }
    }
}
