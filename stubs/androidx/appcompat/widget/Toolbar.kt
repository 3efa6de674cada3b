// Stand-in for the support Toolbar: its menu view (a0) and its menu host's providers (G0.Z).
package androidx.appcompat.widget

import host.MenuProviderEntry
import java.util.concurrent.CopyOnWriteArrayList

class Toolbar {
    @JvmField val a0 = ActionMenuView()
    @JvmField val G0 = MenuHost()

    class MenuHost {
        @JvmField val Z = CopyOnWriteArrayList<MenuProviderEntry>()
    }
}
