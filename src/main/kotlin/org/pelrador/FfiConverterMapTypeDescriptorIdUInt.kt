/*
 * Stores a map from DescriptorId to UInt in a RustBuffer as an i32 entry count, then each key and
 * value in turn, encoded by FfiConverterTypeDescriptorId and FfiConverterUInt.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeDescriptorIdUInt : FfiConverterRustBuffer<Map<DescriptorId, kotlin.UInt>> {
    override fun read(buf: ByteBuffer): Map<DescriptorId, kotlin.UInt> {
        val len = buf.getInt()
        // Entries come back in written order; keys that compare equal collapse to the last value
        // read.
        return buildMap<DescriptorId, kotlin.UInt>(len) {
            repeat(len) {
                val k = FfiConverterTypeDescriptorId.read(buf)
                val v = FfiConverterUInt.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<DescriptorId, kotlin.UInt>): ULong {
        // An empty map is just these 4 bytes.
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeDescriptorId.allocationSize(k) + FfiConverterUInt.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<DescriptorId, kotlin.UInt>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterTypeDescriptorId.write(k, buf)
            FfiConverterUInt.write(v, buf)
        }
    }
}
