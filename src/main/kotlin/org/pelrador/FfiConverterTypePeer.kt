/*
 * Encodes a Peer as its IP address, an optional port and a v2Transport flag, in that order for
 * read, allocationSize and write alike.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePeer : FfiConverterRustBuffer<Peer> {
    override fun read(buf: ByteBuffer): Peer =
        Peer(
            FfiConverterTypeIpAddress.read(buf),
            FfiConverterOptionalUShort.read(buf),
            FfiConverterBoolean.read(buf),
        )

    override fun allocationSize(value: Peer) =
        (
            FfiConverterTypeIpAddress.allocationSize(value.address) +
                FfiConverterOptionalUShort.allocationSize(value.port) +
                FfiConverterBoolean.allocationSize(value.v2Transport)
        )

    override fun write(
        value: Peer,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeIpAddress.write(value.address, buf)
        // A null port still writes its presence marker, so the flag that follows lands where read
        // expects it.
        FfiConverterOptionalUShort.write(value.port, buf)
        FfiConverterBoolean.write(value.v2Transport, buf)
    }
}
