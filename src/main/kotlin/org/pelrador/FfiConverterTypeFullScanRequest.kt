/*
 * Passes a FullScanRequest across the boundary as a 64-bit handle. lower returns uniffiCloneHandle
 * of the object, lift wraps an incoming handle in a new FullScanRequest, and read and write carry
 * the handle as 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFullScanRequest: FfiConverter<FullScanRequest, Long> {
    override fun lower(value: FullScanRequest): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): FullScanRequest {
        return FullScanRequest(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): FullScanRequest {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: FullScanRequest) = 8UL

    override fun write(value: FullScanRequest, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
