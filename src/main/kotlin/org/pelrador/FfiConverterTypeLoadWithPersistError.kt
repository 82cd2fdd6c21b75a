/*
 * Converts LoadWithPersistException to and from a buffer as a 4-byte Int tag. Persist (1) and
 * InvalidChangeSet (2) follow the tag with an errorMessage string, and CouldNotLoad (3) has no
 * payload. read, allocationSize and write share this tag table, so any change must be made in all
 * three.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeLoadWithPersistError : FfiConverterRustBuffer<LoadWithPersistException> {
    /**
     * Tags outside 1 to 3 throw RuntimeException, and fewer than 4 remaining bytes fail in getInt.
     */
    override fun read(buf: ByteBuffer): LoadWithPersistException {
        return when(buf.getInt()) {
            1 -> LoadWithPersistException.Persist(
                FfiConverterString.read(buf),
                )
            2 -> LoadWithPersistException.InvalidChangeSet(
                FfiConverterString.read(buf),
                )
            // Each read builds a new CouldNotLoad instance even though it carries no data.
            3 -> LoadWithPersistException.CouldNotLoad()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Persist and InvalidChangeSet each cost 4 bytes plus FfiConverterString's size for
     * errorMessage; CouldNotLoad costs exactly 4.
     */
    override fun allocationSize(value: LoadWithPersistException): ULong {
        return when(value) {
            is LoadWithPersistException.Persist -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is LoadWithPersistException.InvalidChangeSet -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is LoadWithPersistException.CouldNotLoad -> 4UL
        }
    }

    override fun write(value: LoadWithPersistException, buf: ByteBuffer) {
        when(value) {
            is LoadWithPersistException.Persist -> {
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is LoadWithPersistException.InvalidChangeSet -> {
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is LoadWithPersistException.CouldNotLoad -> {
                buf.putInt(3)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
