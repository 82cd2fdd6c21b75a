/*
 * Converts a height-and-timestamp record to and from a RustBuffer: lift unwraps the buffer and
 * read decodes the fields, while lower wraps what write encodes.
 */
package org.pelrador

import java.nio.ByteBuffer

data class Confirmation(
    var height: UInt,
    var timestamp: ULong
) {
    companion object {
        @Suppress("TooGenericExceptionThrown")
        internal fun lift(rbuf: RustBuffer.ByValue): Confirmation {
            return liftFromRustBuffer(rbuf) { buf ->
                Confirmation.read(buf)
            }
        }
        @Suppress("TooGenericExceptionThrown")
        internal fun read(buf: ByteBuffer): Confirmation {
            return Confirmation(
                UInt.read(buf),
                ULong.read(buf),
            )
        }
    }

    internal fun write(buf: RustBufferBuilder) {
        // Height goes before timestamp, matching read; swapping the order would misread both
        // fields.
        height.write(buf)
        timestamp.write(buf)
    }

    internal fun lower(): RustBuffer.ByValue {
        return lowerIntoRustBuffer(this) { v, buf ->
            v.write(buf)
        }
    }
}
