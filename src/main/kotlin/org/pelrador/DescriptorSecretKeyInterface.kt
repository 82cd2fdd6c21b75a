/*
 * Declares the key operations that DescriptorSecretKey implements, where addWildcard, derive and
 * extend each return a new key and may throw DescriptorKeyException.
 */
package org.pelrador

interface DescriptorSecretKeyInterface {
    
    @Throws(DescriptorKeyException::class)
    fun `addWildcard`(`wildcardType`: WildcardType): DescriptorSecretKey
    fun `asPublic`(): DescriptorPublicKey
    @Throws(DescriptorKeyException::class)
    fun `derive`(`path`: DerivationPath): DescriptorSecretKey
    @Throws(DescriptorKeyException::class)
    fun `extend`(`path`: DerivationPath): DescriptorSecretKey
    fun `secretBytes`(): kotlin.ByteArray
    companion object
}
