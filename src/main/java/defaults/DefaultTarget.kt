/*
 * Declares an empty class with no state or behavior.
 */
package defaults

class DefaultTarget
