/*
 * Process-wide helpers shared by screens. Update-time markers decide whether categories and
 * country codes are loaded from the server or from stored preferences. Screen arithmetic turns
 * display size, the tablet resource flag and orientation into grid column counts and banner or
 * image heights. A text check picks the Arabic or English font. Image-loader options are built
 * here. Device and user identifiers are appended to JSON, name-value or multipart request bodies.
 * Both typefaces load from App.context when the object is first touched, so App.context must be
 * set before any member is used.
 */
package com.dravemex.models

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility

import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

import app.media.AppConfig

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType

import okhttp3.MultipartBody

import org.json.JSONObject

import cz.msebera.android.httpclient.NameValuePair
import cz.msebera.android.httpclient.message.BasicNameValuePair

import androidx.navigation.a_2

import kotlin.math.min

object SharedData {
    private const val TAG = "SharedData"
    const val ALL_CATEGORIES = "AllCategoriesNew_21112025"
    const val ALL_CATEGORIES_FETCH_EN = "AllCategoryFetchEN"
    const val ALL_CATEGORIES_FETCH_AR = "AllCategoryFetchAR"
    const val ALL_CATEGORIES_AR = "AllCategoriesArNew_21112025"
    /**
     * Server's last category update time. When it is null, isGetAllCategoriesFromServer returns
     * true; when it differs from the stored time, that method also asks for a reload.
     */
    @JvmField
    var catLastUpdatedTime: String? = null
    /**
     * -1 means no server time is known yet, which makes isGetCountryCodeFromServer return true on
     * every call.
     */
    @JvmField
    var currentUpdateTimeForCountryCodee=-1
    @JvmField
    var currentUpdateTimeForCities=-1
    @JvmField
    var currentUpdateTimeForMotorList=-1
    @JvmField
    var currentUpdateTimeForLanguages=-1
    @JvmField
    var currentUpdateTimeForSortBy=-1
    /**
     * getCategoryGridColumnCount returns the literals 2 and 4 rather than these constants, so
     * editing them does not change that method.
     */
    const val COLUMN_COUNT_FOR_TABLET = 4
    const val COLUMN_COUNT_FOR_MEDIUM = 3
    const val COLUMN_COUNT_FOR_SMALL = 2

    @JvmField
    var number_columns = COLUMN_COUNT_FOR_SMALL
    @JvmField
    var BROADCAST_ACTION = "com.dravemex.models.SharedData.TAB_REFRESH"


    /**
     * Both fonts are created while the object initialises; a null App.context makes that
     * initialisation fail, and with it the first use of any SharedData member.
     */
    @JvmField
    val myTypeface_ar: Typeface =
        Typeface.createFromAsset(App.context!!.getAssets(), "fonts/fsAlbertArabicRegular.ttf");
    @JvmField
    val myTypeface_en: Typeface =
        Typeface.createFromAsset(App.context!!.getAssets(), "fonts/Muli-Regular.ttf");

    /**
     * Shared by getOption and getOptionNoCache. getOption replaces it on each call;
     * getOptionNoCache builds it only while it is null and otherwise returns what is already
     * stored.
     */
    private var options: DisplayImageOptions? = null

    const val CURRENCY_JSON = "CurrencyJson"

    /**
     * Returns "ar" only when a_2.y("ar") is true; every other result gives "en".
     */
    @JvmStatic
    fun addHeader(): String {
        return if (a_2.y("ar")) "ar" else "en"
    }

