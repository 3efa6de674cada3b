/*
 * Declares an empty interface with no members for implementers.
 */
package camera

interface CameraHandle
