package org.pelrador

import com.sun.jna.Structure

/**
 * The outcome of a native call, passed as its last argument: code 0 is success, 1 an error
 * serialized in error_buf, 2 an internal error whose UTF-8 message is in error_buf.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0

    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}
