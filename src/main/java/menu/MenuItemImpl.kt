package menu

import android.view.MenuItem
import menuapi.InternalMenuItem

/** The support menu item, kept over a platform MenuItem. */
class MenuItemImpl(@JvmField val base: MenuItem) : InternalMenuItem, MenuItem by base
