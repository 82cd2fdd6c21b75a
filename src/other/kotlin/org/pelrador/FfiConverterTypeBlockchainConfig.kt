package org.pelrador

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeBlockchainConfig : FfiConverterRustBuffer<BlockchainConfig> {
    override fun read(buf: ByteBuffer): BlockchainConfig {
        
            // The leading 4-byte tag picks the variant and its payload follows directly. Tags 1 to
            // 3 are the only accepted values, and any other tag throws.
            return when (buf.getInt()) {
            1 -> BlockchainConfig.Electrum(
                FfiConverterTypeElectrumConfig.read(buf)
                )
            2 -> BlockchainConfig.Esplora(
                FfiConverterTypeEsploraConfig.read(buf)
                )
            3 -> BlockchainConfig.Rpc(
                FfiConverterTypeRpcConfig.read(buf)
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The 4-byte tag plus the payload size. For example, Electrum takes 4 plus whatever
     * FfiConverterTypeElectrumConfig reports for its config.
     */
    override fun allocationSize(value: BlockchainConfig) = when(value) {
        is BlockchainConfig.Electrum -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeElectrumConfig.allocationSize(value.config)
            )
        }
        is BlockchainConfig.Esplora -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeEsploraConfig.allocationSize(value.config)
            )
        }
        is BlockchainConfig.Rpc -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeRpcConfig.allocationSize(value.config)
            )
        }
    }

    override fun write(value: BlockchainConfig, buf: ByteBuffer) {
        when(value) {
            is BlockchainConfig.Electrum -> {
                // These tag numbers must stay in step with the ones read expects, or a value will
                // decode as the wrong variant.
                buf.putInt(1)
                FfiConverterTypeElectrumConfig.write(value.config, buf)
                Unit
            }
            is BlockchainConfig.Esplora -> {
                buf.putInt(2)
                FfiConverterTypeEsploraConfig.write(value.config, buf)
                Unit
            }
            is BlockchainConfig.Rpc -> {
                buf.putInt(3)
                FfiConverterTypeRpcConfig.write(value.config, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
