package common

/** Three general slots whose meaning depends on [kind]; get() provides a fresh holder of the same kind. */
class MultiHolder(@JvmField val kind: Int) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null

    fun get(): Any? = MultiHolder(kind)
}
