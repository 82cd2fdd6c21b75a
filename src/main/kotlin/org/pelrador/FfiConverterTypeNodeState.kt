/*
 * Encodes NodeState as a 4-byte Int equal to its ordinal plus one, so BEHIND is 1 and
 * TRANSACTIONS_SYNCED is 5.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeNodeState: FfiConverterRustBuffer<NodeState> {
    override fun read(buf: ByteBuffer) = try {
        // Tags outside 1..5 index out of range and fail.
        NodeState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NodeState) = 4UL

    override fun write(value: NodeState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
