/*
 * Declares an empty interface with no members.
 */
package events

interface WorkStore
