package org.pelrador

/**
 * Called by a chain source for each script it syncs; `total` is the number of scripts in the sync.
 */
interface SyncScriptInspector {
    fun `inspect`(`script`: Script, `total`: kotlin.ULong)

    companion object
}
