package org.pelrador

import com.sun.jna.Pointer

/**
 * A byte buffer shared with the Rust code, described by its capacity,
 * its current length and a pointer to the underlying data.
 *
 * @suppress
 */
@com.sun.jna.Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : com.sun.jna.Structure() {
    /**
     * Field order and types must match the FieldOrder annotation and the native struct layout, or
     * JNA reads the wrong bytes.
     */
    @JvmField var capacity: Long = 0

    @JvmField var len: Long = 0

    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), com.sun.jna.Structure.ByValue

    class ByReference : RustBuffer(), com.sun.jna.Structure.ByReference

    /**
     * Copies the pointer, not the bytes, so both structures then refer to the same native memory.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue =
            uniffiRustCall { status ->
                // Note: need to convert the size to a `Long` value to make this work with JVM.
                UniffiLib.ffi_bdkffi_rustbuffer_alloc(size.toLong(), status)
            }.also {
                // Any null pointer is rejected, even for a zero size.
                if (it.data == null) {
                    throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
                }
            }

        /**
         * ULong values above Long.MAX_VALUE wrap to negative Longs here.
         */
        internal fun create(
            capacity: ULong,
            len: ULong,
            data: Pointer?,
        ): RustBuffer.ByValue {
            val buf = RustBuffer.ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        internal fun free(buf: RustBuffer.ByValue) =
            uniffiRustCall { status ->
                UniffiLib.ffi_bdkffi_rustbuffer_free(buf, status)
            }
    }

    /**
     * Returns null when data is null. Otherwise it gives a big-endian view of len bytes of native
     * memory, not a copy.
     */
    fun asByteBuffer() =
        this.data?.let {
            it.getByteBuffer(0, this.len)?.also { buffer ->
                buffer.order(java.nio.ByteOrder.BIG_ENDIAN)
            }
        }
}
