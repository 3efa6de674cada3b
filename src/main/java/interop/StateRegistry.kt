/*
 * Declares an empty interface with no members to implement.
 */
package interop

interface StateRegistry
