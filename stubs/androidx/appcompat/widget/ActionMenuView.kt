// Stand-in for the support ActionMenuView: its presenter (t0), menu callback (u0) and item click listener (z0).
package androidx.appcompat.widget

import menu.MenuCallback

class ActionMenuView {
    @JvmField var t0: Presenter? = null
    @JvmField var u0: MenuCallback? = null
    @JvmField var z0: Any? = null

    class Presenter {
        @JvmField var overflowShowing = false
        fun isOverflowMenuShowing() = overflowShowing
    }
}
