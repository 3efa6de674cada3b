package interop

object Strings {
    @JvmStatic
    fun concat(a: String?, b: String?, c: String?): String = a + b + c
}
