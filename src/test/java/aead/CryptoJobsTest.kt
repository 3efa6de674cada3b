/*
 * Tests AEAD and MAC parameter builders, CTR-HMAC keys and their output prefixes, parser
 * registration and a cipher factory, all reached through TaggedHolder or MultiAdapter; failure
 * checks compare exact exception messages.
 */
package aead

import androidx.lifecycle.h0_2
import app.adapter.MultiAdapter
import app.core.TaggedHolder
import bytes.ByteSequence
import handles.QueueHandle
import hmac.HashType
import hmac.HmacParams
import hmac.HmacVariant
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serial.*

@RunWith(RobolectricTestRunner::class)
class CryptoJobsTest {
    private fun id(s: String) = ByteSequence(s.toByteArray())
    private fun keyParser(s: String) = object : KeyParser { override val objectIdentifier = id(s) }
    private fun paramsParser(s: String) = object : ParametersParser { override val objectIdentifier = id(s) }
    // Requires the block to throw with exactly this message.
    private fun fails(msg: String, block: () -> Unit) = assertEquals(msg, assertThrows(Exception::class.java) { block() }.message)
    // The variant defaults to TINK; passing null tests the unset case.
    private fun hmac(key: Int, tag: Int, hash: HashType?, v: HmacVariant? = HmacVariant.TINK) = TaggedHolder(key, tag, hash, v, 0).buildHmacParams()
    // The parameters expect 16-byte AES and 32-byte HMAC keys; aes and hmac give the zero-filled
    // key lengths, and a null hmac omits that key.
    private fun ctr(v: Variant, aes: Int, hmac: Int?, id: Int?) = TaggedHolder(CtrHmacParams(16, 32, v),
        h0_2(ByteSequence(ByteArray(aes)), 0), hmac?.let { h0_2(ByteSequence(ByteArray(it)), 0) }, id, 0).buildCtrHmacKey()!!

    @Test
    fun buildsGcmAndEaxParams() {
        val gcm = TaggedHolder(23, true)
        // The defaults give GCM a 12-byte IV and a 16-byte tag.
        gcm.setKeySize(32); gcm.useDefaultIvSize(); gcm.useDefaultTagSize(); gcm.fourth = Variant.TINK
        assertEquals(GcmParams(32, 12, 16, Variant.TINK), gcm.buildGcmParams())
        val eax = TaggedHolder(5, true)
        eax.setKeySize(16); eax.setIvSize(16); eax.useDefaultTagSize(); eax.fourth = Variant.NO_PREFIX
        assertEquals(EaxParams(16, 16, 16, Variant.NO_PREFIX), eax.buildEaxParams())
    }

    @Test
    fun gcmAndEaxRejectBadSizesAndUnsetFields() {
        val h = TaggedHolder(23, true)
        // The rejected size leaves the key unset, as the next check shows.
        assertThrows(InvalidAlgorithmParameterException::class.java) { h.setKeySize(20) }
        fails("Key size is not set") { h.buildGcmParams() }
        h.setKeySize(24)
        fails("IV size is not set") { h.buildGcmParams() }
        // In this state EAX reports the variant rather than the missing IV, so its checks run in a
        // different order from GCM's.
        fails("Variant is not set") { h.buildEaxParams() }
        h.setIvSize(16)
        // The rejected 8 keeps the earlier 16, which the last line confirms.
        assertThrows(GeneralSecurityException::class.java) { h.setIvSize(8) }
        fails("Variant is not set") { h.buildGcmParams() }
        h.fourth = Variant.CRUNCHY
        // EAX checks the tag size after the variant.
        fails("Tag size is not set") { h.buildEaxParams() }
        h.useDefaultTagSize()
        assertEquals(16, h.buildGcmParams()!!.ivSize)
    }

    @Test
    fun buildsHmacParams() {
        assertEquals(HmacParams(32, 16, HmacVariant.TINK, HashType.SHA256), hmac(32, 16, HashType.SHA256))
    }

