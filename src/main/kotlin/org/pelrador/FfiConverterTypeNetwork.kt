/*
 * Maps each Network constant to a four-byte integer, its ordinal plus one, and back.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeNetwork: FfiConverterRustBuffer<Network> {
    override fun read(buf: ByteBuffer) = try {
        // A wire value of 0 gives index -1, which fails like any too-large value and is rethrown
        // below.
        Network.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: Network) = 4UL

    override fun write(value: Network, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
