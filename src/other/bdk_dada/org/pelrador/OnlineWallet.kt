/*
 * Wraps a native wallet object held through a JNA pointer, so Kotlin code can create it, read
 * addresses, balance, network and transactions, sign and broadcast transactions, and sync. Each
 * instance method borrows the pointer through callWithPointer, passes it with lowered arguments
 * and a call status to one native function, then lifts the result back into a Kotlin type. Calls
 * that can fail go through rustCallWithError with BdkException.ErrorHandler, while the address and
 * network getters use plain rustCall.
 */
package org.pelrador

import com.sun.jna.Pointer
import java.nio.ByteBuffer
import kotlin.ULong

class OnlineWallet : FFIObject, OnlineWalletInterface {
	constructor(pointer: Pointer): super(pointer)
	/**
	 * The native wallet is created first, and its pointer is then handed to the primary
	 * constructor. A null changeDescriptor is passed as an absent optional string, and a failure
	 * is raised through BdkException.ErrorHandler before the Kotlin object exists.
	 */
	constructor(descriptor: kotlin.String, changeDescriptor: kotlin.String?, network: Network, databaseConfig: DatabaseConfig, blockchainConfig: BlockchainConfig): 
		this(rustCallWithError(BdkException.ErrorHandler,
			{ e: RustCallStatus ->
				_UniFFILib.INSTANCE.bdk_dada_OnlineWallet_new(
					descriptor.lower(),
					lowerOptionalString(changeDescriptor),
					network.lower(),
					databaseConfig.lower(),
					blockchainConfig.lower(),e)
			})
    ) {
    }

    // Releases the Rust-side object once the call counter drops to zero.
    override protected fun freeRustArcPtr() {
        rustCall() { status ->
            _UniFFILib.INSTANCE.ffi_bdk_dada_OnlineWallet_object_free(this.pointer, status)
        }
    }

    internal fun lower(): Pointer = callWithPointer { it }

    // Serialized as the raw native address of the pointer.
    internal fun write(buf: RustBufferBuilder) {
        buf.putLong(Pointer.nativeValue(this.lower()))
    }
    
    override fun getNewAddress(): kotlin.String {
            return String.lift(callWithPointer {
    	rustCall() { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_get_new_address(it
    
    ,_status)
}
    })
    }
    

    override fun getLastUnusedAddress(): kotlin.String {
            return String.lift(callWithPointer {
    	rustCall() { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_get_last_unused_address(it
    
    ,_status)
}
    })
    }
    

    override fun getBalance(): kotlin.ULong {
            return ULong.lift(callWithPointer {
    	rustCallWithError(BdkException.ErrorHandler, { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_get_balance(it
    
    ,_status)
})
    })
    }
    

    override fun sign(psbt: PartiallySignedBitcoinTransaction) {
            callWithPointer {
    	rustCallWithError(BdkException.ErrorHandler, { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_sign(
        it,
        psbt.lower(), _status)
})
    }
    }
    

    /**
     * The native result is lifted as a sequence into a List of Transaction.
     */
    override fun getTransactions(): List<Transaction> {
            return liftSequenceEnumTransaction(callWithPointer {
    	rustCallWithError(BdkException.ErrorHandler, { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_get_transactions(it
    
    ,_status)
})
    })
    }
    

    override fun getNetwork(): Network {
            return Network.lift(callWithPointer {
    	rustCall() { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_get_network(it
    
    ,_status)
}
    })
    }
    

    /**
     * progressUpdate is converted to a callback handle so the native side can report progress, and
     * a null maxAddressParam is sent as an absent optional.
     */
    override fun sync(progressUpdate: BdkProgress, maxAddressParam: kotlin.UInt?) {
            callWithPointer {
    	rustCallWithError(BdkException.ErrorHandler, { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_sync(
        it,
        FfiConverterCallbackInterfaceBdkProgress.lower(progressUpdate),
		lowerOptionalUInt(maxAddressParam), _status)
})
    }
    }
    

    override fun broadcast(psbt: PartiallySignedBitcoinTransaction): Transaction {
            return Transaction.lift(callWithPointer {
    	rustCallWithError(BdkException.ErrorHandler, { _status -> 
    _UniFFILib.INSTANCE.bdk_dada_OnlineWallet_broadcast(
        it,
        psbt.lower(), _status)
})
    })
    }
    

    companion object {
        internal fun lift(ptr: Pointer): OnlineWallet {
            return OnlineWallet(ptr)
        }

        /**
         * Reads the long that write stores and rebuilds a pointer from it, so both sides must
         * agree on this 8-byte layout.
         */
        internal fun read(buf: ByteBuffer): OnlineWallet {
            return OnlineWallet.lift(Pointer(buf.getLong()))
        }
    }
}
