/*
 * Encodes FromScriptException variants as a 4-byte tag followed by any payload, and decodes them
 * again. Tags 1 to 4 map to UnrecognizedScript, WitnessProgram, WitnessVersion and
 * OtherFromScriptErr, and read, write and allocationSize must keep to this same mapping.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFromScriptError : FfiConverterRustBuffer<FromScriptException> {
    override fun read(buf: ByteBuffer): FromScriptException {
        // The tag is read first. Any value outside 1 to 4 throws a RuntimeException after the tag
        // has already been taken from the buffer.
        return when(buf.getInt()) {
            1 -> FromScriptException.UnrecognizedScript()
            // WitnessProgram and WitnessVersion carry an error message string directly after the
            // tag.
            2 -> FromScriptException.WitnessProgram(
                FfiConverterString.read(buf),
                )
            3 -> FromScriptException.WitnessVersion(
                FfiConverterString.read(buf),
                )
            4 -> FromScriptException.OtherFromScriptErr()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * A variant without a payload costs exactly 4 bytes. WitnessProgram costs 4 plus whatever
     * FfiConverterString reports for its message.
     */
    override fun allocationSize(value: FromScriptException): ULong {
        return when(value) {
            is FromScriptException.UnrecognizedScript -> 4UL
            is FromScriptException.WitnessProgram -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is FromScriptException.WitnessVersion -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is FromScriptException.OtherFromScriptErr -> 4UL
        }
    }

    override fun write(value: FromScriptException, buf: ByteBuffer) {
        // Each branch writes the same tag number that read expects for that subclass.
        when(value) {
            is FromScriptException.UnrecognizedScript -> {
                buf.putInt(1)
                Unit
            }
            is FromScriptException.WitnessProgram -> {
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is FromScriptException.WitnessVersion -> {
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is FromScriptException.OtherFromScriptErr -> {
                buf.putInt(4)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
