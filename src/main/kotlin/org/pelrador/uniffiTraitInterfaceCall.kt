package org.pelrador

/**
 * Runs a caller's callback method for the native side. Any exception is reported as an internal
 * error (code 2) with its text as the message.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        callStatus.code = 2
        callStatus.error_buf = FfiConverterString.lower(e.toString())
    }
}
