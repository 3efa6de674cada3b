/*
 * Aliases a function that takes a nullable Throwable and returns nothing.
 */
package handlers

typealias CompletionAction = (Throwable?) -> Unit
