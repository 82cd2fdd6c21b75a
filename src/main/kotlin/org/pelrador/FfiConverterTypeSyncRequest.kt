/*
 * Passes a SyncRequest to and from native code as a 64-bit handle: lower hands over a cloned
 * handle, lift wraps one, and read and write move it as eight bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeSyncRequest: FfiConverter<SyncRequest, Long> {
    override fun lower(value: SyncRequest): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SyncRequest {
        return SyncRequest(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SyncRequest {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SyncRequest) = 8UL

    override fun write(value: SyncRequest, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
