package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * A DerivationPath crosses as its native Pointer; inside a RustBuffer that pointer is an 8-byte long.
 */
public object FfiConverterTypeDerivationPath: FfiConverter<DerivationPath, Pointer> {
    override fun lower(value: DerivationPath): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): DerivationPath {
        return DerivationPath(value)
    }

    override fun read(buf: ByteBuffer): DerivationPath {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: DerivationPath) = 8UL

    override fun write(value: DerivationPath, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
