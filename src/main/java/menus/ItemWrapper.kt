package menus

import android.content.Context
import android.view.MenuItem
import menuapi.InternalMenuItem

/** The platform MenuItem over a support menu item. */
class ItemWrapper(@JvmField val context: Context, @JvmField val wrapped: InternalMenuItem) : MenuItem by wrapped
