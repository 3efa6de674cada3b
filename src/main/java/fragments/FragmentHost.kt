package fragments

import android.util.Log
import app.core.TaggedHolder

/** A fragment manager: its fragments live in a TaggedHolder(18) store. */
class FragmentHost {
    @JvmField val store = TaggedHolder(18)

    companion object {
        @JvmStatic
        fun isLoggable(level: Int) = Log.isLoggable("FragmentManager", level)
    }
}
