package org.pelrador

import java.nio.ByteBuffer

/**
 * A IpAddress crosses as its 8-byte handle. lower hands over a clone, lift wraps the received handle.
 */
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
