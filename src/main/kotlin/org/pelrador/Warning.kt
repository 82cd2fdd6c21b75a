/*
 * Warning kinds form a closed set: most carry no data and are singletons, while a rejected
 * transaction carries its wtxid and an optional reason, and an unexpected sync error carries a
 * string.
 */
package org.pelrador

/**
 * Because the class is sealed, a when over Warning can cover every kind without an else branch.
 */
sealed class Warning {

    object NeedConnections : Warning()
    object PeerTimedOut : Warning()
    object CouldNotConnect : Warning()
    object NoCompactFilters : Warning()
    object PotentialStaleTip : Warning()
    object UnsolicitedMessage : Warning()
    data class TransactionRejected(val wtxid: String, val reason: String?) : Warning() {
        companion object
    }

    object EvaluatingFork : Warning()
    data class UnexpectedSyncError(val warning: String) : Warning() {
        companion object
    }

    object RequestFailed : Warning()

    companion object
}
