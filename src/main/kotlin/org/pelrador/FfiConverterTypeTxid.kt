/*
 * Converts a Txid to and from its native handle: lower passes a fresh clone, lift wraps a handle,
 * and a buffer holds eight bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTxid: FfiConverter<Txid, Long> {
    override fun lower(value: Txid): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Txid {
        return Txid(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Txid {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Txid) = 8UL

    override fun write(value: Txid, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
