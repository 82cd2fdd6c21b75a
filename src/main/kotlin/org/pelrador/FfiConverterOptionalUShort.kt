/*
 * Adds null support to FfiConverterUShort: one leading byte marks absence (0) or presence (1), and
 * a present UShort's bytes follow it directly.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalUShort : FfiConverterRustBuffer<kotlin.UShort?> {
    override fun read(buf: ByteBuffer): kotlin.UShort? {
        // A zero tag returns null without reading further; any other tag value reads a UShort.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUShort.read(buf)
    }

    override fun allocationSize(value: kotlin.UShort?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterUShort.allocationSize(value)
        }
    }

    override fun write(value: kotlin.UShort?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUShort.write(value, buf)
        }
    }
}
