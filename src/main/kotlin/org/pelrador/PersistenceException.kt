package org.pelrador

/**
 * Error that can occur while persisting data.
 */

sealed class PersistenceException: kotlin.Exception() {
        /**
         * An error occurred while persisting data.
         */
        class Reason(
            /**
             * The error message.
             */
            val `errorMessage`: kotlin.String) : PersistenceException() {
            override val message: String
                get() = "errorMessage=${ `errorMessage` }"
        }
        
        /**
         * Turns the error buffer of a failed Rust call into a PersistenceException, whose only
         * variant is Reason.
         */
        companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PersistenceException> {
        override fun lift(error_buf: RustBuffer.ByValue): PersistenceException = FfiConverterTypePersistenceError.lift(error_buf)
    }

}
