/*
 * Holds a CTR-HMAC key's parameters, AES and HMAC key values, output prefix and an optional ID
 * requirement.
 */
package aead

import androidx.lifecycle.h0_2
import bytes.ByteSequence

class CtrHmacKey(
    val parameters: CtrHmacParams,
    val aesKey: h0_2,
    val hmacKey: h0_2,
    val outputPrefix: ByteSequence,
    val idRequirement: Int?,
)
