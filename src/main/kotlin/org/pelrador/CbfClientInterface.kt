/*
 * Declares the calls of a compact block filter client. Suspending ones wait on the node for fee
 * rates, broadcasts, info, warnings, peers and updates. Plain ones cover connect, isRunning,
 * lookupHost and shutdown.
 */
package org.pelrador

/**
 * The client side of a compact block filter node. The suspending methods wait on the node.
 */
interface CbfClientInterface {

    @Throws(CbfException::class)
    suspend fun `averageFeeRate`(`blockhash`: BlockHash): FeeRate

    @Throws(CbfException::class)
    suspend fun `broadcast`(`transaction`: Transaction): Wtxid

    @Throws(CbfException::class)
    fun `connect`(`peer`: Peer)

    fun `isRunning`(): kotlin.Boolean

    fun `lookupHost`(`hostname`: kotlin.String): List<IpAddress>

    @Throws(CbfException::class)
    suspend fun `minBroadcastFeerate`(): FeeRate

    @Throws(CbfException::class)
    suspend fun `nextInfo`(): Info

    @Throws(CbfException::class)
    suspend fun `nextWarning`(): Warning

    @Throws(CbfException::class)
    suspend fun `peerInfo`(): List<IpAddress>

    @Throws(CbfException::class)
    fun `shutdown`()

    @Throws(CbfException::class)
    suspend fun `update`(): Update

    companion object
}
