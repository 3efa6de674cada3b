package tasks

import java.util.concurrent.CompletableFuture

/** Completes once with a result or an error; callers wait on or read it. */
typealias TaskCompletion = CompletableFuture<Any?>
