package menu

import app.adapter.MultiAdapter

/** Closes the submenu shown one level deeper than the hovered menu, then opens the hovered item's submenu. */
class HoverEnterRunnable(
    private val adapter: MultiAdapter,
    private val nextInfo: CascadingMenuInfo?,
    private val item: MenuItemImpl,
    private val menu: MenuBuilder,
) : Runnable {
    override fun run() {
        if (nextInfo != null) {
            val popup = adapter.target as CascadingMenuPopup
            popup.shouldCloseImmediately = true
            nextInfo.menu.close(false)
            popup.shouldCloseImmediately = false
        }
        // 4 keeps the menu open when the submenu opens.
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4)
        }
    }
}
