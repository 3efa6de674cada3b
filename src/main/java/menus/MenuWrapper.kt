package menus

import android.content.Context
import android.view.Menu

/** The platform Menu over a support menu. */
class MenuWrapper(@JvmField val context: Context, @JvmField val wrapped: InternalMenu) : Menu by wrapped
