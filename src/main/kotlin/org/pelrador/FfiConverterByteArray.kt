package org.pelrador

import java.nio.ByteBuffer

/**
 * Like FfiConverterString: a ByteArray argument or result crosses as a RustBuffer holding the
 * bytes alone; inside a RustBuffer it is an i32 byte count followed by the bytes.
 */
public object FfiConverterByteArray : FfiConverter<ByteArray, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): ByteArray {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()?.get(byteArr)
            return byteArr
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): ByteArray {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr
    }

    override fun lower(value: ByteArray): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(value.size.toULong())
        rbuf.data!!.getByteBuffer(0, rbuf.capacity).put(value)
        rbuf.len = value.size.toLong()
        return rbuf
    }

    override fun allocationSize(value: ByteArray): ULong {
        return 4UL + value.size.toULong()
    }

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
