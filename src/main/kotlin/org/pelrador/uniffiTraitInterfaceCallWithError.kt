package org.pelrador

/**
 * Like uniffiTraitInterfaceCall, but an exception of the method's declared type E is reported as
 * an error (code 1) with its serialization from lowerError, so the native side gets it typed.
 */
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        if (e is E) {
            callStatus.code = 1
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = 2
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}
