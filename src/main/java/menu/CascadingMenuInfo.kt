package menu

/** One menu shown by a cascading popup. */
class CascadingMenuInfo(@JvmField val menu: MenuBuilder)
