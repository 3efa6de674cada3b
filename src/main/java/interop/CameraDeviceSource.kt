/*
 * Declares an empty interface that adds no members.
 */
package interop

interface CameraDeviceSource
