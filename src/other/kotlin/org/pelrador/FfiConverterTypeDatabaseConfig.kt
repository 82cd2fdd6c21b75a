package org.pelrador

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeDatabaseConfig : FfiConverterRustBuffer<DatabaseConfig> {
    override fun read(buf: ByteBuffer): DatabaseConfig {
        
            // Memory carries no payload, so only its 4-byte tag is consumed. Sled and Sqlite read
            // their configuration right after the tag.
            return when (buf.getInt()) {
            1 -> DatabaseConfig.Memory
            2 -> DatabaseConfig.Sled(
                FfiConverterTypeSledDbConfiguration.read(buf)
                )
            3 -> DatabaseConfig.Sqlite(
                FfiConverterTypeSqliteDbConfiguration.read(buf)
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Memory always takes exactly 4 bytes. The other variants add their configuration's size to
     * the tag.
     */
    override fun allocationSize(value: DatabaseConfig) = when(value) {
        is DatabaseConfig.Memory -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is DatabaseConfig.Sled -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeSledDbConfiguration.allocationSize(value.config)
            )
        }
        is DatabaseConfig.Sqlite -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeSqliteDbConfiguration.allocationSize(value.config)
            )
        }
    }

    override fun write(value: DatabaseConfig, buf: ByteBuffer) {
        when(value) {
            is DatabaseConfig.Memory -> {
                // Memory writes only its tag, matching the 4 bytes counted for it and the tag-only
                // read.
                buf.putInt(1)
                Unit
            }
            is DatabaseConfig.Sled -> {
                buf.putInt(2)
                FfiConverterTypeSledDbConfiguration.write(value.config, buf)
                Unit
            }
            is DatabaseConfig.Sqlite -> {
                buf.putInt(3)
                FfiConverterTypeSqliteDbConfiguration.write(value.config, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
