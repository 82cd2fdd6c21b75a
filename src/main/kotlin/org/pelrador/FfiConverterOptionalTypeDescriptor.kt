/*
 * Stores a nullable Descriptor in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * value in FfiConverterTypeDescriptor form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeDescriptor : FfiConverterRustBuffer<Descriptor?> {
    override fun read(buf: ByteBuffer): Descriptor? {
        // Any nonzero tag is read as present, so only 0 gives null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDescriptor.read(buf)
    }

    override fun allocationSize(value: Descriptor?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDescriptor.allocationSize(value)
        }
    }

    override fun write(value: Descriptor?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDescriptor.write(value, buf)
        }
    }
}
