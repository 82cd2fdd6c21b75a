/*
 * Holds leaf hashes as strings plus a KeySource; destroy hands both to Disposable.destroy.
 */
package org.pelrador

data class TapKeyOrigin(
    var `tapLeafHashes`: List<kotlin.String>,
    var `keySource`: KeySource) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`tapLeafHashes`,
            this.`keySource`)
    }

    companion object
}
