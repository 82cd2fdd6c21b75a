/*
 * JNA callback signature for full-scan inspection. uniffiHandle selects the Kotlin object, index
 * arrives as an Int and script as a native handle.
 */
package org.pelrador

import com.sun.jna.Callback
import com.sun.jna.Pointer

// FullScanScriptInspector.inspect(keychain, index, script): nothing is returned.
internal interface UniffiCallbackInterfaceFullScanScriptInspectorMethod0 : Callback {
    fun callback(uniffiHandle: Long, keychain: RustBuffer.ByValue, index: Int, script: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
