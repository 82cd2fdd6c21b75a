package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * A Descriptor crosses as its native Pointer; inside a RustBuffer that pointer is an 8-byte long.
 */
public object FfiConverterTypeDescriptor: FfiConverter<Descriptor, Pointer> {
    override fun lower(value: Descriptor): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Descriptor {
        return Descriptor(value)
    }

    override fun read(buf: ByteBuffer): Descriptor {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Descriptor) = 8UL

    override fun write(value: Descriptor, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
