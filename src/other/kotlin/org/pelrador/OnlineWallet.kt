/*
 * Wraps a native wallet object held behind a JNA Pointer and exposes its operations as Kotlin
 * methods. Each method runs inside callWithPointer, passes the pointer and lowered arguments to a
 * _UniFFILib function with a status out-parameter, then lifts the returned value into a Kotlin
 * type. Methods marked @Throws go through rustCallWithError(BdkException), so native errors
 * surface as BdkException; the rest use rustCall. lift and read rebuild a wallet from a raw
 * pointer, lower and write hand that pointer back, and freeRustArcPtr releases the native object.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

class OnlineWallet (
    pointer: Pointer
    ) : FFIObject(pointer), OnlineWalletInterface {

    /**
     * Creates the native wallet first and hands its pointer to the primary constructor, so a
     * BdkException from the native call means no wallet object is built; a null changeDescriptor
     * goes through lowerOptionalString.
     */
    constructor(
    descriptor: String,
    changeDescriptor: String?,
    network: Network,
    databaseConfig: DatabaseConfig,
    blockchainConfig: BlockchainConfig

    ) :
        this(
    rustCallWithError(BdkException) { status ->
        _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_new(
        descriptor.lower(),
        lowerOptionalString(changeDescriptor),
        network.lower(),
        databaseConfig.lower(),
        blockchainConfig.lower(),status)
})

    /**
     * Frees the native object through the object_free entry point, using rustCall with no error
     * type.
     */
    override protected fun freeRustArcPtr() {
        rustCall() { status ->
            _UniFFILib.INSTANCE.ffi_bdk_33cb_OnlineWallet_object_free(this.pointer, status)
        }
    }

    internal fun lower(): Pointer = callWithPointer { it }

    internal fun write(buf: RustBufferBuilder) {
        // The pointer is written as its 8-byte native value.
        buf.putLong(Pointer.nativeValue(this.lower()))
    }

    companion object {
        internal fun lift(ptr: Pointer): OnlineWallet {
            return OnlineWallet(ptr)
        }

        /**
         * Reads the same 8-byte value that write puts into the buffer and turns it back into a
         * Pointer.
         */
        internal fun read(buf: ByteBuffer): OnlineWallet {
            return OnlineWallet.lift(Pointer(buf.getLong()))
        }
    }

    
    
    
    override 
    fun `getNewAddress`() : String {
            // The native result is converted into a Kotlin String by String.lift.
            return callWithPointer {
    rustCall() { _status ->
        _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_new_address(
        it,
        _status)
}
            }.let {
                String.lift(it)
            }
    }
    
    override 
    fun `getLastUnusedAddress`() : String {
            return callWithPointer {
    rustCall() { _status ->
        _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_last_unused_address(
        it,
        _status)
}
            }.let {
                String.lift(it)
            }
    }
    
    @Throws(BdkException::class)
    override 
    fun `getBalance`() : ULong {
            return callWithPointer {
    
    rustCallWithError(BdkException) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_balance(
        it,
        _status)
}
            }.let {
                ULong.lift(it)
            }
    }
    
    @Throws(BdkException::class)
    override 
    /**
     * Nothing is lifted from this call; a native failure is raised as BdkException.
     */
    fun `sign`(`psbt`: PartiallySignedBitcoinTransaction)  {
            callWithPointer {
    rustCallWithError(BdkException) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_sign(
        it,
        `psbt`.lower(),
        _status)
}
    }
    
    }
    
    @Throws(BdkException::class)
    override 
    fun `getTransactions`() : List<Transaction> {
            return callWithPointer {
    
    rustCallWithError(BdkException) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_transactions(
        it,
        _status)
}
            }.let {
                // Converts the returned value into a Kotlin list of Transaction.
                liftSequenceEnumTransaction(it)
            }
    }
    
    override 
    fun `getNetwork`() : Network {
            return callWithPointer {
    rustCall() { _status ->
        _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_network(
        it,
        _status)
}
            }.let {
                Network.lift(it)
            }
    }
    
    @Throws(BdkException::class)
    override 
    /**
     * progressUpdate is lowered through the callback-interface converter, and a null
     * maxAddressParam is passed through lowerOptionalUInt.
     */
    fun `sync`(`progressUpdate`: BdkProgress, `maxAddressParam`: UInt?)  {
            callWithPointer {
    rustCallWithError(BdkException) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_sync(
        it,
        FfiConverterCallbackInterfaceBdkProgress.lower(`progressUpdate`),
        lowerOptionalUInt(`maxAddressParam`),
        _status)
}
    }
    
    }
    
    @Throws(BdkException::class)
    override 
    /**
     * The psbt is lowered and passed in, and the native result is lifted into a Transaction.
     */
    fun `broadcast`(`psbt`: PartiallySignedBitcoinTransaction) : Transaction {
            return callWithPointer {
    
    rustCallWithError(BdkException) { _status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_broadcast(
        it,
        `psbt`.lower(),
        _status)
}
            }.let {
                Transaction.lift(it)
            }
    }
    
}
