package fragments

/** Fragments kept across configuration changes, by who. */
class RetainedState {
    @JvmField val retained = HashMap<String, FragmentNode>()

    fun removeRetained(fragment: FragmentNode) {
        retained.remove(fragment.who)
    }
}
