/*
 * Adapts a support action mode to the platform ActionMode API. Each setter and getter forwards to
 * the wrapped SupportMode, and the resource-id setters first resolve the string through the
 * context.
 */
package actionmode

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import menus.MenuWrapper

/** The platform ActionMode over a support mode. */
class ModeWrapper(@JvmField val context: Context, @JvmField val wrapped: SupportMode) : ActionMode() {
    override fun setTitle(title: CharSequence?) { wrapped.title = title }
    override fun setTitle(resId: Int) { wrapped.title = context.getString(resId) }
    override fun setSubtitle(subtitle: CharSequence?) { wrapped.subtitle = subtitle }
    override fun setSubtitle(resId: Int) { wrapped.subtitle = context.getString(resId) }
    override fun setCustomView(view: View?) { wrapped.customView = view }
    override fun getTitle() = wrapped.title
    override fun getSubtitle() = wrapped.subtitle
    override fun getCustomView() = wrapped.customView
    override fun invalidate() = wrapped.invalidate()
    override fun finish() = wrapped.finish()
    /**
     * Each call builds a new MenuWrapper over the same support menu, so callers may get different
     * wrapper objects.
     */
    override fun getMenu(): Menu = MenuWrapper(context, wrapped.menu)
    override fun getMenuInflater() = MenuInflater(context)
}
