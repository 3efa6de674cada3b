/*
 * Declares a factory that makes a crypto engine by name and throws when the algorithm or padding
 * is unavailable.
 */
package crypto

import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

/** Makes a named crypto engine. */
interface EngineFactory {
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun getInstance(name: String): Any?
}
