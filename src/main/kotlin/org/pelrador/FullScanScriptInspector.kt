package org.pelrador

/**
 * Called by a chain source for each script it scans in a full scan.
 */
interface FullScanScriptInspector {
    fun `inspect`(`keychain`: KeychainKind, `index`: kotlin.UInt, `script`: Script)

    companion object
}
