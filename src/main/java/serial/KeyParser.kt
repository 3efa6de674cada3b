/*
 * Key parsers are told apart by the object identifier bytes they expose.
 */
package serial

import bytes.ByteSequence

interface KeyParser {
    val objectIdentifier: ByteSequence
}
