package menu

import android.view.Menu
import android.view.MenuItem
import menus.InternalMenu

/** The support menu, kept over a platform Menu that holds its items. */
open class MenuBuilder(@JvmField val base: Menu) : InternalMenu, Menu by base {
    open fun close(allMenusAreClosing: Boolean) = base.close()

    open fun performItemAction(item: MenuItem, flags: Int): Boolean = base.performIdentifierAction(item.itemId, flags)
}
