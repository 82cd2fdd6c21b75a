package org.pelrador

/**
 * errors is null when every input could be finalized.
 */
data class FinalizedPsbtResult(
    var `psbt`: Psbt,
    var `couldFinalize`: kotlin.Boolean,
    var `errors`: List<PsbtFinalizeException>?) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`psbt`,
            this.`couldFinalize`,
            this.`errors`)
    }

    companion object
}
