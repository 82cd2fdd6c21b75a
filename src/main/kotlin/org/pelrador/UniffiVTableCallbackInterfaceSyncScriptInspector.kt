/*
 * Lays out the SyncScriptInspector callback table as a JNA structure in FieldOrder, with the same
 * three slots as the FullScanScriptInspector table.
 */
package org.pelrador

import com.sun.jna.Structure

/**
 * The table of SyncScriptInspector callbacks handed to the native side, in this field order.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "inspect")
internal open class UniffiVTableCallbackInterfaceSyncScriptInspector(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `inspect`: UniffiCallbackInterfaceSyncScriptInspectorMethod0? = null,
) : Structure() {
    /**
     * Adds no fields; Structure.ByValue makes JNA pass the structure by value rather than by
     * reference.
     */
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `inspect`: UniffiCallbackInterfaceSyncScriptInspectorMethod0? = null,
    ) : UniffiVTableCallbackInterfaceSyncScriptInspector(`uniffiFree`, `uniffiClone`, `inspect`), Structure.ByValue
}
