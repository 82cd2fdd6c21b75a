/*
 * Maps KeychainKind to a 1-based Int: write puts ordinal + 1 and read indexes values() with tag −
 * 1.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeKeychainKind: FfiConverterRustBuffer<KeychainKind> {
    override fun read(buf: ByteBuffer) = try {
        // Reordering the constants changes their wire numbers; a tag of 0 or too large is rethrown
        // as RuntimeException.
        KeychainKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: KeychainKind) = 4UL

    override fun write(value: KeychainKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
