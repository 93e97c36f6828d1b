/*
 * Carries a tag's name, image and ratio as strings so it can travel between Android components in
 * a Parcel; the three are written and read in the same order, which must stay in step.
 */
package com.dravemex.models

import android.os.Parcel
import android.os.Parcelable

class CategoryTags() : Parcelable {
    var name: String = ""
    var image: String = ""
    var ratio: String = ""

    constructor(parcel: Parcel) : this() {
        // A null read becomes an empty string so the properties stay non-null.
        name = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        ratio = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(image)
        dest.writeString(ratio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryTags> {
        override fun createFromParcel(parcel: Parcel): CategoryTags {
            return CategoryTags(parcel)
        }

        override fun newArray(size: Int): Array<CategoryTags?> {
            return arrayOfNulls(size)
        }
    }
}
