/*
 * Serializes CbfComponents as a client handle followed by a node handle, delegating each to its
 * converter in the same order for read and write.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCbfComponents : FfiConverterRustBuffer<CbfComponents> {
    override fun read(buf: ByteBuffer): CbfComponents =
        CbfComponents(
            FfiConverterTypeCbfClient.read(buf),
            FfiConverterTypeCbfNode.read(buf),
        )

    /**
     * Both fields are 8-byte handles, so this always totals 8 + 8 = 16 bytes.
     */
    override fun allocationSize(value: CbfComponents) =
        (
            FfiConverterTypeCbfClient.allocationSize(value.client) +
                FfiConverterTypeCbfNode.allocationSize(value.node)
        )

    override fun write(
        value: CbfComponents,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeCbfClient.write(value.client, buf)
        FfiConverterTypeCbfNode.write(value.node, buf)
    }
}
