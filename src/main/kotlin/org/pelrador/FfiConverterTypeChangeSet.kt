/*
 * Converts ChangeSet objects to Long handles and back; read and write pass the handle through lift
 * and lower, storing it as one 8-byte long.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeChangeSet: FfiConverter<ChangeSet, Long> {
    override fun lower(value: ChangeSet): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ChangeSet {
        return ChangeSet(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ChangeSet {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ChangeSet) = 8UL

    override fun write(value: ChangeSet, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
