package host

/** A menu provider registered with a menu host. */
class MenuProviderEntry(@JvmField val owner: Owner) {
    interface Owner {
        fun onPrepareMenu()
        fun onMenuItemSelected(): Boolean
    }
}
