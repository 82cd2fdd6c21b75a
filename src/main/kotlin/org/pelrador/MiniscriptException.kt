/*
 * Defines one sealed family of exceptions for miniscript errors, with one subclass per error kind.
 * Subclasses that carry a payload keep it as a public property and show it in message as
 * "name=value". The others report an empty message, so callers must tell them apart by type, for
 * example with an exhaustive when. Errors from a foreign call reach Kotlin as a buffer, and the
 * companion ErrorHandler lifts that buffer into one of these subclasses through
 * FfiConverterTypeMiniscriptError.
 */
package org.pelrador

/**
 * Built on the no-argument Exception constructor, so no cause is attached. The text returned by
 * message comes only from each subclass's override, which is declared as a non-null String.
 */
sealed class MiniscriptException : Exception() {
    class Unexpected(
        val errorMessage: String,
    ) : MiniscriptException() {
        /**
         * The payload is embedded verbatim. Unexpected("bad tag") yields "errorMessage=bad tag",
         * and an empty errorMessage yields just "errorMessage=".
         */
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    /**
     * Returns the empty string rather than null, and so does every other subclass without a
     * payload. A null check on message will not show that no detail exists; test the subclass
     * instead.
     */
    class Threshold() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class MultiColon() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class AtOutsideOr() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class PubKeyCtxException() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class NonTopLevel(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class Trailing(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class AddrP2shException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class MissingSig() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class RelativeLockTime() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class AbsoluteLockTime() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class CouldNotSatisfy() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class TypeCheck(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class BadDescriptor(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class Secp(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class Script(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class AddrException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class UnexpectedStart() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    /**
     * UByte prints as an unsigned decimal, so a byte of 0xFF appears as "byte=255", not as -1 or
     * in hex form.
     */
    class Unprintable(
        val byte: UByte,
    ) : MiniscriptException() {
        override val message: String
            get() = "byte=${byte}"
    }

    /**
     * The offending character is held as a String, not a Char, and is printed as-is, e.g.
     * "char=(".
     */
    class ExpectedChar(
        val char: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "char=${char}"
    }

    class NonMinimalVerify(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class InvalidPush() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    /**
     * The key count here is a UInt, while MultiATooManyKeys below carries a ULong. Both print in
     * unsigned decimal, e.g. "keys=21", so the message text alone does not reveal which width was
     * used.
     */
    class CmsTooManyKeys(
        val keys: UInt,
    ) : MiniscriptException() {
        override val message: String
            get() = "keys=${keys}"
    }

    class MultiATooManyKeys(
        val keys: ULong,
    ) : MiniscriptException() {
        override val message: String
            get() = "keys=${keys}"
    }

    class ImpossibleSatisfaction() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class BareDescriptorAddr() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class TrNoScriptCode() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class NonStandardBareScript() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class MultipathDescLenMismatch() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class ParseThreshold() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    /**
     * Like ExpectedChar, this stores the character as a String, so the message reads e.g.
     * "char=z". Code matching on it must compare strings, not Char values.
     */
    class UnknownWrapper(
        val char: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "char=${char}"
    }

    class MaxRecursiveDepthExceeded() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class InvalidOpcode() : MiniscriptException() {
        override val message: String
            get() = ""
    }

    class AnalysisException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class LiftException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class PolicyException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    class ContextException(
        val errorMessage: String,
    ) : MiniscriptException() {
        override val message: String
            get() = "errorMessage=${errorMessage}"
    }

    /**
     * Handler used when a foreign call reports an error status: it turns the returned error buffer
     * into one of the subclasses above.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MiniscriptException> {
        /**
         * Delegates all decoding to the converter, so the returned subclass and its payload depend
         * wholly on the buffer contents. This handler adds no fallback or extra wrapping of its
         * own.
         */
        override fun lift(error_buf: RustBuffer.ByValue): MiniscriptException = FfiConverterTypeMiniscriptError.lift(error_buf)
    }
}
