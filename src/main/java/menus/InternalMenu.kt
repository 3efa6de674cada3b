package menus

import android.view.Menu

/** The support library's menu: a Menu the wrappers can expose as a platform one. */
interface InternalMenu : Menu
