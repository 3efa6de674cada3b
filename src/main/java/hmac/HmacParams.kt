/*
 * Holds the HMAC key size, tag size, variant and hash type, each nullable and compared by value.
 */
package hmac

data class HmacParams(val keySize: Int?, val tagSize: Int?, val variant: HmacVariant?, val hashType: HashType?)
