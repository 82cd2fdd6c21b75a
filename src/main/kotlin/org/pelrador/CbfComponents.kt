package org.pelrador

/**
 * The client and node that a CbfBuilder builds for one wallet.
 */
data class CbfComponents(
    var `client`: CbfClient,
    var `node`: CbfNode) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`client`,
            this.`node`)
    }

    companion object
}
