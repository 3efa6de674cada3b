/*
 * Lists the hash functions, from SHA1 through SHA512.
 */
package hmac

enum class HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }
