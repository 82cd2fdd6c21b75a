/*
 * Writes a List of AddressInfo as its size in an i32 and then each record back to back; read takes
 * the count first and decodes that many records in index order.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeAddressInfo : FfiConverterRustBuffer<List<AddressInfo>> {
    override fun read(buf: ByteBuffer): List<AddressInfo> {
        val len = buf.getInt()
        return List<AddressInfo>(len) {
            FfiConverterTypeAddressInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<AddressInfo>): ULong {
        val sizeForLength = 4UL
        // Two records of n bytes each cost 4 + 2n in total.
        val sizeForItems = value.map { FfiConverterTypeAddressInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AddressInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAddressInfo.write(it, buf)
        }
    }
}