    /**
     * Uppercases just the first character and keeps the rest, e.g. "abc def" becomes "Abc def";
     * null or empty input gives "".
     */
    private fun capitalize(str: String?): String {
        if (str == null || str.length == 0) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            Character.toUpperCase(first).toString() + str.substring(1)
        }
    }


    /**
     * True for the tablet resource flag or for any device in landscape, so a phone turned sideways
     * counts as a tablet for getSupportBannerDynamicHeight.
     */
    @JvmStatic
    fun checkForTablet(context: Context): Boolean {
        return (context.resources.getBoolean(R.bool.isTablet) || isLandScape(context))
    }

    /**
     * Divides by display density, e.g. 300 px at density 2.0 is 150 dp; App.context must be set.
     */
    @JvmStatic
    fun dpFromPx(px: Float): Float {
        return px / App.context!!.resources.displayMetrics.density
    }


    /**
     * Falls back to App.context and returns 200 when both contexts are null. With more than two
     * grid columns the height is width*216/1800 (1800 px gives 216); otherwise it is
     * width*510/1280 (1080 px gives 430).
     */
    @JvmStatic
    fun getBannerDynamicHeight(context: Context?): Int {
        val ctx = context ?: App.context
        if (ctx == null) {
            return 200
        }

        val width = getScreenWidth(ctx);
        return if ((getCategoryGridColumnCount(ctx) > 2)) {
            ((width * 216f) / 1800f).toInt()
        } else {
            ((width * 510f)/1280f).toInt()
        }

    }







    /**
     * Gives 4 columns for a tablet or any landscape screen and 2 for a phone in portrait.
     */
    @JvmStatic
    fun getCategoryGridColumnCount(context: Context): Int {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val isLandscape = isLandScape(context)

        val screenWidth = getScreenResolutionWidth(context)
        var categoryGridCount=2

        categoryGridCount = if ((isTablet || isLandscape)) {
            //tablet or landscape
            4
        } else {
            //phone in portrait
            2
        }
        return categoryGridCount
    }
    /**
     * Same 4-or-2 rule as getCategoryGridColumnCount; the two item-height methods below divide by
     * this one.
     */
    @JvmStatic
    fun getCategoryGridColumnCount1(context: Context): Int {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val isLandscape = isLandScape(context)

        val screenWidth = getScreenResolutionWidth(context)
        var categoryGridCount=2

        categoryGridCount = if ((isTablet || isLandscape)) {
            //tablet or landscape
            4
        } else {
            //phone in portrait
            2
        }
        return categoryGridCount
    }

    /**
     * A third of one column's width, using integer division, e.g. 1080 px with 2 columns gives
     * 1080/2/3 = 180 px.
     */
    @JvmStatic
    fun getCategoryGridItemHeight(context: Context): Int {
       var displayMetrics = DisplayMetrics();
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        );
        return (displayMetrics.widthPixels / getCategoryGridColumnCount1(context)/3);
    }
    /**
     * Divides by one more column than the grid has, e.g. 1080 px with 2 columns gives 1080/3/3 =
     * 120 px, and 2000 px with 4 columns gives 2000/5/3 = 133 px.
     */
    @JvmStatic
    fun getSubCategoryGridItemHeight(context: Context): Int {
        var displayMetrics = DisplayMetrics();
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        );
        return (displayMetrics.widthPixels / (1+getCategoryGridColumnCount1(context))/3);
    }
    /**
     * 20 on tablets or in landscape and 6 on portrait phones, using the same test as the column
     * counts.
     */
    @JvmStatic
    fun getSubCategoryGridCount(context: Context): Int {
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        val isLandscape = isLandScape(context)

        val subCategoryGridCount = if (isTablet || isLandscape) 20 else 6

        return subCategoryGridCount
    }

    /**
     * Width of one category column in pixels, e.g. 1080/2 = 540 on a portrait phone.
     */
    @JvmStatic
    fun getHeight(context: Context): Int {
        var displayMetrics = DisplayMetrics();
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        );
        return (displayMetrics.widthPixels / getCategoryGridColumnCount(context));
    }
    /**
     * Although typed Boolean?, it always returns true or false; it reads App.context.
     */
    @JvmStatic
    fun isPortrait(): Boolean? {
        return App.context!!.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Measures through App.context rather than the argument. It takes 18% of the display height in
     * portrait and 18% of the width otherwise, floored, e.g. a height of 1920 gives 345.
     */
    @JvmStatic
    fun getCompanyFetureHeight(context: Context?): Int {
        val display: Display =
            (App.context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        return if (App.context!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            Math.floor(display.height * 0.18).toInt()
        else
            Math.floor(display.width * 0.18).toInt()
    }

    /**
     * When the model already starts with the manufacturer (a case-sensitive test), only the
     * capitalised model is returned; otherwise the result is the capitalised manufacturer, a space
     * and the model.
     */
    @JvmStatic
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }


    /**
     * Half the screen width on tablets and half the height on phones, floored. The metrics come
     * from App.context, while the tablet flag comes from mActivity.
     */
    @JvmStatic
    fun getImageViewerImageHeight(mActivity: Activity): Int {
        var displayMetrics = DisplayMetrics();
        (App.context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        );
        return if (mActivity.resources.getBoolean(R.bool.isTablet))
            Math.floor(0.5 * displayMetrics.widthPixels).toInt() // tab
        else
            Math.floor(0.5 * displayMetrics.heightPixels).toInt() //for mobile
    }

    /**
     * Until a public address has been stored, callers get the Wi-Fi address or an empty string,
     * and nothing in the return value says which kind they got.
     */
    @JvmStatic
    fun getIpAddress(context: Context?): String? {
        // 1️⃣ Return in-memory cache if already available
        val cachedIp = ApiClient.ipAddress
        if (!cachedIp.isNullOrEmpty()) {
            return cachedIp
        }

        val sharedPref = SharedPreferencesHelper.getInstance()

        // 2️⃣ Try loading from SharedPreferences (disk cache)
        val savedIp = sharedPref.getString("PUBLIC_IP_ADDRESS", "")
        // An empty stored string counts as absent, so the code falls through to a new fetch.
        if (!TextUtils.isEmpty(savedIp)) {
            ApiClient.ipAddress = savedIp

            // Remember when the IP was cached
            ApiClient.ipFetchedAt = System.currentTimeMillis()
            return savedIp
        }

        // 3️⃣ First-time fetch
        ApiClient.fetchPublicIp()
        // Return local IP temporarily
        return getLocalIpAddress(context)
    }
    /**
     * Any exception, including one from a null context, yields an empty string instead of an
     * address.
     */
    private fun getLocalIpAddress(context: Context?): String? {
        try {
            val wifiManager = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ip = wifiInfo.ipAddress

            val ipAddress = String.format(
                Locale.ENGLISH,
                "%d.%d.%d.%d",
                ip and 0xff,
                (ip shr 8) and 0xff,
                (ip shr 16) and 0xff,
                (ip shr 24) and 0xff
            )

            return AppUtility.toEnglishDigits(ipAddress)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Starts from WifiInfo.macAddress, replaces it with the hardware address of wlan0 when that
     * interface is listed, and falls back to getDeviceId when the result is empty.
     */
    @JvmStatic
    fun getMacAddress(context: Context): String? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        var macAddress: String? = wifiInfo.macAddress
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                // Only the interface named wlan0 (ignoring case) is read; if several match, the
                // last one wins.
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue

                // A null hardware address throws in the loop below; the exception is swallowed, so
                // the earlier value stays.
                val macBytes = nif.hardwareAddress
                val res1 = StringBuilder()
                // Each byte becomes unpadded lowercase hex, e.g. 0x0A gives "a", so a segment may
                // have a single digit.
                for (b in macBytes) {
                    res1.append(
                        String.format(
                            "%s:",
                            Integer.toHexString(b.toInt() and 0xFF)
                        )
                    )
                }

                // Removes the trailing colon that the loop leaves after the last byte.
                if (res1.isNotEmpty()) {
                    res1.deleteCharAt(res1.length - 1)
                }
                macAddress = res1.toString()
            }
        } catch (ignored: java.lang.Exception) {
        }

        macAddress = AppUtility.toEnglishDigits(macAddress)
        // Empty covers both null and an empty hardware address; in either case ANDROID_ID is used.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getDeviceId(context)
        }
        return macAddress
    }

    @JvmStatic
    fun getDeviceId(context: Context): String? {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Screen width divided by the product image width, floored, e.g. 1080 / 450 gives 2. If the
     * image width is 0, the double division gives Infinity, and toInt turns it into Int.MAX_VALUE.
     */
    @JvmStatic
    fun getNumberOfProductsImagePerRow(context: Context): Int {
        return Math.floor(
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width.toDouble()
                    / getProductImageWidth(context)
        ).toInt()
    }



    // Builds new image display options on every call and caches them in options
    @JvmStatic
    fun getOption(): DisplayImageOptions? {
        val builder = DisplayImageOptions.Builder()
            .showImageOnLoading(AppUtility.getWarningIcon())
            .showImageOnFail(AppUtility.getWarningIcon())
            .cacheInMemory(true)
            .considerExifParams(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
        options = builder.build()

        return options
    }

    @JvmStatic
    fun getOptionNoCache(): DisplayImageOptions? {
        // Builds only while options is null. Otherwise it returns whatever getOption or an earlier
        // call stored, including that call's fail image and memory-cache setting.
        if (options == null) {
            val builder = DisplayImageOptions.Builder()
                .showImageOnLoading(AppUtility.getWarningIcon())
                .showImageOnFail(R.drawable.app_name_animated)
                .cacheInMemory(false)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
            options = builder.build()
        }

        return options
    }

    /**
     * 100 dp on small screen layouts and 150 dp on normal through xlarge, converted to pixels,
     * e.g. 150 dp at density 3.0 is 450 px. An undefined layout size gives 0.
     */
    @JvmStatic
    fun getProductImageWidth(context: Context): Int {
        var width = 0;
        width = when (context.getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                100f,
                context.getResources().getDisplayMetrics()
            ).toInt()
            Configuration.SCREENLAYOUT_SIZE_NORMAL, Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE -> TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                150f,
                context.getResources().getDisplayMetrics()
            ).toInt()
            else -> 0
        }
        return width
    }

    /**
     * Decodes the file twice: first for its bounds only, then for its pixels with a sample size
     * that shrinks it towards the product image width. Returns null when the file cannot be
     * decoded.
     */
    @JvmStatic
    fun getResizeCameraCapturedPic(context: Context, filePath: String): Bitmap? {
        val newHeight = getProductImageWidth(context)
        val newWidth = newHeight


        val options = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(
            filePath,
            options
        )

        val imageWidth = options.outWidth
        val imageHeight = options.outHeight

        // The scale is the smaller of the whole-number ratios, e.g. 4000x3000 with a target of 450
        // gives min(8, 6) = 6. The decoder rounds that down to a power of two, so it samples at 4.
        // A target of 0 or less keeps full size, and images smaller than the target give 0, which
        // decodes at full size.
        val scale = if ((newWidth <= 0 && newHeight <= 0)) {
            1
        } else {
            min(
                imageWidth / newWidth,
                imageHeight / newWidth
            )
        }
        // The same Options object is reused, so the bounds-only flag must be cleared before the
        // real decode.
        options.inJustDecodeBounds = false
        options.inSampleSize = scale
        options.inPurgeable = true


        return BitmapFactory.decodeFile(
            filePath,
            options
        )
    }

    /**
     * Shortest screen side in dp whatever the orientation, e.g. 1080x1920 px at density 3.0 gives
     * 360. It measures through App.context and logs the value unless AppConfig.loggingDisabled is
     * set.
     */
    @JvmStatic
    fun getScreenResolutionWidth(context: Context?): Float {
        var dm = DisplayMetrics()
        (App.context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            dm
        )

        var width = dm.widthPixels
        var height = dm.heightPixels

        val density = dm.density
        var dpWidth = width / density
        var dpHeight = height / density
        if (!AppConfig.loggingDisabled)
            Log.d("log_sized", ">${min(dpWidth, dpHeight)}")
        return min(dpWidth, dpHeight)
    }

    /**
     * Current display width in pixels, so it changes on rotation. It falls back to App.context and
     * returns 0 when both contexts are null.
     */
    @JvmStatic
    public fun getScreenWidth(context: Context?): Int {
        val ctx = context ?: App.context
        if (ctx == null) {
            return 0
        }

        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val screenWidth = Math.floor(display.getWidth().toDouble());
        return screenWidth.toInt()

    }





    /**
     * Tablet or landscape screens use width*144/1200 (1920 px gives 230); others use width*192/824
     * (1080 px gives 251). The result is truncated.
     */
    @JvmStatic
    fun getSupportBannerDynamicHeight(context: Context):Int{
        val screenWidth = getScreenWidth(context)
        val isTablet = checkForTablet(context)

        val dynamicImageHeight = if (isTablet) {
            (screenWidth * 144f) / 1200f
        } else {
            (screenWidth * 192f) / 824f
        }
        return (dynamicImageHeight).toInt()
    }

    /**
     * Sets the TextView's typeface as a side effect: the Arabic font if any code point lies in
     * U+0600..U+06FF, the English font otherwise. Spaces are removed before scanning. Null or
     * empty text returns false and leaves the typeface unchanged.
     */
    @JvmStatic
    fun isArabic(text: String?, txtView: TextView): Boolean {
        var isArabic = false
        if (TextUtils.isEmpty(text))
            return isArabic

        val modtext = text!!.trim().replace(" ", "")

        var i = 0
        while (i < modtext.length) {
            val cp = modtext.codePointAt(i)

            // Arabic Unicode block
            if (cp >= 0x0600 && cp <= 0x06FF) {
                txtView.setTypeface(myTypeface_ar)
                return true
            }

            // Steps by code point so that surrogate pairs are never split.
            i += Character.charCount(cp)
        }

        txtView.setTypeface(myTypeface_en)
        return isArabic
    }

    /**
     * True when no server time is known (-1), when the server time differs from the stored one, or
     * when the stored COUNTRY_DATA is empty. For example, a server time of 5, a stored time of 5
     * and country data present give false.
     */
    @JvmStatic
    fun isGetCountryCodeFromServer():Boolean {

        val odlLastUpdateTimeForCountryCode = UserHelper.getLastUpdateTimeForCategoryCode()

        if (currentUpdateTimeForCountryCodee == -1) {
            return true
        } else if (currentUpdateTimeForCountryCodee != odlLastUpdateTimeForCountryCode) {
           // The new time is saved before returning, so the next call with the same time reports a
           // refetch only when COUNTRY_DATA is empty.
           UserHelper.saveLastUpdateTimeForCategoryCode(currentUpdateTimeForCountryCodee)
           return true
        } else {
            val countryData = SharedPreferencesHelper.getInstance().getString("COUNTRY_DATA", "");
            if(countryData.isEmpty()) {
                   return true
            }
            return false
        }
    }

    /**
     * Whether the category screens load the categories from the server instead of the cached
     * "AllCategories"/"AllCategoriesAr" answer: when no server update time is known, when it
     * differs from the one of the last check (the new time is stored then), or when the cache was
     * written in another language ("AllCategoriesLanguageNew").
     */
    @JvmStatic
    fun isGetAllCategoriesFromServer(): Boolean {
        val serverTime = catLastUpdatedTime ?: return true
        val prefs = SharedPreferencesHelper.getInstance()
        // The stored time is replaced as soon as a difference is seen, so an immediate second call
        // depends only on the language check.
        if (serverTime != prefs.getString("AllCategoriesLastUpdatedTime", "")) {
            prefs.setString("AllCategoriesLastUpdatedTime", serverTime)
            return true
        }
        return Locale.getDefault().language != prefs.getString("AllCategoriesLanguageNew", "")
    }

    @JvmStatic
    fun isLandScape(context: Context): Boolean {
        return  context.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    @JvmStatic
    fun pxFromDp(dp: Float): Float {
        // Multiplies by display density, e.g. 16 dp at density 2.5 is 40 px.
        return dp * App.context!!.resources.displayMetrics.density
    }

    /** Rounds the page size of the older product grids up to whole rows of columnCount. */
    @JvmStatic
    fun initProductListCountBasedOnColCount(numberPerPage: Int, columnCount: Int): Int {
        // A column count of zero or less returns the page size unchanged, which avoids dividing by
        // zero.
        if (columnCount <= 0 || numberPerPage % columnCount == 0) return numberPerPage
        // For example, 10 per page with 3 columns gives 10 + 3 - 1 = 12, which is four full rows.
        return numberPerPage + columnCount - numberPerPage % columnCount
    }



    /**
     * Null or empty messages show nothing.
     */
    @JvmStatic
    fun showToastMessageError(context: Context, msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }



    class ViewHolder {
        @JvmField
        var imgView: ImageView? = null
    }
    /**
     * Puts device and user fields into jsonObj and returns that same object. The first exception
     * stops all later puts, yet the partly filled object is still returned. Unlike the other two
     * overloads, userCountryCode is added only when non-empty.
     */
    @JvmStatic
    fun addAdditionalParams(jsonObj: JSONObject, context: Context?): JSONObject {
        try {
            jsonObj.put("userIpAddress", getIpAddress(context))
            jsonObj.put("userDeviceModel",  getDeviceName())
            if (!TextUtils.isEmpty(UserHelper.getStoredUser().getUserCountryCode()))
                jsonObj.put("userCountryCode", UserHelper.getStoredUser().getUserCountryCode())
            try {
                // The system locale's language is used; only when reading it throws does the
                // default locale choose between "ar" and "en".
                val authLungage = Resources.getSystem().configuration.locale.language
                jsonObj.put("userDeviceLanguage", authLungage)
            } catch (e: Exception) {
                if (Locale.getDefault().language == "ar") {
                    jsonObj.put("userDeviceLanguage", "ar")
                } else {
                    jsonObj.put("userDeviceLanguage", "en")
                }
            }
            jsonObj.put("SetAdvertiseLanguage", UserHelper.getStoredUser().getAppLanguge())
            jsonObj.put("userDeviceType", "Android")
            jsonObj.put("versionNumber", "27.7")
            // A null context throws here; the exception is caught, so userMacAddress is left out.
            jsonObj.put("userMacAddress", getMacAddress(context!!))

        } catch (e: Exception) {
        }

        return jsonObj
    }
    /**
     * Appends the same keys as name-value pairs and returns the same list. userCountryCode is
     * always added, even when null or empty. An exception keeps the pairs added before it.
     */
    @JvmStatic
    fun addAdditionalParams(paramsList: MutableList<NameValuePair>, context: Context?): List<NameValuePair> {
        try {
            paramsList.add(BasicNameValuePair("userIpAddress", getIpAddress(context)))
            paramsList.add(BasicNameValuePair("userDeviceModel",  getDeviceName()))
            paramsList.add(BasicNameValuePair("userCountryCode", UserHelper.getStoredUser().getUserCountryCode()))
            try {
                val authLungage = Resources.getSystem().configuration.locale.language
                paramsList.add(BasicNameValuePair("userDeviceLanguage", authLungage))
            } catch (e: Exception) {
                if (Locale.getDefault().language == "ar") {
                    paramsList.add(BasicNameValuePair("userDeviceLanguage", "ar"))
                } else {
                    paramsList.add(BasicNameValuePair("userDeviceLanguage", "en"))
                }
            }
            paramsList.add(BasicNameValuePair("SetAdvertiseLanguage", UserHelper.getStoredUser().getAppLanguge()))
            paramsList.add(BasicNameValuePair("userDeviceType", "Android") )
            paramsList.add(BasicNameValuePair("versionNumber", "27.7") )
            paramsList.add(BasicNameValuePair("userMacAddress", getMacAddress(context!!)))
        } catch (e: java.lang.Exception) { }

        return paramsList
    }
    /**
     * Adds the same fields as multipart form parts and returns nothing. A null IP or MAC throws at
     * its !!; the catch then drops that part and every part after it.
     */
    @JvmStatic
    fun addAdditionalParams(context: Context?, builder: MultipartBody.Builder) {
        try {
            builder.addFormDataPart("userIpAddress", getIpAddress(context)!!)
            builder.addFormDataPart("userDeviceModel",  getDeviceName())
            builder.addFormDataPart("userCountryCode", UserHelper.getStoredUser().getUserCountryCode())
            try {
                val authLungage = Resources.getSystem().configuration.locale.language
                builder.addFormDataPart("userDeviceLanguage", authLungage)
            } catch (e: Exception) {
                if (Locale.getDefault().language == "ar") {
                    builder.addFormDataPart("userDeviceLanguage", "ar")
                } else {
                    builder.addFormDataPart("userDeviceLanguage", "en")
                }
            }
            builder.addFormDataPart("SetAdvertiseLanguage", UserHelper.getStoredUser().getAppLanguge())
            builder.addFormDataPart("userDeviceType", "Android")
            builder.addFormDataPart("versionNumber", "27.7")
            builder.addFormDataPart("userMacAddress", getMacAddress(context!!)!!)
        } catch (e: Exception) { }


        }
    }
