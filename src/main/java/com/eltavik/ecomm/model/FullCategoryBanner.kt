/*
 * Models a category-banner response that Gson fills from the JSON keys named in each
 * @SerializedName: a wrapper with a banner list, a message and a numeric status. The wrapper is
 * only Serializable, while each nested Banner is also Parcelable, so it can be passed on its own
 * through Android parcels. Banner's parcel constructor and writeToParcel must handle the fields in
 * one identical order with matching types, because a Parcel stores no field names.
 */
package com.eltavik.ecomm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin adds a no-argument constructor; keys absent from the
 * JSON then keep these defaults, such as an empty mutable banner list.
 */
data class FullCategoryBanner(

	@SerializedName("banner")
	var banner: MutableList<Banner> = mutableListOf(),

	@SerializedName("message")
	var message: String = "",

	@SerializedName("status")
	var status: Int = 0
) : Serializable {

	data class Banner(
		@SerializedName("bannerImageAr")
		var bannerImageAr: String = "",

		@SerializedName("bannerImageEn")
		var bannerImageEn: String = "",

		@SerializedName("bannerNameAr")
		var bannerNameAr: String = "",

		@SerializedName("bannerNameEn")
		var bannerNameEn: String = "",

		@SerializedName("categoryId")
		var categoryId: String = "",

		@SerializedName("clickType")
		var clickType: Int = 0,

		@SerializedName("commentCount")
		var commentCount: String = "",

		@SerializedName("id")
		var id: String = "",

		@SerializedName("isSimpleView")
		var isSimpleView: String = "0",

		@SerializedName("likeCount")
		var likeCount: String = "",

		@SerializedName("position")
		var position: String = "",

		@SerializedName("order")
		var order: Int = 0,

		@SerializedName("duration")
		var duration: Int = 0,

		@SerializedName("isSkipable")
		var isSkipable: Boolean = false,

		@SerializedName("productId")
		var productId: String = "",

		@SerializedName("productWebsiteUrl")
		var productWebsiteUrl: String = "",

		@SerializedName("status")
		var status: String = "",

		@SerializedName("tabletImageAr")
		var tabletImageAr: String = "",

		@SerializedName("tabletImageEn")
		var tabletImageEn: String = "",

		@SerializedName("landscapeImageAr")
		var landscapeImageAr: String = "",

		@SerializedName("landscapeImageEn")
		var landscapeImageEn: String = "",

		@SerializedName("targetCatId")
		var targetCatId: String = "",

		@SerializedName("subCategoryId")
		var subCategoryId: String = "",

		@SerializedName("userNumber")
		var userNumber: String = "",

		@SerializedName("userId")
		var userId: Long = 0
	) : Serializable, Parcelable {
		// Reads every field in the same order writeToParcel writes it
		constructor(parcel: Parcel) : this(
			bannerImageAr = parcel.readString() ?: "",
			bannerImageEn = parcel.readString() ?: "",
			bannerNameAr = parcel.readString() ?: "",
			bannerNameEn = parcel.readString() ?: "",
			categoryId = parcel.readString() ?: "",
			clickType = parcel.readInt(),
			commentCount = parcel.readString() ?: "",
			id = parcel.readString() ?: "",
			isSimpleView = parcel.readString() ?: "",
			likeCount = parcel.readString() ?: "",
			position = parcel.readString() ?: "",
			order = parcel.readInt(),
			duration = parcel.readInt(),
			isSkipable = parcel.readInt() != 0,
			productId = parcel.readString() ?: "",
			productWebsiteUrl = parcel.readString() ?: "",
			status = parcel.readString() ?: "",
			tabletImageAr = parcel.readString() ?: "",
			tabletImageEn = parcel.readString() ?: "",
			landscapeImageAr = parcel.readString() ?: "",
			landscapeImageEn = parcel.readString() ?: "",
			targetCatId = parcel.readString() ?: "",
			subCategoryId = parcel.readString() ?: "",
			userNumber = parcel.readString() ?: "",
			userId = parcel.readLong()
		)

		// Adding, removing or reordering a write here without the same change in the Parcel
		// constructor shifts every later read. For example, swapping clickType and commentCount
		// would make readInt consume string data.
		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(bannerImageAr)
			parcel.writeString(bannerImageEn)
			parcel.writeString(bannerNameAr)
			parcel.writeString(bannerNameEn)
			parcel.writeString(categoryId)
			parcel.writeInt(clickType)
			parcel.writeString(commentCount)
			parcel.writeString(id)
			parcel.writeString(isSimpleView)
			parcel.writeString(likeCount)
			parcel.writeString(position)
			parcel.writeInt(order)
			parcel.writeInt(duration)
			// isSkipable is stored as an int, 1 for true and 0 for false, and the reader treats
			// any nonzero value as true.
			parcel.writeInt(if (isSkipable) 1 else 0)
			parcel.writeString(productId)
			parcel.writeString(productWebsiteUrl)
			parcel.writeString(status)
			parcel.writeString(tabletImageAr)
			parcel.writeString(tabletImageEn)
			parcel.writeString(landscapeImageAr)
			parcel.writeString(landscapeImageEn)
			parcel.writeString(targetCatId)
			parcel.writeString(subCategoryId)
			parcel.writeString(userNumber)
			// userId is written last as a long, so the reader must finish with readLong.
			parcel.writeLong(userId)
		}

		// Returns 0 because no field holds a file descriptor.
		override fun describeContents(): Int {
			return 0
		}

		// The name CREATOR is required because the Android framework looks for a static field with
		// that name to rebuild a Banner, including inside lists and arrays.
		companion object CREATOR : Parcelable.Creator<Banner> {
			override fun createFromParcel(parcel: Parcel): Banner {
				return Banner(parcel)
			}

			/**
			 * Gives the framework a null-filled array of the requested size to fill when it reads
			 * Banner arrays.
			 */
			override fun newArray(size: Int): Array<Banner?> {
				return arrayOfNulls(size)
			}
		}

	}
}
