package fragments

/** The state manager of one fragment; the store keys it by the fragment's who. */
class FragmentStateHolder(@JvmField val fragment: FragmentNode)
