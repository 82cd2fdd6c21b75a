/*
 * Stores a nullable list of PsbtFinalizeException values in a RustBuffer as a tag byte, 0 for null
 * and 1 otherwise, followed by the list in FfiConverterSequenceTypePsbtFinalizeError form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalSequenceTypePsbtFinalizeError : FfiConverterRustBuffer<List<PsbtFinalizeException>?> {
    override fun read(buf: ByteBuffer): List<PsbtFinalizeException>? {
        // A zero tag ends the read at once, leaving nothing more to consume for this value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypePsbtFinalizeError.read(buf)
    }

    override fun allocationSize(value: List<PsbtFinalizeException>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypePsbtFinalizeError.allocationSize(value)
        }
    }

    override fun write(value: List<PsbtFinalizeException>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypePsbtFinalizeError.write(value, buf)
        }
    }
}
