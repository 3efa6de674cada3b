// Stands in for the camera library's device quirk for JPEG images with incorrect metadata.
package androidx.camera.core.internal.compat.quirk

class IncorrectJpegMetadataQuirk
