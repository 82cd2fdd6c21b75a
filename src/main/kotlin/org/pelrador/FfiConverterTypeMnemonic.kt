/*
 * Converts Mnemonic objects to and from a Long handle, passed either as a plain value or as eight
 * bytes inside a ByteBuffer.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeMnemonic: FfiConverter<Mnemonic, Long> {
    override fun lower(value: Mnemonic): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Mnemonic {
        return Mnemonic(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Mnemonic {
        return lift(buf.getLong())
    }

    /**
     * Always 8, the size of the one putLong that write performs.
     */
    override fun allocationSize(value: Mnemonic) = 8UL

    override fun write(value: Mnemonic, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
