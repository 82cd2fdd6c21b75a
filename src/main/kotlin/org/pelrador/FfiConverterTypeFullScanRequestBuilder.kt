/*
 * Passes a FullScanRequestBuilder across the boundary as a 64-bit handle. lower returns
 * uniffiCloneHandle of the builder, lift wraps an incoming handle in a new FullScanRequestBuilder,
 * and read and write move the handle as one Long.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFullScanRequestBuilder: FfiConverter<FullScanRequestBuilder, Long> {
    override fun lower(value: FullScanRequestBuilder): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): FullScanRequestBuilder {
        return FullScanRequestBuilder(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): FullScanRequestBuilder {
        return lift(buf.getLong())
    }

    /**
     * The size is always 8 bytes, because only the Long handle is written.
     */
    override fun allocationSize(value: FullScanRequestBuilder) = 8UL

    override fun write(value: FullScanRequestBuilder, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
