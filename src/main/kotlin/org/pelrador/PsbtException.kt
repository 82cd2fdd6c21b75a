/*
 * Defines the PSBT error type as a sealed hierarchy of Exception subclasses, with one nested class
 * for each failure kind. Each variant holds zero or more string or unsigned fields and overrides
 * message to show them. The companion ErrorHandler turns an error buffer returned across the
 * UniFFI boundary into one of these variants through FfiConverterTypePsbtError, so callers get a
 * typed exception they can match on.
 */
package org.pelrador

/**
 * Because the class is sealed, all subclasses are declared here, so a when expression over
 * PsbtException can cover every variant without an else branch. Adding a variant makes such
 * exhaustive whens stop compiling until they are updated.
 */
sealed class PsbtException: Exception() {
    // Each variant is a nested class
    class InvalidMagic(
        ) : PsbtException() {
        /**
         * Without this override the message would be null, since the no-argument Exception()
         * constructor sets none.
         */
        override val message
            get() = "" 
    }
    
    class MissingUtxo(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class InvalidSeparator(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class PsbtUtxoOutOfBounds(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class InvalidKey(
        val `key`: kotlin.String
        ) : PsbtException() {
        /**
         * The message is built from the field as name=value, so InvalidKey("abc").message is
         * key=abc, and the string is inserted as given, without quoting or escaping.
         */
        override val message
            get() = "key=${ `key` }"
    }
    
    class InvalidProprietaryKey(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class DuplicateKey(
        val `key`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "key=${ `key` }"
    }
    
    class UnsignedTxHasScriptSigs(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class UnsignedTxHasScriptWitnesses(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class MustHaveUnsignedTx(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class NoMorePairs(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class UnexpectedUnsignedTx(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class NonStandardSighashType(
        val `sighash`: kotlin.UInt
        ) : PsbtException() {
        /**
         * String interpolation prints the UInt in decimal, so NonStandardSighashType(3u).message
         * is sighash=3.
         */
        override val message
            get() = "sighash=${ `sighash` }"
    }
    
    class InvalidHash(
        val `hash`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "hash=${ `hash` }"
    }
    
    class InvalidPreimageHashPair(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class CombineInconsistentKeySources(
        val `xpub`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "xpub=${ `xpub` }"
    }
    
    class ConsensusEncoding(
        val `encodingError`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "encodingError=${ `encodingError` }"
    }
    
    class NegativeFee(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class FeeOverflow(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class InvalidPublicKey(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InvalidSecp256k1PublicKey(
        val `secp256k1Error`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "secp256k1Error=${ `secp256k1Error` }"
    }
    
    class InvalidXOnlyPublicKey(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class InvalidEcdsaSignature(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InvalidTaprootSignature(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InvalidControlBlock(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class InvalidLeafVersion(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class Taproot(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class TapTree(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class XPubKey(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    class Version(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class PartialDataConsumption(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    /**
     * Variants with an errorMessage field hold the failure only as text, not as a wrapped
     * exception, so getCause stays null and callers cannot match on the underlying cause.
     */
    class Io(
        val `errorMessage`: kotlin.String
        ) : PsbtException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class OtherPsbtErr(
        ) : PsbtException() {
        override val message
            get() = "" 
    }
    
    /**
     * As the companion object, ErrorHandler can be passed wherever a
     * UniffiRustCallStatusErrorHandler<PsbtException> is expected, which lets a failed call status
     * be turned into this exception type.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PsbtException> {
        /**
         * lift hands the serialized error buffer to FfiConverterTypePsbtError, which chooses the
         * variant and fills its fields, so a variant added to this class is produced only if that
         * converter handles it too.
         */
        override fun lift(error_buf: RustBuffer.ByValue): PsbtException = FfiConverterTypePsbtError.lift(error_buf)
    }

    
}
