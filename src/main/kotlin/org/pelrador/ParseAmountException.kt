package org.pelrador

/**
 * Error returned from amount parsing functions.
 */

sealed class ParseAmountException: kotlin.Exception() {
        /**
         * Amount is higher than the max supported by the parsing function.
         */
        class OutOfRange() : ParseAmountException() {
            /**
             * Variants without fields report an empty message; only InvalidCharacter carries text.
             */
            override val message: String
                get() = ""
        }
        
        /**
         * Amount has higher precision than supported by the type.
         */
        class TooPrecise() : ParseAmountException() {
            override val message: String
                get() = ""
        }
        
        /**
         * Invalid amount, missing digits.
         */
        class MissingDigits() : ParseAmountException() {
            override val message: String
                get() = ""
        }
        
        /**
         * Amount is too big (too many digits).
         */
        class InputTooLarge() : ParseAmountException() {
            override val message: String
                get() = ""
        }
        
        /**
         * Invalid character in amount string.
         */
        class InvalidCharacter(
            /**
             * The error message.
             */
            val `errorMessage`: kotlin.String) : ParseAmountException() {
            /**
             * For an errorMessage of "abc", the message reads "errorMessage=abc".
             */
            override val message: String
                get() = "errorMessage=${ `errorMessage` }"
        }
        
        class OtherParseAmountErr() : ParseAmountException() {
            override val message: String
                get() = ""
        }
        
        /**
         * Rebuilds the matching variant from the error buffer that a failed Rust call returns.
         */
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ParseAmountException> {
        override fun lift(error_buf: RustBuffer.ByValue): ParseAmountException = FfiConverterTypeParseAmountError.lift(error_buf)
    }

}
