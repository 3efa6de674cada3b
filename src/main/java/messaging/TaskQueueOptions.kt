package messaging

/** A serial queue runs one message at a time. */
class TaskQueueOptions(@JvmField val isSerial: Boolean = true)
