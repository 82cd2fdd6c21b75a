/*
 * Stores a nullable TapTree in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value via FfiConverterTypeTapTree.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeTapTree : FfiConverterRustBuffer<TapTree?> {
    override fun read(buf: ByteBuffer): TapTree? {
        // The tag is consumed first; a value is read only when the tag is nonzero.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTapTree.read(buf)
    }

    override fun allocationSize(value: TapTree?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTapTree.allocationSize(value)
        }
    }

    override fun write(value: TapTree?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTapTree.write(value, buf)
        }
    }
}
