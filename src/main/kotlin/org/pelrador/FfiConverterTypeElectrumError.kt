/*
 * Encodes ElectrumException as a 4-byte variant tag, numbered 1 to 17, followed by the variant's
 * fields. Every field here is a single string, so a variant's payload is either one string or
 * nothing. read rebuilds the variant from the tag, allocationSize predicts the bytes write will
 * emit, and write puts the tag and then the string. The three must agree on each tag number; a
 * mismatch decodes into the wrong variant.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeElectrumError : FfiConverterRustBuffer<ElectrumException> {
    override fun read(buf: ByteBuffer): ElectrumException {
        // The tag is read first and advances the buffer 4 bytes; the string, if any, follows
        // immediately.
        return when(buf.getInt()) {
            1 -> ElectrumException.IoException(
                FfiConverterString.read(buf),
                )
            2 -> ElectrumException.Json(
                FfiConverterString.read(buf),
                )
            3 -> ElectrumException.Hex(
                FfiConverterString.read(buf),
                )
            4 -> ElectrumException.Protocol(
                FfiConverterString.read(buf),
                )
            5 -> ElectrumException.Bitcoin(
                FfiConverterString.read(buf),
                )
            // Tags 6 and 7 are fieldless, so nothing follows them in the buffer.
            6 -> ElectrumException.AlreadySubscribed()
            7 -> ElectrumException.NotSubscribed()
            // InvalidResponse and Message, tags 8 and 9, each carry one error-message string.
            8 -> ElectrumException.InvalidResponse(
                FfiConverterString.read(buf),
                )
            9 -> ElectrumException.Message(
                FfiConverterString.read(buf),
                )
            // InvalidDnsNameException carries the domain rather than an error message, still
            // encoded as a string.
            10 -> ElectrumException.InvalidDnsNameException(
                FfiConverterString.read(buf),
                )
            // Tags 11 and 12 carry no payload.
            11 -> ElectrumException.MissingDomain()
            12 -> ElectrumException.AllAttemptsErrored()
            13 -> ElectrumException.SharedIoException(
                FfiConverterString.read(buf),
                )
            // Tags 14, 15 and 17 are also fieldless; any tag outside 1 to 17 falls to the else
            // branch and throws a RuntimeException.
            14 -> ElectrumException.CouldntLockReader()
            15 -> ElectrumException.Mpsc()
            // CouldNotCreateConnection, tag 16, carries one error-message string.
            16 -> ElectrumException.CouldNotCreateConnection(
                FfiConverterString.read(buf),
                )
            17 -> ElectrumException.RequestAlreadyConsumed()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Fieldless variants cost exactly 4 bytes; every other variant costs 4 plus what
     * FfiConverterString reports for its string.
     */
    override fun allocationSize(value: ElectrumException): ULong {
        return when(value) {
            is ElectrumException.IoException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.Json -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.Hex -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.Protocol -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.Bitcoin -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.AlreadySubscribed -> 4UL
            is ElectrumException.NotSubscribed -> 4UL
            is ElectrumException.InvalidResponse -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.Message -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.InvalidDnsNameException -> (
                4UL
                + FfiConverterString.allocationSize(value.domain)
            )
            is ElectrumException.MissingDomain -> 4UL
            is ElectrumException.AllAttemptsErrored -> 4UL
            is ElectrumException.SharedIoException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.CouldntLockReader -> 4UL
            is ElectrumException.Mpsc -> 4UL
            is ElectrumException.CouldNotCreateConnection -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is ElectrumException.RequestAlreadyConsumed -> 4UL
        }
    }

    /**
     * Each branch writes the tag and then its string, in the same order read consumes them.
     */
    override fun write(value: ElectrumException, buf: ByteBuffer) {
        when(value) {
            is ElectrumException.IoException -> {
                // Tag 1 pairs with read's IoException branch, which reads back this message.
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.Json -> {
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.Hex -> {
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.Protocol -> {
                buf.putInt(4)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.Bitcoin -> {
                // Bitcoin uses tag 5; tags 1 to 5 all write one message string.
                buf.putInt(5)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.AlreadySubscribed -> {
                // AlreadySubscribed writes only tag 6, the 4 bytes allocationSize reserves.
                buf.putInt(6)
                Unit
            }
            is ElectrumException.NotSubscribed -> {
                buf.putInt(7)
                Unit
            }
            is ElectrumException.InvalidResponse -> {
                buf.putInt(8)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.Message -> {
                buf.putInt(9)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.InvalidDnsNameException -> {
                // The domain string goes after tag 10, where read expects it for
                // InvalidDnsNameException.
                buf.putInt(10)
                FfiConverterString.write(value.domain, buf)
                Unit
            }
            is ElectrumException.MissingDomain -> {
                buf.putInt(11)
                Unit
            }
            is ElectrumException.AllAttemptsErrored -> {
                buf.putInt(12)
                Unit
            }
            is ElectrumException.SharedIoException -> {
                // SharedIoException, tag 13, carries a message like IoException but under a
                // different tag, so the two stay distinct when read back.
                buf.putInt(13)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.CouldntLockReader -> {
                // CouldntLockReader writes only tag 14.
                buf.putInt(14)
                Unit
            }
            is ElectrumException.Mpsc -> {
                buf.putInt(15)
                Unit
            }
            is ElectrumException.CouldNotCreateConnection -> {
                // Tag 16 is followed by the connection error message.
                buf.putInt(16)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ElectrumException.RequestAlreadyConsumed -> {
                // RequestAlreadyConsumed, the last variant, writes only tag 17, the highest tag
                // read accepts.
                buf.putInt(17)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
