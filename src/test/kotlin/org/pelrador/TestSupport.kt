package org.pelrador

import java.io.ByteArrayOutputStream
import java.util.Base64

// Test helpers: a wallet, a segwit address's script, and a PSBT (standard binary format) built by hand.

// A wallet of the BIP84 descriptors of fixed words on the stand-in, persisting nowhere; another
// password makes other keys, so that tests sharing the in-process chain do not meet.
fun testWallet(network: Network, password: String? = null, watchOnly: Boolean = false, lookahead: UInt = 25u): Wallet {
    val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    val key = DescriptorSecretKey(NetworkKind.TEST, Mnemonic.fromString(words), password)
    val (external, internal) = listOf(KeychainKind.EXTERNAL, KeychainKind.INTERNAL)
        .map { Descriptor.newBip84(key, it, network) }
        .map { if (watchOnly) Descriptor(it.asString(), network) else it }
    val persistence = object : Persistence {
        override fun initialize() = ChangeSet()
        override fun persist(changeset: ChangeSet) {}
    }
    return Wallet(external, internal, network, Persister.custom(persistence), lookahead)
}

fun scriptOf(wallet: Wallet, keychain: KeychainKind) =
    scriptBytesOf(wallet.revealNextAddress(keychain).address.toString())

private const val BECH32_CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"

// The script of a segwit address: version opcode, program length, program (22 bytes for v0).
fun scriptBytesOf(address: String): ByteArray {
    val data = address.lowercase().substringAfterLast('1').dropLast(6).map { BECH32_CHARSET.indexOf(it) }
    require(data.isNotEmpty() && data.all { it >= 0 }) { "not a bech32 address: $address" }
    val program = ByteArrayOutputStream()
    var acc = 0
    var bits = 0
    for (v in data.drop(1)) {
        acc = (acc shl 5) or v
        bits += 5
        if (bits >= 8) {
            bits -= 8
            program.write((acc shr bits) and 0xff)
        }
    }
    val version = data[0]
    return byteArrayOf((if (version == 0) 0 else 0x50 + version).toByte(), program.size().toByte()) + program.toByteArray()
}

// Base64 of a PSBT whose unsigned transaction (version 2, locktime 0, sequence 0xFFFFFFFD) spends
// the given inputs ("txid:vout" with the txid in display order, value, script of the spent output;
// each becomes the input's witness_utxo) and pays the given (value, script) outputs.
fun psbtBase64Of(inputs: List<Triple<String, Long, ByteArray>>, outputs: List<Pair<Long, ByteArray>>): String {
    fun ByteArrayOutputStream.le(v: Long, n: Int) = repeat(n) { write((v shr (8 * it)).toInt() and 0xff) }
    fun ByteArrayOutputStream.varBytes(b: ByteArray) {
        if (b.size < 0xfd) write(b.size) else { write(0xfd); le(b.size.toLong(), 2) }
        write(b)
    }
    fun ByteArrayOutputStream.txOut(value: Long, script: ByteArray) { le(value, 8); varBytes(script) }
    val tx = ByteArrayOutputStream()
    tx.le(2, 4)
    tx.write(inputs.size)
    for ((outpoint, _, _) in inputs) {
        tx.write(outpoint.substringBefore(':').chunked(2).map { it.toInt(16).toByte() }.reversed().toByteArray())
        tx.le(outpoint.substringAfter(':').toLong(), 4)
        tx.write(0)
        tx.le(0xFFFFFFFDL, 4)
    }
    tx.write(outputs.size)
    for ((value, script) in outputs) tx.txOut(value, script)
    tx.le(0, 4)
    val psbt = ByteArrayOutputStream()
    psbt.write(byteArrayOf(0x70, 0x73, 0x62, 0x74, 0xff.toByte()))
    psbt.varBytes(byteArrayOf(0x00))
    psbt.varBytes(tx.toByteArray())
    psbt.write(0)
    for ((_, value, script) in inputs) {
        val utxo = ByteArrayOutputStream().apply { txOut(value, script) }.toByteArray()
        psbt.varBytes(byteArrayOf(0x01))
        psbt.varBytes(utxo)
        psbt.write(0)
    }
    repeat(outputs.size) { psbt.write(0) }
    return Base64.getEncoder().encodeToString(psbt.toByteArray())
}
