/*
 * JNA callback signature for sync inspection; script arrives as a native handle and total as a
 * Long.
 */
package org.pelrador

import com.sun.jna.Callback
import com.sun.jna.Pointer

// SyncScriptInspector.inspect(script, total): nothing is returned.
internal interface UniffiCallbackInterfaceSyncScriptInspectorMethod0 : Callback {
    fun callback(uniffiHandle: Long, script: Long, total: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
