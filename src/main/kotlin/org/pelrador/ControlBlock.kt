package org.pelrador

/**
 * The control block for leaf script validation
 */
data class ControlBlock (
    var `internalKey`: ByteArray, 
    var `merkleBranch`: List<String>, 
    var `outputKeyParity`: kotlin.UByte, 
    var `leafVersion`: kotlin.UByte
) {
    
    /**
     * Not Disposable, so there is no destroy step to keep in sync.
     */
    companion object
}
