/*
 * Runs wallets against the client that CbfBuilder builds and against an Esplora client, checking
 * that broadcasts, updates and scans show up in balances, events and checkpoints, and that misuse
 * throws the named exception. Each wallet comes from its own password, so coins do not cross
 * between tests. Payments spend made-up outpoints such as 32 repeated bytes, are left unsigned,
 * and carry one input worth the outputs plus 1,000, a fee of 1,000. After broadcast,
 * client.update() is called so the payments count as confirmed in the checks that follow.
 */
package org.pelrador

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue

class ChainTest {
    /**
     * Script of the made-up inputs and receiver of payments no test wallet owns.
     */
    private val elsewhere = scriptBytesOf("bc1qw508d6qejxtdg4c5r3zarvary0c5xw7kv8f3t4")
    /**
     * Used with sign before the separate finalizePsbt call, which the test expects to succeed.
     */
    private val noFinalizing = SignOptions(false, null, false, false, false, false)

    // A wallet of its own keys (the password makes them), so that tests sharing the chain do not meet.
    private fun wallet(password: String, network: Network = Network.REGTEST) = testWallet(network, password)


    // A transaction from an output of elsewhere ("txid:vout"), not signed.
    private fun payment(outpoint: String, outputs: List<Pair<Long, ByteArray>>) =
        Psbt(psbtBase64Of(listOf(Triple(outpoint, outputs.sumOf { it.first } + 1_000, elsewhere)), outputs)).extractTx()

