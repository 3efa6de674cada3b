package shared

import android.content.SharedPreferences
import messaging.ChannelAdapter

object BackupStore {
    const val INFIX = "backup."
    const val MARKER = "marker.backup"

    /** Removes the backup copy (prefix + INFIX + name) of each item and queues the backup marker's removal. */
    @JvmStatic
    fun deleteBackup(preferences: SharedPreferences, backup: Collection<String>, markers: ChannelAdapter, prefix: String) {
        val editor = preferences.edit()
        for (name in backup) editor.remove(prefix + INFIX + name)
        editor.apply()
        (markers.target as SharedPreferences.Editor).remove(MARKER)
    }
}
