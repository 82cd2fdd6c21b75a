/*
 * Encodes a TxidParseException as a 4-byte variant tag followed by that variant's fields. The only
 * variant is tag 1, InvalidTxid, which carries the txid string.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTxidParseError : FfiConverterRustBuffer<TxidParseException> {
    override fun read(buf: ByteBuffer): TxidParseException {
        // Any tag other than 1 means the buffer does not hold this error type, and it is treated
        // as unrecoverable.
        return when(buf.getInt()) {
            1 -> TxidParseException.InvalidTxid(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Example: an InvalidTxid takes 4 bytes for the tag plus whatever the string converter needs
     * for its txid.
     */
    override fun allocationSize(value: TxidParseException): ULong {
        return when(value) {
            is TxidParseException.InvalidTxid -> (
                4UL
                + FfiConverterString.allocationSize(value.txid)
            )
        }
    }

    override fun write(value: TxidParseException, buf: ByteBuffer) {
        when(value) {
            is TxidParseException.InvalidTxid -> {
                // This tag must stay in step with the case that read accepts.
                buf.putInt(1)
                FfiConverterString.write(value.txid, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
