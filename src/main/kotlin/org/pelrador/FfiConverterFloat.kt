/*
 * Passes a Float across unchanged as the native value; inside a RustBuffer it takes 4 bytes, in
 * the byte order the buffer is set to.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterFloat : FfiConverter<Float, Float> {
    override fun lift(value: Float): Float {
        return value
    }

    override fun read(buf: ByteBuffer): Float {
        return lift(buf.getFloat())
    }

    override fun lower(value: Float): Float {
        return value
    }

    override fun allocationSize(value: Float) = 4UL

    override fun write(value: Float, buf: ByteBuffer) {
        buf.putFloat(lower(value))
    }
}
