/*
 * Encodes KeySource as the fingerprint string followed by the derivation path, each through its
 * own converter, with nothing added between them. Both parts vary in size, so the three methods
 * must keep this order or reads misalign.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeKeySource : FfiConverterRustBuffer<KeySource> {
    override fun read(buf: ByteBuffer): KeySource =
        KeySource(
            FfiConverterString.read(buf),
            FfiConverterTypeDerivationPath.read(buf),
        )

    override fun allocationSize(value: KeySource) =
        (
            FfiConverterString.allocationSize(value.fingerprint) +
                FfiConverterTypeDerivationPath.allocationSize(value.path)
        )

    override fun write(
        value: KeySource,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.fingerprint, buf)
        FfiConverterTypeDerivationPath.write(value.path, buf)
    }
}
