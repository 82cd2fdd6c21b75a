/*
 * Encodes CbfException, whose only variant NodeStopped has no fields, as the bare 4-byte tag 1.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCbfError : FfiConverterRustBuffer<CbfException> {
    override fun read(buf: ByteBuffer): CbfException {
        // A tag other than 1 throws a RuntimeException.
        return when(buf.getInt()) {
            1 -> CbfException.NodeStopped()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * NodeStopped carries no data, so the size is just the 4-byte tag.
     */
    override fun allocationSize(value: CbfException): ULong {
        return when(value) {
            is CbfException.NodeStopped -> 4UL
        }
    }

    override fun write(value: CbfException, buf: ByteBuffer) {
        when(value) {
            is CbfException.NodeStopped -> {
                buf.putInt(1)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
