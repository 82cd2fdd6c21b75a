/*
 * Passes Blockchain objects across the native boundary as pointers, converted directly by lower
 * and lift, or as a long in a ByteBuffer by read and write.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeBlockchain: FfiConverter<Blockchain, Pointer> {
    override fun lower(value: Blockchain): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Blockchain {
        return Blockchain(value)
    }

    override fun read(buf: ByteBuffer): Blockchain {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Matches the one putLong in write.
     */
    override fun allocationSize(value: Blockchain) = 8UL

    override fun write(value: Blockchain, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
