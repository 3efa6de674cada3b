package securestorage

import android.content.SharedPreferences
import messaging.ChannelAdapter

/** State of a migration waiting for a second authentication; [backup] names the backed-up items. */
class MigrationContext(
    @JvmField val callback: ResultCallback,
    @JvmField val storage: SecureStorage,
    @JvmField val markers: ChannelAdapter,
    @JvmField val preferences: SharedPreferences,
    @JvmField val backup: Collection<String>,
)
