package serial

/** Marker for serialized keys; its class indexes key parsers. */
interface KeySerialization
