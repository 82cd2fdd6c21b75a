/*
 * Converts Policy objects to a Long handle and back, with read and write storing that handle as
 * eight bytes in a ByteBuffer.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePolicy: FfiConverter<Policy, Long> {
    override fun lower(value: Policy): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Policy {
        return Policy(UniffiWithHandle, value)
    }

    /**
     * read goes through lift, so a buffered handle becomes a Policy the same way a direct one
     * does.
     */
    override fun read(buf: ByteBuffer): Policy {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Policy) = 8UL

    override fun write(value: Policy, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
