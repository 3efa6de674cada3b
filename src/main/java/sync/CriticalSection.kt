/*
 * A unit of work whose execute call returns a result of any type.
 */
package sync

interface CriticalSection {
    fun execute(): Any?
}
