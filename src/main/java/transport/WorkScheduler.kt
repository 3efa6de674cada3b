/*
 * Schedules work for a transport context, given an attempt number and a force flag.
 */
package transport

interface WorkScheduler {
    fun schedule(context: TransportContext, attempt: Int, force: Boolean)
}