    // Pays `sats` to the wallet's next external address, known to the wallet only; returns the
    // wallet's output as "txid:vout" with its script.
    private fun fund(wallet: Wallet, outpoint: String, sats: Long): Pair<String, ByteArray> {
        val script = scriptOf(wallet, KeychainKind.EXTERNAL)
        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(payment(outpoint, listOf(sats to script)), 1_000uL)))
        // single holds because the wallet is new and this payment has one output, which is the
        // wallet's.
        val coin = wallet.listUnspent().single().outpoint
        return "${coin.txid}:${coin.vout}" to script
    }

    @Test
    fun paymentBroadcastThroughTheClientReachesTheOtherWallet() = runBlocking<Unit> {
        val alice = wallet("alice")
        val bob = wallet("bob")
        // Example: 50,000 to alice, spent as 30,000 to bob and 19,000 change, leaves a fee of
        // 1,000.
        val coin = fund(alice, "c1".repeat(32) + ":0", 50_000)
        val psbt = Psbt(psbtBase64Of(
            listOf(Triple(coin.first, 50_000, coin.second)),
            listOf(30_000L to scriptOf(bob, KeychainKind.EXTERNAL), 19_000L to scriptOf(alice, KeychainKind.INTERNAL)),
        ))
        assertTrue(alice.sign(psbt, noFinalizing))
        assertTrue(alice.finalizePsbt(psbt, null))
        val tx = psbt.extractTx()

        // Broadcast through alice's client; bob's own client sees it confirmed after update,
        // because the tests share one chain.
        CbfBuilder().build(alice).client.broadcast(tx)
        val bobClient = CbfBuilder().build(bob).client
        bob.applyUpdate(bobClient.update())

        assertEquals(30_000uL, bob.balance().confirmed.toSat())
        // The tip block's average fee rate should equal the rate of alice's transaction, both
        // rounded up.
        assertEquals(
            alice.calculateFeeRate(tx).toSatPerVbCeil(),
            bobClient.averageFeeRate(bob.latestCheckpoint().hash).toSatPerVbCeil(),
        )
    }

    @Test
    fun nodeAndClientFollowTheChain() = runBlocking<Unit> {
        val wallet = wallet("cbf")
        val (client, node) = CbfBuilder().build(wallet)
        node.run()
        // The first info after run should be Progress; its chainHeight is the base for the height
        // check below.
        val progress = assertIs<Info.Progress>(withTimeout(5_000) { client.nextInfo() })
        val localhost = client.lookupHost("localhost").first()
        client.connect(Peer(localhost, null, false))
        wallet.applyUpdate(client.update())

        assertTrue(client.isRunning())
        assertEquals(Info.SuccessfulHandshake, withTimeout(5_000) { client.nextInfo() })
        assertEquals(Info.ConnectionsMet, withTimeout(5_000) { client.nextInfo() })
        assertEquals(listOf(localhost.toString()), client.peerInfo().map { it.toString() })
        // After one update the wallet's checkpoint sits one block above the reported progress
        // height.
        assertEquals(progress.chainHeight + 1u, wallet.latestCheckpoint().height)
        assertTrue(client.minBroadcastFeerate().toSatPerVbCeil() > 0uL)
    }

    @Test
    fun conflictingBroadcastIsRejectedWithAWarning() = runBlocking<Unit> {
        val client = CbfBuilder().build(wallet("conflict")).client
        // UNDISPATCHED starts nextWarning at once, so it is already waiting before the broadcasts
        // that cause the warning.
        val warning = async(start = CoroutineStart.UNDISPATCHED) { client.nextWarning() }
        client.broadcast(payment("c3".repeat(32) + ":0", listOf(40_000L to elsewhere)))
        // Spends the same outpoint as the line before with a different output, so the two
        // transactions conflict.
        val wtxid = client.broadcast(payment("c3".repeat(32) + ":0", listOf(30_000L to elsewhere)))

        val rejected = assertIs<Warning.TransactionRejected>(withTimeout(5_000) { warning.await() })
        // The rejection names the wtxid of the second, conflicting transaction.
        assertEquals(wtxid.toString(), rejected.wtxid)
    }

    @Test
    fun averageFeeRateIsZeroForABlockOfNoKnownFeeAndRefusesABlockNotHeld() = runBlocking<Unit> {
        val wallet = wallet("genesis")
        val client = CbfBuilder().build(wallet).client

        // The new wallet's tip is a block with no known fee, so the average is 0.
        assertEquals(0uL, client.averageFeeRate(wallet.latestCheckpoint().hash).toSatPerVbCeil())
        // A SIGNET wallet's tip hash names a block this regtest client does not hold.
        assertFailsWith<CbfException> { client.averageFeeRate(wallet("signet", Network.SIGNET).latestCheckpoint().hash) }
    }

    @Test
    fun clientRefusesCallsAfterShutdown() = runBlocking<Unit> {
        val (client, node) = CbfBuilder().build(wallet("stopped"))
        node.run()
        // runCatching keeps the exception nextWarning throws on shutdown, so it can be checked
        // below.
        val waiting = async(start = CoroutineStart.UNDISPATCHED) { runCatching { client.nextWarning() } }
        client.shutdown()

        assertFalse(client.isRunning())
        assertIs<CbfException.NodeStopped>(withTimeout(5_000) { waiting.await() }.exceptionOrNull())
        assertFailsWith<CbfException.NodeStopped> { client.update() }
        // A second shutdown fails too.
        assertFailsWith<CbfException.NodeStopped> { client.shutdown() }
    }

    @Test
    fun esploraScansFindTheWalletsTransactions() = runBlocking<Unit> {
        val wallet = wallet("esplora")
        val client = CbfBuilder().build(wallet("esplora payer")).client
        // Reveals external indexes 0 to 2; the payment goes to the third of them.
        val third = scriptBytesOf(wallet.revealAddressesTo(KeychainKind.EXTERNAL, 2u).last().address.toString())
        client.broadcast(payment("c6".repeat(32) + ":0", listOf(20_000L to third)))
        client.update()
        val esplora = EsploraClient("https://esplora.example/api")

        val scanned = mutableListOf<Pair<KeychainKind, UInt>>()
        val fullScan = wallet.startFullScan().inspectSpksForAllKeychains(object : FullScanScriptInspector {
            override fun inspect(keychain: KeychainKind, index: UInt, script: Script) { scanned += keychain to index }
        }).build()
        // With 3uL as second argument the inspector records EXTERNAL 0 to 5, three past paid index
        // 2, and INTERNAL 0 to 2, three with none paid.
        wallet.applyUpdate(esplora.fullScan(fullScan, 3uL, 1uL))
        assertEquals((0u..5u).map { KeychainKind.EXTERNAL to it } + (0u..2u).map { KeychainKind.INTERNAL to it }, scanned)
        assertEquals(20_000uL, wallet.balance().confirmed.toSat())

        val second = scriptBytesOf(wallet.peekAddress(KeychainKind.EXTERNAL, 1u).address.toString())
        client.broadcast(payment("c7".repeat(32) + ":0", listOf(10_000L to second)))
        val totals = mutableListOf<ULong>()
        val sync = wallet.startSyncWithRevealedSpksAt(7_000uL).inspectSpks(object : SyncScriptInspector {
            override fun inspect(script: Script, total: ULong) { totals += total }
        }).build()
        wallet.applyUpdate(esplora.sync(sync, 1uL))
        // Three revealed scripts, external 0 to 2, are reported once each with a total of 3.
        assertEquals(listOf(3uL, 3uL, 3uL), totals)
        assertEquals(10_000uL, wallet.balance().untrustedPending.toSat())
        // The 7_000uL given to startSyncWithRevealedSpksAt shows up as the unconfirmed position of
        // the new payment.
        assertTrue(wallet.transactions().any { it.chainPosition == ChainPosition.Unconfirmed(7_000uL) })
    }

    @Test
    fun esploraSyncFindsPaymentsMinedAtOrBelowTheWalletsTip() = runBlocking<Unit> {
        val wallet = wallet("history")
        val client = CbfBuilder().build(wallet("history payer")).client
        fun script(keychain: KeychainKind, index: UInt) = scriptBytesOf(wallet.peekAddress(keychain, index).address.toString())
        client.broadcast(payment("d1".repeat(32) + ":0", listOf(12_000L to script(KeychainKind.EXTERNAL, 1u), 3_000L to script(KeychainKind.INTERNAL, 0u))))
        client.broadcast(payment("d2".repeat(32) + ":0", listOf(5_500L to script(KeychainKind.EXTERNAL, 4u))))
        client.update()
        val esplora = EsploraClient("https://esplora.example/api")
        // Finds 12,000 at external 1 plus 3,000 at internal 0, which is 15,000; with 2uL the scan
        // stops before external 4, so the 5,500 waits.
        wallet.applyUpdate(esplora.fullScan(wallet.startFullScan().build(), 2uL, 1uL))
        assertEquals(15_000uL, wallet.balance().confirmed.toSat())

        wallet.revealAddressesTo(KeychainKind.EXTERNAL, 4u)
        // After external 4 is revealed, a sync finds it: 15,000 + 5,500 = 20,500.
        wallet.applyUpdate(esplora.sync(wallet.startSyncWithRevealedSpks().build(), 1uL))
        assertEquals(20_500uL, wallet.balance().confirmed.toSat())
    }

    @Test
    fun fullScanRevealsAUsedIndexPastTheLookahead() = runBlocking<Unit> {
        // With lookahead 3, index 7 lies outside the addresses the wallet watches before a scan.
        val wallet = testWallet(Network.REGTEST, "restore", lookahead = 3u)
        val eighth = scriptBytesOf(wallet.peekAddress(KeychainKind.EXTERNAL, 7u).address.toString())
        val client = CbfBuilder().build(wallet("restore payer")).client
        client.broadcast(payment("d3".repeat(32) + ":0", listOf(9_999L to eighth)))
        client.update()

        // With 10uL the scan reaches index 7, so the wallet finds the payment and reveals up to
        // that index.
        wallet.applyUpdate(EsploraClient("https://esplora.example/api").fullScan(wallet.startFullScan().build(), 10uL, 1uL))
        assertEquals(9_999uL, wallet.balance().confirmed.toSat())
        assertEquals(1, wallet.transactions().size)
        assertEquals(7u, wallet.derivationIndex(KeychainKind.EXTERNAL))
    }

    @Test
    fun requestBuilderBuildsOnce() {
        val builder = wallet("consumed").startFullScan()
        builder.build()

        // A builder yields one request; a second build throws.
        assertFailsWith<RequestBuilderException.RequestAlreadyConsumed> { builder.build() }
    }

    @Test
    fun esploraRefusesAUrlThatIsNotHttp() {
        val request = wallet("ftp").startSyncWithRevealedSpks().build()

        // A scheme other than http fails with the Minreq variant.
        assertFailsWith<EsploraException.Minreq> { EsploraClient("ftp://esplora.example/api").sync(request, 1uL) }
    }

    @Test
    fun walletTellsWhatAnUpdateConfirms() = runBlocking<Unit> {
        val wallet = wallet("events")
        val client = CbfBuilder().build(wallet).client
        val funding = payment("c9".repeat(32) + ":0", listOf(25_000L to scriptOf(wallet, KeychainKind.EXTERNAL)))
        wallet.applyUnconfirmedTxs(listOf(UnconfirmedTx(funding, 1_000uL)))
        client.broadcast(funding)

        val events = wallet.applyUpdateEvents(client.update())
        // The first update moves the tip up from height 0, so exactly one ChainTipChanged is
        // expected.
        val tip = assertIs<WalletEvent.ChainTipChanged>(events.single { it is WalletEvent.ChainTipChanged })
        // The payment applied as unconfirmed turns into one TxConfirmed at the new tip's height.
        val confirmed = assertIs<WalletEvent.TxConfirmed>(events.single { it is WalletEvent.TxConfirmed })
        assertEquals(0u, tip.oldTip.height)
        assertEquals(wallet.latestCheckpoint().height, confirmed.blockTime.blockId.height)
        assertEquals(25_000uL, wallet.balance().confirmed.toSat())
    }

    @Test
    fun updateForAnotherChainDoesNotConnect() = runBlocking<Unit> {
        val update = CbfBuilder().build(wallet("regtest")).client.update()

        // Applying a regtest update to a SIGNET wallet throws CannotConnectException.
        assertFailsWith<CannotConnectException> { wallet("signet", Network.SIGNET).applyUpdate(update) }
    }
}
