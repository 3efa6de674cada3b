/*
 * Declares the action mode contract the wrappers delegate to: an editable title, subtitle and
 * custom view, a menu, and invalidate and finish.
 */
package actionmode

import android.view.View
import menus.InternalMenu

/** The support library's action mode. */
interface SupportMode {
    var title: CharSequence?
    var subtitle: CharSequence?
    var customView: View?
    val menu: InternalMenu
    fun invalidate()
    fun finish()
}
