/*
 * Mirrors a transport_contexts row: backend name, priority and nullable extras bytes.
 */
package transport

class TransportContext(val backendName: String, val priority: Int, val extras: ByteArray?)
