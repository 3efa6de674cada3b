/*
 * Declares an empty interface for implementers to mark themselves with.
 */
package platform

interface PlatformHook
