package org.pelrador

/** The result of a satisfaction attempt. */
sealed class Satisfaction {
    /** Partial satisfaction of `n` out of `m` items. */
    data class Partial(
        val n: ULong,
        val m: ULong,
        val items: List<ULong>,
        val sorted: Boolean?,
        val conditions: Map<UInt, List<Condition>>,
    ) : Satisfaction() {
        /**
         * Here conditions are keyed by a single UInt; PartialComplete keys them by a List<UInt>.
         */
        companion object {}
    }

    /** Partial satisfaction of `n` out of `m` items, with conditions keyed by combinations of items. */
    data class PartialComplete(
        val n: ULong,
        val m: ULong,
        val items: List<ULong>,
        val sorted: Boolean?,
        val conditions: Map<List<UInt>, List<Condition>>,
    ) : Satisfaction() {
        companion object {}
    }

    /** Complete satisfaction under the given condition. */
    data class Complete(
        val condition: Condition,
    ) : Satisfaction() {
        companion object {}
    }

    /** No satisfaction; `msg` gives the reason. */
    data class None(
        val msg: String,
    ) : Satisfaction() {
        companion object {}
    }

    /**
     * Empty companion lets callers attach extension functions to Satisfaction.
     */
    companion object
}
