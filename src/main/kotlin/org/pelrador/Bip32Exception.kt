/*
 * Models the error cases a BIP32 call can report as a sealed hierarchy, so a `when` over
 * Bip32Exception must cover every listed subclass. Each case that carries a value renders it in
 * message as "name=value". For example, InvalidChildNumber(5u) gives "childNumber=5". The
 * companion ErrorHandler turns an error buffer into one of these instances.
 */
package org.pelrador

sealed class Bip32Exception : Exception() {
    
    /**
     * Cases with no fields, like this one, report an empty string as message, so callers must tell
     * them apart by type rather than by text.
     */
    class CannotDeriveFromHardenedKey : Bip32Exception() {
        override val message
            get() = ""
    }
    
    class Secp256k1(
        val `errorMessage`: kotlin.String) : Bip32Exception() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InvalidChildNumber(
        val `childNumber`: kotlin.UInt) : Bip32Exception() {
        override val message
            get() = "childNumber=${ `childNumber` }"
    }
    
    class InvalidChildNumberFormat : Bip32Exception() {
        override val message
            get() = ""
    }
    
    class InvalidDerivationPathFormat : Bip32Exception() {
        override val message
            get() = ""
    }
    
    class UnknownVersion(
        val `version`: kotlin.String) : Bip32Exception() {
        override val message
            get() = "version=${ `version` }"
    }
    
    class WrongExtendedKeyLength(
        val `length`: kotlin.UInt) : Bip32Exception() {
        override val message
            get() = "length=${ `length` }"
    }
    
    class Base58(
        val `errorMessage`: kotlin.String) : Bip32Exception() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class Hex(
        val `errorMessage`: kotlin.String) : Bip32Exception() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InvalidPublicKeyHexLength(
        val `length`: kotlin.UInt) : Bip32Exception() {
        override val message
            get() = "length=${ `length` }"
    }
    
    class UnknownException(
        val `errorMessage`: kotlin.String) : Bip32Exception() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    /**
     * The named companion lets Bip32Exception itself be passed wherever a
     * UniffiRustCallStatusErrorHandler is expected. lift hands the buffer to
     * FfiConverterTypeBip32Error to build the matching subclass.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<Bip32Exception> {
        override fun lift(error_buf: RustBuffer.ByValue): Bip32Exception = FfiConverterTypeBip32Error.lift(error_buf)
    }
}
