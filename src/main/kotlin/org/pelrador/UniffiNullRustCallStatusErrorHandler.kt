package org.pelrador

/**
 * For calls that declare no error type: an error result there is unexpected, so its buffer is
 * freed and reported as an InternalException.
 */
internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
