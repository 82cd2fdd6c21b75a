/*
 * Stores a nullable list of byte arrays in a RustBuffer as a tag byte, 0 for null and 1 otherwise,
 * then the list in FfiConverterSequenceByteArray form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalSequenceByteArray : FfiConverterRustBuffer<List<kotlin.ByteArray>?> {
    override fun read(buf: ByteBuffer): List<kotlin.ByteArray>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceByteArray.read(buf)
    }

    override fun allocationSize(value: List<kotlin.ByteArray>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceByteArray.allocationSize(value)
        }
    }

    override fun write(value: List<kotlin.ByteArray>?, buf: ByteBuffer) {
        // Null and an empty list stay distinct: only null writes the lone 0 tag.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceByteArray.write(value, buf)
        }
    }
}
