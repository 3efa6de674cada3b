package compat

import android.view.Window
import menu.MenuBuilder

/** The support action bar's delegate for one window. */
class CompatDelegate(@JvmField val window: Window) {
    private var closingActionMenu = false

    /** Tells the window callback that the action menu panel (108) closed, once even if re-entered. */
    fun checkCloseActionMenu(menu: MenuBuilder) {
        if (closingActionMenu) return
        closingActionMenu = true
        window.callback?.onPanelClosed(108, menu)
        closingActionMenu = false
    }
}
