/*
 * Registry key pairing a serialization class with an identifier; data-class equality compares both
 * fields.
 */
package serial

import bytes.ByteSequence

data class ParserIndex(val serializationClass: Class<*>, val objectIdentifier: ByteSequence)
