/*
 * Tests fragment store rules, action mode and menu wrappers, panel callbacks, cascading submenu
 * hover and toolbar menu providers. Each is driven through a TaggedHolder or a MultiAdapter of a
 * given kind over real platform objects.
 */
package menu

import actionmode.ModeWrapper
import actionmode.SupportMode
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.h0_2
import app.adapter.MultiAdapter
import app.core.TaggedHolder
import compat.CompatDelegate
import fragments.FragmentNode
import fragments.FragmentStateHolder
import fragments.RetainedState
import host.MenuProviderEntry
import menus.InternalMenu
import menus.MenuWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(org.robolectric.RobolectricTestRunner::class)
class MenuJobsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * A platform popup menu, wrapped as a MenuBuilder that the adapters accept.
     */
    private fun menu() = MenuBuilder(PopupMenu(ctx, View(ctx)).menu)

    @Test fun fragmentStore() {
        // A kind 18 holder acts as the fragment store.
        val store = TaggedHolder(18)
        val a = FragmentNode("a"); val child = FragmentNode("c")
        store.addFragment(a)
        assertTrue(a.added); assertEquals(listOf(a), store.addedFragments())
        val sa = FragmentStateHolder(a)
        // A second state for who "a" is ignored; the first stays active.
        store.makeActive(sa); store.makeActive(FragmentStateHolder(FragmentNode("a")))
        a.childManager.store.makeActive(FragmentStateHolder(child))
        // findByWho also searches the child manager's store, where "c" lives.
        assertSame(a, store.findActive("a")); assertSame(child, store.findByWho("c"))
        assertEquals(listOf(sa), store.activeStates())
        val b1 = Bundle(); val b2 = Bundle()
        // setSavedState returns the previous bundle, and null clears the entry.
        assertNull(store.setSavedState("a", b1)); assertSame(b1, store.setSavedState("a", b2))
        assertSame(b2, store.setSavedState("a", null))
    }

    @Test fun fragmentStoreRules() {
        val store = TaggedHolder(18)
        val a = FragmentNode("a").apply { retained = true }
        store.addFragment(a)
        // Adding the same fragment twice fails, and the message names the fragment.
        assertEquals("Fragment already added: $a", assertThrows(IllegalStateException::class.java) { store.addFragment(a) }.message)
        val retained = RetainedState().apply { this.retained["a"] = a }
        // The fourth slot holds retained state; makeInactive drops a retained fragment from it.
        store.fourth = retained
        val sa = FragmentStateHolder(a)
        store.makeActive(sa)
        // Going inactive through another holder of a clears its retention but leaves a active.
        store.makeInactive(FragmentStateHolder(a))
        assertSame(a, store.findActive("a")); assertTrue(retained.retained.isEmpty())
        store.makeInactive(sa)
        // Making the registered state inactive leaves a null slot in the active list.
        assertNull(store.findActive("a")); assertEquals(listOf(null), store.activeFragments())
    }

    @Test fun actionModeWrappers() {
        val seen = ArrayList<Any?>()
        val cb = object : ActionMode.Callback {
            override fun onCreateActionMode(m: ActionMode, menu: Menu) = seen.addAll(listOf(m, menu))
            override fun onPrepareActionMode(m: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(m: ActionMode, item: MenuItem) = seen.addAll(listOf(m, item))
            override fun onDestroyActionMode(m: ActionMode) {}
        }
        val menu = menu()
        val mode = object : SupportMode {
            override var title: CharSequence? = null
            override var subtitle: CharSequence? = null
            override var customView: View? = null
            override val menu: InternalMenu = menu
            override fun invalidate() {}
            override fun finish() {}
        }
        val holder = TaggedHolder(ctx, cb)
        // The second call checks that the same wrappers are reused.
        assertTrue(holder.onCreateActionMode(mode, menu)); holder.onCreateActionMode(mode, menu)
        assertTrue(holder.onActionItemClicked(mode, MenuItemImpl(menu.add("x"))))
        // The order is mode, menu, mode, menu, mode, item: one mode wrapper and one menu wrapper
        // serve all calls.
        assertSame(seen[0], seen[2]); assertSame(seen[0], seen[4]); assertSame(seen[1], seen[3])
        // Each wrapper keeps the support object it wraps.
        assertSame(mode, (seen[0] as ModeWrapper).wrapped); assertSame(menu, (seen[1] as MenuWrapper).wrapped)
    }

    /**
     * Records menu-open and panel-closed calls with their feature id.
     */
    class Rec : Activity() {
        val calls = ArrayList<String>()
        override fun onMenuOpened(featureId: Int, menu: Menu) = calls.add("open $featureId")
        override fun onPanelClosed(featureId: Int, menu: Menu) { calls.add("closed $featureId") }
    }

    @Test fun presenterCallbacks() {
        val activity = Robolectric.buildActivity(Rec::class.java).create().get()
        // A kind 0 adapter over the window's delegate forwards to the activity as feature 108.
        val adapter = MultiAdapter(CompatDelegate(activity.window), 0)
        // The result is the activity's onMenuOpened answer, which is true from add.
        assertTrue(adapter.onOpenSubMenu(menu()))
        adapter.onCloseMenu(menu(), true)
        assertEquals(listOf("open 108", "closed 108"), activity.calls)
    }

    @Test fun cascadingHover() {
        var closed = false
        val root = menu()
        // A deeper showing menu whose close is recorded instead of performed.
        val deeper = object : MenuBuilder(PopupMenu(ctx, View(ctx)).menu) { override fun close(allMenusAreClosing: Boolean) { closed = true } }
        val popup = CascadingMenuPopup().apply { showingMenus.add(CascadingMenuInfo(root)); showingMenus.add(CascadingMenuInfo(deeper)) }
        val handler = popup.subMenuHoverHandler
        var opened = false
        val item = MenuItemImpl(root.addSubMenu(0, 7, 0, "s").item.setOnMenuItemClickListener { opened = true; true })
        val adapter = MultiAdapter(popup, 0)
        // Hover enter posts a delayed message tagged with the hovered menu; exit removes it.
        adapter.onItemHoverEnter(root, item)
        assertTrue(handler.hasMessages(0, root))
        adapter.onItemHoverExit(root, item)
        assertFalse(handler.hasMessages(0, root))
        adapter.onItemHoverEnter(root, item)
        // Entering an item in a menu that is not showing also cancels root's pending message.
        adapter.onItemHoverEnter(menu(), item)
        assertFalse(handler.hasMessages(0, root))
        adapter.onItemHoverEnter(root, item)
        // Once the delay passes, the deeper menu closes and the hovered submenu item runs its
        // click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(closed); assertTrue(opened)
    }

    /**
     * Counts prepare and select calls; takes decides whether a selection is consumed.
     */
    class Provider(val takes: Boolean, var prepared: Int = 0, var asked: Int = 0) : MenuProviderEntry.Owner {
        override fun onPrepareMenu() { prepared++ }
        override fun onMenuItemSelected() = takes.also { asked++ }
    }

    @Test fun toolbarCallbacks() {
        val toolbar = Toolbar()
        val ps = listOf(Provider(false), Provider(true), Provider(true))
        ps.forEach { toolbar.G0.Z.add(MenuProviderEntry(it)) }
        val view = ActionMenuView().apply { z0 = h0_2(toolbar, 0); u0 = MultiAdapter(toolbar, 0) }
        val m = menu(); val item = m.add("x")
        // Providers are asked in order until one takes the item, so the third is never asked.
        assertTrue(MultiAdapter(view, 17).onMenuItemSelected(m, item))
        assertEquals(listOf(1, 1, 0), ps.map { it.asked })
        // The toolbar's own adapter does not handle this selection.
        assertFalse(MultiAdapter(toolbar, 0).onMenuItemSelected(m, item))
        MultiAdapter(view, 17).onMenuModeChange(m)
        // A menu mode change prepares every provider once.
        assertEquals(listOf(1, 1, 1), ps.map { it.prepared })
        toolbar.a0.t0 = ActionMenuView.Presenter().apply { overflowShowing = true }
        MultiAdapter(toolbar, 0).onMenuModeChange(m)
        // With the overflow showing, a mode change prepares none of them again.
        assertEquals(listOf(1, 1, 1), ps.map { it.prepared })
    }
}
