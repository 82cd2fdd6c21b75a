package org.pelrador

import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.system.exitProcess
import kotlin.test.Test
import kotlin.test.assertEquals

// The first use loads libbdk and passes its checks; a missing library is refused by JNA, a
// library that fails a check with an exception.
class LoadingTest {
    @Test
    fun firstUseLoadsTheCheckedLibrary() {
        DerivationPath("m/84'/1'/0'").destroy()
    }

    // A failed load cannot be undone in this JVM, so main below runs it in a fresh one.
    private fun loadAlone(library: String, expected: String): String {
        val process = ProcessBuilder(
            System.getProperty("java.home") + "/bin/java",
            "-Duniffi.component.bdk.libraryOverride=$library",
            "-cp", System.getProperty("java.class.path"),
            LoadingTest::class.java.name, expected,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(0, process.waitFor(), output)
        return output
    }

    // A library of the stand-in's checksums.c and the given C source, compiled with the given flags.
    private fun checksumsWith(source: String, vararg flags: String): String {
        val dir = createTempDirectory().toFile()
        val other = File(dir, "other.c").apply { writeText(source) }
        val library = File(dir, "libbdk-other.so")
        val gcc = ProcessBuilder(listOf("gcc", "-shared", "-fPIC", *flags, "-o", library.path, other.path, "stubs/bdk/checksums.c"))
            .redirectErrorStream(true).start()
        assertEquals(0, gcc.waitFor(), gcc.inputStream.bufferedReader().readText())
        return library.path
    }

    @Test
    fun missingLibraryIsRefused() {
        loadAlone("bdk-missing", "missing")
    }

    @Test
    fun libraryOfAnotherContractVersionIsRefused() {
        // The stand-in's checksums with another contract version than the bindings speak.
        loadAlone(checksumsWith("unsigned ffi_bdkffi_uniffi_contract_version(void) { return 29; }\n"), "refused")
    }

    @Test
    fun libraryOfAnotherChecksumIsRefused() {
        // The stand-in's checksums, except that Wallet.cancelTx's is not the one the bindings expect.
        val library = checksumsWith(
            "#undef uniffi_bdkffi_checksum_method_wallet_cancel_tx\n" +
                "unsigned ffi_bdkffi_uniffi_contract_version(void) { return 30; }\n" +
                "unsigned short uniffi_bdkffi_checksum_method_wallet_cancel_tx(void) { return 0; }\n",
            "-Duniffi_bdkffi_checksum_method_wallet_cancel_tx=replaced_checksum",
        )
        loadAlone(library, "checksum")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            try {
                DerivationPath("m/84'/1'/0'")
            } catch (e: UnsatisfiedLinkError) {
                // Only the missing library itself counts, not a missing symbol of a loaded one.
                exitProcess(if (args[0] == "missing" && e.message!!.contains("bdk-missing")) 0 else 2)
            } catch (e: ExceptionInInitializerError) {
                val refusal = if (args[0] == "checksum") "checksum mismatch" else "contract version"
                exitProcess(if (args[0] != "missing" && e.cause!!.message!!.contains(refusal)) 0 else 3)
            }
            exitProcess(1)
        }
    }
}
