/*
 * Builds the request bodies for the app's server endpoints and hands each one to ApiClient along
 * with the caller's JsonHttpResponseHandler, so results reach the caller only through that
 * handler. Most methods first check connectivity; when offline they show a toast and return
 * without ever calling the handler. A few methods gate on a country check or a play-services check
 * instead, and some send without any check. Parameters go out as JSON objects, as query name-value
 * pairs, or as OkHttp multipart forms for file uploads, and errors while filling them are caught
 * inside each method. Apart from stored user data and SharedData values that some methods read,
 * the methods share no state.
 */
package com.dravemex.utils

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import app.media.AppConfig
import com.beldetro.pro.uikit.User
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.CountryDataModel
import com.dravemex.models.SharedData
import com.dravemex.dravemex.activities.BaseActivity
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.message.BasicNameValuePair
import format.PriceFormatter
import app.jalrinia.TextFormatter
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ServerRequests {

@JvmStatic
fun updateUserProfile(activity: Activity, user: User, s: String, jsonResponseHandler: JsonHttpResponseHandler) {
    var requestParams: MultipartBody.Builder? = null

    try {
        val requestBody: RequestBody?
        requestParams = MultipartBody.Builder().setType(MultipartBody.FORM)
        requestParams.addFormDataPart("userSmallDescription", user.userShortDescription)
        requestParams.addFormDataPart("userName", user.userName)
        requestParams.addFormDataPart("userEmail", user.email)
        requestParams.addFormDataPart("lang", user.latitude)
        requestParams.addFormDataPart("long", user.longitude)
        requestParams.addFormDataPart("locationName", user.locationName)
        if (s.contains("http")) {
            requestParams.addFormDataPart("userPhoto", s)
        } else {
            val imageFile = File(s)
            if (!AppConfig.loggingDisabled) {
                Log.d("MIM_TYPE", imageFile.toString() + ">" + imageFile.absolutePath)
            }
            // The MIME type is looked up from the file extension given by getFileExtension. An
            // extension Android does not know gives a null media type, so the part is sent without
            // a content type. Example: "/sdcard/Me.PNG" gives "png", which maps to "image/png".
            requestBody = RequestBody.create(MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(imageFile.absolutePath))?.toMediaTypeOrNull(), imageFile)
            requestParams.addFormDataPart("userPhoto", imageFile.getName(), requestBody)
        }
        // SharedData.addAdditionalParams receives the builder before it is built, so whatever it
        // adds ends up in the same form.
        SharedData.addAdditionalParams(activity, requestParams)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Sent without a connectivity check.
    ApiClient.postMultipartWithTokenRefresh(activity, "/update-user-profile", requestParams!!.build(), jsonResponseHandler)
}

@JvmStatic
fun updateBanner(activity: Activity, banner_id: String, jsonResponseHandler: JsonHttpResponseHandler) {
    // When offline, only a toast is shown and the handler is never called; most methods below
    // repeat this pattern.
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            requestParams.put("bannerId", banner_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/update-banner", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun deleteProduct(activity: Activity, productId: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            requestParams.put("productId", productId)
        } catch (e: Exception) {
        }
        ApiClient.postWithTokenRefresh(activity, "/delete-product", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun sendActivationCode(activity: Activity, countryDataModel: CountryDataModel?, string: String, jsonResponseHandler: JsonHttpResponseHandler) {
    var requestParams = JSONObject()
    try {
        requestParams.put("userCountry", countryDataModel!!.phone)
        requestParams.put("userCountryId", countryDataModel.id)
        requestParams.put("userNumber", string)
        // Name and email go out as empty strings. The token and the device id come from the stored
        // user and from SharedData rather than from the arguments.
        requestParams.put("userName", "")
        requestParams.put("userEmail", "")
        val user_id = UserHelper.getStoredUser().userToken
        requestParams.put("userToken", user_id)
        requestParams.put("userDeviceId", SharedData.getDeviceId(activity))
    } catch (e: Exception) {
    }
    // There is no connectivity check, so an offline call still goes straight to ApiClient.
    ApiClient.postWithTokenRefresh(activity, "/register-user", requestParams, jsonResponseHandler)
}

@JvmStatic
fun switchAutoRenew(activity: Activity, productId: Int, switch: Int, jsonResponseHandler: JsonHttpResponseHandler) {
    // When the country check fails, the method returns silently: no request, no toast and no
    // handler callback.
    if (!AppUtility.isQatarCountry()) return
    val requestParams = JSONObject()
    try {
        requestParams.put("productId", productId)
        requestParams.put("autoRenew", switch)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    ApiClient.postWithTokenRefresh(activity, "/switch-auto-renew", requestParams, jsonResponseHandler)
}

@JvmStatic
fun updateLocation(activity: BaseActivity, lat: String, longi: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (!AppUtility.isNetworkAvailable()) {
        AppUtility.showNoInternetToast()
        return
    }

    // These values are sent as query pairs, not as JSON.
    val requestParams = ArrayList<BasicNameValuePair>()
    requestParams.add(BasicNameValuePair("lat", lat))
    requestParams.add(BasicNameValuePair("long", longi))
    val baseUrl = ApiClient.BASE_URL

    // The token counts as expired only when the stored expiry is nonzero and already in the past.
    // Example: expiry 1000 with now 2000 is queued; an expiry of 0 is sent at once.
    val currentTime = System.currentTimeMillis()
    val expireTime = UserHelper.getExpireTime()
    val url = AppConfig.mapApiUrl

    // Expired token: refresh it first, then run the queued request
    if (currentTime > expireTime && UserHelper.getExpireTime() != 0L) {
        // The same URL, pairs and handler are packed into an ApiCallTask and passed to
        // queueAfterTokenRefresh instead of being sent here.
        ApiClient.queueAfterTokenRefresh(
                activity,
                ApiCallTask(
                        activity,
                        url,
                        requestParams,
                        jsonResponseHandler,
                        1
                )
        )
    } else {
        // Otherwise the pairs are sent directly through getWithQuery to AppConfig.mapApiUrl.
        ApiClient.getWithQuery(activity, url, requestParams, jsonResponseHandler)
    }
}

@JvmStatic
fun getAdvancedFilters(activity: Activity, categoryId: String?, fromAddAds: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            // A null or empty categoryId leaves the key out, so an empty object is sent.
            if (!TextUtils.isEmpty(categoryId)) {
                requestParams.put("categoryId", categoryId)
            }
        } catch (e: JSONException) {
        }
        // Only the exact string "add" picks the add-ad filter endpoint. Any other value, including
        // a different letter case, uses "/adv-filters".
        ApiClient.postWithTokenRefresh(activity, if (fromAddAds.equals("add")) "/add-adv-filters" else "/adv-filters", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getCities(activity: FragmentActivity, jsonResponseHandler: JsonHttpResponseHandler) {
    val requestParams = JSONObject()
    try {
        // Only an Arabic default locale asks for "ar"; every other language falls back to "en".
        if (Locale.getDefault().language == "ar") {
            requestParams.put("language", "ar")
        } else {
            requestParams.put("language", "en")
        }
        requestParams.put("isShowAllText", "true")
    } catch (e: Exception) {
        jsonResponseHandler.onFailure(404, null, e.message, null)
    }
    // Sent without a connectivity check.
    ApiClient.postWithTokenRefresh(activity, "/get-cities", requestParams, jsonResponseHandler)
}

@JvmStatic
fun getFileExtension(url: String?): String {
    var url = url
    // The input is percent-decoded first, so an escaped dot counts as a dot. The text after the
    // last dot is returned in lower case, and no dot or a trailing dot gives "". Examples:
    // "clip.MP4" gives "mp4", "a%2Eb" gives "b", and "name." gives "". The last dot anywhere in
    // the string is used, so "dir.v2/file" gives "v2/file".
    url = Uri.decode(url)
    val dotIndex = url!!.lastIndexOf('.')
    return if (dotIndex == -1 || dotIndex >= url.length - 1) {
        ""
    } else url.substring(dotIndex + 1).lowercase(Locale.getDefault())
}

@JvmStatic
fun payWithLannotix(activity: Activity, screen_orientation: Int, amount: String, deviceId: String, is_card: Boolean, payment_method: String?, forBidding: String, jsonResponseHandler: JsonHttpResponseHandler) {
    // When PriceFormatter.checkPlayServicesAvailable returns false, a no-internet toast is shown
    // and no request is made.
    if (!PriceFormatter.checkPlayServicesAvailable(activity)) {
        AppUtility.showNoInternetToast()
        return
    }

    // These ordered pairs go out with a GET. is_card is added only when true and payment_method
    // only when it is non-empty. amount, device_id, service_command, reason and forBidding are
    // always present.
    val requestParams = LinkedList<BasicNameValuePair>()
    try {
        requestParams.add(BasicNameValuePair("amount", "" + amount))
        requestParams.add(BasicNameValuePair("device_id", deviceId))
        requestParams.add(BasicNameValuePair("service_command", "SDK_TOKEN"))
        requestParams.add(BasicNameValuePair("reason", "" + screen_orientation))

        if (is_card) {
            requestParams.add(BasicNameValuePair("is_card", "1"))
        }

        if (!payment_method.isNullOrEmpty()) {
            requestParams.add(BasicNameValuePair("payment_method", payment_method))
        }
        requestParams.add(BasicNameValuePair("forBidding", forBidding))
    } catch (e: Exception) {
    }
    ApiClient.getWithTokenRefresh(activity, "/api/lannotix", requestParams, jsonResponseHandler)
}

@JvmStatic
fun getTranslations(activity: FragmentActivity, languageToLoad: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        try {
            val requestParams = ArrayList<BasicNameValuePair>()
            requestParams.add(BasicNameValuePair("language", languageToLoad))
            // The send sits inside the try, so an exception thrown while dispatching is only
            // printed and the handler gets no callback.
            ApiClient.getWithTokenRefresh(activity, "/get-translations", requestParams, jsonResponseHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun modifyAdsAction(activity: BaseActivity, status: Int, action: String, isAll: Boolean, adIds: JSONArray?, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            requestParams.put("isAll", isAll)
            // A null adIds leaves the key out, since putting a null value with org.json removes
            // the name.
            requestParams.put("adIds", adIds)
            requestParams.put("action", action)
            requestParams.put("adStatus", status)
        } catch (e: Exception) {
        }
        ApiClient.postWithTokenRefresh(activity, "/modify-ads-action", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun renewProduct(activity: Activity, id: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            requestParams.put("productId", id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/renew-product", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun repostProduct(activity: Activity, productId: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            requestParams.put("productId", productId)
            // The device's default locale language code is sent along with the product id.
            requestParams.put("language", Locale.getDefault().language)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/repost-product", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun blockUser(activity: Activity, userId: Long, userDeviceLanguage: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            // The id goes out as a string here, while unblockUser sends it as a number.
            requestParams.put("userId", "" + userId)
            requestParams.put("userDeviceLanguage", userDeviceLanguage)
        } catch (e: Exception) {
        }
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", TextFormatter.formatLogMessage("block:", "value", requestParams))
        }
        ApiClient.postWithTokenRefresh(activity, "/block-user", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getCategoriesForAllProjects(activity: Activity, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        ApiClient.postWithTokenRefresh(activity, "/get-categories-all-projects", JSONObject(), jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getUserLikedAdsOrComments(activity: Activity, page: Int, typeOfLike: String?, searchStr: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            // An empty searchStr is left out. The page size is fixed at 50 and sent as a string.
            if (!searchStr.isEmpty()) {
                requestParams.put("searchStr", searchStr)
            }
            requestParams.put("numberperpage", "50")
            requestParams.put("page", page)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A typeOfLike of "LIKE" picks the liked-ads endpoint. Any other value, null included,
        // reads the user's comments.
        ApiClient.postWithTokenRefresh(activity, if (typeOfLike.equals("LIKE")) "/user-liked-ads" else "/get-user-comments", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getCompaniesUsers(activity: BaseActivity, lastUpdateTime: String, page: String, numPerPage: String, categoryId: String, searchStr: String, jsonResponseHandler: JsonHttpResponseHandler) {
    var requestParams = JSONObject()
    try {
        requestParams.put("lastUpdateTime", lastUpdateTime)
        requestParams.put("page", page)
        requestParams.put("numberPerPage", numPerPage)
        requestParams.put("categoryId", categoryId)
        requestParams.put("searchStr", searchStr)
    } catch (e: Exception) {
    }
    // Sent without a connectivity check, with every field passed through unchanged.
    ApiClient.postWithTokenRefresh(activity, "/get-companies-users", requestParams, jsonResponseHandler)
}

@JvmStatic
fun followUser(activity: FragmentActivity, nUserID: Long, follow: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (!AppUtility.isQatarCountry()) {
        return
    }
    val requestParams = JSONObject()
    try {
        requestParams.put("follow", follow)
        requestParams.put("userId", "" + nUserID)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    ApiClient.postWithTokenRefresh(activity, "/follow-user", requestParams, jsonResponseHandler)
}

@JvmStatic
fun getAdsByLocation(activity: BaseActivity, leftLatitude: Double, leftLongitude: Double, rightLatitude: Double, rightLongitude: Double, location_params: String?, categoryId: String?, subCategoryId: String?, categoryAdType: String?, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {

        // The two corners may arrive in any order, so each axis is sorted on its own. Example:
        // left (25.3, 51.6) and right (25.1, 51.4) give min lat 25.1, max lat 25.3, min long 51.4
        // and max long 51.6.
        var minLongitude = leftLongitude
        var maxLongitude = rightLongitude
        var minLatitude = leftLatitude
        var maxLatitude = rightLatitude

        // Order the bounds so that min <= max
        if (minLatitude > maxLatitude) {
            val temp = maxLatitude
            maxLatitude = minLatitude
            minLatitude = temp
        }

        if (minLongitude > maxLongitude) {
            val temp = maxLongitude
            maxLongitude = minLongitude
            minLongitude = temp
        }

        try {
            // location_params must be a JSON object string, and it is the base the bounds and
            // filters are added to. A null or malformed value throws, and the catch then reports a
            // 404 failure to the handler without sending anything.
            var requestParams = JSONObject(location_params!!)
            // The bounds are sent as strings built from the doubles.
            requestParams.put("minLongitude", "" + minLongitude)
            requestParams.put("minLatitude", "" + minLatitude)
            requestParams.put("maxLongitude", "" + maxLongitude)
            requestParams.put("maxLatitude", "" + maxLatitude)
            // A null categoryId or categoryAdType drops that key. subCategoryId is added only when
            // it is non-empty and not "0".
            requestParams.put("categoryId", categoryId)
            if (!TextUtils.isEmpty(subCategoryId) && subCategoryId != "0") {
                requestParams.put("subCategoryId", subCategoryId)
            }
            requestParams.put("categoryAdType", categoryAdType)
            // The products language comes from the stored user, not from an argument.
            requestParams.put("productsLang", UserHelper.getStoredUser().currentUserProductsLanguage)

            if (!AppConfig.loggingDisabled) {
                Log.d("ServerManager", requestParams.toString())
            }

            ApiClient.postWithTokenRefresh(activity, "/get-location", requestParams, jsonResponseHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            jsonResponseHandler.onFailure(404, null, e.message, null)
        }
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getProductDetails(activity: Activity, productId: Long, isAd: String, currentUserProductsLanguage: String?, fromEditAdvertise: Boolean, json: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            requestParams.put("productId", productId)
            requestParams.put("isAd", isAd)
            requestParams.put("productsLang", currentUserProductsLanguage)
            // The edit flag goes out as the string "1" or "0".
            if (fromEditAdvertise) {
                requestParams.put("isEditAdvertise", "1")
            } else {
                requestParams.put("isEditAdvertise", "0")
            }
        } catch (e: Exception) {
        }
        ApiClient.postWithTokenRefresh(activity, "/get-product-details", requestParams, json)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun unblockUser(activity: Activity, friendId: Long, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            requestParams.put("userId", friendId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/unblock-user", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getUser(activity: Activity, user: User, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        val requestParams = JSONObject()
        try {
            // The screen-size class picks the resolution: large and xlarge screens ask for
            // "large", and every other size asks for "medium".
            if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                requestParams.put("advertiseResolution", "large")
            } else {
                requestParams.put("advertiseResolution", "medium")
            }
            requestParams.put("countOfRow", SharedData.number_columns)
            requestParams.put("isAdsSupported", true)
            // Paging values are fixed: page "1", numberPerPage "0" and lastUpdateTime "0".
            requestParams.put("numberPerPage", "0")
            requestParams.put("lastUpdateTime", "0")
            requestParams.put("page", "1")

            // With userId 0, the visitor number and country code are sent in place of the id.
            if (user.userId != 0L) {
                requestParams.put("userId", "" + user.userId)
            } else {
                requestParams.put("visitorNumber", user.userNumber)
                requestParams.put("visitorCountryCode", user.userCountryCode)
            }

            // productsLang comes from the stored user rather than from the user argument, and
            // categoryId is always empty.
            requestParams.put("productsLang", UserHelper.getStoredUser().currentUserProductsLanguage)
            requestParams.put("categoryId", "")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/get-user", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getUserPlans(activity: BaseActivity, categoryId: String?, display: String, pageToLoad: Int, numberPerPageRequest: Int, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            // A null categoryId drops the key; the page size and page number are sent as integers.
            requestParams.put("categoryId", categoryId)
            requestParams.put("display", display)
            requestParams.put("numberPerPage", numberPerPageRequest)
            requestParams.put("page", pageToLoad)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postWithTokenRefresh(activity, "/user-plans", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun getUserAds(activity: Activity, status: Int, numberPerPageRequest: Int, pageToLoad: Int, user: User, isFromGrid: Boolean, string: String, string1: String, notId: String?, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams = JSONObject()
        try {
            if ((activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (activity.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                requestParams.put("advertiseResolution", "large")
            } else {
                requestParams.put("advertiseResolution", "medium")
            }
            // The string argument is sent as categoryId and string1 as searchStr.
            requestParams.put("categoryId", string)
            requestParams.put("adStatus", status)
            requestParams.put("searchStr", string1)
            requestParams.put("countOfRow", SharedData.number_columns)
            requestParams.put("isAdsSupported", true)
            // In grid mode, everything up to the requested page is fetched again as page 1.
            // Example: 20 per page at page 3 gives numberPerPage 60 and page 1, while list mode
            // gives 20 and page 3.
            requestParams.put("numberPerPage", if (isFromGrid) numberPerPageRequest * pageToLoad else numberPerPageRequest)
            requestParams.put("lastUpdateTime", 0L)
            requestParams.put("page", if (isFromGrid) 1 else pageToLoad)
            requestParams.put("userId", "" + user.userId)
            requestParams.put("productsLang", user.currentUserProductsLanguage)
            // notId is added only when it is non-empty.
            if (!notId.isNullOrEmpty()) {
                requestParams.put("notId", notId)
            }
        } catch (e: Exception) {
        }
        // This uses the same "/get-user" endpoint as getUser, but adds status and search filters
        // and takes the id from the user argument.
        ApiClient.postWithTokenRefresh(activity, "/get-user", requestParams, jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

@JvmStatic
fun saveCard(activity: Activity, paymentData: String?, expiry_date: String?, payment_method: String?, token: String, jsonResponseHandler: JsonHttpResponseHandler) {
    // Same gate as payWithLannotix: when the check fails, only a toast is shown.
    if (!PriceFormatter.checkPlayServicesAvailable(activity)) {
        AppUtility.showNoInternetToast()
        return
    }
    val requestParams = JSONObject()
    try {
        requestParams.put("token", token)
        // paymentData is sent as card_number and payment_method as card_type; null values drop
        // their keys.
        requestParams.put("card_number", paymentData)
        requestParams.put("card_expiry_date", expiry_date)
        requestParams.put("card_type", payment_method)
    } catch (e: Exception) {
    }
    ApiClient.postWithTokenRefresh(activity, "/api/save-card", requestParams, jsonResponseHandler)
}

@JvmStatic
fun uploadVideo(activity: Activity, s: String, jsonResponseHandler: JsonHttpResponseHandler) {
    if (AppUtility.isNetworkAvailable()) {
        var requestParams: MultipartBody.Builder? = null
        try {
            val requestBody: RequestBody?
            val mediaType = "video/mp4".toMediaTypeOrNull()
            // A value containing "http" is sent as a plain text field; otherwise the file itself
            // is attached.
            if (s.contains("http")) {
                requestParams = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("video", s)
            } else {
                val videoFile = File(s)
                requestBody = RequestBody.create(mediaType, videoFile)
                requestParams = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("video", videoFile.getName(), requestBody)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The builder stays null only when building threw, and then a default toast is shown
        // instead of sending.
        if (requestParams == null) {
            AppUtility.showDefaultToast()
            return
        }
        ApiClient.postMultipartWithTokenRefresh(activity, "/upload-video", requestParams.build(), jsonResponseHandler)
    } else {
        AppUtility.showNoInternetToast()
    }
}

/** The signed-in user's record ("/get-user"), from which the splash takes the user id. */
@JvmStatic
fun fetchUserId(activity: Activity, user: User, jsonResponseHandler: JsonHttpResponseHandler) {
    getUser(activity, user, jsonResponseHandler)
}

/** The UI translations for the language ("/get-translations"). */
@JvmStatic
fun fetchLanguageData(activity: FragmentActivity, languageToLoad: String, jsonResponseHandler: JsonHttpResponseHandler) {
    getTranslations(activity, languageToLoad, jsonResponseHandler)
}

/** The product's details again, as getProductDetails. */
@JvmStatic
fun getProductInformationData(activity: Activity, productId: Long, isAd: String, currentUserProductsLanguage: String?, fromEditAdvertise: Boolean, json: JsonHttpResponseHandler) {
    getProductDetails(activity, productId, isAd, currentUserProductsLanguage, fromEditAdvertise, json)
}

/**
 * The signed-in user's own ads ("/get-user", answer in "products") from startIndex on, with the
 * ad status filter, for refreshing the My Ads list after a push.
 */
@JvmStatic
fun getProductsByUserForFCM(activity: Activity?, startIndex: Int, filter: Any, jsonResponseHandler: JsonHttpResponseHandler) {
    // Uses the stored user rather than a passed one and pages by startIndex, while the other
    // "/get-user" calls send page and numberPerPage. The filter goes in as adStatus with whatever
    // JSON type it has, and no connectivity check is made.
    val user = UserHelper.getStoredUser()
    val requestParams = JSONObject()
    try {
        requestParams.put("userId", "" + user.userId)
        requestParams.put("adStatus", filter)
        requestParams.put("startIndex", startIndex)
        requestParams.put("countOfRow", SharedData.number_columns)
        requestParams.put("isAdsSupported", true)
        requestParams.put("lastUpdateTime", 0L)
        requestParams.put("productsLang", user.currentUserProductsLanguage)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    ApiClient.postWithTokenRefresh(activity, "/get-user", requestParams, jsonResponseHandler)
}
}
