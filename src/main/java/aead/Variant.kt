/*
 * Lists the output variants; CtrHmacParams treats every value except NO_PREFIX as needing an ID.
 */
package aead

enum class Variant { NO_PREFIX, TINK, CRUNCHY }
