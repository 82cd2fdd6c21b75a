package org.pelrador

import java.nio.ByteBuffer

/**
 * Encodes DescriptorException as a 4-byte variant tag (1 to 13) followed by that variant's fields.
 * read, write and allocationSize must agree on every tag number and field order, or later bytes
 * are misread.
 */
public object FfiConverterTypeDescriptorError: FfiConverterRustBuffer<DescriptorException> {
    /**
     * The tag is read before any field. An unknown tag throws, because the layout of the bytes
     * after it is then unknown.
     */
    override fun read(buf: ByteBuffer): DescriptorException = when(buf.getInt()) {
        1 -> DescriptorException.InvalidHdKeyPath()
        2 -> DescriptorException.InvalidDescriptorChecksum()
        3 -> DescriptorException.HardenedDerivationXpub()
        4 -> DescriptorException.MultiPath()
        // Variants 5 to 12 each carry one string, which is read straight after the tag.
        5 -> DescriptorException.Key(
            FfiConverterString.read(
                buf
            )
        )
        6 -> DescriptorException.Policy(
            FfiConverterString.read(
                buf
            )
        )
        // This variant's single field is value.char. It is still encoded as a string, not as a
        // single character.
        7 -> DescriptorException.InvalidDescriptorCharacter(
            FfiConverterString.read(
                buf
            )
        )
        8 -> DescriptorException.Bip32(
            FfiConverterString.read(
                buf
            )
        )
        9 -> DescriptorException.Base58(
            FfiConverterString.read(
                buf
            )
        )
        10 -> DescriptorException.Pk(
            FfiConverterString.read(
                buf
            )
        )
        11 -> DescriptorException.Miniscript(
            FfiConverterString.read(
                buf
            )
        )
        12 -> DescriptorException.Hex(
            FfiConverterString.read(
                buf
            )
        )
        // Tag 13 is the highest in use. A new variant needs a new tag added consistently in read,
        // write and allocationSize.
        13 -> DescriptorException.ExternalAndInternalAreTheSame()
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * Must equal the byte count write produces. A variant with no field takes 4 bytes; a string
     * variant takes 4 plus FfiConverterString.allocationSize of its field.
     */
    override fun allocationSize(value: DescriptorException): ULong {
        return when(value) {
            is DescriptorException.InvalidHdKeyPath -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DescriptorException.InvalidDescriptorChecksum -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DescriptorException.HardenedDerivationXpub -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DescriptorException.MultiPath -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DescriptorException.Key -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.Policy -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.InvalidDescriptorCharacter -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.char)
            )
            is DescriptorException.Bip32 -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.Base58 -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.Pk -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.Miniscript -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.Hex -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorException.ExternalAndInternalAreTheSame -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    /**
     * Writes the same tag numbers that read decodes, then the field in the same order.
     */
    override fun write(value: DescriptorException, buf: ByteBuffer) {
        when(value) {
            is DescriptorException.InvalidHdKeyPath -> {
                buf.putInt(1)
                Unit
            }
            is DescriptorException.InvalidDescriptorChecksum -> {
                buf.putInt(2)
                Unit
            }
            is DescriptorException.HardenedDerivationXpub -> {
                buf.putInt(3)
                Unit
            }
            is DescriptorException.MultiPath -> {
                buf.putInt(4)
                Unit
            }
            is DescriptorException.Key -> {
                buf.putInt(5)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.Policy -> {
                buf.putInt(6)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.InvalidDescriptorCharacter -> {
                buf.putInt(7)
                // Writes value.char, not errorMessage, matching allocationSize and read for tag 7.
                FfiConverterString.write(value.char, buf)
                Unit
            }
            is DescriptorException.Bip32 -> {
                buf.putInt(8)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.Base58 -> {
                buf.putInt(9)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.Pk -> {
                buf.putInt(10)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.Miniscript -> {
                buf.putInt(11)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.Hex -> {
                buf.putInt(12)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorException.ExternalAndInternalAreTheSame -> {
                buf.putInt(13)
                Unit
            }
        }
    }
}
