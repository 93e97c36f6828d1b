/*
 * Holds one currency record (id, English and Arabic names and descriptions, symbol, code and icon)
 * and lets it pass between Android components as a Parcel. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor must read them back in exactly that order or values land
 * in the wrong fields.
 */
package com.dravemex.models

import android.os.Parcel
import android.os.Parcelable

class Currency() : Parcelable {
    var id: Int = -1
    var nameEn: String = ""
    var nameAr: String = ""
    var descriptionEn: String = ""
    var descriptionAr: String = ""
    var symbol: String = ""
    var code: String = ""
    var icon: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(nameEn)
        parcel.writeString(nameAr)
        parcel.writeString(descriptionEn)
        parcel.writeString(descriptionAr)
        parcel.writeString(symbol)
        parcel.writeString(code)
        parcel.writeString(icon)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // If readString returns null, toString turns it into the text "null" rather than an empty
        // string.
        nameEn = parcel.readString().toString()
        nameAr = parcel.readString().toString()
        descriptionEn = parcel.readString().toString()
        descriptionAr = parcel.readString().toString()
        symbol = parcel.readString().toString()
        code = parcel.readString().toString()
        icon = parcel.readString().toString()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Currency> {
        override fun createFromParcel(parcel: Parcel): Currency {
            return Currency(parcel)
        }

        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }
}
