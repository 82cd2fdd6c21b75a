package org.pelrador

/**
 * Turns the error buffer of a call that returned code 1 into the exception the caller throws.
 * Each exception class's companion implements it through its FfiConverterType*Error.
 */
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
