/*
 * Wraps a wallet object that lives in the native library and is reached through JNA calls on
 * _UniFFILib.INSTANCE, using the pointer held by FFIObject. Each method borrows that pointer
 * through callWithPointer, passes it with a status argument to one native function, and lifts the
 * returned value into a Kotlin type. Calls wrapped in rustCallWithError raise native errors as
 * BdkException through its ErrorHandler, while the others use plain rustCall. lift and read
 * rebuild a wallet from a pointer, and lower and write hand its pointer back out.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public class OnlineWallet: FFIObject, OnlineWalletInterface {
    /**
     * Lowers each argument to its native form, with a null changeDescriptor lowered as an absent
     * optional. The pointer that the native constructor returns goes to the internal constructor,
     * and a construction error is raised as BdkException.
     */
    constructor(
        descriptor: String,
        changeDescriptor: String?,
        network: Network,
        databaseConfig: DatabaseConfig,
        blockchainConfig: BlockchainConfig) :
        this(
            rustCallWithError(BdkException.ErrorHandler) { status ->
        _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_new(descriptor.lower(),lowerOptionalString(changeDescriptor),network.lower(),databaseConfig.lower(),blockchainConfig.lower(),status)
})
    
    

    internal constructor(pointer: Pointer) : super(pointer)
    
    
    
    
    /**
     * Releases the Rust-side reference held by this object.
     */
    override protected fun freeRustArcPtr() {
        rustCall() { status ->
    _UniFFILib.INSTANCE.ffi_bdk_33cb_OnlineWallet_object_free(this.pointer, status)
}
    }
    
    /**
     * Yields the raw pointer from inside callWithPointer so that it can be passed as an argument
     * to other native calls.
     */
    internal fun lower() : Pointer =
            callWithPointer {
    it
}
    
    
    internal fun write(buf: RustBufferBuilder) =
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(this.lower()))
    
    companion object {
        internal fun lift(ptr: Pointer): OnlineWallet {
            return OnlineWallet(ptr)
        }
        // Reads the 8-byte value that write stores with putLong, so the two must keep the same
        // width and order in the buffer.
        internal fun read(buf: ByteBuffer): OnlineWallet {
            return lift(Pointer(buf.getLong()))
        }
    }
    

    
    override fun getNewAddress() : String {
            return String.lift(
    callWithPointer {
    rustCall() { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_new_address(it,status)
}
})
    }
    
    

    
    override fun getLastUnusedAddress() : String {
            return String.lift(
    callWithPointer {
    rustCall() { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_last_unused_address(it,status)
}
})
    }
    
    

    
    @Throws(BdkException::class)override fun getBalance() : ULong {
            return ULong.lift(
    callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_balance(it,status)
}
})
    }
    
    

    
    @Throws(BdkException::class)override fun sign(psbt: PartiallySignedBitcoinTransaction) {
            
    callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_sign(it,psbt.lower(),status)
}
}
    }
    
    

    
    @Throws(BdkException::class)override fun getTransactions() : List<Transaction> {
            return liftSequenceEnumTransaction(
    callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_transactions(it,status)
}
})
    }
    
    

    
    override fun getNetwork() : Network {
            return Network.lift(
    callWithPointer {
    rustCall() { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_get_network(it,status)
}
})
    }
    
    

    
    /**
     * The progress callback is converted by FfiConverterCallbackInterfaceBdkProgress, and a null
     * maxAddressParam is lowered as an absent optional.
     */
    @Throws(BdkException::class)override fun sync(progressUpdate: BdkProgress, maxAddressParam: UInt?) {
            
    callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_sync(it,FfiConverterCallbackInterfaceBdkProgress.lower(progressUpdate),lowerOptionalUInt(maxAddressParam),status)
}
}
    }
    
    

    
    /**
     * Returns the Transaction lifted from the native result, and psbt is passed only as its
     * lowered pointer.
     */
    @Throws(BdkException::class)override fun broadcast(psbt: PartiallySignedBitcoinTransaction) : Transaction {
            return Transaction.lift(
    callWithPointer {
    rustCallWithError(BdkException.ErrorHandler) { status ->
    _UniFFILib.INSTANCE.bdk_33cb_OnlineWallet_broadcast(it,psbt.lower(),status)
}
})
    }
    
    
}
