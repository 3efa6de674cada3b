package lists

object ListCopies {
    @JvmStatic
    fun copyOf(list: List<*>): List<*> = ArrayList(list)
}
