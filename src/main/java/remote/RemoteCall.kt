/*
 * Declares a callback that takes a client and a source and returns nothing.
 */
package remote

interface RemoteCall<A, B> {
    fun accept(client: A, source: B)
}
