/*
 * Serializes EsploraConfig to and from a ByteBuffer through per-type converters for its five
 * fields: baseUrl, proxy, concurrency, stopGap and timeout. The buffer holds no field tags, so
 * read, allocationSize and write must keep this exact order.
 */
package org.pelrador

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeEsploraConfig: FfiConverterRustBuffer<EsploraConfig> {
    override fun read(buf: ByteBuffer): EsploraConfig {
        return EsploraConfig(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalUByte.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    /**
     * The total is the sum of each field converter's size, so the optional fields count whatever
     * their converters report for null.
     */
    override fun allocationSize(value: EsploraConfig) = (
            FfiConverterString.allocationSize(value.baseUrl) +
            FfiConverterOptionalString.allocationSize(value.proxy) +
            FfiConverterOptionalUByte.allocationSize(value.concurrency) +
            FfiConverterULong.allocationSize(value.stopGap) +
            FfiConverterOptionalULong.allocationSize(value.timeout)
    )

    override fun write(value: EsploraConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.baseUrl, buf)
        FfiConverterOptionalString.write(value.proxy, buf)
        FfiConverterOptionalUByte.write(value.concurrency, buf)
        FfiConverterULong.write(value.stopGap, buf)
        FfiConverterOptionalULong.write(value.timeout, buf)
    }
}
