/*
 * Parameters parsers are told apart by the object identifier bytes they expose.
 */
package serial

import bytes.ByteSequence

interface ParametersParser {
    val objectIdentifier: ByteSequence
}
