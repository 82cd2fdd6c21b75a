/*
 * Converts a TxGraphChangeSet to and from the byte buffer as a fixed run of collections: the
 * transactions, the outpoint-to-output map, the anchors, then three Txid-to-ULong maps. Each
 * collection is encoded whole by its own converter. read, write and allocationSize share one
 * order.
 */
package org.pelrador

import java.nio.ByteBuffer

internal object FfiConverterTypeTxGraphChangeSet : FfiConverterRustBuffer<TxGraphChangeSet> {
    override fun read(buf: ByteBuffer): TxGraphChangeSet {
        // lastSeen, firstSeen and lastEvicted share one converter and one type. Swapping any two
        // of them here or in write would still compile but would mix up their values.
        return TxGraphChangeSet(
            FfiConverterSequenceTypeTransaction.read(buf),
            FfiConverterMapTypeHashableOutPointTypeTxOut.read(buf),
            FfiConverterSequenceTypeAnchor.read(buf),
            FfiConverterMapTypeTxidULong.read(buf),
            FfiConverterMapTypeTxidULong.read(buf),
            FfiConverterMapTypeTxidULong.read(buf),
        )
    }

    /**
     * Adds up the encoded size of each collection, matching the fields and order that write emits.
     */
    override fun allocationSize(value: TxGraphChangeSet) =
        (
            FfiConverterSequenceTypeTransaction.allocationSize(value.txs) +
                FfiConverterMapTypeHashableOutPointTypeTxOut.allocationSize(value.txouts) +
                FfiConverterSequenceTypeAnchor.allocationSize(value.anchors) +
                FfiConverterMapTypeTxidULong.allocationSize(value.lastSeen) +
                FfiConverterMapTypeTxidULong.allocationSize(value.firstSeen) +
                FfiConverterMapTypeTxidULong.allocationSize(value.lastEvicted)
        )

    override fun write(value: TxGraphChangeSet, buf: ByteBuffer) {
        FfiConverterSequenceTypeTransaction.write(value.txs, buf)
        FfiConverterMapTypeHashableOutPointTypeTxOut.write(value.txouts, buf)
        FfiConverterSequenceTypeAnchor.write(value.anchors, buf)
        FfiConverterMapTypeTxidULong.write(value.lastSeen, buf)
        FfiConverterMapTypeTxidULong.write(value.firstSeen, buf)
        FfiConverterMapTypeTxidULong.write(value.lastEvicted, buf)
    }
}
