/*
 * A sealed set of errors from loading with persistence. Each case builds its message from its own
 * fields. The ErrorHandler companion turns a native error buffer into the matching case through
 * FfiConverterTypeLoadWithPersistError.
 */
package org.pelrador

sealed class LoadWithPersistException : Exception() {
    class Persist(
        val `errorMessage`: kotlin.String) : LoadWithPersistException() {
        /**
         * Example: Persist("locked") gives the message errorMessage=locked.
         */
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class InvalidChangeSet(
        val `errorMessage`: kotlin.String) : LoadWithPersistException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    /**
     * CouldNotLoad has no fields, so its message is empty.
     */
    class CouldNotLoad : LoadWithPersistException() {
        override val message
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<LoadWithPersistException> {
        override fun lift(error_buf: RustBuffer.ByValue): LoadWithPersistException = FfiConverterTypeLoadWithPersistError.lift(error_buf)
    }
}
