/*
 * Stores a nullable BlockHash in a RustBuffer as a tag byte, 0 for null and 1 otherwise, then the
 * hash in FfiConverterTypeBlockHash form.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterOptionalTypeBlockHash : FfiConverterRustBuffer<BlockHash?> {
    override fun read(buf: ByteBuffer): BlockHash? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeBlockHash.read(buf)
    }

    override fun allocationSize(value: BlockHash?): ULong {
        // Null costs only the 1 tag byte; a value costs 1 plus its own size.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeBlockHash.allocationSize(value)
        }
    }

    override fun write(value: BlockHash?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBlockHash.write(value, buf)
        }
    }
}
