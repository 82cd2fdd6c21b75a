/*
 * Stores a nullable KeychainAndIndex in a RustBuffer as a tag byte, 0 for null and 1 otherwise,
 * followed by the value in FfiConverterTypeKeychainAndIndex form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeKeychainAndIndex : FfiConverterRustBuffer<KeychainAndIndex?> {
    override fun read(buf: ByteBuffer): KeychainAndIndex? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeKeychainAndIndex.read(buf)
    }

    override fun allocationSize(value: KeychainAndIndex?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeKeychainAndIndex.allocationSize(value)
        }
    }

    override fun write(value: KeychainAndIndex?, buf: ByteBuffer) {
        // Null and present values differ only by the tag, so read must check it before any value
        // bytes.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeKeychainAndIndex.write(value, buf)
        }
    }
}
