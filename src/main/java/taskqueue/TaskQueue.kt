/*
 * Exposes the handle-based task queue type under this package.
 */
package taskqueue

typealias TaskQueue = handles.TaskQueueHandle
