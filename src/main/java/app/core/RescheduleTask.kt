/*
 * Pairs an event store with a work scheduler; the class holds both and defines no methods.
 */
package app.core

import storage.EventStore
import transport.WorkScheduler

class RescheduleTask(@JvmField val store: EventStore, @JvmField val scheduler: WorkScheduler)
