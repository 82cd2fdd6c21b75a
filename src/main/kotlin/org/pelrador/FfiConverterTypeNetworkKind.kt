/*
 * Encodes NetworkKind constants as four-byte integers starting at 1 and decodes them back.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkKind: FfiConverterRustBuffer<NetworkKind> {
    override fun read(buf: ByteBuffer) = try {
        NetworkKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NetworkKind) = 4UL

    override fun write(value: NetworkKind, buf: ByteBuffer) {
        // The +1 here pairs with the -1 in read; for example the first constant is sent as 1 and
        // read back at index 0.
        buf.putInt(value.ordinal + 1)
    }
}
