/*
 * Lays out the FullScanScriptInspector callback table as a JNA structure whose memory order
 * follows FieldOrder, so the native side finds free, clone and inspect in fixed slots.
 */
package org.pelrador

import com.sun.jna.Structure

/**
 * The table of FullScanScriptInspector callbacks handed to the native side, in this field order.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "inspect")
internal open class UniffiVTableCallbackInterfaceFullScanScriptInspector(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `inspect`: UniffiCallbackInterfaceFullScanScriptInspectorMethod0? = null,
) : Structure() {
    /**
     * Adds no fields; Structure.ByValue only makes JNA pass the table by value, as the
     * registration call takes it.
     */
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `inspect`: UniffiCallbackInterfaceFullScanScriptInspectorMethod0? = null,
    ) : UniffiVTableCallbackInterfaceFullScanScriptInspector(`uniffiFree`, `uniffiClone`, `inspect`), Structure.ByValue
}
