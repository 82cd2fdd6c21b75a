/*
 * Converts a CbfClient to and from a Long handle; in a buffer the handle takes exactly 8 bytes,
 * read with getLong and written with putLong.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCbfClient: FfiConverter<CbfClient, Long> {
    override fun lower(value: CbfClient): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CbfClient {
        return CbfClient(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CbfClient {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CbfClient) = 8UL

    override fun write(value: CbfClient, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
