// Stand-in for the engine's locale string attribute: a t_2 of kind LOCALE with its language tag d.
package io.flutter.view

class r_2(a: Int, b: Int, @JvmField val d: String) : t_2(a, b, Kind.LOCALE)
