/*
 * Declares a functional Executor subtype, so a lambda can serve as a worker executor.
 */
package executor

import java.util.concurrent.Executor

fun interface WorkerExecutor : Executor
