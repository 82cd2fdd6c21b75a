/*
 * Moves an IpAddress across as a Long handle: lower returns value.uniffiCloneHandle(), lift wraps
 * a Long in a new IpAddress, and read and write carry that Long as exactly 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeIpAddress: FfiConverter<IpAddress, Long> {
    override fun lower(value: IpAddress): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): IpAddress {
        return IpAddress(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): IpAddress {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: IpAddress) = 8UL

    override fun write(value: IpAddress, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
