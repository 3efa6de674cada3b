package service

import android.os.Parcel
import android.os.Parcelable

object ParcelCodec {
    /** A presence flag, then the value's own fields. */
    fun writeTyped(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
