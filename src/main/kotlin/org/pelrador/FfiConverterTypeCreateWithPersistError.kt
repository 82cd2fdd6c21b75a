/*
 * Encodes CreateWithPersistException as a 4-byte tag, 1 for Persist, 2 for DataAlreadyExists and 3
 * for Descriptor, followed by any fields. read, allocationSize and write must keep these tags and
 * field orders in step, or decoding would pick the wrong variant.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCreateWithPersistError : FfiConverterRustBuffer<CreateWithPersistException> {
    override fun read(buf: ByteBuffer): CreateWithPersistException {
        // Any tag other than 1, 2 or 3 throws a RuntimeException.
        return when(buf.getInt()) {
            1 -> CreateWithPersistException.Persist(
                FfiConverterString.read(buf),
                )
            2 -> CreateWithPersistException.DataAlreadyExists()
            3 -> CreateWithPersistException.Descriptor(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Persist and Descriptor cost 4 bytes plus their message string's size; DataAlreadyExists
     * costs exactly 4.
     */
    override fun allocationSize(value: CreateWithPersistException): ULong {
        return when(value) {
            is CreateWithPersistException.Persist -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateWithPersistException.DataAlreadyExists -> 4UL
            is CreateWithPersistException.Descriptor -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    override fun write(value: CreateWithPersistException, buf: ByteBuffer) {
        when(value) {
            is CreateWithPersistException.Persist -> {
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateWithPersistException.DataAlreadyExists -> {
                // DataAlreadyExists has no payload, so only its tag is written.
                buf.putInt(2)
                Unit
            }
            is CreateWithPersistException.Descriptor -> {
                // Tag 3 matches read's Descriptor branch, which reads back the message string.
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
