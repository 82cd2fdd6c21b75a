package org.pelrador

import kotlin.test.Test
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

// The rules of the bindings' runtime that every call rests on.
class RuntimeTest {
    private val key = DescriptorSecretKey(NetworkKind.TEST, Mnemonic.fromString(List(12) { "word" }.joinToString(" ")), null)

    @Test
    fun destroyedObjectRefusesCalls() {
        val public = key.asPublic()
        key.destroy()
        key.destroy()
        assertFailsWith<IllegalStateException> { key.secretBytes() }
        assertTrue(public.toString().startsWith("tpub"))
    }

    @Test
    fun destroyingARecordDestroysTheObjectsNestedInIt() {
        val hash = testWallet(Network.REGTEST).latestCheckpoint().hash
        OutputStatus(false, null, null, TxStatus(true, 0u, hash, 0uL)).destroy()
        assertFailsWith<IllegalStateException> { hash.callWithHandle { } }
    }

    @Test
    fun nativeInternalErrorArrivesAsInternalException() {
        // The templates declare no error type: a refused fingerprint comes back as an internal error.
        val error = assertFailsWith<InternalException> {
            Descriptor.newBip84Public(key.asPublic(), "not-hex", KeychainKind.EXTERNAL, Network.TESTNET)
        }
        assertTrue(error.message!!.contains("fingerprint"), error.message)
    }
}
