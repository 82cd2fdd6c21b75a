/*
 * Routes native calls on the SyncScriptInspector callback interface to Kotlin objects kept in
 * FfiConverterTypeSyncScriptInspector.handleMap. inspect looks up the object by handle, lifts the
 * raw arguments and calls it, while uniffiFree and uniffiClone pass their handle to
 * handleMap.remove and handleMap.clone. These callbacks are bundled into vtable, and register
 * passes that vtable to the native library.
 */
package org.pelrador

import com.sun.jna.Pointer

// Callback interface vtable for SyncScriptInspector, passed to Rust.
internal object uniffiCallbackInterfaceSyncScriptInspector {
    internal object `inspect` : UniffiCallbackInterfaceSyncScriptInspectorMethod0 {
        override fun callback(
            uniffiHandle: Long,
            script: Long,
            total: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeSyncScriptInspector.handleMap.get(uniffiHandle)
            // script and total arrive as raw Long values and are lifted to Script and ULong before
            // inspect is called.
            val makeCall = { -> uniffiObj.`inspect`(
                    FfiConverterTypeScript.lift(script),
                    FfiConverterULong.lift(total)
                )
            }
            // inspect returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            // This uses uniffiTraitInterfaceCall with no error-lowering lambda, unlike the
            // Persistence callbacks.
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeSyncScriptInspector.handleMap.remove(handle)
        }
    }
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSyncScriptInspector.handleMap.clone(handle)
                }
    }

    /**
     * Constructor arguments are positional: free, then clone, then inspect.
     */
    internal var vtable: UniffiVTableCallbackInterfaceSyncScriptInspector.UniffiByValue = 
        UniffiVTableCallbackInterfaceSyncScriptInspector.UniffiByValue(
            
            uniffiFree,
            uniffiClone,
        
            `inspect`,
            )

    // Registers the vtable with the native library.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_bdkffi_fn_init_callback_vtable_syncscriptinspector(vtable)
    }
}
