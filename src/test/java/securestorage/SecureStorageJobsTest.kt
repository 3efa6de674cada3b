/*
 * Checks secure storage's key-wrapping cipher and the success, failure and cancel paths of its
 * migrations, using Robolectric shared preferences named "data". Every ResultCallback outcome
 * lands in events in order, so a test can check both which path ran and when. Marker edits are
 * staged on a preferences editor inside a ChannelAdapter, and a test then checks whether a
 * migration applied them. The reencrypt helper seeds a backup copy and a marker, then builds the
 * holder whose onSuccess or onError finishes a biometric re-encryption.
 */
package securestorage

import android.util.Base64
import app.core.TaggedHolder
import messaging.ChannelAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shared.BackupStore
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class SecureStorageJobsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("data", 0)
    private val events = ArrayList<Any?>()
    /**
     * Success appends "ok" and failure appends the exception itself, so the assertions can check
     * the message text.
     */
    private val callback = object : ResultCallback {
        override fun onSuccess(result: Any?) = Unit.also { events.add("ok") }
        override fun onError(e: Exception?) = Unit.also { events.add(e) }
    }

    /**
     * Both modes use the same fixed AES key, so a key wrapped in encrypt mode can be unwrapped in
     * decrypt mode.
     */
    private fun keyCipher(mode: Int = Cipher.ENCRYPT_MODE) =
        Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(ByteArray(16), "AES")) }

    /**
     * The reset flag becomes resetOnError, and "item." is the prefix that marks the entries that
     * storage owns.
     */
    private fun storage(reset: Boolean, algorithm: KeyCipherAlgorithm = KeyCipherAlgorithm.KEY_STORE) =
        SecureStorage(context, algorithm, SecureStorage.Options(reset, "item."))

    private fun markers() = ChannelAdapter(prefs, prefs.edit(), 2)

    @Test
    fun storageCipherWrapsItsKey() {
        val algorithm = KeyCipherAlgorithm.WRAPPED_KEY
        val keys = context.getSharedPreferences(algorithm.preferencesName(), 0)
        val first = TaggedHolder(context, keyCipher(), algorithm)
        // Building the holder must leave exactly one Base64 entry, the wrapped key, in the
        // algorithm's own preferences file.
        val stored = keys.all.values.single() as String
        // Unwrapping the stored entry yields a 32-byte key.
        assertEquals(32, keyCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(stored, Base64.DEFAULT)).size)
        val sealed = first.b("secret".toByteArray())
        // Sealing the 6 bytes of "secret" gives 12 + 6 + 16 = 34 bytes.
        assertEquals(12 + 6 + 16, sealed.size)
        // A second cipher built with a decrypt-mode key cipher reads the stored key back and opens
        // what the first one sealed.
        val second = algorithm.createStorageCipher(context, keyCipher(Cipher.DECRYPT_MODE))
        assertEquals("secret", String(second.d(sealed)))
        // Calling c deletes the stored key, so the next holder must wrap and store a different
        // key.
        second.c(context)
        assertTrue(keys.all.isEmpty())
        TaggedHolder(context, keyCipher(), algorithm)
        assertNotEquals(stored, keys.all.values.single())
        val plain = KeyCipherAlgorithm.KEY_STORE
        // KEY_STORE needs no key cipher, and two separate instances of it must still round-trip
        // "secret".
        assertEquals("secret", String(plain.createStorageCipher(context, null).d(plain.createStorageCipher(context, null).b("secret".toByteArray()))))
    }

    @Test
    fun migrationSuccessAppliesMarkers() {
        prefs.edit().putBoolean(SecureStorage.MIGRATING, true).commit()
        val markers = ChannelAdapter(prefs, prefs.edit().putString(SecureStorage.ALGORITHM, "KEY_STORE"), 2)
        // Success applies the staged edits, removing MIGRATING and writing ALGORITHM, then reports
        // "ok".
        TaggedHolder(markers, callback, "KEY_STORE", storage(false), 20).onSuccess(null)
        assertEquals(listOf("ok"), events)
        assertFalse(prefs.contains(SecureStorage.MIGRATING))
        assertEquals("KEY_STORE", prefs.getString(SecureStorage.ALGORITHM, null))
    }

    @Test
    fun migrationFailureResetsOrReports() {
        // The same preferences are reused for both runs, so each run seeds its entries again
        // first.
        for (reset in listOf(false, true)) {
            prefs.edit().putString("item.a", "x").putString("other", "y").putBoolean(SecureStorage.MIGRATING, true).commit()
            TaggedHolder(markers(), callback, "KEY_STORE", storage(reset), 20).onError(Exception("boom"))
            // With reset the failure clears the prefixed item and the MIGRATING flag; without
            // reset both remain.
            assertEquals(reset, !prefs.contains("item.a") && !prefs.contains(SecureStorage.MIGRATING))
            assertTrue(prefs.contains("other"))
        }
        // Without reset the caller gets an exception naming the algorithm, and with reset the
        // failure is cleared and reported as "ok".
        assertEquals("Migration failed after algorithm change (KEY_STORE). Enable resetOnError=true or call deleteAll().", (events[0] as Exception).message)
        assertEquals("ok", events[1])
    }

    private fun reencrypt(cipher: Cipher, store: SecureStorage): TaggedHolder {
        // The helper seeds a backup of "a" and the backup marker, then gives the holder the
        // cipher, the plain values and the store's current cipher.
        prefs.edit().putString("item.backup.a", "plain").putString(BackupStore.MARKER, "1").commit()
        val pending = MigrationContext(callback, store, markers(), prefs, listOf("a"))
        return TaggedHolder(cipher, hashMapOf("item.a" to "plain"), store.storageCipher, pending, 19)
    }

    @Test
    fun biometricMigrationReencryptsWithNewCipher() {
        val store = storage(false)
        val old = KeyCipherAlgorithm.WRAPPED_KEY.createStorageCipher(context, keyCipher())
        store.storageCipher = old
        reencrypt(keyCipher(), store).onSuccess(null)
        assertEquals(listOf("ok"), events)
        assertNotSame(old, store.storageCipher)
        // The stored item is the new cipher's output in Base64, and it decrypts back to "plain".
        assertEquals("plain", String(store.storageCipher!!.d(Base64.decode(prefs.getString("item.a", null), 0))))
        // Success removes the backup copy and the marker and records the algorithm.
        assertFalse(prefs.contains("item.backup.a") || prefs.contains(BackupStore.MARKER))
        assertEquals("KEY_STORE", prefs.getString(SecureStorage.ALGORITHM, null))
    }

    @Test
    fun biometricMigrationFailureAndCancelReachCallback() {
        val store = storage(false)
        // A Cipher that was never initialised makes re-encryption fail, and the callback gets an
        // IllegalStateException.
        reencrypt(Cipher.getInstance("AES/ECB/PKCS5Padding"), store).onSuccess(null)
        assertTrue(events.single() is IllegalStateException)
        // After that failure the backup stays, item "a" is gone and the store has no cipher.
        assertTrue(prefs.contains("item.backup.a") && !prefs.contains("item.a") && store.storageCipher == null)
        reencrypt(keyCipher(), store).onError(Exception("auth"))
        // onError reports a fixed cancel message instead of passing on the underlying "auth"
        // exception.
        assertEquals("Migration cancelled: Second biometric authentication failed", (events[1] as Exception).message)
    }
}
