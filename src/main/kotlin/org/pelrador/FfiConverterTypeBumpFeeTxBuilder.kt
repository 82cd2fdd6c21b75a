package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * A BumpFeeTxBuilder crosses as its native Pointer; inside a RustBuffer that pointer is an 8-byte long.
 */
public object FfiConverterTypeBumpFeeTxBuilder: FfiConverter<BumpFeeTxBuilder, Pointer> {
    override fun lower(value: BumpFeeTxBuilder): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): BumpFeeTxBuilder {
        return BumpFeeTxBuilder(value)
    }

    override fun read(buf: ByteBuffer): BumpFeeTxBuilder {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: BumpFeeTxBuilder) = 8UL

    override fun write(value: BumpFeeTxBuilder, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