    @Test
    fun hmacSizeRulesAndUnsetFields() {
        // Each hash's largest tag is its digest length; one byte more fails with a message naming
        // the limit, e.g. 33 for SHA256.
        val max = mapOf(HashType.SHA1 to 20, HashType.SHA224 to 28, HashType.SHA256 to 32, HashType.SHA384 to 48, HashType.SHA512 to 64)
        for ((hash, tag) in max) {
            assertEquals(tag, hmac(16, tag, hash)!!.tagSize)
            fails("Invalid tag size in bytes ${tag + 1}; can be at most $tag bytes for $hash") { hmac(16, tag + 1, hash) }
        }
        // A 15-byte key and a 9-byte tag are both rejected.
        assertThrows(InvalidAlgorithmParameterException::class.java) { hmac(15, 16, HashType.SHA256) }
        assertThrows(GeneralSecurityException::class.java) { hmac(16, 9, HashType.SHA256) }
        fails("hash type is not set") { hmac(16, 16, null) }
        fails("variant is not set") { hmac(16, 16, HashType.SHA1, null) }
    }

    @Test
    fun buildsCtrHmacKeyWithTinkPrefix() {
        // Marker byte 1, then the id big-endian: 0x01020304 gives 1, 1, 2, 3, 4.
        assertArrayEquals(byteArrayOf(1, 1, 2, 3, 4), ctr(Variant.TINK, 16, 32, 0x01020304).outputPrefix.data)
    }

    @Test
    fun ctrHmacKeyOtherPrefixesAndMismatches() {
        // CRUNCHY uses marker 0; 256 is 0x00000100.
        assertArrayEquals(byteArrayOf(0, 0, 0, 1, 0), ctr(Variant.CRUNCHY, 16, 32, 256).outputPrefix.data)
        assertEquals(0, ctr(Variant.NO_PREFIX, 16, 32, null).outputPrefix.data.size)
        // Key lengths must match the parameters' 16 and 32 bytes.
        fails("AES key size mismatch") { ctr(Variant.TINK, 32, 32, 1) }
        fails("HMAC key size mismatch") { ctr(Variant.TINK, 16, 16, 1) }
        // An id must be given exactly when the variant needs one.
        fails("Cannot create key without ID requirement with parameters with ID requirement") { ctr(Variant.CRUNCHY, 16, 32, null) }
        fails("Cannot create key with ID requirement with parameters without ID requirement") { ctr(Variant.NO_PREFIX, 16, 32, 1) }
        fails("Cannot build without key material") { ctr(Variant.TINK, 16, null, 1) }
    }

    @Test
    fun registersParsersOverSnapshotCopy() {
        val known = keyParser("k")
        val snapshot = SerializationSnapshot(keyParsers = mapOf(ParserIndex(KeySerialization::class.java, id("k")) to known))
        val holder = TaggedHolder(snapshot)
        holder.registerKeyParser(known)
        holder.registerKeyParser(keyParser("other"))
        holder.registerParametersParser(paramsParser("k"))
        // The key parser map holds the original plus "other"; the parameters parser went to a
        // separate map.
        assertEquals(2, (holder.second as Map<*, *>).size)
        // The snapshot keeps its one entry, so registration works on a copy.
        assertEquals(1, snapshot.keyParsers.size)
    }

    @Test
    fun nonEqualParserUnderSameIndexFails() {
        val holder = TaggedHolder(SerializationSnapshot())
        holder.registerKeyParser(keyParser("k"))
        holder.registerParametersParser(paramsParser("k"))
        // A fresh anonymous parser with the same id is not equal to the registered one, so
        // registration throws.
        assertThrows(GeneralSecurityException::class.java) { holder.registerKeyParser(keyParser("k")) }
        assertThrows(GeneralSecurityException::class.java) { holder.registerParametersParser(paramsParser("k")) }
    }

    @Test
    fun engineFactoryMakesWorkingCipher() {
        // A kind 0 adapter over a queue handle acts as a cipher factory.
        val cipher = MultiAdapter(QueueHandle(null), 0).getInstance("AES/GCM/NoPadding") as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(ByteArray(16), "AES"), GCMParameterSpec(128, ByteArray(12)))
        // The 3 plaintext bytes plus the 16-byte tag that the 128-bit tag length gives.
        assertEquals(3 + 16, cipher.doFinal(byteArrayOf(1, 2, 3)).size)
    }
}
