package org.pelrador

import com.sun.jna.Structure

/**
 * The outcome of a native call, written by the native side into the structure passed as the last
 * argument. code 0 is success, 1 an error whose serialized form is in error_buf, 2 an internal
 * error whose message is in error_buf as raw UTF-8.
 *
 * A callback sets both fields itself; JNA writes them back to native memory when it returns.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0

    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue
}
