// Stand-in for an outside throw helper: each method only builds and throws its exception.
package org.apache.tika.pipes

import java.security.GeneralSecurityException

object a_2 {
    @JvmStatic
    fun q(msg: String) {
        throw GeneralSecurityException(msg)
    }

    @JvmStatic
    fun p(value: Any?, prefix: String) {
        throw GeneralSecurityException(prefix + value)
    }

    @JvmStatic
    fun n(value: Any?, prefix: String) {
        throw IllegalStateException(prefix + value)
    }
}
