// Stand-in for the engine's accessibility string attribute: the range [a, b) of a text and its kind c.
package io.flutter.view

open class t_2(@JvmField val a: Int, @JvmField val b: Int, @JvmField val c: Kind) {
    enum class Kind { SPELL_OUT, LOCALE }
}
