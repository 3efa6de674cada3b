package securestorage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import messaging.ChannelAdapter

/**
 * Secure storage state. Its markers are a ChannelAdapter (kind 2): owner is the storage's
 * SharedPreferences, target the SharedPreferences.Editor collecting the marker edits.
 */
class SecureStorage(@JvmField val context: Context, @JvmField val algorithm: KeyCipherAlgorithm, @JvmField val options: Options) {
    class Options(@JvmField val resetOnError: Boolean, @JvmField val storagePrefix: String)

    @JvmField var storageCipher: f_2? = null

    fun updateAlgorithmMarkers(markers: ChannelAdapter) {
        (markers.target as SharedPreferences.Editor).putString(ALGORITHM, algorithm.name).apply()
    }

    /** Removes every stored item (keys with the storage prefix) and reports success. */
    fun deleteAll(markers: ChannelAdapter, callback: ResultCallback) {
        val preferences = markers.owner as SharedPreferences
        val editor = preferences.edit()
        for (key in preferences.all.keys) if (key.startsWith(options.storagePrefix)) editor.remove(key)
        editor.apply()
        callback.onSuccess(null)
    }

    companion object {
        const val ALGORITHM = "marker.algorithm"
        const val MIGRATING = "marker.migrating"

        /** Applies the marker edits, clearing the migration-in-progress marker. */
        @JvmStatic
        fun finishMigration(markers: ChannelAdapter) {
            (markers.target as SharedPreferences.Editor).remove(MIGRATING).apply()
        }

        /** Stores each value of [map] encrypted with [cipher], Base64'd, under its key. */
        @JvmStatic
        fun encryptAll(map: Map<*, *>, preferences: SharedPreferences, cipher: f_2) {
            val editor = preferences.edit()
            for ((key, value) in map) {
                editor.putString(key as String, Base64.encodeToString(cipher.b((value as String).toByteArray()), Base64.DEFAULT))
            }
            editor.apply()
        }
    }
}
