/*
 * Sends a SyncRequestBuilder across the boundary as its handle alone. lower clones the handle,
 * lift wraps a received handle in a new builder, and a buffer holds it as one eight-byte long.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeSyncRequestBuilder: FfiConverter<SyncRequestBuilder, Long> {
    override fun lower(value: SyncRequestBuilder): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): SyncRequestBuilder {
        return SyncRequestBuilder(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): SyncRequestBuilder {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SyncRequestBuilder) = 8UL

    override fun write(value: SyncRequestBuilder, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
