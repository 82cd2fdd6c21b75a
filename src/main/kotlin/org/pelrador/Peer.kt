package org.pelrador

/**
 * Represents a peer on the network with its connection details.
 */
data class Peer(
    /**
     * IP address of the peer (IPv4 or IPv6).
     */
    var address: IpAddress, 
    /**
     * Port number for the connection, if specified.
     */
    var port: kotlin.UShort?, 
    /**
     * Whether to enable v2 transport with encryption for this peer.
     */
    var v2Transport: kotlin.Boolean) :
    Disposable
    {
    // Hands address, port and v2Transport to Disposable.destroy so the peer's fields are released
    // together.
    override fun destroy() {
        Disposable.destroy(
            address,
            port,
            v2Transport,
        )
    }

    companion object
}
