/*
 * Holds one advertise type entry that Gson fills from JSON keys named in each annotation and that
 * Android can pass between components as a Parcelable. writeToParcel writes the five fields in a
 * fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.dravemex.models.mainCategory

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryAdvertiseTypes(

    @field:SerializedName("categoryAdvertiseTypeId")
    var categoryAdvertiseTypeId: String? = null,

    @field:SerializedName("categoryAdvertiseTypeName")
    var categoryAdvertiseTypeName: String? = null,

    @field:SerializedName("categoryAdvertiseTypeSlug")
    var categoryAdvertiseTypeSlug: String? = null,

    @field:SerializedName("categoryAdvertiseTypeDefaultView")
    var categoryAdvertiseTypeDefaultView: String? = null,

    @field:SerializedName("categoryAdvertiseTypePriceWithComma")
    var categoryAdvertiseTypePriceWithComma: Int? = null,

) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel wrote them; the price uses readValue so a null
     * written by writeValue comes back as null, not zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryAdvertiseTypeId)
        parcel.writeString(categoryAdvertiseTypeName)
        parcel.writeString(categoryAdvertiseTypeSlug)
        parcel.writeString(categoryAdvertiseTypeDefaultView)
        parcel.writeValue(categoryAdvertiseTypePriceWithComma)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryAdvertiseTypes> {
        override fun createFromParcel(parcel: Parcel): CategoryAdvertiseTypes {
            return CategoryAdvertiseTypes(parcel)
        }

        override fun newArray(size: Int): Array<CategoryAdvertiseTypes?> {
            return arrayOfNulls(size)
        }
    }
}
