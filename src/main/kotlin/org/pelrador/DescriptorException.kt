/*
 * Sealed hierarchy of descriptor errors, so a when over it must cover every variant. Variants
 * without data report an empty message, and those with a string report it as name=value.
 * ErrorHandler lifts a native error buffer into a variant through FfiConverterTypeDescriptorError.
 */
package org.pelrador

sealed class DescriptorException : Exception() {
    class InvalidHdKeyPath : DescriptorException() {
        override val message
            get() = ""
    }

    class InvalidDescriptorChecksum : DescriptorException() {
        override val message
            get() = ""
    }

    class HardenedDerivationXpub : DescriptorException() {
        override val message
            get() = ""
    }

    class MultiPath : DescriptorException() {
        override val message
            get() = ""
    }

    /**
     * message prints the field: errorMessage "bad key" gives "errorMessage=bad key".
     */
    class Key(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class Policy(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    /**
     * char is a String, not a Char, and appears in the message as char=<value>.
     */
    class InvalidDescriptorCharacter(
        val `char`: kotlin.String) : DescriptorException() {
        override val message
            get() = "char=${ `char` }"
    }

    class Bip32(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class Base58(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class Pk(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class Miniscript(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class Hex(
        val `errorMessage`: kotlin.String) : DescriptorException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class ExternalAndInternalAreTheSame : DescriptorException() {
        override val message
            get() = ""
    }

    /**
     * It is named ErrorHandler and is a companion, so the class name itself can be passed wherever
     * a UniffiRustCallStatusErrorHandler<DescriptorException> is expected, as EsploraClient does
     * with EsploraException.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DescriptorException> {
        override fun lift(error_buf: RustBuffer.ByValue): DescriptorException = FfiConverterTypeDescriptorError.lift(error_buf)
    }
}
