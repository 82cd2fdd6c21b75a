package org.pelrador

/**
 * A structure representing a proprietary key.
 */
data class ProprietaryKey (
    /**
     * Proprietary type prefix used for grouping these values together.
     */
    var `prefix`: kotlin.ByteArray,
    /**
     * Custom proprietary subtype value
     */
    var `subtype`: kotlin.UByte,
    /**
     * Additional key bytes (like serialized public key data etc)
     */
    var `key`: kotlin.ByteArray
) {
    /**
     * Empty companion lets extension functions be declared on ProprietaryKey itself.
     */
    companion object
}
