/*
 * Converts Script objects to and from a Long handle, either directly or as eight bytes in a
 * ByteBuffer.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeScript: FfiConverter<Script, Long> {
    override fun lower(value: Script): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Script {
        return Script(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Script {
        return lift(buf.getLong())
    }

    /**
     * One Long, so always 8 bytes whatever the Script.
     */
    override fun allocationSize(value: Script) = 8UL

    override fun write(value: Script, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
