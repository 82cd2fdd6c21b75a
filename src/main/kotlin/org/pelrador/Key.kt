package org.pelrador

/**
 * An unknown PSBT key: its type byte and key data.
 */
data class Key(
    var `type`: kotlin.UByte,
    var `key`: kotlin.ByteArray) {
    companion object
}
