/*
 * Serializes an AddressInfo record field by field with no header: index as a UInt, then address as
 * an 8-byte handle, then keychain, in the same order for read, size and write.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeAddressInfo : FfiConverterRustBuffer<AddressInfo> {
    override fun read(buf: ByteBuffer): AddressInfo =
        AddressInfo(
            FfiConverterUInt.read(buf),
            FfiConverterTypeAddress.read(buf),
            FfiConverterTypeKeychainKind.read(buf),
        )

    override fun allocationSize(value: AddressInfo) =
        (
            FfiConverterUInt.allocationSize(value.index) +
                FfiConverterTypeAddress.allocationSize(value.address) +
                FfiConverterTypeKeychainKind.allocationSize(value.keychain)
        )

    override fun write(
        value: AddressInfo,
        buf: ByteBuffer,
    ) {
        // Reordering these writes without reordering read would misalign every later field.
        FfiConverterUInt.write(value.index, buf)
        FfiConverterTypeAddress.write(value.address, buf)
        FfiConverterTypeKeychainKind.write(value.keychain, buf)
    }
}
