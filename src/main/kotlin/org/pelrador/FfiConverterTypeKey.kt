/*
 * Encodes Key as its type byte, through the UByte converter, followed by the key bytes from the
 * ByteArray converter; read, allocationSize and write keep that order with no tag between them.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeKey : FfiConverterRustBuffer<Key> {
    override fun read(buf: ByteBuffer): Key =
        Key(
            FfiConverterUByte.read(buf),
            FfiConverterByteArray.read(buf),
        )

    override fun allocationSize(value: Key) =
        (
            FfiConverterUByte.allocationSize(value.type) +
                FfiConverterByteArray.allocationSize(value.key)
        )

    override fun write(
        value: Key,
        buf: ByteBuffer,
    ) {
        FfiConverterUByte.write(value.type, buf)
        FfiConverterByteArray.write(value.key, buf)
    }
}
