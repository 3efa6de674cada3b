package fragments

/** A fragment as the store sees it: its unique id, its flags and the manager of its children. */
class FragmentNode(@JvmField val who: String) {
    @JvmField var added = false
    @JvmField var retained = false
    @JvmField val childManager = FragmentHost()
}
