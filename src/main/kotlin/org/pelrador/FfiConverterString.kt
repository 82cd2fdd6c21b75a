package org.pelrador

import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction

/**
 * A String argument or result crosses as a RustBuffer holding its UTF-8 bytes alone; inside a
 * RustBuffer it is written as an i32 byte count followed by the bytes.
 */
public object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    // Reads the buffer's bytes as UTF-8 and frees it; an empty buffer may have no data.
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()?.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    // Unpaired surrogates are not valid UTF-8, so encoding refuses them instead of replacing.
    private fun toUtf8(value: String): ByteBuffer {
        return Charsets.UTF_8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(java.nio.CharBuffer.wrap(value))
        }
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.data!!.getByteBuffer(0, rbuf.capacity).put(byteBuf)
        rbuf.len = byteBuf.limit().toLong()
        return rbuf
    }

    // Three bytes per UTF-16 unit is enough for any string, plus the 4-byte count.
    override fun allocationSize(value: String): ULong {
        val sizeForLength = 4UL
        val sizeForString = value.length.toULong() * 3UL
        return sizeForLength + sizeForString
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
