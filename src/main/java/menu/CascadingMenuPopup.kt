package menu

import android.os.Handler
import android.os.Looper

/** A popup that shows submenus beside their parents; showingMenus runs from the root menu down. */
class CascadingMenuPopup {
    @JvmField val subMenuHoverHandler = Handler(Looper.getMainLooper())
    @JvmField val showingMenus = ArrayList<CascadingMenuInfo>()
    @JvmField var shouldCloseImmediately = false
}
