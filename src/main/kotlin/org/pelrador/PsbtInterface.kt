/*
 * Declares what a PSBT offers: merging with another one, reading its fee, inputs and outputs,
 * finalizing it, extracting the transaction and serializing it. Only combine, fee, writeToFile and
 * extractTx declare exceptions.
 */
package org.pelrador

/**
 * A partially signed Bitcoin transaction (BIP-174).
 */
interface PsbtInterface {

    @Throws(PsbtException::class)
    fun `combine`(`other`: Psbt): Psbt

    @Throws(ExtractTxException::class)
    fun `extractTx`(): Transaction

    @Throws(PsbtException::class)
    fun `fee`(): kotlin.ULong

    fun `finalize`(): FinalizedPsbtResult

    fun `input`(): List<Input>

    fun `jsonSerialize`(): kotlin.String

    fun `output`(): List<Output>

    fun `serialize`(): kotlin.String

    fun `spendUtxo`(`inputIndex`: kotlin.ULong): kotlin.String

    @Throws(PsbtException::class)
    fun `writeToFile`(`path`: kotlin.String)

    companion object
}
