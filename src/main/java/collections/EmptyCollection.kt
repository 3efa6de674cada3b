package collections

object EmptyCollection {
    @JvmField
    val INSTANCE: List<Any?> = emptyList()
}
