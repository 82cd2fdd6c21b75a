/*
 * Moves a Wtxid as a Long handle: lower returns the handle from uniffiCloneHandle, lift wraps a
 * received handle in a new Wtxid, and read and write go through lift and lower.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeWtxid: FfiConverter<Wtxid, Long> {
    override fun lower(value: Wtxid): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Wtxid {
        return Wtxid(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Wtxid {
        return lift(buf.getLong())
    }

    // The value is passed as a single 64-bit handle
    override fun allocationSize(value: Wtxid) = 8UL

    override fun write(value: Wtxid, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
