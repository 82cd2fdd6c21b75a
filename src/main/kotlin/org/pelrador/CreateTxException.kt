/*
 * Models the failures of creating a transaction as one sealed exception hierarchy, where each case
 * is a nested subclass that carries its details as fields. An error buffer returned from a Rust
 * call becomes one of these cases through the companion's lift, which hands all decoding to the
 * matching converter. Each case overrides message to render its fields, so callers can match on
 * the subclass or just read the text.
 */
package org.pelrador

sealed class CreateTxException : kotlin.Exception() {
    /**
     * Because the companion object implements the error-handler interface, the name
     * CreateTxException itself can be supplied wherever a handler for this type is expected, with
     * no separate handler instance.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CreateTxException> {
        /**
         * Does no decoding of its own: the buffer's layout and which subclass it maps to are
         * decided entirely by FfiConverterTypeCreateTxError.
         */
        override fun lift(error_buf: RustBuffer.ByValue): CreateTxException {
            return FfiConverterTypeCreateTxError.lift(error_buf)
        }
    }

    
    class Descriptor(val `errorMessage`: kotlin.String) : CreateTxException() {
        /**
         * Cases with fields build message as name=value pairs in declaration order, so
         * Descriptor("bad key") reads errorMessage=bad key.
         */
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class Policy(val `errorMessage`: kotlin.String) : CreateTxException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class SpendingPolicyRequired(val `kind`: kotlin.String) : CreateTxException() {
        override val message
            get() = "kind=${ `kind` }"
    }
    
    class Version0(
        ) : CreateTxException() {
        /**
         * Cases without fields return an empty string rather than null, so their message gives no
         * detail and the subclass type is the only information.
         */
        override val message
            get() = ""
    }
    
    class Version1Csv(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    
    class LockTime(val `requested`: kotlin.String, val `required`: kotlin.String) : CreateTxException() {
        override val message
            get() = "requested=${ `requested` }, required=${ `required` }"
    }
    
    class RbfSequenceCsv(val `sequence`: kotlin.String, val `csv`: kotlin.String) : CreateTxException() {
        override val message
            get() = "sequence=${ `sequence` }, csv=${ `csv` }"
    }
    
    class FeeTooLow(val `required`: kotlin.String) : CreateTxException() {
        override val message
            get() = "required=${ `required` }"
    }
    
    class FeeRateTooLow(val `required`: kotlin.String) : CreateTxException() {
        override val message
            get() = "required=${ `required` }"
    }
    
    class NoUtxosSelected(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    
    class OutputBelowDustLimit(val `index`: kotlin.ULong) : CreateTxException() {
        /**
         * index is a ULong, so it prints as an unsigned decimal even for values above
         * Long.MAX_VALUE.
         */
        override val message
            get() = "index=${ `index` }"
    }
    
    class ChangePolicyDescriptor(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    
    class CoinSelection(val `errorMessage`: kotlin.String) : CreateTxException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class InsufficientFunds(val `needed`: kotlin.ULong, val `available`: kotlin.ULong) : CreateTxException() {
        /**
         * For needed 1000 and available 400 the message is needed=1000, available=400; the
         * shortfall is not computed here and must be derived by the caller.
         */
        override val message
            get() = "needed=${ `needed` }, available=${ `available` }"
    }
    
    class NoRecipients(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    
    class Psbt(val `errorMessage`: kotlin.String) : CreateTxException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class MissingKeyOrigin(val `key`: kotlin.String) : CreateTxException() {
        override val message
            get() = "key=${ `key` }"
    }
    
    class UnknownUtxo(val `outpoint`: kotlin.String) : CreateTxException() {
        override val message
            get() = "outpoint=${ `outpoint` }"
    }
    
    class MissingNonWitnessUtxo(val `outpoint`: kotlin.String) : CreateTxException() {
        override val message
            get() = "outpoint=${ `outpoint` }"
    }
    
    class MiniscriptPsbt(val `errorMessage`: kotlin.String) : CreateTxException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class PushBytesException(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    
    class LockTimeConversionException(
        ) : CreateTxException() {
        override val message
            get() = ""
    }
    

}
