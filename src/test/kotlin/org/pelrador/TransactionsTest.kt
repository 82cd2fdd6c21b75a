/*
 * Covers a test wallet's view of transactions. It applies, replaces, evicts and cancels
 * transactions and checks the events each step emits. It also checks balances, fees, fee rates and
 * sent and received sums, fees over an outpoint the wallet did not know, outpoint locks, and
 * checkpoints after a CBF update on REGTEST. Each transaction is a hand-built PSBT from
 * psbtBase64Of turned into a transaction by extractTx, so it carries only the values the test
 * writes. fund gives a test one known 50 000 sat coin from a 60 000 sat outside input, seen at
 * time 1 000.
 */
package org.pelrador

import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class TransactionsTest {
    /**
     * A script the wallet never derives, used for every foreign input and output.
     */
    private val elsewhere = scriptBytesOf("bc1qw508d6qejxtdg4c5r3zarvary0c5xw7kv8f3t4")
    private val outside = "ab".repeat(32) + ":0"

    private fun wallet(network: Network = Network.TESTNET) = testWallet(network)


    private fun tx(inputs: List<Triple<String, Long, ByteArray>>, outputs: List<Pair<Long, ByteArray>>) =
        Psbt(psbtBase64Of(inputs, outputs)).extractTx()

    /**
     * The txid:vout form psbtBase64Of reads, so the wallet's outpoints can be fed back in as
     * inputs.
     */
    private fun OutPoint.text() = "$txid:$vout"

    // Pays 50 000 sat from elsewhere to the wallet's next external address, seen at 1 000.
    private fun fund(wallet: Wallet): Pair<OutPoint, ByteArray> {
        val script = scriptOf(wallet, KeychainKind.EXTERNAL)
        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(tx(listOf(Triple(outside, 60_000, elsewhere)), listOf(50_000L to script)), 1_000uL)))
        return wallet.listUnspent().single().outpoint to script
    }

    @Test
    fun appliesUnconfirmedAndEvictedTransactions() {
        val wallet = wallet()
        val script = scriptOf(wallet, KeychainKind.EXTERNAL)
        val first = tx(listOf(Triple(outside, 60_000, elsewhere)), listOf(50_000L to script))
        // Both spend the same outside outpoint, so the replacement conflicts with first on input
        // 0.
        val replacement = tx(listOf(Triple(outside, 60_000, elsewhere)), listOf(55_000L to script))

        val seen = wallet.applyUnconfirmedTxsEvents(listOf(UnconfirmedTx(first, 1_000uL))).single() as WalletEvent.TxUnconfirmed
        assertTrue(seen.toString().startsWith("TxUnconfirmed { txid: ${seen.txid}, tx: Transaction {"), seen.toString())
        // Seen later, at 2 000, the replacement yields two events: its own arrival, then first
        // reported as replaced.
        val (replacing, replaced) = wallet.applyUnconfirmedTxsEvents(listOf(UnconfirmedTx(replacement, 2_000uL)))
        replacing as WalletEvent.TxUnconfirmed
        replaced as WalletEvent.TxReplaced
        assertEquals("${seen.txid} Conflict { vin: 0, txid: ${replacing.txid} }", "${replaced.txid} ${replaced.conflicts.single()}")
        assertNull(wallet.getTx(seen.txid))
        assertEquals(ChainPosition.Unconfirmed(2_000uL), wallet.transactions().single().chainPosition)
        assertEquals(55_000uL, assertNotNull(wallet.txDetails(replacing.txid)).received.toSat())

        // Evicting the replacement drops it and brings first back as unconfirmed at its own time
        // of 1 000.
        val evicted = wallet.applyEvictedTxsEvents(listOf(EvictedTx(replacing.txid, 3_000uL)))
        assertEquals(listOf("TxUnconfirmed", "TxDropped"), evicted.map { it::class.simpleName })
        assertEquals(ChainPosition.Unconfirmed(1_000uL), assertNotNull(wallet.getTx(seen.txid)).chainPosition)
        // Evicting first at 500, before it was last seen at 1 000, leaves it in place. The balance
        // still counts its 50 000.
        wallet.applyEvictedTxs(listOf(EvictedTx(seen.txid, 500uL)))
        assertEquals(50_000uL, wallet.balance().total.toSat())

        // cancelTx removes first entirely, leaving no balance and no transactions.
        wallet.cancelTx(first)
        assertEquals(0uL, wallet.balance().total.toSat())
        assertTrue(wallet.transactions().isEmpty())
    }

    @Test
    fun computesBalancesAndFees() {
        val wallet = wallet()
        val (coin, script) = fund(wallet)
        // The coin comes from an outside transaction not yet confirmed, so it counts as untrusted
        // pending.
        assertEquals(50_000uL, wallet.balance().untrustedPending.toSat())
        val change = scriptOf(wallet, KeychainKind.INTERNAL)
        // 50 000 in, with 20 000 paid elsewhere and 29 000 as change, leaves a 1 000 sat fee.
        val spend = tx(listOf(Triple(coin.text(), 50_000, script)), listOf(20_000L to elsewhere, 29_000L to change))

        assertEquals(1_000uL, wallet.calculateFee(spend).toSat())
        // Rounding 8.85 up gives 9.
        assertEquals(9uL, wallet.calculateFeeRate(spend).toSatPerVbCeil()) // 1 000 sat over 113 vbytes
        val sentAndReceived = wallet.sentAndReceived(spend)
        // Sent is the wallet's own 50 000 input. Received is only its 29 000 change.
        assertEquals(50_000uL to 29_000uL, sentAndReceived.sent.toSat() to sentAndReceived.received.toSat())

        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(spend, 2_000uL)))
        val balance = wallet.balance()
        // The 29 000 change of the wallet's own spend counts as trusted pending, and the spent 50
        // 000 coin no longer counts anywhere.
        assertEquals(
            listOf(0uL, 29_000uL, 0uL, 0uL, 29_000uL, 29_000uL),
            listOf(balance.immature, balance.trustedPending, balance.untrustedPending, balance.confirmed, balance.trustedSpendable, balance.total).map { it.toSat() },
        )
        // listOutput still includes the spent coin, ahead of the change.
        assertEquals(listOf(true, false), wallet.listOutput().map { it.isSpent })
        val left = wallet.listUnspent().single()
        // The change went to the first internal address, index 0.
        assertEquals(KeychainKind.INTERNAL to 0u, left.keychain to left.derivationIndex)
        assertEquals(29_000uL, assertNotNull(wallet.getUtxo(left.outpoint)).txout.value.toSat())
        assertNull(wallet.getUtxo(coin))
    }

    @Test
    fun namesTheSpentOutputsItDoesNotKnow() {
        val wallet = wallet()
        val unknown = "cd".repeat(32) + ":1"
        // The input spends an outpoint the wallet has never seen, so calculateFee cannot learn its
        // value and names it instead.
        val spend = tx(listOf(Triple(unknown, 10_000, elsewhere)), listOf(9_000L to elsewhere))

        val error = assertFailsWith<CalculateFeeException.MissingTxOut> { wallet.calculateFee(spend) }
        assertEquals(listOf(unknown), error.outPoints.map { it.text() })
        // Inserting a TxOut for that outpoint supplies its 10 000, so the fee becomes 10 000 - 9
        // 000 = 1 000. The script comes from an external address only peeked at index 7.
        wallet.insertTxout(error.outPoints.single(), TxOut(Amount.fromSat(10_000uL), wallet.peekAddress(KeychainKind.EXTERNAL, 7u).address.scriptPubkey()))
        assertEquals(1_000uL, wallet.calculateFee(spend).toSat())
    }

    @Test
    fun refusesANegativeFee() {
        val wallet = wallet()
        val (coin, script) = fund(wallet)
        // the PSBT claims 70 000 sat for the input; the wallet knows the output it spends holds 50 000
        val spend = tx(listOf(Triple(coin.text(), 70_000, script)), listOf(60_000L to elsewhere))

        // 50 000 known in against 60 000 out is negative, so the fee rate is refused.
        assertFailsWith<CalculateFeeException.NegativeFee> { wallet.calculateFeeRate(spend) }
    }

    @Test
    fun locksOutpoints() {
        val wallet = wallet()
        val (coin, _) = fund(wallet)
        // Output 5 does not exist on the funding transaction, yet it can still be locked.
        val notOurs = OutPoint(coin.txid, 5u)
        wallet.lockOutpoint(coin)
        wallet.lockOutpoint(notOurs)

        assertTrue(wallet.isOutpointLocked(coin))
        // Every locked outpoint is listed, unknown ones included. listLockedUnspent keeps only the
        // wallet's unspent coin.
        assertEquals(listOf(coin.text(), notOurs.text()), wallet.listLockedOutpoints().map { it.text() })
        assertEquals(listOf(coin.text()), wallet.listLockedUnspent().map { it.text() })
        wallet.unlockOutpoint(coin)
        assertFalse(wallet.isOutpointLocked(coin))
        assertTrue(wallet.listLockedUnspent().isEmpty())
    }

    @Test
    fun keepsCheckpoints() {
        val wallet = wallet(Network.REGTEST)
        // A new wallet holds only the checkpoint at height 0.
        assertEquals(listOf(0u), wallet.checkpoints().map { it.height })

        // Applying the CBF client's update moves the tip above 0. Checkpoints then run in
        // descending order from the tip down to height 0.
        runBlocking { wallet.applyUpdate(CbfBuilder().build(wallet).client.update()) }
        val tip = wallet.latestCheckpoint()
        val heights = wallet.checkpoints().map { it.height }
        assertTrue(tip.height > 0u)
        assertEquals(tip.height, heights.first())
        assertEquals(0u, heights.last())
        assertEquals(heights.sortedDescending(), heights)
    }
}
