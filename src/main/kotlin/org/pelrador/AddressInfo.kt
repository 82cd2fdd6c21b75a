package org.pelrador

/**
 * An address revealed by a wallet, with the keychain and index it was derived at.
 */
data class AddressInfo(
    var `index`: kotlin.UInt,
    var `address`: Address,
    var `keychain`: KeychainKind) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`index`,
            this.`address`,
            this.`keychain`)
    }

    companion object
}
