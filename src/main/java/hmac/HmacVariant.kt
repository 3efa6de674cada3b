/*
 * Lists the HMAC output variants, including LEGACY, which the AEAD Variant enum lacks.
 */
package hmac

enum class HmacVariant { NO_PREFIX, TINK, LEGACY, CRUNCHY }
