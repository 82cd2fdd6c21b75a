/*
 * Serializes a ProprietaryKey record into a ByteBuffer as three consecutive fields, prefix bytes,
 * an unsigned byte subtype and key bytes, and reads them back.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeProprietaryKey : FfiConverterRustBuffer<ProprietaryKey> {
    /**
     * Constructor arguments are positional, so read, allocationSize and write must all keep the
     * prefix, subtype, key order.
     */
    override fun read(buf: ByteBuffer): ProprietaryKey =
        ProprietaryKey(
            FfiConverterByteArray.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterByteArray.read(buf),
        )

    override fun allocationSize(value: ProprietaryKey) =
        (
            FfiConverterByteArray.allocationSize(value.prefix) +
                FfiConverterUByte.allocationSize(value.subtype) +
                FfiConverterByteArray.allocationSize(value.key)
        )

    override fun write(
        value: ProprietaryKey,
        buf: ByteBuffer,
    ) {
        FfiConverterByteArray.write(value.prefix, buf)
        FfiConverterUByte.write(value.subtype, buf)
        FfiConverterByteArray.write(value.key, buf)
    }
}
