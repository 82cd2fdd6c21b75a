package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeNodeInfo : FfiConverter<NodeInfo, Long> {
    /**
     * Passes a cloned handle, so this NodeInfo keeps its own handle and stays usable after
     * lowering.
     */
    override fun lower(value: NodeInfo): Long = value.uniffiCloneHandle()

    /**
     * Wraps the incoming handle without cloning it, so the new NodeInfo takes ownership of that
     * handle.
     */
    override fun lift(value: Long): NodeInfo = NodeInfo(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): NodeInfo {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    /**
     * A handle is a Long, so the size is always 8 bytes whatever the object holds.
     */
    override fun allocationSize(value: NodeInfo) = 8uL

    override fun write(
        value: NodeInfo,
        buf: ByteBuffer,
    ) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
