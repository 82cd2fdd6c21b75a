/*
 * Encodes KeychainAndIndex as the keychain's enum tag followed by the index as a UInt. The
 * keychain goes through FfiConverterTypeKeychainKind, so it costs that converter's 4 bytes. The
 * field order must be the same in read, allocationSize and write.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeKeychainAndIndex : FfiConverterRustBuffer<KeychainAndIndex> {
    override fun read(buf: ByteBuffer): KeychainAndIndex =
        KeychainAndIndex(
            FfiConverterTypeKeychainKind.read(buf),
            FfiConverterUInt.read(buf),
        )

    override fun allocationSize(value: KeychainAndIndex) =
        (
            FfiConverterTypeKeychainKind.allocationSize(value.keychain) +
                FfiConverterUInt.allocationSize(value.index)
        )

    override fun write(
        value: KeychainAndIndex,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeKeychainKind.write(value.keychain, buf)
        FfiConverterUInt.write(value.index, buf)
    }
}
