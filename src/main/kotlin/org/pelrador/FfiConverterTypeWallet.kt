package org.pelrador

import java.nio.ByteBuffer

/**
 * Moves a Wallet to and from native code as a 64-bit handle: lower supplies a clone, lift wraps
 * one, and a buffer holds eight bytes.
 */
public object FfiConverterTypeWallet: FfiConverter<Wallet, Long> {
    override fun lower(value: Wallet): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Wallet {
        return Wallet(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Wallet {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Wallet) = 8UL

    override fun write(value: Wallet, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
