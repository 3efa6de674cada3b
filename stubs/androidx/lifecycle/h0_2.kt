// Stand-in for an androidx.lifecycle holder class: a kind and one value slot, Y.
package androidx.lifecycle

class h0_2(@JvmField var Y: Any?, @JvmField val kind: Int) {
    constructor(kind: Int) : this(null, kind)
}
