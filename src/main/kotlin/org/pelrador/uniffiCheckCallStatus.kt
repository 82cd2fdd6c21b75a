package org.pelrador

/**
 * Throws for any status but success. code 1 is lifted by the caller's handler; code 2 carries a
 * raw UTF-8 message, which FfiConverterString.lift reads and frees.
 */
internal fun <E : kotlin.Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    when (status.code) {
        0.toByte() -> return
        1.toByte() -> throw errorHandler.lift(status.error_buf)
        2.toByte() ->
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            } else {
                throw InternalException("Unknown rust panic")
            }
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}
