package org.pelrador

import kotlin.system.exitProcess
import kotlin.test.Test
import kotlin.test.assertEquals

// L1: the first use loads libbdk and passes its checks; a missing library is refused by JNA.
class LoadingTest {
    @Test
    fun firstUseLoadsTheCheckedLibrary() {
        DerivationPath("m/84'/1'/0'").destroy()
    }

    // A failed load cannot be undone in this JVM, so main below runs it in a fresh one.
    @Test
    fun missingLibraryIsRefused() {
        val process = ProcessBuilder(
            System.getProperty("java.home") + "/bin/java",
            "-Duniffi.component.bdk.libraryOverride=bdk-missing",
            "-cp", System.getProperty("java.class.path"),
            LoadingTest::class.java.name,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(0, process.waitFor(), output)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            try {
                DerivationPath("m/84'/1'/0'")
            } catch (e: UnsatisfiedLinkError) {
                // Only the missing library itself counts, not a missing symbol of a loaded one.
                exitProcess(if (e.message!!.contains("bdk-missing")) 0 else 2)
            }
            exitProcess(1)
        }
    }
}
