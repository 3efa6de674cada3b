package bytes

/** Immutable-by-convention bytes that compare by content. */
class ByteSequence(@JvmField val data: ByteArray) {
    override fun equals(other: Any?): Boolean = other is ByteSequence && data.contentEquals(other.data)

    override fun hashCode(): Int = data.contentHashCode()
}
