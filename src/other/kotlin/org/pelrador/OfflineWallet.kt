/*
 * Wraps a native wallet handle held as a JNA pointer, offering address, balance, signing and
 * transaction queries. Each query passes the pointer and a status object to a native function and
 * lifts the result into a Kotlin type. Every instance method runs inside callWithPointer, and
 * calls that can fail use rustCallWithError with BdkException's handler, so errors surface as
 * BdkException. freeRustArcPtr releases the native object, while lift/read and lower/write convert
 * the wallet to and from a raw pointer.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

class OfflineWallet: FFIObject, OfflineWalletInterface {
    constructor(pointer: Pointer): super(pointer)

    /**
     * Lowers descriptor, network and database config and creates the native wallet, then hands the
     * resulting pointer to the primary constructor; if creation fails, the exception is thrown
     * before any wallet object exists.
     */
    constructor(`descriptor`: String, `network`: Network, `databaseConfig`: DatabaseConfig) : 
        this(rustCallWithError(BdkException.ErrorHandler) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_new(`descriptor`.lower(), `network`.lower(), `databaseConfig`.lower(),  _status)
})

    override protected fun freeRustArcPtr() {
        rustCall() { status ->
        _UniFFILib.INSTANCE.ffi_bdk_33cb_OfflineWallet_object_free(this.pointer, status)
        }
    }

    /**
     * Runs the identity block inside callWithPointer to hand out the raw pointer.
     */
    internal fun lower(): Pointer = callWithPointer { it }

    internal fun write(buf: RustBufferBuilder) {
        // Pointers are serialized as 8-byte values.
        buf.putLong(Pointer.nativeValue(this.lower()))
    }

    override fun `getNewAddress`(): String =
        callWithPointer {
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_get_new_address(it,
        _status)
}
        }.let {
            String.lift(it)
        }
    

    override fun `getLastUnusedAddress`(): String =
        callWithPointer {
    rustCall() { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_get_last_unused_address(it,
        _status)
}
        }.let {
            String.lift(it)
        }
    

    @Throws(BdkException::class)override fun `getBalance`(): ULong =
        callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_get_balance(it,
        _status)
}
        }.let {
            ULong.lift(it)
        }
    

    /**
     * Returns Unit; the psbt goes to the native call in its lowered form alongside this wallet's
     * pointer.
     */
    @Throws(BdkException::class)override fun `sign`(`psbt`: PartiallySignedBitcoinTransaction) =
        callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_sign(it,
        `psbt`.lower(),
        _status)
}
        }
    

    @Throws(BdkException::class)override fun `getTransactions`(): List<Transaction> =
        callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OfflineWallet_get_transactions(it,
        _status)
}
        }.let {
            // The native result is decoded as a sequence by liftSequenceEnumTransaction rather
            // than a single-value lift.
            liftSequenceEnumTransaction(it)
        }
    

    companion object {
        internal fun lift(ptr: Pointer): OfflineWallet {
            return OfflineWallet(ptr)
        }

        /**
         * Consumes 8 bytes at the buffer's current position, mirroring write, and wraps them as a
         * new wallet.
         */
        internal fun read(buf: ByteBuffer): OfflineWallet {
            // Pointers are serialized as 8-byte values.
            return OfflineWallet.lift(Pointer(buf.getLong()))
        }
    }
}
