/*
 * Lowers a CbfNode to the Long handle from uniffiCloneHandle and lifts a handle back into a
 * CbfNode; in a buffer it occupies 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCbfNode: FfiConverter<CbfNode, Long> {
    override fun lower(value: CbfNode): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): CbfNode {
        return CbfNode(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CbfNode {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CbfNode) = 8UL

    override fun write(value: CbfNode, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
