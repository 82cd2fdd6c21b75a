/*
 * Converts the five word-count choices to and from a RustBuffer as one int: lift and read decode
 * it, lower and write encode it.
 */
package org.pelrador

import java.nio.ByteBuffer

enum class MnemonicType {
    WORDS12,
    WORDS15,
    WORDS18,
    WORDS21,
    WORDS24;
    companion object {
        @Suppress("TooGenericExceptionThrown")
        internal fun lift(rbuf: RustBuffer.ByValue): MnemonicType {
            return liftFromRustBuffer(rbuf) { buf ->
                MnemonicType.read(buf)
            }
        }
        @Suppress("TooGenericExceptionThrown")
        internal fun read(buf: ByteBuffer): MnemonicType {
            // Note: serialized ordinal values start at 1,
            // so we need to offset them here.
            return try { MnemonicType.values()[buf.getInt() - 1] }
            catch (e: IndexOutOfBoundsException) {
                // A value outside 1 to 5, such as 0 or 6, indexes past the array and ends here.
                throw RuntimeException("invalid enum value, something is very wrong!!", e)
            }
        }
    }

    internal fun lower(): RustBuffer.ByValue {
        return lowerIntoRustBuffer(this) { v, buf ->
            v.write(buf)
        }
    }

    internal fun write(buf: RustBufferBuilder) {
        // WORDS12, ordinal 0, is written as 1; WORDS24 as 5.
        buf.putInt(this.ordinal + 1)
    }
}
