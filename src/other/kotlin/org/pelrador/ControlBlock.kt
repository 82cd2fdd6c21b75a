/*
 * Plain record of internal key, merkle branch, output key parity and leaf version.
 */
package org.pelrador

data class ControlBlock (
    var `internalKey`: ByteArray, 
    var `merkleBranch`: List<String>, 
    var `outputKeyParity`: kotlin.UByte, 
    var `leafVersion`: kotlin.UByte
) {
    companion object
}
