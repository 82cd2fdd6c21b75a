/*
 * Describes the failures of a create-with-persist step as a sealed exception with three cases,
 * lifted from a Rust error buffer by its companion in the same way as CreateTxException.
 */
package org.pelrador

sealed class CreateWithPersistException : kotlin.Exception() {
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CreateWithPersistException> {
        override fun lift(error_buf: RustBuffer.ByValue): CreateWithPersistException {
            return FfiConverterTypeCreateWithPersistError.lift(error_buf)
        }
    }

    
    class Persist(val `errorMessage`: kotlin.String) : CreateWithPersistException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class DataAlreadyExists(
        ) : CreateWithPersistException() {
        /**
         * DataAlreadyExists carries no fields, so its message is the empty string.
         */
        override val message
            get() = ""
    }
    
    class Descriptor(val `errorMessage`: kotlin.String) : CreateWithPersistException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    

}
