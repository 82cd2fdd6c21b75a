package org.pelrador

/**
 * Conditions under which a spending path becomes valid.
 */
data class Condition(
    
    /**
     * Relative locktime (CSV), if the path requires one.
     */
    var `csv`: kotlin.UInt?, 
    
    /**
     * Absolute locktime, if the path requires one.
     */
    var `timelock`: LockTime?
)
{
    
    /**
     * Empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
