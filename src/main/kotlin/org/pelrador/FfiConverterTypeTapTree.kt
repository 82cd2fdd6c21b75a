package org.pelrador

import java.nio.ByteBuffer

/**
 * Carries a TapTree as a bare handle: lower clones the native handle, lift wraps one, and read and
 * write store it in eight bytes.
 */
public object FfiConverterTypeTapTree: FfiConverter<TapTree, Long> {
    override fun lower(value: TapTree): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): TapTree {
        return TapTree(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): TapTree {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TapTree) = 8UL

    override fun write(value: TapTree, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
