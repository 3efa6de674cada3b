/*
 * Carries an SDK version across a Parcel, which writeToParcel writes as a single int.
 */
package api

import android.os.Parcel
import android.os.Parcelable

class RequestMetadata(@JvmField val sdkVersion: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(sdkVersion)
}
