/*
 * Declares the callbacks for a menu closing and for a submenu opening.
 */
package menu

interface PresenterCallback {
    fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean)
    fun onOpenSubMenu(menu: MenuBuilder): Boolean
}
