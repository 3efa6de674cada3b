/*
 * Builds request metadata from the running device's Android SDK level.
 */
package service

import android.os.Build
import api.RequestMetadata

object MetadataSource {
    fun create(): RequestMetadata = RequestMetadata(Build.VERSION.SDK_INT)
}
