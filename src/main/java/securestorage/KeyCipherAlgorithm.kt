/*
 * Gives each key-protection mode a preferences name and an optional key store alias. Only
 * KEY_STORE has an alias, so only it reports usesKeyStore and only its KeyCipher deletes a key
 * store entry.
 */
package securestorage

import android.content.Context
import app.core.TaggedHolder
import com.it_nomads.fluttersecurestorage.ciphers.f_2
import java.security.KeyStore
import javax.crypto.Cipher

/** How the storage cipher's AES key is protected; [keyAlias] is set when a key store entry wraps it. */
enum class KeyCipherAlgorithm(private val preferences: String, private val keyAlias: String?) {
    WRAPPED_KEY("SecureStorageKey", null),
    KEY_STORE("SecureStorageKeyStoreKey", "SecureStorageKeyAlias");

    fun preferencesName(): String = preferences

    fun usesKeyStore(): Boolean = keyAlias != null

    fun createStorageCipher(context: Context, cipher: Cipher?): f_2 = TaggedHolder(context, cipher, this)

    fun createKeyCipher(context: Context): KeyCipher = KeyCipher(keyAlias)

    class KeyCipher(private val alias: String?) {
        fun deleteKey() {
            if (alias == null) return
            val store = KeyStore.getInstance("AndroidKeyStore")
            // The Android key store must be loaded, with a null parameter, before an entry can be
            // deleted.
            store.load(null)
            store.deleteEntry(alias)
        }
    }
}
