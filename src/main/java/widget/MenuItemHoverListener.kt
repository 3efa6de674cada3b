/*
 * Hover enter and exit for a menu item; exit takes a plain MenuItem.
 */
package widget

import android.view.MenuItem
import menu.MenuBuilder
import menu.MenuItemImpl

interface MenuItemHoverListener {
    fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl)
    fun onItemHoverExit(menu: MenuBuilder, item: MenuItem)
}
