/*
 * An interface with no members beyond an empty companion object.
 */
package org.pelrador

interface DerivationPathInterface {
    
    companion object
}
