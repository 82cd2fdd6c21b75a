/*
 * Moves a HashableOutPoint across the boundary as a 64-bit handle. lower returns uniffiCloneHandle
 * of the object, lift wraps an incoming handle in a new HashableOutPoint, and read and write carry
 * the handle as 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeHashableOutPoint: FfiConverter<HashableOutPoint, Long> {
    override fun lower(value: HashableOutPoint): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): HashableOutPoint {
        return HashableOutPoint(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): HashableOutPoint {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: HashableOutPoint) = 8UL

    override fun write(value: HashableOutPoint, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
