/*
 * Describes the CTR-HMAC key sizes and variant; every variant except NO_PREFIX requires a key ID.
 */
package aead

data class CtrHmacParams(val aesKeySizeBytes: Int, val hmacKeySizeBytes: Int, val variant: Variant) {
    fun hasIdRequirement(): Boolean = variant != Variant.NO_PREFIX
}
