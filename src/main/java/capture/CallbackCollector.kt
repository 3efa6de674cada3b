/*
 * Aliases an ArrayList of nullable items, so callback collections are plain mutable array lists.
 */
package capture

typealias CallbackCollector = java.util.ArrayList<Any?>
