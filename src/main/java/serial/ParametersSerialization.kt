package serial

/** Marker for serialized parameters; its class indexes parameters parsers. */
interface ParametersSerialization
