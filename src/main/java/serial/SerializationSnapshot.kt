/*
 * Holds key and parameters serializer and parser maps, each empty unless passed in.
 */
package serial

class SerializationSnapshot(
    val keySerializers: Map<Any?, Any?> = emptyMap(),
    val keyParsers: Map<Any?, Any?> = emptyMap(),
    val parametersSerializers: Map<Any?, Any?> = emptyMap(),
    val parametersParsers: Map<Any?, Any?> = emptyMap(),
)
