package org.pelrador

import java.nio.ByteBuffer

/**
 * Same layout as the descriptor error converter: a 4-byte tag 1 to 3, then a string for Parse and
 * Bip32 only.
 */
public object FfiConverterTypeDescriptorKeyError: FfiConverterRustBuffer<DescriptorKeyException> {
    /**
     * Any tag outside 1 to 3 throws instead of reading further.
     */
    override fun read(buf: ByteBuffer): DescriptorKeyException = when(buf.getInt()) {
        1 -> DescriptorKeyException.Parse(
            FfiConverterString.read(
                buf
            )
        )
        2 -> DescriptorKeyException.InvalidKeyType()
        3 -> DescriptorKeyException.Bip32(
            FfiConverterString.read(
                buf
            )
        )
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * InvalidKeyType takes 4 bytes; Parse and Bip32 take 4 plus the size of their encoded message.
     */
    override fun allocationSize(value: DescriptorKeyException): ULong {
        return when(value) {
            is DescriptorKeyException.Parse -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is DescriptorKeyException.InvalidKeyType -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DescriptorKeyException.Bip32 -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    /**
     * Tags written here must stay in step with those decoded in read.
     */
    override fun write(value: DescriptorKeyException, buf: ByteBuffer) {
        when(value) {
            is DescriptorKeyException.Parse -> {
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is DescriptorKeyException.InvalidKeyType -> {
                buf.putInt(2)
                Unit
            }
            is DescriptorKeyException.Bip32 -> {
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }
    }
}
