/*
 * A plain Runnable, named for work that runs on completion.
 */
package work

typealias CompletionTask = Runnable
