package org.pelrador

import java.nio.ByteBuffer

/**
 * A SyncScriptInspector is always the caller's object: lower keeps it in handleMap under an odd
 * handle, through which the native side calls it back.
 */
public object FfiConverterTypeSyncScriptInspector: FfiConverter<SyncScriptInspector, Long> {
    internal val handleMap = UniffiHandleMap<SyncScriptInspector>()

    override fun lower(value: SyncScriptInspector): Long {
        return handleMap.insert(value)
    }

    // Removing the entry consumes it, so a handle can be lifted only once.
    override fun lift(value: Long): SyncScriptInspector {
        return handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer): SyncScriptInspector {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SyncScriptInspector) = 8UL

    override fun write(value: SyncScriptInspector, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
