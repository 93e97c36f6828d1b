/*
 * Converts server JSON responses into the app's model objects. Some methods walk org.json trees
 * field by field, and others hand the whole text to Gson with a type token. Almost every method
 * catches its own parse failures and returns an empty, partly filled or null result instead of
 * throwing, so callers must check for missing fields rather than wait for exceptions. Nested data
 * is built by chaining: category parsers call the advertise-type and subcategory parsers, product
 * parsers call parseProduct and parseProperties, and group parsers call parseCategoryList. Two
 * methods write shared state (SharedData timestamps and SharedPreferencesHelper keys), and banner
 * image choice reads SharedData.number_columns, so that value should be set before parsing.
 */
package com.dravemex.utils

import app.media.AppConfig
import android.text.TextUtils
import android.util.Log

import com.beldetro.pro.uikit.AccountTips
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.User
import com.google.gson.Gson
import com.dravemex.binding.model.BidDetail
import com.dravemex.models.AccountSummary
import com.dravemex.models.Attachments
import com.dravemex.models.BankDetailModel
import com.dravemex.models.BannerUpload
import com.dravemex.models.Banners
import com.dravemex.models.BuyCategoryPackageResponse
import com.dravemex.models.CashDeatilsModel
import com.dravemex.models.CategoriesObject
import com.dravemex.models.Category
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CategoryGeneralLimitsModel
import com.dravemex.models.CategoryGroup
import com.dravemex.models.CategoryPackageResponse
import com.dravemex.models.CategoryPlanModel
import com.dravemex.models.CategoryTags
import com.dravemex.models.CategoryUserPackageResponse
import com.dravemex.models.CityChooserData
import com.dravemex.models.CommonModel
import com.dravemex.models.CommonStringModel
import com.dravemex.models.Companies
import com.dravemex.models.CompanyCategory
import com.dravemex.models.CurrencyData
import com.dravemex.models.FeatureAd
import com.dravemex.models.FilterItem
import com.dravemex.models.Follows
import com.dravemex.models.LocationAds
import com.dravemex.models.PaidPackagesModel
import com.dravemex.models.ParentCountryModel
import com.dravemex.models.PlanAdsModel
import com.dravemex.models.PlanPurchaseErrorModel
import com.dravemex.models.Product
import com.dravemex.models.ProfileComment
import com.dravemex.models.PromoteAdsModel
import com.dravemex.models.Property
import com.dravemex.models.RegionsData
import com.dravemex.models.RegistrationModel
import com.dravemex.models.RenewResModal
import com.dravemex.models.ReportReasonResponse
import com.dravemex.models.ReportResponseModel
import com.dravemex.models.RepostPackageResponse
import com.dravemex.models.SearchSetting
import com.dravemex.models.ServerResultNotification
import com.dravemex.models.ServerResultProduct
import com.dravemex.models.SharedData
import com.dravemex.models.CategorySortByFilter
import com.dravemex.models.SortByFilterItem
import com.dravemex.models.StatusMsgFromServer
import com.dravemex.models.SubCategory
import com.dravemex.models.SubCategoryAdvertiseType
import com.dravemex.models.Token
import com.dravemex.models.TranslationsResponse
import com.dravemex.models.UserBankAccount
import com.dravemex.models.mainCategory.Categories
import com.dravemex.models.mainCategory.MainCategories
import com.dravemex.models.purchaseBanner.BannerPlan
import com.dravemex.models.purchaseBanner.BannerPlanInfo
import com.dravemex.models.purchaseBanner.BannerPlanPurchase
import com.dravemex.models.purchaseBanner.SingleBannerPlan
import com.dravemex.models.repostBooster.RepostBoosterPackage

import java.util.Arrays
import java.util.Locale

