package org.pelrador

/**
 * The keychain and derivation index of a script the wallet derived.
 */
data class KeychainAndIndex(
    var `keychain`: KeychainKind,
    var `index`: kotlin.UInt) {
    companion object
}
