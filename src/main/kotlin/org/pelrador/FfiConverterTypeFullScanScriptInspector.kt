package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFullScanScriptInspector: FfiConverter<FullScanScriptInspector, Long> {
    internal val handleMap = UniffiHandleMap<FullScanScriptInspector>()

    override fun lower(value: FullScanScriptInspector): Long {
        // Rust-backed instances pass a clone of their own handle. Any other implementation is kept
        // in handleMap under an odd handle.
        if (value is FullScanScriptInspectorImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun lift(value: Long): FullScanScriptInspector {
        // Even handles come from Rust; odd ones refer to Kotlin objects kept in handleMap
        if ((value and 1L) == 0L) {
            return FullScanScriptInspectorImpl(UniffiWithHandle, value)
        }
        // This uses remove rather than a lookup, so each inserted handle can be lifted only once.
        return handleMap.remove(value)
    }

    override fun read(buf: ByteBuffer): FullScanScriptInspector {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: FullScanScriptInspector) = 8UL

    override fun write(value: FullScanScriptInspector, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