import net.sharewire.googlemapsclustering.LocationItem

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object KotlinResponseParser {
    /**
     * Deserializes the raw text as a list of Category through CategoryProjectListTypeToken. Gson
     * returns null for null or empty text, and the cast to a non-null ArrayList then throws. That
     * exception, like any malformed-input error, is swallowed, so a null result means either no
     * data or bad data.
     */
    @JvmStatic fun parseArrayList(response: String?): ArrayList<Category>? {
        return try {
            val gson = Gson()
            gson.fromJson<Any>(response, CategoryProjectListTypeToken().type) as ArrayList<Category>
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Collects categories only from groups that have a "products" array and a "clicktype" equal to
     * 0, appending them in group order. Example: groups [{clicktype 0, 2 products}, {clicktype 1,
     * 5 products}, {clicktype 0, 1 product}] give 3 categories. If clicktype is not an integer,
     * getInt throws and the inner catch skips only that group. A missing "groups" array returns
     * the empty list.
     */
    @JvmStatic fun parseGroupProducts(response: JSONObject): ArrayList<Category> {
        val catList = ArrayList<Category>()
        try {
            val products = response.getJSONArray("groups")
            for (i in 0 until products.length()) {
                try {
                    val groupBanner: JSONObject = products.getJSONObject(i)
                    if (groupBanner.has("products")) {
                        if (groupBanner.has("clicktype")) {
                            val clickType = groupBanner.getInt("clicktype")
                            if (clickType == 0) {
                                // parseCategoryList handles JSONException per element, so a bad
                                // product inside a group drops only that product and keeps the
                                // rest of the group.
                                catList.addAll(parseCategoryList(groupBanner.getJSONArray("products")))
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return catList
    }

    @JvmStatic fun parseCategoryGroups(response: JSONObject): ArrayList<CategoryGroup> {
        val categories = ArrayList<CategoryGroup>()
        try {
            // These SharedData writes run before "groups" is read, so they take effect even when
            // the groups array is missing and the method returns an empty list. catLastUpdatedTime
            // keeps the raw string, defaulting to "0". The other timestamps go through
            // parseIntSafe, so missing, blank, "null" or non-numeric values all become 0.
            SharedData.catLastUpdatedTime =
                response.optString("lastUpdateTimeForCategories", "0")
            SharedData.currentUpdateTimeForCities = parseIntSafe(
                response.optString(
                    "lastUpdateTimeForCities",
                    "0"
                )
            )
            SharedData.currentUpdateTimeForMotorList =
                parseIntSafe(
                    response.optString(
                        "lastUpdateTimeForMotorsData",
                        "0"
                    )
                )
            SharedData.currentUpdateTimeForSortBy = parseIntSafe(
                response.optString(
                    "lastUpdateTimeForSortBy",
                    "0"
                )
            )
            SharedData.currentUpdateTimeForLanguages =
                parseIntSafe(
                    response.optString(
                        "lastUpdateTimeForLanguages",
                        "0"
                    )
                )
            SharedData.currentUpdateTimeForCountryCodee =
                parseIntSafe(
                    response.optString(
                        "lastUpdateTimeForCountries",
                        "0"
                    )
                )
            parseIntSafe(
                response.optString(
                    "lastUpdateTimeForFullBanner",
                    "0"
                )
            )
            // Each element becomes a CategoryGroup that is added even when a read throws. The
            // inner catch only wraps the filling, so a group that fails halfway is still listed
            // with the fields set before the failure. A non-object element is added as a blank
            // CategoryGroup.
            val groups = response.getJSONArray("groups")
            for (i in 0 until groups.length()) {
                val categoryGroup = CategoryGroup()
                try {
                    val jsonObject = groups.getJSONObject(i)
                    // Each field is copied only when its key is present; absent keys leave
                    // whatever default CategoryGroup holds. getString accepts numbers as text, but
                    // getInt and getLong throw on non-numeric values. That ends the filling of
                    // this group and leaves its later fields unset.
                    if (jsonObject.has("id")) {
                        categoryGroup.setId(jsonObject.getString("id"))
                    }
                    if (jsonObject.has("name")) {
                        categoryGroup.setName(jsonObject.getString("name"))
                    }
                    if (jsonObject.has("icon")) {
                        categoryGroup.setIcon(jsonObject.getString("icon"))
                    }
                    if (jsonObject.has("countOfProducts")) {
                        categoryGroup.setCountOfProducts(jsonObject.getString("countOfProducts"))
                    }
                    if (jsonObject.has("products")) {
                        // The nested products are parsed into Category entries by
                        // parseCategoryList and kept on the group itself. This differs from
                        // parseGroupProducts, which flattens them across groups.
                        categoryGroup.setCategories(parseCategoryList(jsonObject.getJSONArray("products")))
                    }
                    if (jsonObject.has("isAd")) {
                        categoryGroup.setIsAds(jsonObject.getString("isAd"))
                    }
                    if (jsonObject.has("isInternal")) {
                        categoryGroup.setIsInternal(jsonObject.getString("isInternal"))
                    }
                    if (jsonObject.has("likeCount")) {
                        categoryGroup.setLikeCount(jsonObject.getString("likeCount"))
                    }
                    if (jsonObject.has("commentCount")) {
                        categoryGroup.setCommentCount(jsonObject.getString("commentCount"))
                    }
                    if (jsonObject.has("bannerName")) {
                        categoryGroup.setCategoryName(jsonObject.getString("bannerName"))
                    }
                    // The image key depends on the column count. With SharedData.number_columns
                    // above 2, for example 3, "tabletImage" is read; with 2 or fewer,
                    // "bannerImage" is read. Either way the value goes into the same
                    // productMainImage field, so the column count must be set before this runs.
                    var bannerImageName = "bannerImage"
                    if (SharedData.number_columns > 2) {
                        bannerImageName = "tabletImage"
                    }
                    if (jsonObject.has(bannerImageName)) {
                        categoryGroup.setProductMainImage(jsonObject.getString(bannerImageName))
                    }
                    if (jsonObject.has("productId")) {
                        categoryGroup.setProductId(jsonObject.getString("productId"))
                    }
                    if (jsonObject.has("categoryId")) {
                        categoryGroup.setCategoryId(jsonObject.getString("categoryId"))
                    }
                    if (jsonObject.has("productWebsiteUrl")) {
                        categoryGroup.setProductWebsiteUrl(jsonObject.getString("productWebsiteUrl"))
                    }
                    if (jsonObject.has("bannerVideo")) {
                        categoryGroup.setBannerVideo(jsonObject.getString("bannerVideo"))
                    }
                    if (jsonObject.has("userNumber")) {
                        categoryGroup.setUserNumber(jsonObject.getString("userNumber"))
                    }
                    if (jsonObject.has("userId")) {
                        categoryGroup.setUserId(jsonObject.getLong("userId"))
                    }
                    if (jsonObject.has("isSimpleView")) {
                        categoryGroup.setIsSimpleView(jsonObject.getInt("isSimpleView"))
                    }
                    // Two keys that differ only in case feed different setters: "clicktype" goes
                    // to setClicktype and "clickType" to setBannerClickType. A response may carry
                    // both, and each is kept separately.
                    if (jsonObject.has("clicktype")) {
                        categoryGroup.setClicktype(jsonObject.getInt("clicktype"))
                    }
                    if (jsonObject.has("clickType")) {
                        categoryGroup.setBannerClickType(jsonObject.getInt("clickType"))

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                categories.add(categoryGroup)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categories
    }


    /**
     * Starts from a fresh CategoryUserPackageResponse, so the caller always gets an object, never
     * null. For a null argument, Kotlin's nullable toString() gives "null", Gson returns null and
     * the non-null cast throws. In that case, and on any other failure, the empty default is
     * returned. The error is logged only when AppConfig.loggingDisabled is false.
     */
    @JvmStatic fun parseCategoryUserPackage(jsonObject: JSONObject?): CategoryUserPackageResponse? {
        var response = CategoryUserPackageResponse()
        try {
            val gson = Gson()
            response = gson.fromJson(
                jsonObject.toString(),
                CategoryUserPackageTypeToken().type
            ) as CategoryUserPackageResponse
        } catch (ex: Exception) {
            if (!AppConfig.loggingDisabled)
                Log.d("TAG", "Error : " + ex.localizedMessage)
        }
        return response
    }

    /**
     * Reads either the "comments" array or the "likedAds" array into ProfileComment entries. When
     * both are present, the second assignment replaces the first, so the liked ads are returned.
     * With neither key, the empty list created up front is returned.
     */
    @JvmStatic fun parseCommentsOrLikedAds(jsonObject: JSONObject): ArrayList<ProfileComment?> {

        var comments: ArrayList<ProfileComment?> = ArrayList<ProfileComment?>()
        try {
            if (jsonObject.has("comments")) {
                comments = parseProfileComments(
                    jsonObject.getJSONArray("comments")
                )
            }
            if (jsonObject.has("likedAds")) {
                comments = parseProfileComments(
                    jsonObject.getJSONArray("likedAds")
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return comments
    }

    /**
     * Builds one ProfileComment per element, copying only the keys present. A JSONException, such
     * as a non-object element or a non-integer currencyId, ends the whole loop. Entries already
     * added are kept; the failing entry and all later ones are lost. Example: five elements with a
     * bad third one return two comments.
     */
    @JvmStatic fun parseProfileComments(commentsArray: JSONArray): ArrayList<ProfileComment?> {
        val profileComments = java.util.ArrayList<ProfileComment?>()

        try {
            for (i in 0 until commentsArray.length()) {
                val profileComment = ProfileComment()
                val jsonObject = commentsArray.getJSONObject(i)
                if (jsonObject.has("productId")) {
                    profileComment.setProductId(jsonObject.getString("productId"))
                }
                if (jsonObject.has("productName")) {
                    profileComment.setProductName(jsonObject.getString("productName"))
                }
                if (jsonObject.has("productUserName")) {
                    profileComment.setProductUserName(jsonObject.getString("productUserName"))
                }
                if (jsonObject.has("comment")) {
                    profileComment.setComment(jsonObject.getString("comment"))
                }
                if (jsonObject.has("productImage")) {
                    profileComment.setProductImage(jsonObject.getString("productImage"))
                }
                if (jsonObject.has("currencyId")) {
                    profileComment.setCurrencyId(jsonObject.getInt("currencyId"))
                }
                profileComments.add(profileComment)

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return profileComments
    }

    /**
     * A Gson parse that returns null on any failure, without logging. A null argument becomes the
     * text "null", Gson turns that into null, and the cast to non-null CommonStringModel throws
     * and is swallowed, so null input also gives null.
     */
    @JvmStatic fun parseCommonStringModel(jsonObject: JSONObject?): CommonStringModel? {
        var response: CommonStringModel? = null
        try {
            val gson = Gson()
            response = gson.fromJson(
                jsonObject.toString(),
                CommonStringTypeToken().type
            ) as CommonStringModel
        } catch (ex: Exception) {

        }
        return response
    }

    /**
     * Builds one Companies object per element of the "companies" array, copying only the keys
     * present. A JSONException anywhere stops the loop and returns the companies built so far.
     * This includes a missing "companies" array, which gives an empty list.
     */
    @JvmStatic fun parseCompanies(`object`: JSONObject): ArrayList<Companies> {
        val categoryDataArrayList = ArrayList<Companies>()
        try {
            val response =
                `object`.getJSONArray("companies")
            for (i in 0 until response.length()) {
                val jsonObject =
                    response.getJSONObject(i)
                val categoryData = Companies()
                if (jsonObject.has("userId")) {
                    categoryData.setId(jsonObject.getString("userId"))
                }
                if (jsonObject.has("userName")) {
                    categoryData.setName(jsonObject.getString("userName"))
                }
                if (jsonObject.has("userImage")) {
                    categoryData.setCompanyImage(
                        jsonObject.getString(
                            "userImage"
                        )
                    )
                }
                if (jsonObject.has("numberOfViews")) {
                    categoryData.setNumberOfViews(
                        jsonObject.getString(
                            "numberOfViews"
                        )
                    )
                }
                if (jsonObject.has("numberOfAds")) {
                    categoryData.setNumberOfAds(
                        jsonObject.getString(
                            "numberOfAds"
                        )
                    )
                }
                if (jsonObject.has("userDescription")) {
                    categoryData.setDescription(
                        jsonObject.getString(
                            "userDescription"
                        )
                    )
                }
                if (jsonObject.has("userWebsiteUrl")) {
                    categoryData.setUserWebsiteUrl(
                        jsonObject.getString(
                            "userWebsiteUrl"
                        )
                    )
                }
                if (jsonObject.has("userCountry")) {
                    categoryData.setUserCountry(
                        jsonObject.getString(
                            "userCountry"
                        )
                    )
                }
                if (jsonObject.has("userNumber")) {
                    categoryData.setUserNumber(
                        jsonObject.getString(
                            "userNumber"
                        )
                    )
                }
                if (jsonObject.has("companyBanner")) {
                    categoryData.setCompanyBanner(
                        jsonObject.getString(
                            "companyBanner"
                        )
                    )
                }
                // The first five entries of "userAds", at most, fill the five numbered ad slots in
                // order. Extra entries are ignored, and a shorter array leaves the later slots
                // unset. Example: an array of 3 sets Ads1 to Ads3 and leaves Ads4 and Ads5 at
                // their defaults.
                if (jsonObject.has("userAds")) {
                    val userAds =
                        jsonObject.getJSONArray("userAds")
                    if (userAds.length() > 0) categoryData.setAds1(userAds.getString(0))
                    if (userAds.length() > 1) categoryData.setAds2(userAds.getString(1))
                    if (userAds.length() > 2) categoryData.setAds3(userAds.getString(2))
                    if (userAds.length() > 3) categoryData.setAds4(userAds.getString(3))
                    if (userAds.length() > 4) categoryData.setAds5(userAds.getString(4))
                }
                categoryDataArrayList.add(categoryData)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryDataArrayList
    }

    /**
     * Parses the raw text into ParentCountryModel through Gson. Null or empty text makes Gson
     * return null, and the cast then throws. That failure and any malformed input are swallowed,
     * and null is returned.
     */
    @JvmStatic fun parseParentCountry(response: String?): ParentCountryModel? {
        var parentCountryModel: ParentCountryModel? = null
        try {
            val gson = Gson()
            parentCountryModel = gson.fromJson<Any>(
                response,
                ParentCountryTypeToken().type
            ) as ParentCountryModel
        } catch (ex: Exception) {
        }
        return parentCountryModel
    }

    /**
     * The same Gson pattern for currency data: null input, a parse error or a failed cast all give
     * null, with no logging.
     */
    @JvmStatic fun parseCurrencyData(jsonObject: JSONObject?): CurrencyData? {
        var response: CurrencyData? = null
        try {
            val gson = Gson()
            response = gson.fromJson(
                jsonObject.toString(),
                CurrencyDataTypeToken().type
            ) as CurrencyData
        } catch (ex: Exception) {

        }
        return response
    }

    /**
     * Builds one Follows per element, copying fields only when their key exists. userId is read
     * with optLong, so a value that cannot be read as a number becomes 0 instead of aborting. The
     * string fields use getString. A non-object element throws from getJSONObject and stops the
     * loop; follows built before it are kept.
     */
    @JvmStatic fun parseFollows(response: JSONArray): ArrayList<Follows> {
        val categoryDataArrayList = ArrayList<Follows>()
        try {
            for (i in 0 until response.length()) {
                val jsonObject =
                    response.getJSONObject(i)
                val categoryData = Follows()
                if (jsonObject.has("userName")) {
                    categoryData.setUserName(jsonObject.getString("userName"))
                }
                if (jsonObject.has("userPhone")) {
                    categoryData.setUserPhone(
                        jsonObject.getString(
                            "userPhone"
                        )
                    )
                }
                if (jsonObject.has("userCountry")) {
                    categoryData.setUserCountry(
                        jsonObject.getString(
                            "userCountry"
                        )
                    )
                }
                if (jsonObject.has("userId")) {
                    categoryData.setUserId(jsonObject.optLong("userId"))
                }
                if (jsonObject.has("userDescription")) {
                    categoryData.setUserDescription(
                        jsonObject.getString(
                            "userDescription"
                        )
                    )
                }
                if (jsonObject.has("countOfAds")) {
                    categoryData.setCountOfAds(
                        jsonObject.getString(
                            "countOfAds"
                        )
                    )
                }
                if (jsonObject.has("countOfFollowers")) {
                    categoryData.setCountOfFollowers(
                        jsonObject.getString(
                            "countOfFollowers"
                        )
                    )
                }
                if (jsonObject.has("countOfFollowings")) {
                    categoryData.setCountOfFollowings(
                        jsonObject.getString(
                            "countOfFollowings"
                        )
                    )
                }
                if (jsonObject.has("userAvatar")) {
                    categoryData.setUserAvatar(
                        jsonObject.getString(
                            "userAvatar"
                        )
                    )
                }
                if (jsonObject.has("isUserFollowed")) {
                    categoryData.setIsUserFollowed(
                        jsonObject.getString(
                            "isUserFollowed"
                        )
                    )
                }
                if (jsonObject.has("isUserFollowing")) {
                    categoryData.setIsUserFollowing(
                        jsonObject.getString(
                            "isUserFollowing"
                        )
                    )
                }
                if (jsonObject.has("userViews")) {
                    categoryData.setUserViews(jsonObject.getString("userViews"))
                }
                if (jsonObject.has("blockedDate")) {
                    categoryData.setBlockedDate(jsonObject.getString("blockedDate"))
                }
                categoryDataArrayList.add(categoryData)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryDataArrayList
    }

    /**
     * Fills a LocationAds with a product count and a list of LocationItem objects. countOfProducts
     * is set first, so it survives even when "products" is missing. In that case the JSONException
     * skips setLocationItems entirely, and the item list stays at LocationAds' own default.
     */
    @JvmStatic fun parseLocationAds(`object`: JSONObject): LocationAds {
        val locationAds = LocationAds()
        val clusterProducts =
            ArrayList<LocationItem?>()
        try {
            if (`object`.has("countOfProducts")) {
                locationAds.setCountOfProducts(
                    `object`.getString(
                        "countOfProducts"
                    )
                )
            }
            val products = `object`.getJSONArray("products")

            for (i in 0 until products.length()) {
                // Each item starts with p set to "0" and q set to an empty list, so an element
                // that lacks those keys or fails partway still carries these values. The add comes
                // after the inner try, so a failing element is still listed with the fields filled
                // before the error.
                val locationItem = LocationItem()
                locationItem.p = "0"
                locationItem.q = java.util.ArrayList<LocationItem.LocationItemProperty>()
                try {
                    val jsonObject = products.getJSONObject(i)
                    // Each single-letter field takes the string under the JSON key tested just
                    // above it. Keys that are absent leave the field as it was created.
                    if (jsonObject.has("productID")) {
                        locationItem.a = jsonObject.getString("productID")
                    }
                    if (jsonObject.has("productName")) {
                        locationItem.b = jsonObject.getString("productName")
                    }
                    if (jsonObject.has("productPrice")) {
                        locationItem.c = jsonObject.getString("productPrice")
                    }
                    if (jsonObject.has("productUserPhone")) {
                        locationItem.d = jsonObject.getString("productUserPhone")
                    }
                    if (jsonObject.has("location")) {
                        locationItem.i = jsonObject.getString("location")
                    }
                    if (jsonObject.has("latitude")) {
                        locationItem.j = jsonObject.getString("latitude")
                    }
                    if (jsonObject.has("longitude")) {
                        locationItem.k = jsonObject.getString("longitude")
                    }
                    if (jsonObject.has("productDescription")) {
                        locationItem.l = jsonObject.getString("productDescription")
                    }
                    if (jsonObject.has("productLikes")) {
                        locationItem.m = jsonObject.getString("productLikes")
                    }
                    if (jsonObject.has("productComments")) {
                        locationItem.n = jsonObject.getString("productComments")
                    }
                    if (jsonObject.has("productMainImage")) {
                        locationItem.o = jsonObject.getString("productMainImage")
                    }
                    if (jsonObject.has("properties")) {
                        // When "properties" exists, the empty default in q is replaced by the list
                        // from parseLocationItemProperties. That list can be shorter than the JSON
                        // array, because entries with an empty chosen value are dropped.
                        locationItem.q =
                            parseLocationItemProperties(jsonObject.getJSONArray("properties"))
                    }
                    if (jsonObject.has("isSilverAd")) {
                        locationItem.p = jsonObject.getString("isSilverAd")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                clusterProducts.add(locationItem)
            }
            locationAds.setLocationItems(clusterProducts)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return locationAds
    }

    /**
     * Turns each property object into a LocationItemProperty whose four fields start as empty
     * strings. The key scan takes the first key, in keys() iteration order, that
     * isExcludedFilterKey does not reject, stores its value in b and stops. Example:
     * {"icon":"i.png","Rooms":"3"} skips "icon", picks "Rooms", sets b to "3" and c to "i.png". A
     * JSONException, for instance from a non-object element, ends the loop and keeps the earlier
     * entries.
     */
    @JvmStatic fun parseLocationItemProperties(response: JSONArray): ArrayList<LocationItem.LocationItemProperty?> {
        var categoryData: LocationItem.LocationItemProperty? = null
        val products = ArrayList<LocationItem.LocationItemProperty?>()
        try {
            for (i in 0 until response.length()) {
                val jsonObject: JSONObject = response.getJSONObject(i)
                val keys = jsonObject.keys()
                var key: String? = ""
                var value: String? = ""
                categoryData = LocationItem.LocationItemProperty()
                categoryData!!.a = ""
                categoryData!!.b = ""
                categoryData!!.c = ""
                categoryData!!.d = ""
                while (keys.hasNext()) {
                    val keyValue = keys.next()
                    if (!isExcludedFilterKey(keyValue!!)) {
                        key = keyValue
                        value = jsonObject.getString(key)
                        try {
                            categoryData!!.b = value
                        } catch (ex: Exception) {
                        }
                        break
                    }
                }
                // An object whose chosen value is empty, or which had no non-excluded key at all,
                // is skipped here. Example: {"icon":"i.png"} alone leaves value as "" and is not
                // added.
                if (!TextUtils.isEmpty(value)) {
                    if (jsonObject.has("icon")) {
                        categoryData!!.c = jsonObject.getString("icon")
                    }
                    if (jsonObject.has("color")) {
                        categoryData!!.d = jsonObject.getString("color")
                    }
                    products.add(categoryData)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return products
    }

    /**
     * Gson parses the whole text as MainCategories, and only its categories list is returned. Any
     * failure, including null text that makes the cast throw, prints the stack trace and returns
     * the empty list created up front.
     */
    @JvmStatic fun parseMainCategories(response: String?): ArrayList<Categories> {
        var mainCategories: ArrayList<Categories> = ArrayList<Categories>()
        try {
            val gson = Gson()
            mainCategories =
                (gson.fromJson<Any>(response, MainCategoriesTypeToken().type) as MainCategories).categories
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return mainCategories
    }

    /**
     * Parses into CommonModel with CommonResultTypeToken and returns null on any failure,
     * including null input. parseCommonModelSimple builds the same model type from a different
     * type token.
     */
    @JvmStatic fun parseCommonModel(jsonObject: JSONObject?): CommonModel? {
        var commonModel: CommonModel? = null
        try {
            val gson = Gson()
            commonModel = gson.fromJson(
                jsonObject.toString(),
                CommonResultTypeToken().type
            ) as CommonModel
        } catch (ex: Exception) {

        }
        return commonModel
    }

    /**
     * The "notifications" array is read before the count, so a response without it leaves both
     * unset. The array is serialized back to text and handed to Gson with
     * NotificationListTypeToken. Only JSONException is caught here; a Gson parse error is a
     * different exception type and reaches the caller.
     */
    @JvmStatic fun parseNotifications(jsonObject: JSONObject): ServerResultNotification {
        val serverResultNotification = ServerResultNotification()
        try {
            val notificationsArray = jsonObject.getJSONArray("notifications")
            serverResultNotification.setNotificationCount(jsonObject.getString("newNotificationCount"))
            val gson = Gson()
            serverResultNotification.setNotifications(
                gson.fromJson(
                    notificationsArray.toString(),
                    NotificationListTypeToken().type
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return serverResultNotification
    }

    /**
     * Gson parse into BannerPlanInfo. On failure, including null input, the message is logged
     * under "BannerPlanInfo::" when logging is enabled, and null is returned.
     */
    @JvmStatic fun parseBannerPlanInfo(jsonObject: JSONObject?): BannerPlanInfo? {
        var planInfoModel: BannerPlanInfo? = null
        try {
            val gson = Gson()
            planInfoModel = gson.fromJson(
                jsonObject.toString(),
                BannerPlanInfoTypeToken().type
            ) as BannerPlanInfo
        } catch (ex: Exception) {
            val message = "Exception : " + ex.message
            if (!AppConfig.loggingDisabled)
                Log.d("BannerPlanInfo::", message)
        }
        return planInfoModel
    }


    /**
     * Gson parse into PlanAdsModel. Any failure or null input returns null silently.
     */
    @JvmStatic fun parsePlanAds(jsonObject: JSONObject?): PlanAdsModel? {
        var planAdsModel: PlanAdsModel? = null
        try {
            val gson = Gson()
            planAdsModel = gson.fromJson(
                jsonObject.toString(),
                PlanAdsTypeToken().type
            ) as PlanAdsModel
        } catch (ex: Exception) {

        }
        return planAdsModel
    }

    /**
     * Gson parse into PlanPurchaseErrorModel. On failure, the message is logged under the tag
     * "Exception" when logging is enabled, and null is returned.
     */
    @JvmStatic fun parsePlanPurchaseError(jsonObject: JSONObject?): PlanPurchaseErrorModel? {
        var model: PlanPurchaseErrorModel? = null
        try {
            val gson = Gson()
            model = gson.fromJson(
                jsonObject.toString(),
                PlanPurchaseErrorTypeToken().type
            ) as PlanPurchaseErrorModel
        } catch (ex: java.lang.Exception) {
            val message = "Plan_Purchase_Error --> " + ex.message
            if (!AppConfig.loggingDisabled)
                Log.d("Exception", message)
        }
        return model
    }

    /**
     * Builds a Product in four guarded stages: core fields, ad status, image URLs, then properties
     * and attachments. A JSONException in the first stage returns the product at once, so the
     * later stages never run; each later stage fails on its own without affecting the others. When
     * the first stage completes, many optional ids are set to "-1" and many names to "" if absent,
     * so they read back as these markers rather than the model's defaults.
     */
    @JvmStatic fun parseProduct(jsonObject: JSONObject): Product {
        val product = Product()
        val imageUrls = ArrayList<String>()
        val productAttachments: ArrayList<Attachments> = ArrayList<Attachments>()
        try {
            if (jsonObject.has("userCountry")) {
                product.setUserCountry(jsonObject.getString("userCountry"))
            }
            // Here, as with every getInt, getLong and getBoolean in this block, a value of the
            // wrong type throws JSONException. Control then jumps to the early return, leaving
            // every later field unset. Example: "isSimpleView":"yes" skips everything from
            // userName on.
            if (jsonObject.has("isSimpleView")) {
                product.setIsSimpleView(jsonObject.getInt("isSimpleView"))
            }
            if (jsonObject.has("userName")) {
                product.setUserName(jsonObject.getString("userName"))
            }
            if (jsonObject.has("userEmail")) {
                product.setUserEmail(jsonObject.getString("userEmail"))
            }
            if (jsonObject.has("userNumberOfAds")) {
                product.setUserNumberOfAds(jsonObject.getString("userNumberOfAds"))
            }
            if (jsonObject.has("userPhoto")) {
                product.setUserPhoto(jsonObject.getString("userPhoto"))
            }
            if (jsonObject.has("userSmallDescription")) {
                product.setUserSmallDescription(jsonObject.getString("userSmallDescription"))
            }
            if (jsonObject.has("numberOfViews")) {
                product.setnumberOfViews(jsonObject.getString("numberOfViews"))
            }
            if (jsonObject.has("advertiseTimeFormatted")) {
                product.setdateOfAdvertise(jsonObject.getString("advertiseTimeFormatted"))
            }
            if (jsonObject.has("dateOfAdvertise")) {
                product.setAdvertiseTimeFormatted(jsonObject.getString("dateOfAdvertise"))
            }
            if (jsonObject.has("productUrl")) {
                product.setproductUrl(jsonObject.getString("productUrl"))
            }
            if (jsonObject.has("expiredAt")) {
                product.setExpiredAt(jsonObject.getString("expiredAt"))
            }
            if (jsonObject.has("priceWithComma")) {
                product.setPriceWithComma(jsonObject.getInt("priceWithComma"))
            }
            if (jsonObject.has("userNumber")) {
                product.setUserNumber(jsonObject.getString("userNumber"))
            }
            if (jsonObject.has("userId")) {
                // userId uses optLong, so an unreadable id becomes 0 rather than ending stage one.
                product.setUserId(jsonObject.optLong("userId"))
            }
            if (jsonObject.has("userWhatsApp")) {
                product.setUserWhatsApp(jsonObject.getString("userWhatsApp"))
            }
            if (jsonObject.has("userCountryCode")) {
                product.setUserCountryCode(jsonObject.getString("userCountryCode"))
            }
            if (jsonObject.has("currencyId")) {
                product.setCurrencyId(jsonObject.getInt("currencyId"))
            }
            if (jsonObject.has("productId")) {
                // An empty productId is replaced by "0" before toInt, so "" gives id 0 and "15"
                // gives 15. Other non-numeric text makes toInt throw NumberFormatException. That
                // is not a JSONException, so it passes the handler below and leaves this method.
                var productId = jsonObject.getString("productId")
                if (productId == "") productId = "0"
                product.setId(productId.toInt())
            }
            if (jsonObject.has("productName")) {
                product.setProductName(jsonObject.getString("productName"))
            }
            if (jsonObject.has("lang")) {
                product.setProductLanguageParam(jsonObject.getString("lang"))
                product.setProductLanguageParam(jsonObject.getString("lang"))
            }
            if (jsonObject.has("categoryName")) {
                product.setProductCategoryName(jsonObject.getString("categoryName"))
            }
            if (jsonObject.has("subCategoryName")) {
                product.setProductSubCategoryName(jsonObject.getString("subCategoryName"))
            }
            if (jsonObject.has("clickType")) {
                product.setClickType(jsonObject.getString("clickType"))
            }
            if (jsonObject.has("clickTypeUrl")) {
                product.setClickTypeUrl(jsonObject.getString("clickTypeUrl"))
            }
            if (jsonObject.has("productShareImage")) {
                product.setShareImageUrl(jsonObject.getString("productShareImage"))
            }
            if (jsonObject.has("isAd")) {
                product.setIsAd(jsonObject.getString("isAd"))
            }
            if (jsonObject.has("productAdvertiseUrl")) {
                product.setProductAdvertiseUrl(jsonObject.getString("productAdvertiseUrl"))
            }
            if (jsonObject.has("isShowAddCommentAndLikes")) {
                product.setIsShowAddCommentAndLIkes(jsonObject.getString("isShowAddCommentAndLikes"))
            }
            if (jsonObject.has("categoryId")) {
                // The same empty-to-"0" rule applies to the category ids: "" gives 0 and "12"
                // gives 12. Text such as "abc" throws NumberFormatException past the JSONException
                // handler.
                var categoryId = jsonObject.getString("categoryId")
                if (categoryId.isEmpty()) categoryId = "0"
                product.setCategoryId(categoryId.toInt())
            }
            if (jsonObject.has("subCategoryId")) {
                var subCategoryId = jsonObject.getString("subCategoryId")
                if (subCategoryId.isEmpty()) subCategoryId = "0"
                product.setSubcategoryId(subCategoryId.toInt())
            }
            if (jsonObject.has("subCategoryName")) {
                product.setProductSubCategoryName(jsonObject.getString("subCategoryName"))
            }
            if (jsonObject.has("productDescription")) {
                product.setProductDescription(jsonObject.getString("productDescription"))
            }
            if (jsonObject.has("productDescriptionWithTitles")) {
                product.setProductDescriptionWithTitles(jsonObject.getString("productDescriptionWithTitles"))
            }
            // Once stage one reaches here, the Arabic and English names and descriptions are
            // always set, to "" when their keys are absent.
            if (jsonObject.has("productNameArabic")) {
                product.setProductNameArabic(jsonObject.getString("productNameArabic"))
            } else {
                product.setProductNameArabic("")
            }
            if (jsonObject.has("productNameEnglish")) {
                product.setProductNameEnglish(jsonObject.getString("productNameEnglish"))
            } else {
                product.setProductNameEnglish("")
            }
            if (jsonObject.has("productDescriptionArabic")) {
                product.setProductDescriptionArabic(jsonObject.getString("productDescriptionArabic"))
            } else {
                product.setProductDescriptionArabic("")
            }
            if (jsonObject.has("productDescriptionEnglish")) {
                product.setProductDescriptionEnglish(jsonObject.getString("productDescriptionEnglish"))
            } else {
                product.setProductDescriptionEnglish("")
            }
            if (jsonObject.has("likeCount")) {
                product.setLikeCount(jsonObject.getString("likeCount"))
            }
            if (jsonObject.has("commentCount")) {
                product.setCommentCount(jsonObject.getString("commentCount"))
            }
            if (jsonObject.has("productPrice")) {
                product.setProductPrice(jsonObject.getString("productPrice"))
            }
            if (jsonObject.has("productMainImage")) {
                product.setImgUrl(jsonObject.getString("productMainImage"))
            }
            if (jsonObject.has("isMainVideo")) {
                product.setIsMainVideo(jsonObject.getString("isMainVideo"))
            }
            if (jsonObject.has("productMainImageNewSize")) {
                product.setProductMainImageNewSize(jsonObject.getString("productMainImageNewSize"))
            }
            // From here, a run of ids is forced to "-1" and a run of names to "" when their keys
            // are missing. Example: a product without "cityId" and "regionId" gets both as "-1",
            // and cityName and regionName as empty strings.
            if (jsonObject.has("categoryAdvertiseTypeId")) {
                product.setCategoryAdvertiseTypeId(jsonObject.getString("categoryAdvertiseTypeId"))
            } else {
                product.setCategoryAdvertiseTypeId("-1")
            }
            if (jsonObject.has("subsubCategoryId")) {
                product.setSubsubCategoryId(jsonObject.getString("subsubCategoryId"))
            } else {
                product.setSubsubCategoryId("-1")
            }
            if (jsonObject.has("subsubsubCategoryId")) {
                product.setSubsubsubCategoryId(jsonObject.getString("subsubsubCategoryId"))
            } else {
                product.setSubsubsubCategoryId("-1")
            }
            if (jsonObject.has("cityId")) {
                product.setCityId(jsonObject.getString("cityId"))
            } else {
                product.setCityId("-1")
            }
            if (jsonObject.has("regionId")) {
                product.setRegionId(jsonObject.getString("regionId"))
            } else {
                product.setRegionId("-1")
            }
            if (jsonObject.has("manfactureYear")) {
                product.setManfactureYear(jsonObject.getString("manfactureYear"))
            } else {
                product.setManfactureYear("-1")
            }
            if (jsonObject.has("km")) {
                product.setKm(jsonObject.getString("km"))
            } else {
                product.setKm("-1")
            }
            if (jsonObject.has("furnishedTypeId")) {
                product.setFurnishedType(jsonObject.getString("furnishedTypeId"))
            } else {
                product.setFurnishedType("-1")
            }
            if (jsonObject.has("numberOfRooms")) {
                product.setNumberOfRooms(jsonObject.getString("numberOfRooms"))
            } else {
                product.setNumberOfRooms("-1")
            }
            if (jsonObject.has("cityName")) {
                product.setCityName(jsonObject.getString("cityName"))
            } else {
                product.setCityName("")
            }
            if (jsonObject.has("regionName")) {
                product.setRegionName(jsonObject.getString("regionName"))
            } else {
                product.setRegionName("")
            }
            if (jsonObject.has("furnishedTypeName")) {
                product.setFurnishedTypeName(jsonObject.getString("furnishedTypeName"))
            } else {
                product.setFurnishedTypeName("")
            }
            if (jsonObject.has("subsubCategoryName")) {
                product.setSubsubCategoryName(jsonObject.getString("subsubCategoryName"))
            } else {
                product.setSubsubCategoryName("")
            }
            if (jsonObject.has("subsubsubCategoryName")) {
                product.setSubSubSubCategoryName(jsonObject.getString("subsubsubCategoryName"))
            } else {
                product.setSubSubSubCategoryName("")
            }
            if (jsonObject.has("categoryAdvertiseTypeName")) {
                product.setCategoryAdvertiseTypeName(jsonObject.getString("categoryAdvertiseTypeName"))
            } else {
                product.setCategoryAdvertiseTypeName("")
            }
            if (jsonObject.has("userProfileLink")) {
                product.setUserProfileUrl(jsonObject.getString("userProfileLink"))
            } else {
                product.setUserProfileUrl("")
            }
            if (jsonObject.has("isCompany")) {
                product.setIsCompany(jsonObject.getString("isCompany"))
            } else {
                product.setIsCompany("")
            }
            if (jsonObject.has("isUserFollowed")) {
                product.setIsFollowed(jsonObject.getString("isUserFollowed"))
            }
            if (jsonObject.has("followers")) {
                product.setFollowers(jsonObject.getString("followers"))
            }
            if (jsonObject.has("isInternal")) {
                product.setIsInternal(jsonObject.getString("isInternal"))
            }
            if (jsonObject.has("productWebsiteUrl")) {
                product.setProductWebsiteUrl(jsonObject.getString("productWebsiteUrl"))
            }
            if (jsonObject.has("bannerVideo")) {
                product.setBannerVideo(jsonObject.getString("bannerVideo"))
            }
            if (jsonObject.has("id")) {
                product.setBannerId(jsonObject.getString("id"))
            }
            // bannerName is applied after categoryName, so when both keys are present the
            // product's category name ends up as the banner name.
            if (jsonObject.has("bannerName")) {
                product.setProductCategoryName(jsonObject.getString("bannerName"))
            }
            // Uses the same column-based choice as the group and banner parsers: above 2 columns
            // it reads "tabletImage", otherwise "bannerImage". The result is stored as the main
            // image URL, separately from productMainImage, which went to setImgUrl above.
            var bannerImageName = "bannerImage"
            if (SharedData.number_columns > 2) {
                bannerImageName = "tabletImage"
            }
            if (jsonObject.has(bannerImageName)) {
                product.setMainImageUrl(jsonObject.getString(bannerImageName))
            }
            if (jsonObject.has("isStarAd")) {
                product.setIsStarAd(jsonObject.getString("isStarAd"))
            }
            if (jsonObject.has("isFavorite")) {
                product.setIsFavorite(jsonObject.getInt("isFavorite"))
            }
            if (jsonObject.has("isLiked")) {
                product.setIsLiked(jsonObject.getInt("isLiked"))
            }
            if (jsonObject.has("autoRenew")) {
                product.setAutoRenew(jsonObject.getInt("autoRenew"))
            }
            if (jsonObject.has("isFeaturedPlanAd")) {
                product.setIsFeaturedPlanAd(jsonObject.getString("isFeaturedPlanAd"))
            }
            if (jsonObject.has("isSilverAd")) {
                product.setIsSilverAd(jsonObject.getString("isSilverAd"))
            }
            if (jsonObject.has("isVipAd")) {
                product.setIsVipAd(jsonObject.getString("isVipAd"))
            }
            if (jsonObject.has("message")) {
                product.setMessage(jsonObject.getString("message"))
            }
            if (jsonObject.has("isDeleted")) {
                product.setDeleted(jsonObject.getBoolean("isDeleted"))
            }
            if (jsonObject.has("limitPkgId")) {
                product.setLimitPkgId(jsonObject.getString("limitPkgId"))
            }
            if (jsonObject.has("isPendingFeatured")) {
                product.setIsPendingFeatured(jsonObject.getString("isPendingFeatured"))
            }
            if (jsonObject.has("autoRenewType")) {
                product.setAutoRenewType(jsonObject.getInt("autoRenewType"))
            }
            if (jsonObject.has("autoRenewNotificationText")) {
                product.setAutoRenewNotificationText(jsonObject.getString("autoRenewNotificationText"))
            }
            if (jsonObject.has("limitPkgName")) {
                product.setLimitPkgName(jsonObject.getString("limitPkgName"))
            }
            if (jsonObject.has("isInAdLimitPkg")) {
                product.setIsInAdLimitPkg(jsonObject.getInt("isInAdLimitPkg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // The early return hands back the partly filled product. Status, images, properties
            // and attachments are not attempted after a stage-one failure.
            return product
        }

        // The status fields sit in their own try, which catches any Exception. A failure here
        // therefore does not block the image and attachment stages.
        try {
            if (jsonObject.has("status_number")) {
                product.setAd_StatusNumber(jsonObject.getString("status_number"))
            }
            if (jsonObject.has("status")) {
                product.setAd_Status(jsonObject.getString("status"))
            }
            if (jsonObject.has("statusColor")) {
                product.setStatusColor(jsonObject.getString("statusColor"))
            }
            if (jsonObject.has("reasonOfReject")) {
                product.setReasonOfReject(jsonObject.getString("reasonOfReject"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Image URLs are collected one by one. If an exception occurs partway, the URLs read
        // before it stay in the list, the rest are skipped, and nothing is logged.
        if (jsonObject.has("productImages")) {
            try {
                val array = jsonObject.getJSONArray("productImages")
                for (i in 0 until array.length()) imageUrls.add(array.getString(i))
            } catch (ex: Exception) {
            }
        }
        try {
            // setImageUrls runs first in this block, so images are stored even if properties or
            // attachments fail below. An empty list is stored when "productImages" was absent.
            product.setImageUrls(imageUrls)
            if (jsonObject.has("properties")) product.setProductproperty(
                parseProperties(jsonObject.getJSONArray("properties"))
            )
            // attachmentType, attachmentUrl and attachmentThumb are required. If one is missing,
            // getString throws, and because setProductAttachments runs only after the loop, the
            // product then gets no attachments at all.
            if (jsonObject.has("productAttachments")) {
                val array = jsonObject.getJSONArray("productAttachments")
                for (i in 0 until array.length()) {
                    val attachments: Attachments = Attachments()
                    val obj: JSONObject = array.getJSONObject(i)
                    attachments.setAttachmentType(obj.getString("attachmentType"))
                    attachments.setAttachmentUrl(obj.getString("attachmentUrl"))
                    attachments.setAttachmentThumb(obj.getString("attachmentThumb"))
                    // videoId and imgId are optional and default to 0 when absent. A present but
                    // non-integer value still throws and discards the whole attachment list.
                    if (obj.has("videoId")) attachments.setVideoId(obj.getInt("videoId")) else attachments.setVideoId(
                        0
                    )
                    if (obj.has("imgId")) attachments.setImgId(obj.getInt("imgId")) else attachments.setImgId(
                        0
                    )
                    productAttachments.add(attachments)
                }
                product.setProductAttachments(productAttachments)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return product
    }

    /**
     * Fills the seller and listing header from top-level keys, then parses each element of
     * "products" through parseProduct, then reads the optional active repost package. A
     * JSONException stops the filling at that point and returns what was already set. The product
     * list is stored only after the whole array has been read.
     */
    @JvmStatic fun parseServerResultProduct(jsonObject: JSONObject): ServerResultProduct? {
        val serverResultProduct = ServerResultProduct()
        try {
            if (jsonObject.has("userCountry")) {
                serverResultProduct.setUserCountry(jsonObject.getString("userCountry"))
            }
            if (jsonObject.has("userEmail")) {
                serverResultProduct.setUserEmail(jsonObject.getString("userEmail"))
            }
            if (jsonObject.has("userName")) {
                serverResultProduct.setUserName(jsonObject.getString("userName"))
            }
            if (jsonObject.has("isAgent")) {
                serverResultProduct.setIsAgent(jsonObject.getInt("isAgent"))
            }
            if (jsonObject.has("userNumberOfAdsDecimal")) {
                serverResultProduct.setUserNumberofAds(jsonObject.getString("userNumberOfAdsDecimal"))
            }
            if (jsonObject.has("userPhoto")) {
                serverResultProduct.setUserPhoto(jsonObject.getString("userPhoto"))
            }
            if (jsonObject.has("userSmallDescription")) {
                serverResultProduct.setUserShortDescription(jsonObject.getString("userSmallDescription"))
            }
            if (jsonObject.has("userNumber")) {
                serverResultProduct.setUserNumber(jsonObject.getString("userNumber"))
            }
            if (jsonObject.has("userId")) {
                // userId uses optLong with an explicit 0 fallback, so a missing or unreadable
                // value never aborts the parse.
                serverResultProduct.setUserId(jsonObject.optLong("userId", 0))
            }
            if (jsonObject.has("isCompany")) {
                serverResultProduct
                    .setIsCompany(jsonObject.getString("isCompany"))
            }
            // The "long" key is stored through setLongitide, and the "lang" key through
            // setLatitude.
            if (jsonObject.has("long")) {
                serverResultProduct.setLongitide(jsonObject.getString("long"))
            }
            if (jsonObject.has("lang")) {
                serverResultProduct.setLatitude(jsonObject.getString("lang"))
            }
            if (jsonObject.has("locationName")) {
                serverResultProduct.setLocationName(jsonObject.getString("locationName"))
            }
            if (jsonObject.has("userProfileUrl")) {
                serverResultProduct.setUserProfileUrl(jsonObject.getString("userProfileUrl"))
            }
            if (jsonObject.has("isUserFollowed")) {
                serverResultProduct.setIsFollowed(jsonObject.getString("isUserFollowed"))
            }
            if (jsonObject.has("isUserBlocked")) {
                serverResultProduct.setIsUserBlocked(jsonObject.getString("isUserBlocked"))
            }
            if (jsonObject.has("followers")) {
                serverResultProduct.setFollowers(jsonObject.getString("followers"))
            }
            if (jsonObject.has("following")) {
                serverResultProduct.setFollowing(jsonObject.getString("following"))
            }
            if (jsonObject.has("repostDaysMustPass")) {
                serverResultProduct.setRepostDaysMustPass(jsonObject.getString("repostDaysMustPass"))
            }
            if (jsonObject.has("status")) {
                // status is read with getInt, so a non-numeric status throws here. statusMsg,
                // message, products and the repost package are then left unset.
                serverResultProduct.setStatus(jsonObject.getInt("status"))
            }
            if (jsonObject.has("statusMsg")) {
                serverResultProduct.setStatusMsg(jsonObject.getString("statusMsg"))
            }
            if (jsonObject.has("message")) {
                serverResultProduct.setMessage(jsonObject.getString("message"))
            }
            val products = ArrayList<Product>()
            if (jsonObject.has("products")) {
                val array = jsonObject.getJSONArray("products")
                for (i in 0 until array.length()) {
                    val myjsonObject = array.getJSONObject(i)
                    val product = parseProduct(myjsonObject)
                    products.add(product)
                }
                serverResultProduct.setProducts(products)
            }

            // The package is parsed only when the value is a JSONObject. A JSON null or a string
            // under this key is skipped instead of throwing. Gson syntax errors are not
            // JSONException and would escape this method.
            if (jsonObject.has("activeRepostPackage") && jsonObject.get("activeRepostPackage") is JSONObject) {
                val gson = Gson()
                val repostPackage = jsonObject.getJSONObject("activeRepostPackage")
                val repostPackageResponse: User.RepostBoosterPackage? = gson.fromJson(
                    repostPackage.toString(),
                    ActiveRepostPackageTypeToken().type
                )
                serverResultProduct.setRepostPackage(repostPackageResponse)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return serverResultProduct
    }

    /**
     * Gson parse into PromoteAdsModel. Any failure or null input returns null silently.
     */
    @JvmStatic fun parsePromoteAds(jsonObject: JSONObject?): PromoteAdsModel? {
        var promoteAdsModel: PromoteAdsModel? = null
        try {
            val gson = Gson()
            promoteAdsModel = gson.fromJson(
                jsonObject.toString(),
                PromoteAdsTypeToken().type
            ) as PromoteAdsModel
        } catch (ex: Exception) {

        }
        return promoteAdsModel
    }

    /**
     * Uses the same first-non-excluded-key scan as parseLocationItemProperties, but the chosen key
     * becomes the title and its value the value. Explicit "filterName" and "filterValue" keys then
     * override both. Example: {"filterName":"Rooms","filterValue":"3","icon":"i"} first picks the
     * key "filterName" with value "Rooms", then ends with title "Rooms" and value "3".
     */
    @JvmStatic fun parseProperties(response: JSONArray): ArrayList<Property?> {
        var categoryData = Property()
        val products = ArrayList<Property?>()
        try {
            for (i in 0 until response.length()) {
                val jsonObject: JSONObject = response.getJSONObject(i)
                val keys = jsonObject.keys()
                var key: String? = ""
                var value = ""
                categoryData = Property()
                while (keys.hasNext()) {
                    val keyValue = keys.next()
                    if (!isExcludedFilterKey(keyValue!!)) {
                        key = keyValue
                        value = jsonObject.getString(key)
                        try {
                            categoryData.setTitle(key)
                        } catch (ex: Exception) {
                        }
                        try {
                            categoryData.setValue(value)
                        } catch (ex: Exception) {
                        }
                        break
                    }
                }
                // The keep-or-drop test uses the scanned value, not filterValue. Example:
                // {"filterName":"","filterValue":"3"} picks "filterName" first, gets "", and is
                // dropped even though filterValue is non-empty.
                if (!value.isEmpty()) {
                    if (jsonObject.has("icon")) {
                        categoryData.setIcon(jsonObject.getString("icon"))
                    }
                    if (jsonObject.has("filterName")) {
                        categoryData.setTitle(jsonObject.getString("filterName"))
                    }
                    if (jsonObject.has("filterValue")) {
                        categoryData.setValue(jsonObject.getString("filterValue"))
                    }
                    if (jsonObject.has("color")) {
                        categoryData.setColor(jsonObject.getString("color"))
                    }
                    if (jsonObject.has("filterId")) {
                        categoryData.setFilterId(jsonObject.getString("filterId"))
                    }
                    if (jsonObject.has("filterType")) {
                        categoryData.setFilterType(jsonObject.getString("filterType"))
                    }
                    // "Id" is capitalized and read with getInt. A non-integer value throws
                    // JSONException, which ends the whole list parse; properties added before this
                    // one are kept.
                    if (jsonObject.has("Id")) {
                        categoryData.setId(jsonObject.getInt("Id"))
                    }
                    if (jsonObject.has("selectedIdValue")) {
                        categoryData
                            .setSelectedIdValue(jsonObject.getString("selectedIdValue"))
                    }
                    if (jsonObject.has("latitude")) {
                        categoryData.setLatitude(jsonObject.getString("latitude"))
                    }
                    if (jsonObject.has("longitude")) {
                        categoryData.setLongitude(jsonObject.getString("longitude"))
                    }
                    if (jsonObject.has("light_icon")) {
                        categoryData.setLight_icon(jsonObject.getString("light_icon"))
                    }
                    if (jsonObject.has("dark_icon")) {
                        categoryData.setDark_icon(jsonObject.getString("dark_icon"))
                    }
                    products.add(categoryData)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return products
    }

    /**
     * Fills a StatusMsgFromServer from whatever keys exist. statusMsg is stored twice, as the
     * message and as statusMsg, and errorType defaults to "0" when absent. If "repostPackage"
     * exists but is not an object, getJSONObject throws: earlier fields stay set and the package
     * stays unset.
     */
    @JvmStatic fun parseStatusMsg(jsonObject: JSONObject): StatusMsgFromServer {
        val statusMsgFromServer = StatusMsgFromServer()
        try {
            if (jsonObject.has("status")) {
                statusMsgFromServer.setStatus(jsonObject.getInt("status"))
            }
            if (jsonObject.has("statusMsg")) {
                statusMsgFromServer.setMessage(jsonObject.getString("statusMsg"))
            }
            statusMsgFromServer.setError_type(jsonObject.optString("errorType", "0"))
            if (jsonObject.has("whats_app")) {
                statusMsgFromServer.setWhats_app(jsonObject.getString("whats_app"))
            }
            if (jsonObject.has("whats_app_number")) {
                statusMsgFromServer
                    .setWhats_app_number(jsonObject.getString("whats_app_number"))
            }
            if (jsonObject.has("statusMsg")) {
                statusMsgFromServer.setStatusMsg(jsonObject.getString("statusMsg"))
            }
            if (jsonObject.has("productId")) {
                statusMsgFromServer.setProductId(jsonObject.getString("productId"))
            }
            if (jsonObject.has("repostPackage")) {
                val gson = Gson()
                val repostPackage = jsonObject.getJSONObject("repostPackage")
                val repostPackageResponse: User.RepostBoosterPackage? = gson.fromJson(
                    repostPackage.toString(),
                    UserRepostBoosterPackageTypeToken().type
                )
                statusMsgFromServer.setRepostPackage(repostPackageResponse)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return statusMsgFromServer
    }

    /**
     * Reads status with optInt, so a missing or non-numeric status becomes 0. The message comes
     * from "statusMsg", falls back to "message", and is "" when neither exists. The mapping below
     * sits outside the try, so any exception it raises reaches the caller. Each branch copies 0, 1
     * or 2 into the status along with the message; any other result leaves both at the model's
     * defaults.
     */
    @JvmStatic fun parseStatusResult(jsonObject: JSONObject): StatusMsgFromServer? {
        var status = 0
        var statusMsg: String? = ""
        val statusMsgFromServer = StatusMsgFromServer()
        try {
            status = jsonObject.optInt("status")
            statusMsg = jsonObject.optString("statusMsg", "")
            // optString never returns null here because a default is passed, so the non-null
            // assertion holds.
            if (statusMsg!!.isEmpty()) statusMsg = jsonObject.optString("message", "")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Maps the status code to its enum ordinal; codes outside the known range throw
        when (com.airbnb.lottie.x_2.a(com.airbnb.lottie.x_2.b(6)[status])) {
            0 -> {
                statusMsgFromServer.setStatus(0)
                statusMsgFromServer.setMessage(statusMsg)
            }

            1 -> {
                statusMsgFromServer.setStatus(1)
                statusMsgFromServer.setMessage(statusMsg)
            }

            2 -> {
                statusMsgFromServer.setStatus(2)
                statusMsgFromServer.setMessage(statusMsg)
            }
        }
        return statusMsgFromServer
    }

    /**
     * Uses Gson with the class itself rather than a type token. On failure, the fresh
     * RegistrationModel created up front is returned, so the caller gets an empty model instead of
     * null.
     */
    @JvmStatic fun parseRegistration(jsonObject: JSONObject): RegistrationModel {
        var registrationModel = RegistrationModel()
        try {
            val gson = Gson()
            registrationModel = gson.fromJson(
                jsonObject.toString(),
                RegistrationModel::class.java
            )

        } catch (e: Exception) {
        }
        return registrationModel
    }

    /**
     * Unlike parseStatusResult, "status" is required here. getInt throws JSONException when it is
     * absent or non-numeric, and the empty model is returned. The message falls back from
     * "statusMsg" to "message", and optString yields "" when that is missing too. Only
     * JSONException is caught around the mapping call.
     */
    @JvmStatic fun parseStatus(jsonObject: JSONObject): StatusMsgFromServer {
        val statusMsgFromServer = StatusMsgFromServer()
        try {
            val status = jsonObject.getInt("status")
            var msg = jsonObject.optString("statusMsg", "")
            if (msg!!.isEmpty()) msg = jsonObject.optString("message")
            // Maps the status code to its enum ordinal; codes outside the known range throw
            when (com.airbnb.lottie.x_2.a(com.airbnb.lottie.x_2.b(6)[status])) {
                0 -> {
                    statusMsgFromServer.setStatus(0)
                    statusMsgFromServer.setMessage(msg)
                }

                1 -> {
                    statusMsgFromServer.setStatus(1)
                    statusMsgFromServer.setMessage(msg)
                }

                2 -> {
                    statusMsgFromServer.setStatus(2)
                    statusMsgFromServer.setMessage(msg)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return statusMsgFromServer
    }

    /**
     * Gson parse into RenewResModal. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseRenewResponse(jsonObject: JSONObject?): RenewResModal? {

        var renewResModal: RenewResModal? = null
        try {
            val gson = Gson()
            renewResModal = gson.fromJson(
                jsonObject.toString(),
                RenewResponseTypeToken().type
            ) as RenewResModal

        } catch (ex: Exception) {

        }
        return renewResModal
    }

    /**
     * Builds the city list with nested regions. cityId and cityName are required: a city missing
     * either throws, and the outer catch ends the loop silently, returning the cities before it. A
     * city without a "regions" array gets regionsData set to null. A region element that fails is
     * still added as an empty RegionsData.
     */
    @JvmStatic fun parseCityChooser(jsonObject: JSONObject): ArrayList<CityChooserData?> {
        val cityChooserDatas =
            ArrayList<CityChooserData?>()
        try {
            val citiesArray = jsonObject.getJSONArray("cities")
            for (i in 0 until citiesArray.length()) {
                val cityData = citiesArray.getJSONObject(i)
                val cityChooserData = CityChooserData()
                cityChooserData.cityId = cityData.getString("cityId")
                cityChooserData.cityName = cityData.getString("cityName")
                var regions: JSONArray? = null
                try {
                    regions = cityData.getJSONArray("regions")
                    val regionsListLocal =
                        ArrayList<RegionsData?>()
                    for (j in 0 until regions.length()) {
                        val regionsData = RegionsData()
                        try {
                            val region = regions.getJSONObject(j)
                            regionsData.regionId = region.getString("regionId")
                            regionsData.regionName = region.getString("regionName")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        regionsListLocal.add(regionsData)
                    }
                    cityChooserData.regionsData = regionsListLocal
                } catch (ex: Exception) {
                    cityChooserData.regionsData = null
                }
                cityChooserDatas.add(cityChooserData)
            }
        } catch (ex: Exception) {
        }
        return cityChooserDatas
    }

    /**
     * Starts from a default ReportReasonResponse and returns it when Gson fails. The error is
     * logged with the "TAG" tag when logging is enabled.
     */
    @JvmStatic fun parseReportReasons(jsonObject: JSONObject): ReportReasonResponse {
        var response = ReportReasonResponse()
        try {
            val gson = Gson()
            response =
                gson.fromJson<Any>(
                    jsonObject.toString(),
                    ReportReasonTypeToken().type
                ) as ReportReasonResponse
        } catch (ex: Exception) {
            if (!AppConfig.loggingDisabled)
            Log.d("TAG", "Error : " + ex.localizedMessage)
        }
        return response
    }

    /**
     * Each of the four fields is read in its own try, so a missing key only leaves that field
     * unset and the category is still added. Only a non-object element, which makes getJSONObject
     * throw, ends the loop.
     */
    @JvmStatic fun parseCompanyCategories(categories: JSONArray): ArrayList<CompanyCategory?> {
        val categoryDataArrayList =
            java.util.ArrayList<CompanyCategory?>()
        try {
            for (x in 0 until categories.length()) {
                val categoryData = CompanyCategory()
                val jsonObject =
                    categories.getJSONObject(x)
                try {
                    categoryData.setCategoryId(jsonObject.getString("categoryId"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData.setCategoryName(jsonObject.getString("categoryName"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData.setProductMainImage(
                        jsonObject.getString(
                            "productMainImage"
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData.setCompaniesCategoryImage(
                        jsonObject.getString(
                            "categoryCompanyImage"
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                categoryDataArrayList.add(categoryData)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryDataArrayList
    }

    /**
     * Gson parse into RepostPackageResponse. Any failure returns null silently.
     */
    @JvmStatic fun parseRepostPackageResponse(jsonObject: JSONObject): RepostPackageResponse? {
        var repostPackageResponse: RepostPackageResponse? = null
        try {
            val gson = Gson()
            repostPackageResponse = gson.fromJson(
                jsonObject.toString(),
                RepostPackageTypeToken().type
            ) as RepostPackageResponse
        } catch (ex: Exception) {
        }
        return repostPackageResponse
    }

    /**
     * Builds FeatureAd entries from optional keys. userId uses getLong, so a non-numeric id throws
     * and stops the loop; the ads built before it are returned.
     */
    @JvmStatic fun parseFeatureAds(featureAdsArray: JSONArray): ArrayList<FeatureAd> {
        val categoryDataArrayList = ArrayList<FeatureAd>()
        try {
            for (x in 0 until featureAdsArray.length()) {
                val featureAd = FeatureAd()
                val jsonObject =
                    featureAdsArray.getJSONObject(x)
                if (jsonObject.has("companyProfileNumber")) {
                    featureAd
                        .setCompanyProfileNumber(jsonObject.getString("companyProfileNumber"))
                }
                if (jsonObject.has("userId")) {
                    featureAd.setUserId(jsonObject.getLong("userId"))
                }
                if (jsonObject.has("companyFeaturedImage")) {
                    featureAd
                        .setCompanyFeaturedImage(jsonObject.getString("companyFeaturedImage"))
                }
                if (jsonObject.has("url")) {
                    featureAd.setUrl(jsonObject.getString("url"))
                }
                categoryDataArrayList.add(featureAd)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryDataArrayList
    }

    /**
     * Gson parse into SearchSetting. On failure, the message is logged with an empty tag when
     * logging is enabled, the stack trace is printed, and null is returned.
     */
    @JvmStatic fun parseSearchSetting(response: JSONObject): SearchSetting? {
        var searchSetting: SearchSetting? = null
        try {
            val gson = Gson()
            searchSetting = gson.fromJson(
                response.toString(),
                SearchSettingTypeToken().type
            ) as SearchSetting
        } catch (ex: Exception) {
            val message = "MESSAGE --> " + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("", message)
            ex.printStackTrace()
        }
        return searchSetting
    }

    /**
     * Parses a JSON array passed as text, for example the "filterListValues" string of a sort-by
     * filter item. Null or empty text returns an empty list without parsing. The English flag
     * chooses which name key is read, but either one goes into the English-named setter. If only
     * one language key exists and the other is asked for, getString throws; the catch is outside
     * the loop, so that item and all later items are lost.
     */
    @JvmStatic fun parseFilterItems(filterItems: String?, English: Boolean): ArrayList<FilterItem?> {
        val items = ArrayList<FilterItem?>()
        try {
            if (!TextUtils.isEmpty(filterItems)) {
                val jsonFilterItems = JSONArray(filterItems)
                for (x in 0 until jsonFilterItems.length()) {
                    val obj = jsonFilterItems.getJSONObject(x)
                    val item = FilterItem()
                    if (obj.has("filterListValuesId")) {
                        item.setFilterListValuesId(obj.getString("filterListValuesId"))
                    }
                    if (obj.has("filterListValuesNameEnglish") || obj.has("filterListValuesNameArabic")) {
                        if (English) {
                            item.setFilterListValuesNameEnglish(obj.getString("filterListValuesNameEnglish"))
                        } else {
                            item.setFilterListValuesNameEnglish(obj.getString("filterListValuesNameArabic"))
                        }
                    }
                    if (obj.has("filterListValuesImage")) {
                        item.setFilterListValuesImage(obj.getString("filterListValuesImage"))
                    }
                    items.add(item)
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return items
    }

    /**
     * Reads the "mzad" object. The version code comes from "android", or from "androis" when
     * "android" is absent, and stays 1 when neither exists or "mzad" is missing. The three
     * optString reads give "" for missing keys, so the stored preferences are overwritten with
     * empty strings rather than kept. A non-integer version throws before any preference is
     * written.
     */
    @JvmStatic fun parseAppVersionAndKeys(response: JSONObject): Int {
        var newVersionCode = 1
        try {
            val jsonObjectVersionAndKey = response.getJSONObject("mzad")
            if (jsonObjectVersionAndKey.has("android")) {
                newVersionCode = jsonObjectVersionAndKey.getInt("android")
            } else if (jsonObjectVersionAndKey.has("androis")) {
                newVersionCode = jsonObjectVersionAndKey.getInt("androis")
            }
            val appKey = jsonObjectVersionAndKey.optString("securityKey")
            val appKeyReg = jsonObjectVersionAndKey.optString("registerkey")
            val appEnableKey = jsonObjectVersionAndKey.optString("securityEnable")
            SharedPreferencesHelper.getInstance().setString("securityKey", appKey)
            SharedPreferencesHelper.getInstance().setString("registerkey", appKeyReg)
            SharedPreferencesHelper.getInstance().setString("securityEnable", appEnableKey)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return newVersionCode
    }

    /**
     * Keys in this list are never chosen as a property's title or value by the scans in the
     * property parsers; those parsers read these keys separately afterwards. Matching is exact and
     * case-sensitive, so "Id", "filterName" and "filterValue" are not excluded and can be chosen.
     * The list is rebuilt on every call.
     */
    @JvmStatic fun isExcludedFilterKey(key: String): Boolean {
        val excludedKeys = Arrays.asList(
            "color",
            "icon",
            "filterId",
            "filterType",
            "latitude",
            "longitude",
            "selectedIdValue",
            "light_icon",
            "dark_icon"
        )
        return excludedKeys.contains(key)
    }

    // Throws ClassCastException when the "mzad" object parses to a non-null value
    @JvmStatic fun checkMzadObject(encoderDecoderObject: JSONObject) {
        // When "mzad" is missing or not an object, getJSONObject throws JSONException. The stack
        // trace is printed and the method returns normally.
        try {
            val _jsonObject = encoderDecoderObject.getJSONObject("mzad").toString()
            val gson = Gson()
            val someObject: Any? = gson.fromJson<Any>(
                _jsonObject,
                ObjectTypeToken().type
            )
            if (someObject != null) {
                throw ClassCastException()
            }
            return
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Parses raw text into ReportResponseModel. Null or empty text makes Gson return null and the
     * cast fail, so the result is null, as it is for malformed text.
     */
    @JvmStatic fun parseReportResponse(response: String?): ReportResponseModel? {
        var reportResponseModel: ReportResponseModel? = null
        try {
            val gson = Gson()
            reportResponseModel = gson.fromJson<Any>(
                response,
                ReportResponseTypeToken().type
            ) as ReportResponseModel
        } catch (ex: Exception) {

        }
        return reportResponseModel
    }

    /**
     * Gson parse into SingleBannerPlan. On failure, it logs under "BannerResult" when logging is
     * enabled and returns null.
     */
    @JvmStatic fun parseSingleBannerPlan(response: JSONObject?): SingleBannerPlan? {
        var singleBannerPlan: SingleBannerPlan? = null
        try {
            val gson = Gson()
            singleBannerPlan = gson.fromJson(
                response.toString(),
                SingleBannerPlanTypeToken().type
            ) as SingleBannerPlan
        } catch (ex: Exception) {
            val message = "Error -->" + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("BannerResult", message)
        }
        return singleBannerPlan
    }

    /**
     * Gson parse into AccountSummary. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseAccountSummary(response: JSONObject?): AccountSummary? {
        var accountSummary: AccountSummary? = null
        try {
            val gson = Gson()
            accountSummary = gson.fromJson(
                response.toString(),
                AccountSummaryTypeToken().type
            ) as AccountSummary
        } catch (ex: Exception) {
            
        }
        return accountSummary
    }

    /**
     * Builds one CategorySortByFilter per element of "filters", each holding its list of
     * SortByFilterItem. A missing "filters" array, or a filter element that is not an object,
     * returns the filters built so far at once. categoryId and the category name are optional, so
     * a failed read leaves them unset. The English flag chooses English or Arabic keys for every
     * localized text, which always goes into the English-named setters.
     */
    @JvmStatic fun parseSortByFilters(jsonObject: JSONObject, English: Boolean): ArrayList<CategorySortByFilter> {
        val filters = ArrayList<CategorySortByFilter>()
        var jsonSortByFiltersArray: JSONArray? = null
        try {
            jsonSortByFiltersArray = jsonObject.getJSONArray("filters")
        } catch (ex: Exception) {
            return filters
        }
        for (i in 0 until jsonSortByFiltersArray!!.length()) {
            val jsonObject1: JSONObject
            val sortByFilter: CategorySortByFilter
            try {
                jsonObject1 = jsonSortByFiltersArray!!.getJSONObject(i)
                sortByFilter = CategorySortByFilter()
            } catch (ex: Exception) {
                return filters
            }
            try {
                sortByFilter.setCategoryId(jsonObject1.getString("categoryId"))
            } catch (ex: java.lang.Exception) {
            }
            try {
                if (English) sortByFilter.setCategoryNameEnglish(jsonObject1.getString("categoryNameEnglish")) else sortByFilter.setCategoryNameEnglish(
                    jsonObject1.getString("categoryNameArabic")
                )
            } catch (ex: java.lang.Exception) {
            }
            val sortByFilterItems = java.util.ArrayList<SortByFilterItem?>()
            try {
                // Within one filter, any exception while reading an item prints the error and
                // breaks out of the loop. Examples are a non-integer "Id", or an English key
                // present with its Arabic partner missing while English is false. Items before the
                // bad one are kept; the rest of that filter's items are lost. A missing
                // "categoryFilters" array leaves the list empty, and the filter is still added.
                val jsonArray = jsonObject1.getJSONArray("categoryFilters")
                for (j in 0 until jsonArray.length()) {
                    var jsonObject2: JSONObject? = null
                    var sortByFilterItem: SortByFilterItem? = null
                    try {
                        jsonObject2 = jsonArray.getJSONObject(j)
                        sortByFilterItem = SortByFilterItem()
                        if (jsonObject2.has("Id")) {
                            sortByFilterItem.setId(jsonObject2.getInt("Id"))
                        }
                        if (jsonObject2.has("filterType")) {
                            sortByFilterItem.setFilterType(jsonObject2.getString("filterType"))
                        }
                        if (jsonObject2.has("isSort")) {
                            // isSort uses optInt with a 0 fallback, so unlike "Id" or
                            // "displayType" it never aborts the item.
                            sortByFilterItem.setIsSort(jsonObject2.optInt("isSort", 0))
                        }
                        if (jsonObject2.has("filterId")) {
                            sortByFilterItem.setFilterId(jsonObject2.getString("filterId"))
                        }
                        if (jsonObject2.has("filterSecondId")) {
                            sortByFilterItem
                                .setFilterSecondId(jsonObject2.getInt("filterSecondId"))
                        }
                        if (jsonObject2.has("filterThirdId")) {
                            sortByFilterItem.setFilterThirdId(jsonObject2.getInt("filterThirdId"))
                        }
                        if (jsonObject2.has("filterName")) {
                            sortByFilterItem.setFilterName(jsonObject2.getString("filterName"))
                        }
                        // Presence is tested on the English key only. When English is false, the
                        // Arabic key is read and must exist; otherwise getString throws and ends
                        // this filter's item list. The same rule holds for every paired title,
                        // hint, error and subtitle field below.
                        if (jsonObject2.has("filterTitleEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterTitleEnglish(jsonObject2.getString("filterTitleEnglish"))
                            } else {
                                sortByFilterItem
                                    .setFilterTitleEnglish(jsonObject2.getString("filterTitleArabic"))
                            }
                        }
                        if (jsonObject2.has("filterHintEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterHintEnglish(
                                        jsonObject2.getString("filterHintEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterHintEnglish(
                                        jsonObject2.getString("filterHintArabic")
                                    )
                            }
                        }
                        if (jsonObject2.has("isHasSecondLevel")) {
                            sortByFilterItem
                                .setIsHasSecondLevel(jsonObject2.getString("isHasSecondLevel"))
                        }
                        if (jsonObject2.has("filterSecondLevelId")) {
                            sortByFilterItem
                                .setFilterSecondLevelId(
                                    jsonObject2.getString("filterSecondLevelId")
                                )
                        }
                        if (jsonObject2.has("filterThirdLevelId")) {
                            sortByFilterItem
                                .setFilterThirdLevelId(jsonObject2.getString("filterThirdLevelId"))
                        }
                        if (jsonObject2.has("filterSecondLevelName")) {
                            sortByFilterItem
                                .setFilterSecondLevelName(
                                    jsonObject2.getString("filterSecondLevelName")
                                )
                        }
                        if (jsonObject2.has("filterThirdLevelName")) {
                            sortByFilterItem
                                .setFilterThirdLevelName(
                                    jsonObject2.getString("filterThirdLevelName")
                                )
                        }
                        if (jsonObject2.has("filterSecondFieldHintEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterSecondFieldHintEnglish(
                                        jsonObject2.getString("filterSecondFieldHintEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterSecondFieldHintEnglish(
                                        jsonObject2.getString("filterSecondFieldHintArabic")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterListType")) {
                            sortByFilterItem
                                .setFilterListType(jsonObject2.getString("filterListType"))
                        }
                        if (jsonObject2.has("filterSecondLevelListTypes")) {
                            sortByFilterItem
                                .setFilterSecondLevelListType(
                                    jsonObject2.getString("filterSecondLevelListTypes")
                                )
                        }
                        if (jsonObject2.has("filterThirdLevelListTypes")) {
                            sortByFilterItem
                                .setFilterThirdLevelListTypes(
                                    jsonObject2.getString("filterThirdLevelListTypes")
                                )
                        }
                        if (jsonObject2.has("filterSecondLevelListValue")) {
                            sortByFilterItem
                                .setFilterSecondLevelListValue(
                                    jsonObject2.getString("filterSecondLevelListValue")
                                )
                        }
                        if (jsonObject2.has("filterSecondFieldId")) {
                            sortByFilterItem
                                .setFilterSecondFieldId(jsonObject2.getString("filterSecondFieldId"))
                        }
                        if (jsonObject2.has("filterSecondLevelTitleEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterSecondLevelTitleEnglish(
                                        jsonObject2.getString("filterSecondLevelTitleEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterSecondLevelTitleEnglish(
                                        jsonObject2.getString("filterSecondLevelTitleArabic")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterThirdLevelTitleEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterThirdLevelTitleEnglish(
                                        jsonObject2.getString("filterThirdLevelTitleEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterThirdLevelTitleEnglish(
                                        jsonObject2.getString("filterThirdLevelTitleArabic")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterSecondLevelHintEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterSecondLevelHintEnglish(
                                        jsonObject2.getString("filterSecondLevelHintEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterSecondLevelHintEnglish(
                                        jsonObject2.getString("filterSecondLevelHintArabic")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterThirdLevelHintEnglish")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterThirdLevelHintEnglish(
                                        jsonObject2.getString("filterThirdLevelHintEnglish")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterThirdLevelHintEnglish(
                                        jsonObject2.getString("filterThirdLevelHintArabic")
                                    )
                            }
                        }
                        // Both "filterSecondLevelListValue" and "filterSecondLevelListValues" go
                        // to setFilterSecondLevelListValue. When both are present, the plural key,
                        // read later, wins.
                        if (jsonObject2.has("filterSecondLevelListValues")) {
                            sortByFilterItem
                                .setFilterSecondLevelListValue(
                                    jsonObject2.getString("filterSecondLevelListValues")
                                )
                        }
                        if (jsonObject2.has("filterThirdLevelListValues")) {
                            sortByFilterItem
                                .setFilterThirdLevelListValues(
                                    jsonObject2.getString("filterThirdLevelListValues")
                                )
                        }
                        if (jsonObject2.has("filterListValues")) {
                            sortByFilterItem
                                .setFilterListValues(jsonObject2.getString("filterListValues"))
                        }
                        if (jsonObject2.has("filterErrorMsg")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterErrorMsg(jsonObject2.getString("filterErrorMsg"))
                            } else {
                                sortByFilterItem
                                    .setFilterErrorMsg(jsonObject2.getString("filterErrorMsgAr"))
                            }
                        }
                        if (jsonObject2.has("filterSecondLevelErrorMsg")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterSecondLevelErrorMsg(
                                        jsonObject2.getString("filterSecondLevelErrorMsg")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterSecondLevelErrorMsg(
                                        jsonObject2.getString("filterSecondLevelErrorMsgAr")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterThirdLevelErrorMsg")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterThirdLevelErrorMsg(
                                        jsonObject2.getString("filterThirdLevelErrorMsg")
                                    )
                            } else {
                                sortByFilterItem
                                    .setFilterThirdLevelErrorMsg(
                                        jsonObject2.getString("filterThirdLevelErrorMsgAr")
                                    )
                            }
                        }
                        if (jsonObject2.has("filterSubtitle")) {
                            if (English) {
                                sortByFilterItem
                                    .setFilterSubtitle(jsonObject2.getString("filterSubtitle"))
                            } else {
                                sortByFilterItem
                                    .setFilterSubtitle(jsonObject2.getString("filterSubtitleAr"))
                            }
                        }
                        if (jsonObject2.has("filterTextFieldType")) {
                            sortByFilterItem
                                .setFilterTextFieldType(jsonObject2.getString("filterTextFieldType"))
                        }
                        if (jsonObject2.has("filterSecondTextFieldType")) {
                            sortByFilterItem
                                .setFilterSecondTextFieldType(jsonObject2.getString("filterSecondTextFieldType"))
                        }
                        if (jsonObject2.has("optional")) {
                            sortByFilterItem.setOptional(jsonObject2.getString("optional"))
                        }
                        // filterListValues was stored as raw text above and is parsed here into
                        // FilterItem objects with the same language flag. parseFilterItems catches
                        // its own JSON errors, so a malformed string gives an empty or shorter
                        // list instead of ending this item.
                        if (jsonObject2.has("filterListValues")) {
                            sortByFilterItem
                                .setFilterItems(
                                    parseFilterItems(
                                        jsonObject2.getString("filterListValues"),
                                        English
                                    )
                                )
                        }
                        if (jsonObject2.has("filterAge")) {
                            sortByFilterItem.setFilterAge((jsonObject2.getString("filterAge")))
                        }
                        if (jsonObject2.has("mainFilter")) {
                            sortByFilterItem.setMainFilter((jsonObject2.getString("mainFilter")))
                        }
                        if (jsonObject2.has("filterLatId")) {
                            sortByFilterItem.setFilterLatitude((jsonObject2.getString("filterLatId")))
                        }
                        if (jsonObject2.has("filterLongId")) {
                            sortByFilterItem.setFilterLongitude((jsonObject2.getString("filterLongId")))
                        }
                        if (jsonObject2.has("multiple")) {
                            sortByFilterItem.setMultiple((jsonObject2.getString("multiple")))
                        }
                        if (jsonObject2.has("displayType")) {
                            sortByFilterItem.setDisplayType((jsonObject2.getInt("displayType")))
                        }
                        if (jsonObject2.has("minValue")) {
                            sortByFilterItem.setMinValue((jsonObject2.getString("minValue")))
                        }
                        if (jsonObject2.has("maxValue")) {
                            sortByFilterItem.setMaxValue((jsonObject2.getString("maxValue")))
                        }
                        sortByFilterItems.add(sortByFilterItem)
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                        break
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            try {
                sortByFilter.setSortByFilterItems(sortByFilterItems)
            } catch (ex: java.lang.Exception) {
                return filters
            }
            try {
                filters.add(sortByFilter)
            } catch (ex: java.lang.Exception) {
                return filters
            }
        }
        return filters
    }

    /**
     * Gson parse into AccountTips. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseAccountTips(jsonObject: JSONObject?): AccountTips? {
        var accountTips: AccountTips? = null
        try {
            val gson = Gson()
            accountTips = gson.fromJson(
                jsonObject.toString(),
                AccountTipsTypeToken().type
            ) as AccountTips
        } catch (ex: Exception) { 
        }
        return accountTips
    }

    /**
     * Has no try of its own. Any JSONException from a missing required key, or
     * NumberFormatException from a non-numeric "subcategoryId", reaches the caller; in
     * parseCategories that ends the whole category list. The required keys are subcategoryId,
     * subcategoryName, both localized names and subCategoryImage. The optional strings default to
     * "" and isSimpleView to 0.
     */
    @JvmStatic fun parseSubCategories(subCategoriesArray: JSONArray): ArrayList<SubCategory?> {
        val categoryDataArrayList =
            java.util.ArrayList<SubCategory?>()
        for (i in 0 until subCategoriesArray.length()) {
            val jsonObject = subCategoriesArray.getJSONObject(i)
            val marketPlaceListData = SubCategory()
            marketPlaceListData.setCatId(jsonObject.getString("subcategoryId").toInt())
            marketPlaceListData.setCatName(jsonObject.getString("subcategoryName"))
            marketPlaceListData.setCatNameEnglish(jsonObject.getString("subcategoryNameEnglish"))
            marketPlaceListData.setCatNameArabic(jsonObject.getString("subcategoryNameArabic"))
            marketPlaceListData.setCatImgUrl(
                jsonObject.getString("subCategoryImage")
            )
            marketPlaceListData.setLongImgUrl(
                if (jsonObject.has("subsubCategoryImageLongWidth")) jsonObject.getString("subsubCategoryImageLongWidth") else ""
            )
            marketPlaceListData.setProductWebsiteUrl(
                if (jsonObject.has("productWebsiteUrl")) jsonObject.getString(
                    "productWebsiteUrl"
                ) else ""
            )
            marketPlaceListData.setProductID(if (jsonObject.has("productID")) jsonObject.getString("productID") else "")
            marketPlaceListData.setIsSimpleView(if (jsonObject.has("isSimpleView")) jsonObject.getInt("isSimpleView") else 0)
            // A missing or malformed "subsubCategories" array sets the list to null rather than
            // empty, so callers must handle null. This catch takes any Exception, so a
            // NumberFormatException from a nested sub-sub-subcategory id also ends up as null
            // here.
            try {
                marketPlaceListData
                    .setSubSubCategoryList(parseSubSubCategories(jsonObject.getJSONArray("subsubCategories")))
            } catch (ex: Exception) {
                marketPlaceListData.setSubSubCategoryList(null)
            }
            if (jsonObject.has("countOfProducts")) {
                marketPlaceListData.setCountOfProducts(jsonObject.getString("countOfProducts"))
            }
            categoryDataArrayList.add(marketPlaceListData)
        }
        return categoryDataArrayList
    }

    /**
     * Builds the same CommonModel type as parseCommonModel but through CommonModelSimpleTypeToken.
     * Any failure or null input returns null.
     */
    @JvmStatic fun parseCommonModelSimple(jsonObject: JSONObject?): CommonModel? {
        var commonModel: CommonModel? = null
        try {
            val gson = Gson()
            commonModel = gson.fromJson(
                jsonObject.toString(),
                CommonModelSimpleTypeToken().type
            ) as CommonModel
        } catch (ex: Exception) {

        }
        return commonModel
    }

    /**
     * Copies optional keys into a SubCategoryAdvertiseType and adds the entry even when a read
     * fails. A non-integer price throws and leaves the later fields of that entry unset; other
     * entries are unaffected.
     */
    @JvmStatic fun parseSubCategoryAdvertiseTypes(categoryDataArray: JSONArray): ArrayList<SubCategoryAdvertiseType?> {
        val categories =
            ArrayList<SubCategoryAdvertiseType?>()
        for (i in 0 until categoryDataArray.length()) {
            val categoryData = SubCategoryAdvertiseType()
            try {
                val jsonObject =
                    categoryDataArray.getJSONObject(i)
                if (jsonObject.has("categoryAdvertiseTypeId")) {
                    categoryData.setCategoryAdvertiseTypeId(
                        jsonObject.getString("categoryAdvertiseTypeId")
                    )
                }
                if (jsonObject.has("categoryAdvertiseTypeName")) {
                    categoryData.setCategoryAdvertiseTypeName(
                        jsonObject.getString("categoryAdvertiseTypeName")
                    )
                }
                if (jsonObject.has("categoryAdvertiseTypePriceWithComma")) {
                    categoryData.setCategoryAdvertiseTypePriceWithComma(
                        jsonObject.getInt("categoryAdvertiseTypePriceWithComma")
                    )
                }
                if (jsonObject.has("categoryAdvertiseTypeDefaultView")) {
                    categoryData.setCategoryAdvertiseTypeDefaultView(
                        jsonObject.getString("categoryAdvertiseTypeDefaultView")
                    )
                }
                if (jsonObject.has("adTypeDisplayName")) {
                    categoryData.setAdTypeDisplayName(
                        jsonObject.getString("adTypeDisplayName")
                    )
                }
                if (jsonObject.has("icon")) {
                    categoryData.setIcon(
                        jsonObject.getString("icon")
                    )
                }
                if (jsonObject.has("clickType")) {
                    categoryData.setClickType(
                        jsonObject.getString("clickType")
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            categories.add(categoryData)
        }
        return categories
    }

    /**
     * Reads "categories" into Category objects with their advertise types, optional subcategory
     * advertise types and subcategories. categoryId, the three names, categoryImage,
     * "categoryAdvertiseTypes" and "subCategories" are required. A missing one, or a non-numeric
     * id, ends the loop, and the categories before it are returned. Example: if the third of five
     * categories lacks "subCategories", two are returned. categoryType defaults to "1", and
     * allDataIncluded and isPlanCategory to 0.
     */
    @JvmStatic fun parseCategories(categoryArray: JSONObject): ArrayList<Category> {
        val marketPlaceDataArrayList = java.util.ArrayList<Category>()
        try {
            val marketPlaceListDatas = categoryArray.getJSONArray("categories")
            for (i in 0 until marketPlaceListDatas.length()) {
                val jsonObject = marketPlaceListDatas.getJSONObject(i)
                val marketPlaceListData = Category()
                marketPlaceListData.setCatId(jsonObject.getString("categoryId").toInt())
                marketPlaceListData
                    .setAllDataIncluded(jsonObject.optInt("allDataIncluded", 0))
                marketPlaceListData.setCatName(jsonObject.getString("categoryName"))
                marketPlaceListData
                    .setCatNameEnglish(jsonObject.getString("categoryNameEnglish"))
                marketPlaceListData.setCatNameArabic(jsonObject.getString("categoryNameArabic"))
                marketPlaceListData.setIsPlanCategory(jsonObject.optInt("isPlanCategory", 0))
                if (jsonObject.has("categoryType")) {
                    marketPlaceListData.setCategoryType(jsonObject.getString("categoryType"))
                } else {
                    marketPlaceListData.setCategoryType("1")
                }
                marketPlaceListData.setCatImgUrl(
                    jsonObject.getString("categoryImage")
                )
                marketPlaceListData
                    .setCategoryAdvertiseTypes(
                        parseCategoryAdvertiseTypes(
                            jsonObject
                                .getJSONArray("categoryAdvertiseTypes")
                        )
                    )
                if (jsonObject.has("subCategoryAdvertiseTypes")) {
                    marketPlaceListData
                        .setSubCategoryAdvertiseTypes(
                            parseSubCategoryAdvertiseTypes(
                                jsonObject.getJSONArray("subCategoryAdvertiseTypes")
                            )
                        )
                }
                marketPlaceListData
                    .setSubCategoryIdList(
                        parseSubCategories(
                            jsonObject.getJSONArray(
                                "subCategories"
                            )
                        )
                    )
                marketPlaceDataArrayList.add(marketPlaceListData)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return marketPlaceDataArrayList
    }

    /**
     * Parses sub-subcategories, reading the nested sub-sub-subcategories first, so an entry whose
     * own id or names fail still keeps its nested list. Each entry is added even after a
     * JSONException, holding the fields set before the failure. The id here is read with getInt,
     * so non-numeric text throws JSONException rather than NumberFormatException.
     */
    @JvmStatic fun parseSubSubCategories(subCategoriesArray: JSONArray): ArrayList<Category> {
        val myJsonArray = subCategoriesArray
        val categoryDataArrayList =
            java.util.ArrayList<Category>()
        for (i in 0 until myJsonArray.length()) {
            val categoryData = Category()
            try {
                val jsonObject = myJsonArray.getJSONObject(i)
                if (jsonObject.has("subsubsubCategories")) {
                    categoryData
                        .setSubSubSubCategoryIdList(
                            parseSubSubSubCategories(
                                jsonObject
                                    .getJSONArray("subsubsubCategories")
                            )
                        )
                }
                categoryData.catId = jsonObject.getInt("subsubCategoryId")
                categoryData
                    .setAllDataIncluded(jsonObject.optInt("allDataIncluded", 0))
                categoryData.catName = jsonObject.getString("subsubCategoryName")
                categoryData.catNameEnglish = jsonObject.getString("subsubCategoryNameEnglish")
                categoryData.catNameArabic = jsonObject.getString("subsubCategoryNameArabic")
                if (jsonObject.has("subsubCategoryImage")) {
                    categoryData.catImgUrl = jsonObject.getString("subsubCategoryImage")
                }
            } catch (ex: JSONException) {
                val message = ex.message
                if (!AppConfig.loggingDisabled)
                    Log.d("parseSubSubCategoryData: ", message!!)
            }
            categoryDataArrayList.add(categoryData)
        }
        return categoryDataArrayList
    }

    /**
     * Gson parse into BankDetailModel. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseBankDetails(response: JSONObject?): BankDetailModel? {
        var bankDetailModel: BankDetailModel? = null
        try {
            val gson = Gson()
            bankDetailModel = gson.fromJson(
                response.toString(),
                BankDetailTypeToken().type
            ) as BankDetailModel
        } catch (ex: Exception) {

        }
        return bankDetailModel
    }

    /**
     * The leaf level of the category tree. subsubsubCategoryId is read as a string and converted
     * with toInt, so non-numeric text throws NumberFormatException. Neither this handler nor the
     * one in parseSubSubCategories catches it; it is caught around the parseSubSubCategories call
     * in parseSubCategories, which sets that subcategory's list to null.
     */
    @JvmStatic fun parseSubSubSubCategories(subSubCategoriesArray: JSONArray): ArrayList<Category> {
        val myJsonArray: JSONArray = subSubCategoriesArray
        val categoryDataArrayList =
            java.util.ArrayList<Category>()
        for (i in 0 until myJsonArray.length()) {
            val categoryData = Category()
            try {
                val jsonObject: JSONObject = myJsonArray.getJSONObject(i)
                categoryData.catId = jsonObject.getString("subsubsubCategoryId").toInt()
                categoryData
                    .setAllDataIncluded(jsonObject.optInt("allDataIncluded", 0))
                categoryData.catName = jsonObject.getString("subsubsubCategoryName")
                if (jsonObject.has("subsubsubCategoryImage")) {
                    categoryData.catImgUrl = jsonObject.getString("subsubsubCategoryImage")
                }
            } catch (ex: JSONException) {
                val message = ex.message
                if (!AppConfig.loggingDisabled)
                    Log.d("parseSubSubSubCategoryData: ", message!!)
            }
            categoryDataArrayList.add(categoryData)
        }
        return categoryDataArrayList
    }

    /**
     * Parses each element with parseBanner. A non-object element makes getJSONObject throw; it is
     * logged and skipped, so the result can be shorter than the input array.
     */
    @JvmStatic fun parseBanners(jBannersArray: JSONArray): ArrayList<Banners> {
        val banners = ArrayList<Banners>()
        var jBanner: JSONObject? = null
        for (i in 0 until jBannersArray.length()) {
            try {
                jBanner = jBannersArray.getJSONObject(i)
                banners.add(parseBanner(jBanner))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return banners
    }

    /**
     * Copies each token field whose key is present. expires_in uses optLong, so an unreadable
     * value becomes 0. user_id uses getLong, so a non-numeric value throws and skips the remaining
     * reads: error_description, error_message and status. The token is then returned as filled so
     * far.
     */
    @JvmStatic fun parseToken(response: JSONObject): Token {
        val token = Token()
        try {
            if (response.has("token_type")) {
                token.setToken_type(response.getString("token_type"))

            }
            if (response.has("expires_in")) {
                token.setExpires_in(response.optLong("expires_in"))
            }
            if (response.has("access_token")) token.setAccess_token(response.getString("access_token"))
            if (response.has("refresh_token")) token.setRefresh_token(response.getString("refresh_token"))
            if (response.has("error")) token.setError(response.getString("error"))
            if (response.has("message")) token.setMessage(response.getString("message"))
            if (response.has("user_id")) {
                token.setUserId(response.getLong("user_id"))
            }
            if (response.has("error_description")) token.setError_description(
                response.getString("error_description")
            )
            if (response.has("error_message")) token.setError_message(response.getString("error_message"))
            if (response.has("status")) token.setStatus(response.getInt("status"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return token
    }

    /**
     * The non-null assertion throws NullPointerException for a null argument, and the
     * JSONException handler does not catch it. The main image key is chosen by column count as
     * elsewhere, while bannerImage and tabletImage are also stored unchanged, so both stay on the
     * banner whatever the layout.
     */
    @JvmStatic fun parseBanner(jBanner: JSONObject?): Banners {
        val banner = Banners()
        try {
            if (jBanner!!.has("id")) {
                val id = jBanner.getString("id")
                banner.id = id
            }
            if (jBanner.has("isAd")) {
                banner.setIsAd(jBanner.getString("isAd"))
            }
            if (jBanner.has("isInternal")) {
                banner.setIsInternal(jBanner.getString("isInternal"))
            }
            if (jBanner.has("productId")) {
                val productId = jBanner.getString("productId")
                banner.productId = productId
            }
            if (jBanner.has("isSimpleView")) {
                banner.setIsSimpleView(jBanner.getInt("isSimpleView"))
            }
            if (jBanner.has("categoryId")) {
                val categoryId = jBanner.getString("categoryId")
                banner.categoryId = categoryId
            }
            if (jBanner.has("productWebsiteUrl")) {
                banner.productWebsiteUrl = jBanner.getString("productWebsiteUrl")
            }
            if (jBanner.has("bannerVideo")) {
                banner.bannerVideo = jBanner.getString("bannerVideo")
            }
            if (jBanner.has("mainType")) {
                banner.mainType = jBanner.getString("mainType")
            }
            var bannerImageName = "bannerImage"
            if (SharedData.number_columns > 2) {
                bannerImageName = "tabletImage"
            }
            if (jBanner.has(bannerImageName)) {
                banner.productMainImage = jBanner.getString(bannerImageName)
            }
            if (jBanner.has("clickType")) {
                banner.setClickType(jBanner.getInt("clickType"))
            }
            if (jBanner.has("likeCount")) {
                banner.likeCount = jBanner.getString("likeCount")
            }
            if (jBanner.has("commentCount")) {
                banner.commentCount = jBanner.getString("commentCount")
            }
            if (jBanner.has("bannerName")) {
                banner.categoryName = jBanner.getString("bannerName")
            }
            if (jBanner.has("userNumber")) {
                banner.userNumber = jBanner.getString("userNumber")
            }
            if (jBanner.has("userId")) {
                banner.userId = jBanner.getLong("userId")
            }
            if (jBanner.has("bannerImage")) {
                banner.bannerImage = jBanner.getString("bannerImage")
            }
            if (jBanner.has("tabletImage")) {
                banner.tabletImage = jBanner.getString("tabletImage")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return banner
    }

    /**
     * Parses raw text into TranslationsResponse. Null, empty or malformed text gives null.
     */
    @JvmStatic fun parseTranslations(response: String?): TranslationsResponse? {
        var translationsResponse: TranslationsResponse? = null
        try {
            val gson = Gson()
            translationsResponse =
                gson.fromJson<Any>(response, TranslationsTypeToken().type) as TranslationsResponse
        } catch (ex: Exception) {

        }
        return translationsResponse
    }

    /**
     * Parses into BannerPlan through BannerPlanCatalogTypeToken and logs failures under
     * "CategoryBannerPlan::". parseBannerPlanResult builds the same BannerPlan type through
     * BannerPlanTypeToken instead.
     */
    @JvmStatic fun parseCategoryBannerPlan(jsonObject: JSONObject?): BannerPlan? {

        var planInfoModel: BannerPlan? = null
        try {
            val gson = Gson()
            planInfoModel = gson.fromJson(
                jsonObject.toString(),
                BannerPlanCatalogTypeToken().type
            ) as BannerPlan
        } catch (ex: Exception) {
            val message = "CatException : " + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("CategoryBannerPlan::", message)
        }
        return planInfoModel

    }

    /**
     * Gson parse into BannerUpload. On failure, it logs under "BannerResult" when logging is
     * enabled and returns null.
     */
    @JvmStatic fun parseBannerUpload(response: JSONObject?): BannerUpload? {
        var bannerUpload: BannerUpload? = null
        try {
            val gson = Gson()
            bannerUpload = gson.fromJson<Any>(
                response.toString(),
                BannerUploadTypeToken().type
            ) as BannerUpload
        } catch (ex: Exception) {
            val message = "Error -->" + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("BannerResult", message)
        }
        return bannerUpload
    }

    /**
     * Returns an empty list when "banners" is absent; otherwise it hands the array to
     * parseBanners, which skips bad elements.
     */
    @JvmStatic fun parseBannersList(jsonObject: JSONObject): ArrayList<Banners> {
        var bannersArray = ArrayList<Banners>()
        try {
            if (jsonObject.has("banners")) {
                bannersArray = parseBanners(
                    jsonObject
                        .getJSONArray("banners")
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bannersArray
    }

    /**
     * Gson parse into UserBankAccount. Any failure returns null silently.
     */
    @JvmStatic fun parseUserBankAccount(response: JSONObject): UserBankAccount? {
        var useruserBankAccount: UserBankAccount? = null
        try {
            val gson = Gson()
            useruserBankAccount = gson.fromJson(
                response.toString(),
                UserBankAccountTypeToken().type
            ) as UserBankAccount
        } catch (ex: Exception) {

        }
        return useruserBankAccount
    }

    /**
     * Uses the same first-non-excluded-key scan as parseProperties, without the filterName and
     * filterValue overrides, so the title stays the first non-excluded key. Example:
     * {"Rooms":"3","icon":"i"} gives title "Rooms", value "3" and icon "i". Entries with an empty
     * scanned value are dropped, and a JSONException ends the loop, keeping earlier entries.
     */
    @JvmStatic fun parseBidDetailProperties(response: JSONArray): ArrayList<BidDetail.Property?> {
        var categoryData = BidDetail.Property()
        val products = ArrayList<BidDetail.Property?>()
        try {
            for (i in 0 until response.length()) {
                val jsonObject: JSONObject = response.getJSONObject(i)
                val keys = jsonObject.keys()
                var key: String? = ""
                var value = ""
                categoryData = BidDetail.Property()
                while (keys.hasNext()) {
                    val keyValue = keys.next()
                    if (!isExcludedFilterKey(keyValue!!)) {
                        key = keyValue
                        value = jsonObject.getString(key)
                        try {
                            categoryData.title = key
                        } catch (ex: Exception) {
                        }
                        try {
                            categoryData.value = value
                        } catch (ex: Exception) {
                        }
                        break
                    }
                }
                if (!value.isEmpty()) {
                    if (jsonObject.has("icon")) {
                        categoryData.icon = jsonObject.getString("icon")
                    }
                    if (jsonObject.has("color")) {
                        categoryData.color = jsonObject.getString("color")
                    }
                    if (jsonObject.has("filterId")) {
                        categoryData.filterId = jsonObject.getString("filterId")
                    }
                    if (jsonObject.has("filterType")) {
                        categoryData.filterType = jsonObject.getString("filterType")
                    }
                    if (jsonObject.has("selectedIdValue")) {
                        categoryData
                            .selectedIdValue = jsonObject.getString("selectedIdValue")
                    }
                    if (jsonObject.has("latitude")) {
                        categoryData.latitude = jsonObject.getString("latitude")
                    }
                    if (jsonObject.has("longitude")) {
                        categoryData.longitude = jsonObject.getString("longitude")
                    }
                    products.add(categoryData)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return products
    }

    /**
     * Parses into BannerPlan through BannerPlanTypeToken. On failure, it logs under "BannerResult"
     * when logging is enabled and returns null.
     */
    @JvmStatic fun parseBannerPlanResult(response: JSONObject?): BannerPlan? {
        var bannerPlanResult: BannerPlan? = null
        try {
            val gson = Gson()
            bannerPlanResult = gson.fromJson<Any>(
                response.toString(),
                BannerPlanTypeToken().type
            ) as BannerPlan
        } catch (ex: Exception) {
            val message = "Error -->" + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("BannerResult", message)
        }
        return bannerPlanResult
    }

    /**
     * Gson parse into BuyCategoryPackageResponse. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseBuyCategoryPackage(response: JSONObject?): BuyCategoryPackageResponse? {
        var buyCategoryPackageResponse: BuyCategoryPackageResponse? = null
        try {
            val gson = Gson()
            buyCategoryPackageResponse = gson.fromJson(
                response.toString(),
                BuyCategoryPackageTypeToken().type
            ) as BuyCategoryPackageResponse
        } catch (ex: Exception) {

        }
        return buyCategoryPackageResponse
    }

    /**
     * Status and message are copied first. The package list is stored only after every package
     * parses, so a JSONException in any package leaves data unset while status and message remain.
     * This includes a missing categoryId, categoryName, allowesAdsCount or submittedAdsCount in
     * any of its categories. Ads inside categories go through parseProduct, which handles its own
     * JSON errors.
     */
    @JvmStatic fun parsePaidPackages(response: JSONObject): PaidPackagesModel {
        val paidPackagesModel = PaidPackagesModel()
        try {
            if (response.has("status")) {
                paidPackagesModel.setStatus(response.getString("status"))
            }
            if (response.has("message")) {
                paidPackagesModel.setMessage(response.getString("message"))
            }
            if (response.has("data")) {
                val dataArr = ArrayList<PaidPackagesModel.PackageData>()
                val data = response.getJSONArray("data")
                for (i in 0 until data.length()) {
                    val jsonObject = data.getJSONObject(i)
                    val packageData = PaidPackagesModel.PackageData()
                    if (jsonObject.has("id")) {
                        packageData.setId(jsonObject.getString("id"))
                    }
                    if (jsonObject.has("title")) {
                        packageData.setTitle(jsonObject.getString("title"))
                    }
                    if (jsonObject.has("allowesAdsCount")) {
                        packageData.setAllowesAdsCount(jsonObject.getString("allowesAdsCount"))
                    }
                    if (jsonObject.has("description")) {
                        packageData.setDescription(jsonObject.getString("description"))
                    }
                    if (jsonObject.has("isPackageOutDate")) {
                        // isPackageOutDate is read with getBoolean, so a value other than a
                        // boolean or "true"/"false" text throws and discards the whole data list.
                        packageData.setIsPackageOutDate(jsonObject.getBoolean("isPackageOutDate"))
                    }
                    if (jsonObject.has("activeFrom")) {
                        packageData.setActiveFrom(jsonObject.getString("activeFrom"))
                    }
                    if (jsonObject.has("activeTo")) {
                        packageData.setActiveTo(jsonObject.getString("activeTo"))
                    }
                    if (jsonObject.has("user_package_id")) {
                        packageData.setUser_package_id(jsonObject.getString("user_package_id"))
                    }
                    if (jsonObject.has("packageCost")) {
                        packageData.setPackageCost(jsonObject.getString("packageCost"))
                    }
                    if (jsonObject.has("categoriesData")) {
                        val categoriesData = jsonObject.getJSONArray("categoriesData")
                        val categoriesDataArr: ArrayList<PaidPackagesModel.CategoriesData>? =
                            ArrayList()
                        for (j in 0 until categoriesData.length()) {
                            val catData = PaidPackagesModel.CategoriesData()
                            val categoryData: JSONObject = categoriesData.getJSONObject(j)
                            catData.setCategoryId(categoryData.getString("categoryId"))
                            catData.setCategoryName(categoryData.getString("categoryName"))
                            catData.setAllowesAdsCount(categoryData.getString("allowesAdsCount"))
                            catData.setSubmittedAdsCount(categoryData.getString("submittedAdsCount"))
                            if (categoryData.has("adsData")) {
                                val adsDataArr = ArrayList<Product>()
                                val adsData: JSONArray = categoryData.getJSONArray("adsData")
                                for (k in 0 until adsData.length()) {
                                    val product: Product = parseProduct(adsData.getJSONObject(k))
                                    adsDataArr.add(product)
                                }
                                catData.setAdsData(adsDataArr)
                            }
                            categoriesDataArr!!.add(catData)
                        }
                        packageData.setCategoriesData(categoriesDataArr)
                    }
                    dataArr.add(packageData)
                }
                paidPackagesModel.setData(dataArr)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return paidPackagesModel
    }

    /**
     * Gson parse into CashDeatilsModel. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseCashDetails(response: JSONObject?): CashDeatilsModel? {
        var cashDeatilsModel: CashDeatilsModel? = null
        try {
            val gson = Gson()
            cashDeatilsModel = gson.fromJson(
                response.toString(),
                CashDetailsTypeToken().type
            ) as CashDeatilsModel
        } catch (ex: Exception) {

        }
        return cashDeatilsModel
    }

    /**
     * Gson parse into RepostBoosterPackage. On failure, it logs under "BannerResult" when logging
     * is enabled and returns null.
     */
    @JvmStatic fun parseRepostBoosterPackage(response: JSONObject?): RepostBoosterPackage? {
        var repostBoosterPackage: RepostBoosterPackage? = null
        try {
            val gson = Gson()
            repostBoosterPackage = gson.fromJson(
                response.toString(),
                RepostBoosterPackageTypeToken().type
            ) as RepostBoosterPackage
        } catch (ex: Exception) {
            val message = "Error -->" + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("BannerResult", message)
        }
        return repostBoosterPackage
    }

    /**
     * Parses product-shaped objects into Category entries for the group parsers. Every key is
     * optional, and a JSONException skips only that element. productId, productFilterType and
     * isHasChild are converted with toInt, so non-numeric text throws NumberFormatException. This
     * catch does not handle it, so it leaves the method. Advertise types go through the localized
     * parser, not parseCategoryAdvertiseTypes.
     */
    @JvmStatic fun parseCategoryList(subCategoriesArray: JSONArray): ArrayList<Category> {
        val categoryDataArrayList =
            java.util.ArrayList<Category>()
        for (i in 0 until subCategoriesArray.length()) {
            try {
                val jsonObject: JSONObject =
                    subCategoriesArray.getJSONObject(i)
                val marketPlaceListData = Category()
                if (jsonObject.has("productId")) {
                    marketPlaceListData
                        .setCatId(jsonObject.getString("productId").toInt())
                }
                marketPlaceListData
                    .setAllDataIncluded(jsonObject.optInt("allDataIncluded", 0))
                if (jsonObject.has("isAllowToAdd")) {
                    marketPlaceListData.setIsAllowToAdd(jsonObject.getInt("isAllowToAdd"))
                }
                if (jsonObject.has("productName")) {
                    marketPlaceListData.setCatName(jsonObject.getString("productName"))
                }
                if (jsonObject.has("bidCategoryName")) {
                    marketPlaceListData.setBidCategoryName(jsonObject.getString("bidCategoryName"))
                }
                if (jsonObject.has("categoryType")) {
                    marketPlaceListData.setCategoryType(jsonObject.getString("categoryType"))
                }
                if (jsonObject.has("productFilterType")) {
                    marketPlaceListData
                        .setProductFilterType(jsonObject.getString("productFilterType").toInt())
                }
                if (jsonObject.has("productMainImage")) {
                    marketPlaceListData.setCatImgUrl(jsonObject.getString("productMainImage"))
                }
                if (jsonObject.has("productSmallImage")) {
                    marketPlaceListData.setCatSmallImg(jsonObject.getString("productSmallImage"))
                }
                if (jsonObject.has("isHasChild")) {
                    marketPlaceListData
                        .setIsHasChild(jsonObject.getString("isHasChild").toInt())
                }
                if (jsonObject.has("categoryAdvertiseTypes")) {
                    marketPlaceListData
                        .setCategoryAdvertiseTypes(
                            parseLocalizedAdvertiseTypes(
                                jsonObject
                                    .getJSONArray("categoryAdvertiseTypes")
                            )
                        )
                }
                if (jsonObject.has("isAd")) {
                    marketPlaceListData.isAd = jsonObject.getString("isAd")
                }
                if (jsonObject.has("countOfProducts")) {
                    marketPlaceListData
                        .setCountOfProducts(jsonObject.getString("countOfProducts"))
                }
                if (jsonObject.has("haveLocation")) {
                    marketPlaceListData.setHaveLocation(jsonObject.getString("haveLocation"))
                }
                if (jsonObject.has("spanCount")) {
                    marketPlaceListData.setSpanCount(jsonObject.getInt("spanCount"))
                }
                if (jsonObject.has("backgroundColor")) {
                    marketPlaceListData.setBackgroundColor(
                        jsonObject.getString("backgroundColor")
                    )
                }
                if (jsonObject.has("isBannerFixed")) {
                    marketPlaceListData.setBannerFixed(jsonObject.getString("isBannerFixed"))
                }
                if (jsonObject.has("monetaryValue")) {
                    marketPlaceListData.setMonetaryValue(jsonObject.getString("monetaryValue"))
                }
                if (jsonObject.has("packagesErrorMessage")) {
                    marketPlaceListData
                        .setPackagesErrorMessage(jsonObject.getString("packagesErrorMessage"))
                }
                if (jsonObject.has("packageText")) {
                    marketPlaceListData.packageText = jsonObject.getString("packageText")
                }
                if (jsonObject.has("packageTag")) {
                    marketPlaceListData.setPackageTag(jsonObject.getString("packageTag"))
                }
                if (jsonObject.has("showroomCatId")) {
                    marketPlaceListData
                        .setShowroomCatId(jsonObject.getString("showroomCatId"))
                }
                if (jsonObject.has("bidRedirectCatId")) {
                    marketPlaceListData
                        .setBidRedirectId(jsonObject.getString("bidRedirectCatId"))
                }
                // categoryTags holds JSON text inside a string. An empty string skips it;
                // otherwise Gson parses it with CategoryTagsTypeToken. Gson syntax errors are not
                // JSONException and would escape this method.
                if (jsonObject.has("categoryTags")) {
                    val categoryTags = jsonObject.optString("categoryTags", "")
                    if (!categoryTags.isEmpty()) {
                        val gson = Gson()
                        var categoryTagsModel: CategoryTags? = null
                        categoryTagsModel = gson.fromJson(
                            categoryTags,
                            CategoryTagsTypeToken().type
                        ) as CategoryTags?
                        marketPlaceListData.setCategoryTags(categoryTagsModel)
                    }
                }
                categoryDataArrayList.add(marketPlaceListData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return categoryDataArrayList
    }

    /**
     * Gson parse into BannerPlanPurchase. On failure, it logs under "BannerResult" when logging is
     * enabled and returns null.
     */
    @JvmStatic fun parseBannerPlanPurchase(response: JSONObject?): BannerPlanPurchase? {
        var planPurchaseModel: BannerPlanPurchase? = null
        try {
            val gson = Gson()
            planPurchaseModel = gson.fromJson(
                response.toString(),
                BannerPlanPurchaseTypeToken().type
            ) as BannerPlanPurchase
        } catch (ex: Exception) {
            val message = "Error -->" + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("BannerResult", message)
        }
        return planPurchaseModel
    }

    /**
     * Combines banners and category groups from one response. The whole object, not just "groups",
     * is passed to parseCategoryGroups, so the SharedData update timestamps are refreshed only
     * when "groups" is present.
     */
    @JvmStatic fun parseCategoriesObject(`object`: JSONObject): CategoriesObject {
        val categoriesObject = CategoriesObject()
        try {
            if (`object`.has("banners")) {
                categoriesObject
                    .setBanners(parseBanners(`object`.getJSONArray("banners")))
            }
            if (`object`.has("groups")) {
                categoriesObject.setCategoryGroups(parseCategoryGroups(`object`))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoriesObject
    }

    /**
     * Converts text to an Int and turns every bad input into 0. Examples: "42" gives 42 and "-7"
     * gives -7. null, "", "null" and "4x" give 0. " 5" gives 0 because toInt does not trim.
     * "3000000000" gives 0 because it overflows Int and toInt throws NumberFormatException.
     */
    @JvmStatic fun parseIntSafe(value: String?): Int {
        return if (value != null && !value.isEmpty() && !value.equals("null")) {
            try {
                value.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } else {
            0
        }
    }

    /**
     * Reads the advertise-type key layout used inside full category objects. Each field has its
     * own try, so a missing id, name, price or default view only leaves that field unset. The
     * outer try covers a non-object element, which is still added as an empty
     * CategoryAdvertiseType.
     */
    @JvmStatic fun parseCategoryAdvertiseTypes(categoryDataArray: JSONArray): ArrayList<CategoryAdvertiseType?> {
        val categories =
            ArrayList<CategoryAdvertiseType?>()
        for (i in 0 until categoryDataArray.length()) {
            val categoryData = CategoryAdvertiseType()
            try {
                val jsonObject =
                    categoryDataArray.getJSONObject(i)
                try {
                    categoryData.setCategoryAdvertiseTypeId(
                        jsonObject.getString("categoryAdvertiseTypeId")
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData.setCategoryAdvertiseTypeName(
                        jsonObject.getString("categoryAdvertiseTypeName")
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData
                        .setCategoryAdvertiseTypePriceWithComma(
                            jsonObject.getInt("categoryAdvertiseTypePriceWithComma")
                        )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                try {
                    categoryData
                        .setCategoryAdvertiseTypeDefaultView(
                            jsonObject.getString("categoryAdvertiseTypeDefaultView")
                        )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            categories.add(categoryData)
        }
        return categories
    }

    /**
     * Reads a different key layout: "id", "default_view" and a name chosen by device language.
     * When Locale.getDefault().language is "ar", "name_ar" is read; for any other language, for
     * example "en" or "fr", "name_en" is read. A non-integer price throws and skips the name for
     * that entry, though the entry is still added.
     */
    @JvmStatic fun parseLocalizedAdvertiseTypes(categoryDataArray: JSONArray): ArrayList<CategoryAdvertiseType?> {
        val categories =
            java.util.ArrayList<CategoryAdvertiseType?>()
        for (i in 0 until categoryDataArray.length()) {
            val categoryData = CategoryAdvertiseType()
            try {
                val jsonObject =
                    categoryDataArray.getJSONObject(i)
                if (jsonObject.has("id")) {
                    categoryData.setCategoryAdvertiseTypeId(jsonObject.getString("id"))
                }
                if (jsonObject.has("default_view")) {
                    categoryData.setCategoryAdvertiseTypeDefaultView(
                        jsonObject.getString("default_view")
                    )
                }
                if (jsonObject.has("categoryAdvertiseTypePriceWithComma")) {
                    categoryData.setCategoryAdvertiseTypePriceWithComma(
                        jsonObject.getInt("categoryAdvertiseTypePriceWithComma")
                    )
                }
                var name = "name_en"
                if (Locale.getDefault().language == "ar") {
                    name = "name_ar"
                }
                if (jsonObject.has(name)) {
                    categoryData.setCategoryAdvertiseTypeName(jsonObject.getString(name))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            categories.add(categoryData)
        }
        return categories
    }

    /**
     * Gson parse into CategoryGeneralLimitsModel. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseCategoryGeneralLimits(response: JSONObject?): CategoryGeneralLimitsModel? {
        var categoryGeneralLimitsModel: CategoryGeneralLimitsModel? = null
        try {
            val gson = Gson()
            categoryGeneralLimitsModel = gson.fromJson(
                response.toString(),
                CategoryGeneralLimitsTypeToken().type
            ) as CategoryGeneralLimitsModel
        } catch (ex: Exception) {

        }
        return categoryGeneralLimitsModel
    }

    /**
     * Gson parse into CategoryPackageResponse. Any failure or null input returns null silently.
     */
    @JvmStatic fun parseCategoryPackage(response: JSONObject?): CategoryPackageResponse? {
        var categoryPackageResponse: CategoryPackageResponse? = null
        try {
            val gson = Gson()
            categoryPackageResponse = gson.fromJson(
                response.toString(),
                CategoryPackageTypeToken().type
            ) as CategoryPackageResponse
        } catch (ex: Exception) {

        }
        return categoryPackageResponse
    }

    /**
     * Gson parse into CategoryPlanModel through CategoryPlanTypeToken. Failures are logged under
     * the same "CategoryBannerPlan::" tag as parseCategoryBannerPlan, and null is returned.
     */
    @JvmStatic fun parseCategoryPlan(jsonObject: JSONObject?): CategoryPlanModel? {
        var planInfoModel: CategoryPlanModel? = null
        try {
            val gson = Gson()
            planInfoModel = gson.fromJson(
                jsonObject.toString(),
                CategoryPlanTypeToken().type
            ) as CategoryPlanModel
        } catch (ex: Exception) {
            val message = "CatException : " + ex.message
            if (!AppConfig.loggingDisabled)
            Log.d("CategoryBannerPlan::", message)
        }
        return planInfoModel
    }
}
