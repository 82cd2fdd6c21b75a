/*
 * Models BIP39 mnemonic errors as a sealed hierarchy whose message shows any carried value as
 * "name=value". For example, BadWordCount(13uL) gives "wordCount=13", while InvalidChecksum has an
 * empty message. The ErrorHandler companion builds these from an error buffer.
 */
package org.pelrador

sealed class Bip39Exception : Exception() {
    
    class BadWordCount(
        val `wordCount`: kotlin.ULong) : Bip39Exception() {
        override val message
            get() = "wordCount=${ `wordCount` }"
    }
    
    class UnknownWord(
        val `index`: kotlin.ULong) : Bip39Exception() {
        override val message
            get() = "index=${ `index` }"
    }
    
    class BadEntropyBitCount(
        val `bitCount`: kotlin.ULong) : Bip39Exception() {
        override val message
            get() = "bitCount=${ `bitCount` }"
    }
    
    class InvalidChecksum : Bip39Exception() {
        override val message
            get() = ""
    }
    
    class AmbiguousLanguages(
        val `languages`: kotlin.String) : Bip39Exception() {
        override val message
            get() = "languages=${ `languages` }"
    }

    /**
     * Decoding is left to FfiConverterTypeBip39Error, and this companion only adapts it to the
     * handler interface.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<Bip39Exception> {
        override fun lift(error_buf: RustBuffer.ByValue): Bip39Exception = FfiConverterTypeBip39Error.lift(error_buf)
    }
}
