/*
 * Stores a nullable CanonicalTx in a RustBuffer as a tag byte, 0 for null and 1 otherwise,
 * followed by the value in FfiConverterTypeCanonicalTx form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeCanonicalTx : FfiConverterRustBuffer<CanonicalTx?> {
    override fun read(buf: ByteBuffer): CanonicalTx? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCanonicalTx.read(buf)
    }

    override fun allocationSize(value: CanonicalTx?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCanonicalTx.allocationSize(value)
        }
    }

    override fun write(value: CanonicalTx?, buf: ByteBuffer) {
        // write puts the same tag that read checks, so a round trip keeps null as null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCanonicalTx.write(value, buf)
        }
    }
}
