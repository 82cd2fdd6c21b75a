/*
 * Declares asString and asStringPrivate, each returning a descriptor as a String.
 */
package org.pelrador

interface DescriptorInterface {
    
    fun `asString`(): kotlin.String
    
    fun `asStringPrivate`(): kotlin.String
    
    companion object
}
