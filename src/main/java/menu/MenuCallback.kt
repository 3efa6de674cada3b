/*
 * Declares the callbacks for selecting a menu item and for a change of menu mode.
 */
package menu

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuBuilder)
}
