package org.pelrador

/**
 * The fingerprint of a master key and the path from it to a key.
 */
data class KeySource(
    var `fingerprint`: kotlin.String,
    var `path`: DerivationPath) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`fingerprint`,
            this.`path`)
    }

    companion object
}
