/*
 * Serializes ElectrumConfig to and from a ByteBuffer by handing each of its six fields to a
 * per-type converter in a fixed order. The buffer carries no field names or tags, so read,
 * allocationSize and write must list the fields in the same order.
 */
package org.pelrador

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeElectrumConfig: FfiConverterRustBuffer<ElectrumConfig> {
    override fun read(buf: ByteBuffer): ElectrumConfig {
        return ElectrumConfig(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterUByte.read(buf),
            FfiConverterOptionalUByte.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sums the byte sizes of the six fields, so the buffer can be sized before write runs.
     */
    override fun allocationSize(value: ElectrumConfig) = (
            FfiConverterString.allocationSize(value.url) +
            FfiConverterOptionalString.allocationSize(value.socks5) +
            FfiConverterUByte.allocationSize(value.retry) +
            FfiConverterOptionalUByte.allocationSize(value.timeout) +
            FfiConverterULong.allocationSize(value.stopGap) +
            FfiConverterBoolean.allocationSize(value.validateDomain)
    )

    override fun write(value: ElectrumConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.socks5, buf)
        FfiConverterUByte.write(value.retry, buf)
        FfiConverterOptionalUByte.write(value.timeout, buf)
        FfiConverterULong.write(value.stopGap, buf)
        FfiConverterBoolean.write(value.validateDomain, buf)
    }
}
