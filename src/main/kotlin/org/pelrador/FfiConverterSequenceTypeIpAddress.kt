/*
 * Converts a List<IpAddress> to a count-prefixed sequence, where each element is written and read
 * by FfiConverterTypeIpAddress right after the previous one.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeIpAddress : FfiConverterRustBuffer<List<IpAddress>> {
    override fun read(buf: ByteBuffer): List<IpAddress> {
        val len = buf.getInt()
        // Each call to the initializer advances buf past one element, so the next element starts
        // where the previous one ended.
        return List<IpAddress>(len) {
            FfiConverterTypeIpAddress.read(buf)
        }
    }

    override fun allocationSize(value: List<IpAddress>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeIpAddress.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<IpAddress>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeIpAddress.write(it, buf)
        }
    }
}
