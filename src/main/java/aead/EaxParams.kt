/*
 * Holds the EAX key, IV and tag sizes and the variant, each nullable and compared by value.
 */
package aead

data class EaxParams(val keySize: Int?, val ivSize: Int?, val tagSize: Int?, val variant: Variant?)
