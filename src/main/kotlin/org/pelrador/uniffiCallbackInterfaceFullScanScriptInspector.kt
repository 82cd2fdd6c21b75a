/*
 * Lets the native side call a caller's FullScanScriptInspector. The native side holds only a
 * handle into FfiConverterTypeFullScanScriptInspector.handleMap; inspect looks the object up,
 * lifts keychain, index and script, and runs the method through uniffiTraitInterfaceCall, while
 * free removes the handle and clone duplicates it. register has to hand vtable to the library
 * before the native side can call back.
 */
package org.pelrador

import com.sun.jna.Pointer

// Callback interface vtable for FullScanScriptInspector, passed to Rust.
internal object uniffiCallbackInterfaceFullScanScriptInspector {
    internal object `inspect` : UniffiCallbackInterfaceFullScanScriptInspectorMethod0 {
        override fun callback(
            uniffiHandle: Long,
            keychain: RustBuffer.ByValue,
            index: Int,
            script: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle names an entry that was added to handleMap earlier.
            val uniffiObj = FfiConverterTypeFullScanScriptInspector.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.`inspect`(
                    FfiConverterTypeKeychainKind.lift(keychain),
                    FfiConverterUInt.lift(index),
                    FfiConverterTypeScript.lift(script)
                )
            }
            // inspect returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            // An exception thrown by inspect reaches the native side as code 2 with its text.
            uniffiTraitInterfaceCall(uniffiCallStatus, makeCall, writeReturn)
        }
    }
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeFullScanScriptInspector.handleMap.remove(handle)
        }
    }
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeFullScanScriptInspector.handleMap.clone(handle)
        }
    }

    internal var vtable: UniffiVTableCallbackInterfaceFullScanScriptInspector.UniffiByValue =
        UniffiVTableCallbackInterfaceFullScanScriptInspector.UniffiByValue(
            uniffiFree,
            uniffiClone,
            `inspect`,
        )

    /**
     * Needs the library object; the vtable is passed by value.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_bdkffi_fn_init_callback_vtable_fullscanscriptinspector(vtable)
    }
}
