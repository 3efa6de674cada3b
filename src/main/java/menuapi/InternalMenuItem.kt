package menuapi

import android.view.MenuItem

/** The support library's menu item: a MenuItem the wrappers can expose as a platform one. */
interface InternalMenuItem : MenuItem
