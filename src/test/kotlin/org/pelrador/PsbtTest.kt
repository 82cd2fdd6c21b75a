/*
 * Exercises PSBTs in two settings. Hand-built ones from psbtBase64Of cover parsing, file
 * round-trips, combining, fee and extraction errors, and finalizing. Others are tied to a REGTEST
 * test wallet that signs, finalizes and fee-bumps its own spends. fund pays into the wallet's next
 * external address by an unconfirmed transaction and returns the one new coin. spend signs a PSBT
 * over that coin and applies it, so each later test starts from a known coin and spend. elsewhere
 * is a script the wallet does not own, and outside is a made-up outpoint; both stand for parties
 * other than the wallet.
 */
package org.pelrador

import kotlinx.coroutines.runBlocking
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class PsbtTest {
    private val elsewhere = scriptBytesOf("bcrt1qw508d6qejxtdg4y5r3zarvary0c5xw7kygt080")
    private val outside = "ab".repeat(32) + ":0"
    /**
     * Used only where a test needs the partial signatures still present after sign, so that
     * finalizePsbt can be checked on its own.
     */
    private val noFinalizing = SignOptions(false, null, false, false, false, false)

    private fun wallet(watchOnly: Boolean = false) = testWallet(Network.REGTEST, watchOnly = watchOnly)


    // Pays `sats` to the wallet's next external address with a transaction from elsewhere; returns
    // the wallet's new output as "txid:vout" with its script.
    private fun fund(wallet: Wallet, sats: Long): Pair<String, ByteArray> {
        val script = scriptOf(wallet, KeychainKind.EXTERNAL)
        // The outside input claims sats + 1 000, so the funding transaction pays a 1 000 sat fee.
        // For sats = 50 000 that input holds 51 000.
        val funding = Psbt(psbtBase64Of(listOf(Triple(outside, sats + 1_000, elsewhere)), listOf(sats to script)))
        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(funding.extractTx(), 1_000uL)))
        // single() holds because each wallet starts empty and fund is its first funding.
        val outpoint = wallet.listUnspent().single().outpoint
        return "${outpoint.txid}:${outpoint.vout}" to script
    }

    // Signs and broadcasts (to the wallet) a spend of the wallet's one output; returns its txid.
    private fun spend(wallet: Wallet, coin: Pair<String, ByteArray>, inputValue: Long, outputs: List<Pair<Long, ByteArray>>): String {
        // inputValue becomes the witness_utxo value of the wallet's coin. Callers pass 50 000, the
        // value fund paid, so fee figures agree with the wallet's own.
        val psbt = Psbt(psbtBase64Of(listOf(Triple(coin.first, inputValue, coin.second)), outputs))
        // Null options. Signing must report success before extraction can give a complete
        // transaction.
        assertTrue(wallet.sign(psbt, null))
        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(psbt.extractTx(), 2_000uL)))
        // Exactly one unspent output must remain after the spend: the change or an output to the
        // wallet's own address. A spend paying only elsewhere would fail here.
        return wallet.listUnspent().single().outpoint.txid.toString()
    }

    @Test
    fun readsWritesAndCombinesAPsbt() {
        val base64 = psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(49_000L to elsewhere))
        val psbt = Psbt(base64)
        val file = File.createTempFile("spend", ".psbt").apply { deleteOnExit() }
        psbt.writeToFile(file.path)
        val fromFile = Psbt.fromFile(file.path)
        // The unsigned-only PSBT lacks the witness_utxo. Combining it with the file copy must give
        // back the original bytes exactly, so the value survives the combine.
        val combined = Psbt.fromUnsignedTx(psbt.extractTx()).combine(fromFile)

        assertEquals(base64, combined.serialize())
        // 50 000 in minus 49 000 out gives the 1 000 fee.
        assertEquals(1_000uL, combined.fee())
        assertEquals(50_000uL, combined.input().single().witnessUtxo!!.value.toSat())
        assertEquals(1, combined.output().size)
        assertEquals("""{"value":50000,"script_pubkey":"0014751e76e8199196d454941c45d1b3a323f1433bd6"}""", combined.spendUtxo(0uL))
        // 4294967293 is 0xFFFFFFFD, the sequence psbtBase64Of writes for every input.
        assertTrue(""""previous_output":"${outside}","script_sig":"","sequence":4294967293""" in combined.jsonSerialize())
    }

    @Test
    fun refusesBadPsbts() {
        assertFailsWith<PsbtParseException.Base64Encoding> { Psbt("not base64!") }
        // The text is valid base64 but not a valid PSBT, so the error comes from PSBT decoding
        // rather than base64.
        assertFailsWith<PsbtParseException.PsbtEncoding> { Psbt("cHNidP8AAA==") }
        val file = File.createTempFile("bad", ".psbt").apply { deleteOnExit(); writeText("psbt") }
        // Plain text in a file lacks the PSBT magic bytes. A path that does not exist fails as an
        // I/O error instead.
        assertFailsWith<PsbtException.InvalidMagic> { Psbt.fromFile(file.path) }
        assertFailsWith<PsbtException.Io> { Psbt.fromFile(file.path + ".missing") }
    }

    @Test
    fun needsTheInputValuesForFeeAndExtraction() {
        val psbt = Psbt(psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(49_000L to elsewhere)))
        // fromUnsignedTx keeps only the transaction, so the input's value is unknown to both
        // extraction and fee.
        val unsigned = Psbt.fromUnsignedTx(psbt.extractTx())
        // 51 000 out of 50 000 in overspends by 1 000. Extraction calls that SendingTooMuch, and
        // fee calls it NegativeFee.
        val overspending = Psbt(psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(51_000L to elsewhere)))

        assertFailsWith<ExtractTxException.MissingInputValue> { unsigned.extractTx() }
        assertFailsWith<PsbtException.MissingUtxo> { unsigned.fee() }
        assertFailsWith<ExtractTxException.SendingTooMuch> { overspending.extractTx() }
        assertFailsWith<PsbtException.NegativeFee> { overspending.fee() }
    }

    @Test
    fun combinesOnlyTheSameTransaction() {
        val one = Psbt(psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(49_000L to elsewhere)))
        val other = Psbt(psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(48_000L to elsewhere)))

        // The two differ only in output value, 49 000 against 48 000, so their unsigned
        // transactions differ and combine refuses.
        assertFailsWith<PsbtException.UnexpectedUnsignedTx> { one.combine(other) }
    }

    @Test
    fun reportsTheInputsItCannotFinalize() {
        val psbt = Psbt(psbtBase64Of(listOf(Triple(outside, 50_000, elsewhere)), listOf(49_000L to elsewhere)))
        // The input carries no signature, so finalizing fails on input 0 and leaves its witness
        // empty.
        val result = psbt.finalize()

        assertFalse(result.couldFinalize)
        assertEquals(0u, (result.errors!!.single() as PsbtFinalizeException.InputException).index)
        assertNull(result.psbt.input().single().finalScriptWitness)
    }

    @Test
    fun walletSignsAndFinalizesItsInputs() {
        val wallet = wallet()
        val coin = fund(wallet, 50_000)
        val psbt = Psbt(psbtBase64Of(listOf(Triple(coin.first, 50_000, coin.second)), listOf(49_000L to elsewhere)))

        assertTrue(wallet.sign(psbt, noFinalizing))
        val (key, signature) = psbt.input().single().partialSigs.entries.single()
        assertTrue(wallet.finalizePsbt(psbt, null))
        val witness = assertNotNull(psbt.input().single().finalScriptWitness)
        // The final witness holds the signature then the public key. The partial-sig key is that
        // public key in hex, turned into bytes here for comparison.
        assertEquals(listOf(signature.toList(), key.chunked(2).map { it.toInt(16).toByte() }), witness.map { it.toList() })
        // 50 000 in minus 49 000 out gives 1 000.
        assertEquals(1_000uL, wallet.calculateFee(psbt.extractTx()).toSat())
    }

    @Test
    fun watchOnlyWalletCannotSign() {
        val wallet = wallet(watchOnly = true)
        val coin = fund(wallet, 50_000)
        val psbt = Psbt(psbtBase64Of(listOf(Triple(coin.first, 50_000, coin.second)), listOf(49_000L to elsewhere)))

        // The watch-only descriptors were rebuilt from asString, the public form, so there is no
        // private key to sign with.
        assertFailsWith<SignerException.MissingKey> { wallet.sign(psbt, null) }
    }

    @Test
    fun bumpsTheFeeOfAnUnconfirmedSpend() {
        val wallet = wallet()
        val coin = fund(wallet, 50_000)
        val change = scriptOf(wallet, KeychainKind.INTERNAL)
        // 30 000 + 19 000 out of 50 000 leaves a 1 000 sat fee, with 19 000 returning as change.
        val txid = spend(wallet, coin, 50_000, listOf(30_000L to elsewhere, 19_000L to change))

        val bump = BumpFeeTxBuilder(txid, FeeRate.fromSatPerVb(20uL)).enableRbf().finish(wallet)
        assertTrue(wallet.sign(bump, null))
        val replacement = bump.extractTx()

        assertTrue(wallet.calculateFeeRate(replacement).toSatPerVbCeil() >= 20uL)
        // Received is the change. 50 000 - 30 000 - new fee shows that the bump's fee came out of
        // the change while the 30 000 payment stayed whole.
        assertEquals(50_000uL - 30_000uL - bump.fee(), wallet.sentAndReceived(replacement).received.toSat())
        // The replacement signals replaceability with the 0xFFFFFFFD sequence.
        assertTrue(""""sequence":4294967293""" in bump.jsonSerialize())
    }

    @Test
    fun shrinksOnlyTheOutputItIsAllowedTo() {
        val wallet = wallet()
        val coin = fund(wallet, 50_000)
        val own = wallet.revealNextAddress(KeychainKind.EXTERNAL).address
        // The only output pays the wallet's own address with no change, so no output may shrink
        // unless allowed.
        val txid = spend(wallet, coin, 50_000, listOf(49_000L to scriptBytesOf(own.toString())))
        val builder = BumpFeeTxBuilder(txid, FeeRate.fromSatPerVb(20uL)).enableRbfWithSequence(7u)

        // Without allowShrinking the wallet has no coin left to add for the higher fee.
        assertFailsWith<CreateTxException.InsufficientFunds> { builder.finish(wallet) }
        val bump = builder.allowShrinking(own.scriptPubkey()).finish(wallet)
        // enableRbfWithSequence(7u) puts 7 in the sequence, and the fee rises above the original 1
        // 000.
        assertTrue(""""sequence":7""" in bump.jsonSerialize())
        assertTrue(bump.fee() > 1_000uL)
    }

    @Test
    fun refusesBumpsItCannotMake() {
        val wallet = wallet()
        val coin = fund(wallet, 50_000)
        val change = scriptOf(wallet, KeychainKind.INTERNAL)
        val txid = spend(wallet, coin, 50_000, listOf(30_000L to elsewhere, 19_000L to change))

        // Two refusals: a txid the wallet never saw, and 1 sat/vB, which is not above the rate the
        // original spend already pays.
        assertFailsWith<CreateTxException.UnknownUtxo> { BumpFeeTxBuilder("cd".repeat(32), FeeRate.fromSatPerVb(20uL)).finish(wallet) }
        assertFailsWith<CreateTxException.FeeRateTooLow> { BumpFeeTxBuilder(txid, FeeRate.fromSatPerVb(1uL)).finish(wallet) }
    }

    @Test
    fun refusesToBumpAConfirmedTransaction() = runBlocking<Unit> {
        // The "confirmed" password gives this wallet its own keys on the shared chain.
        val wallet = testWallet(Network.REGTEST, "confirmed")
        val script = scriptOf(wallet, KeychainKind.EXTERNAL)
        val client = CbfBuilder().build(wallet).client
        // The funding transaction goes through the client rather than applyUnconfirmedTxs.
        // Applying the client's update brings it in as the wallet's one coin, which the bump must
        // then refuse.
        client.broadcast(Psbt(psbtBase64Of(listOf(Triple("ba".repeat(32) + ":0", 26_000, elsewhere)), listOf(25_000L to script))).extractTx())
        wallet.applyUpdate(client.update())
        val txid = wallet.listUnspent().single().outpoint.txid.toString()

        // This refusal arrives as the Psbt kind of CreateTxException.
        assertFailsWith<CreateTxException.Psbt> { BumpFeeTxBuilder(txid, FeeRate.fromSatPerVb(20uL)).finish(wallet) }
    }
}
