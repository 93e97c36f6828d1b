/*
 * Routes results from launched screens, typed OTP text and country picks back to the screen that
 * registered them. An integer callbackType, set at construction, picks the behaviour. One instance
 * holds a single untyped target, and each branch casts it to the one screen class that branch
 * expects, so a code paired with the wrong screen throws ClassCastException. Most branches act
 * only on RESULT_OK and then close the target with setResult and finish, forward extras, refresh
 * lists or start network requests through ApiClient and ServerRequests. onTextReady and
 * onCountrySelected ignore callbackType and cast target to their own screen types.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.room.util.performBlocking
import androidx.viewpager2.widget.ViewPager2
import app.filter.JsonResponseHandler
import app.filter.SwitchFunction
import app.pin.TextResultCallback
import com.beldetro.pro.uikit.UserHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravemex.models.CountryDataModel
import com.dravemex.models.CountryInterface
import com.dravemex.models.WriteOnImageCategory
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.BannerPlanEditFragment
import com.dravemex.dravemex.fragments.BannerPlansFragment
import com.dravemex.dravemex.fragments.BannerUploadFragment
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import com.dravemex.utils.ServerRequests
import format.PriceFormatter
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

/**
 * Implements three callback interfaces so one object can be registered with any of them; target is
 * exposed as a plain Java field. Codes with no branch of their own, such as 3, 6, 7, 8 and 12,
 * fall through to the else branch and are treated as the search screen.
 */
class ResultCallbackDispatcher(
    @JvmField val target: Any,
    val callbackType: Int
) : ActivityResultCallback<ActivityResult>, TextResultCallback, CountryInterface {
    /**
     * The locals are shared scratch for all branches; resultString starts empty, so in code 17 a
     * toast appears only when response_message was found and is non-empty.
     */
    override fun onActivityResult(result: ActivityResult) {
        var resultString: String? = ""
        var resultInt: Int? = null
        var tempBitmap: Bitmap? = null
        var resultObject: Any? = null
        when (callbackType) {
            0 -> {
                val activity = target as AddEditAdvertiseActivityNew
                val activityResult = result as ActivityResult
                // Code 0 passes RESULT_OK up only when the child returned it, but finishes the
                // screen whatever the child returned, leaving any other result as it already was.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK)

                }
                activity.finish()
            }

            1 -> {
                val activity = target as AddEditAdvertiseSuccessActivity
                val activityResult = result as ActivityResult
                // Code 1 reports RESULT_OK with an empty Intent for every child result code,
                // cancel included, and then closes.
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }

            2 -> {
                val activity = target as AdsLimitPkgListActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    if (activityResult.data != null && activityResult.data!!.extras != null) {
                        // Code 2 copies attrResponse from the child's extras. When it is missing,
                        // resultObject stays null and a null value is stored under the same key.
                        // On a non-OK result the screen stays open.
                        resultObject =
                            activityResult.data!!.extras!!.getSerializable("attrResponse")
                    }
                    val data = Bundle()
                    data.putSerializable("attrResponse", resultObject as Serializable?)
                    activity.setResult(Activity.RESULT_OK, Intent().putExtras(data))
                    activity.finish()
                }
            }

            4 -> {
                val activity = target as BannerPlanUploadMainActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // The current pager position picks the action: on position 1 the edit
                    // fragment's submit button is clicked programmatically, and on position 2 the
                    // upload starts. Other positions do nothing on OK. The casts assume those
                    // positions hold those fragment types.
                    val page = activity.viewPagerAdapter
                        .getFragment((activity.binding.context as ViewPager2).getCurrentItem())
                    if ((activity.binding.context as ViewPager2).getCurrentItem() == 1) {
                        (page as BannerPlanEditFragment).binding.submitButton.performClick()
                    } else if ((activity.binding.context as ViewPager2).getCurrentItem() == 2) {
                        (page as BannerUploadFragment).uploadBanner()
                    }
                } else {
                    // Any non-OK result steps back from the current position instead of
                    // continuing.
                    activity.goToPreviousStep((activity.binding.context as ViewPager2).getCurrentItem())
                }
            }

            5 -> {
                val activity = target as BannerPlansActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // The first tab is reset on every OK result, before the extras are checked, so
                    // it happens even when no next-step flag follows.
                    activity.resetToFirstTab()

                    val data = activityResult.data
                    if (data != null) {

                        if (data.hasExtra("bannerPlanPurchaseNextStep") && data.getBooleanExtra(
                                "bannerPlanPurchaseNextStep",
                                false
                            )
                        ) {
                            // On API 33 and above the plan is read through the IntentExtras
                            // helper; below that, through getSerializableExtra with a type check.
                            // If neither yields a BannerPlanData, the !! throws
                            // NullPointerException.
                            val bannerPlan: BannerPlanData =
                                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    IntentExtras.getBannerPlanExtra(
                                        data
                                    ) as BannerPlanData?
                                } else {
                                    val serializable: Any? = data.getSerializableExtra("bannerPlan")
                                    if (serializable is BannerPlanData) serializable else null
                                })!!

                            // Get the banner plans fragment and call openBannerUpload
                            val bannerPlansFragment: Fragment? =
                                activity.getSupportFragmentManager()
                                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + 0)

                            // The fragment is looked up by the tag FragmentPagerAdapter gives
                            // position 0 of view_pager. If no fragment holds that tag yet, the
                            // plan is dropped without notice.
                            if (bannerPlansFragment != null) {
                                (bannerPlansFragment as BannerPlansFragment).openBannerUpload(
                                    0,
                                    bannerPlan
                                )
                            }
                        }
                    }
                }
            }

            9 -> {
                val activity = target as DeleteAccountActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 9 posts an empty JSON body to /api/delete-account once the child
                    // confirms; JsonResponseHandler built with 18 handles the reply. When offline,
                    // only a toast is shown and nothing is retried.
                    val jsonResponseHandler =
                        JsonResponseHandler(activity, 18)
                    if (AppUtility.isNetworkAvailable()) {
                        ApiClient.postWithTokenRefresh(
                            activity,
                            "/api/delete-account",
                            JSONObject(),
                            jsonResponseHandler
                        )
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
            }

            10 -> {
                val activity = target as ImageGridActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data2 = activityResult.data

                    // Check if data2 is not null
                    if (data2 != null) {
                        // typed_text is stored on the activity before drawing, so overlayText
                        // holds the new text even if drawing later fails.
                        activity.overlayText = data2.getStringExtra("typed_text")

                        // category must already be set. This !! sits outside the try blocks, so a
                        // null category throws out of the callback.
                        val category: WriteOnImageCategory = activity.category!!
                        val textColor: Int
                        // A null or malformed colour string makes parseColor throw, and the text
                        // falls back to white.
                        textColor = try {
                            Color.parseColor(category.gettxtColor())
                        } catch (e: Exception) {
                            Color.WHITE
                        }
                        val sourceBitmap: Bitmap? = activity.sourceBitmap
                        val text: String? = activity.overlayText
                        // startX serves as both the left inset and a matching right margin. For a
                        // 1080 px wide bitmap and startX 90, the wrapping width is 1080 − 180 =
                        // 900 px, centred. A startX above half the width makes the width negative,
                        // the layout throws, and tempBitmap stays null.
                        val startX: Int = category.getimageXPosition()
                        val startY: Int = category.getimageYPosition()
                        val textSize: Int = category.getimageFontSize()
                        try {
                            // The source is copied as a mutable bitmap because Canvas can draw
                            // only into mutable bitmaps; a null config falls back to ARGB_8888,
                            // and the source itself is left untouched.
                            val config = sourceBitmap!!.getConfig()
                            val workingBitmap: Bitmap =
                                sourceBitmap.copy(config ?: Bitmap.Config.ARGB_8888, true)
                            val canvas = Canvas(workingBitmap)
                            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                            textPaint.setColor(textColor)
                            textPaint.setTextSize(textSize.toFloat())
                            // The bold typeface is loaded from assets under font/ using the name
                            // in R.string.tf_bold; a missing asset throws here and is swallowed by
                            // the catch below.
                            val typeface: Typeface = Typeface.createFromAsset(
                                activity.getAssets(),
                                "font/" + activity.getString(R.string.tf_bold)
                            )
                            textPaint.setTypeface(typeface)
                            textPaint.setSubpixelText(true)
                            val bounds = Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight())
                            textPaint.getTextBounds(text!!, 0, text.length, bounds)
                            val staticLayout: StaticLayout = StaticLayout(
                                text,
                                textPaint,
                                workingBitmap.getWidth() - 2 * startX,
                                Layout.Alignment.ALIGN_CENTER,
                                1.0f,
                                0.0f,
                                false
                            )
                            // StaticLayout draws from the canvas origin, so the translate puts the
                            // text block's top-left at (startX, startY). restore undoes the shift.
                            canvas.save()
                            canvas.translate(startX.toFloat(), startY.toFloat())
                            staticLayout.draw(canvas)
                            canvas.restore()
                            // tempBitmap is set only when drawing succeeds. Otherwise the save
                            // below fails, its catch keeps finalPath empty, and the caller
                            // receives RESULT_CANCELED with an empty ImagePath.
                            tempBitmap = workingBitmap
                            resultObject = tempBitmap!!
                        } catch (ignored: Exception) {

                        }
                        val returnIntent: Intent = Intent()
                        // getDir returns an app-private directory, creating it if needed. The
                        // millisecond timestamp in the file name keeps each save from overwriting
                        // earlier images.
                        val dir: File = activity.getDir("SampleShop", Context.MODE_PRIVATE)
                        var finalPath: String = ""
                        try {
                            val timestamp: Long = System.currentTimeMillis()
                            val myPath: File = File(dir, "SampleShopImages$timestamp.png")
                            // use closes the stream even when compress throws. The PNG quality
                            // argument of 100 has no effect, since PNG is lossless.
                            FileOutputStream(myPath).use { fos ->
                                tempBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                                fos.flush()
                            }
                            // The bitmap is recycled only after a successful write; it is not
                            // touched again in this branch.
                            tempBitmap!!.recycle()
                            finalPath = myPath.getPath()
                        } catch (e: Exception) {

                        }
                        returnIntent.putExtra("ImagePath", finalPath)
                        activity.setResult(
                            if (finalPath.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK,
                            returnIntent
                        )
                        activity.finish()
                    }
                }
            }

            11 -> {
                val activity = target as ListOfFollowActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 11 compares action case-insensitively. In the block path, isBlock "0"
                    // removes the clicked row, and the size check skips the change when the list
                    // has shrunk below clickedPosition. A missing isBlock extra makes the !!
                    // throw.
                    if (activity.action.equals("is_do_block", ignoreCase = true)) {
                        val userBlockVal = activityResult.data!!.getStringExtra("isBlock")
                        if (activity.follows.size > activity.clickedPosition) {
                            if (userBlockVal!!.equals("0", ignoreCase = true)) {
                                activity.follows.removeAt(activity.clickedPosition)
                                activity.adapter.notifyItemRemoved(activity.clickedPosition)
                                if (activity.follows.isEmpty()) {
                                    // The empty view is shown only when this removal took the last
                                    // row.
                                    activity.emptyView.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        // follow update
                        if (activity.follows.size > activity.clickedPosition) {
                            // In the follow path the value is flipped: isFollow "0" stores "1",
                            // and any other value stores "0". Here equals is case-sensitive,
                            // unlike the block path.
                            val userBlockVal = activityResult.data!!.getStringExtra("isFollow")
                            if (userBlockVal!!.equals("0")) activity.follows[activity.clickedPosition].setIsUserFollowing(
                                "1"
                            ) else activity.follows[activity.clickedPosition].setIsUserFollowing(
                                "0"
                            )
                            activity.adapter.notifyItemChanged(activity.clickedPosition)
                        }
                    }
                }
            }

            13 -> {
                val activity = target as ProductDetailsInSimple
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 13 reads the number back from the stored user instead of the child's
                    // result. currentUser is loaded from storage first when it is null, so the
                    // setter never runs on null.
                    Toast.makeText(
                        activity.selfActivity,
                        AppUtility.translate(activity, activity.getString(R.string.msg_pst_ads_phn_updted)),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    val getUpatedNumber: String? = UserHelper.getStoredUser().userNumber
                    if (activity.currentUser == null) {
                        activity.currentUser = UserHelper.getStoredUser()
                    }
                    activity.currentUser!!.setUserNumber(getUpatedNumber)
                }
            }

            14 -> {
                val activity = target as PromotedAdsCategoryListActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 14: when App.isEnabled is true, RESULT_OK is returned, and the child's
                    // extras are copied only if they include bannerPlanPurchase. Otherwise
                    // PromotedAdsPackageActivity is started with IS_FROM_PUSH. The screen finishes
                    // in both paths.
                    if (App.isEnabled) {
                        val resultIntent = Intent()
                        // Pass along the extras of a banner plan purchase result
                        if (activityResult.data != null && activityResult.data!!.hasExtra("bannerPlanPurchase")) {
                            if (activityResult.data != null) {
                                activityResult.data!!.getExtras()?.let { resultIntent.putExtras(it)
                                }
                            }
                        }
                        activity.setResult(Activity.RESULT_OK, resultIntent)
                    } else {
                        activity.startActivity(
                            Intent(
                                activity,
                                PromotedAdsPackageActivity::class.java
                            ).putExtra("IS_FROM_PUSH", true)
                        )
                    }
                    activity.finish()
                }
            }

            15 -> {
                val activity = target as PromotedAdsPackageActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 15 forwards a banner purchase result upward and closes. Any other OK
                    // result keeps the screen open.
                    if (activityResult.data != null && activityResult.data!!.hasExtra("bannerPlanPurchase")) {
                        val resultIntent = Intent()
                        if (activityResult.data != null) {
                            activityResult.data!!.getExtras()?.let { resultIntent.putExtras(it) }
                        }
                        activity.setResult(Activity.RESULT_OK, resultIntent)
                        activity.finish()
                    } else {
                        // Refresh the package list from the first page
                        activity.scrollListener.reset()
                        activity.currentPage = 1
                        activity.loadPackages()
                    }
                }
            }

            16 -> {
                val activity = target as RepostPackageListActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Code 16 closes the package list once the child reports success; other
                    // results leave it open.
                    activity.finish()
                }
            }

            17 -> {
                val activity = target as SavedCardsActivity
                val activityResult = result as ActivityResult
                // Code 17 runs for every result code, not only OK. A missing responseString extra
                // makes the !! throw before any parsing.
                val responseString: String =
                    activityResult.data?.extras?.getString("responseString")!!


                // Gson parses the JSON into a generic map, where strings stay strings and JSON
                // numbers become Double, so only string fields are cast below.
                val type = object : TypeToken<Map<String?, Any?>?>() {}.getType()
                val map: MutableMap<String?, Any?> =
                    Gson().fromJson<MutableMap<String?, Any?>>(responseString, type)
                // getInt returns 0 when resultCode is absent, and 0 matches neither branch. Only
                // the values 1 and 2 lead to any action.
                val dataObj: Any? =
                    if ((activityResult.data != null) && (activityResult.data!!.extras != null)) activityResult.data!!.extras!!
                        .getInt("resultCode") else null
                resultObject = dataObj

                when (resultObject!!) {
                    1 -> {
                        // Only status "02" is handled. merchantReference is set from
                        // payment_option before the token check, so it changes even when no card
                        // is saved.
                        if (map["status"] as String? == "02") {
                            val token_name = map["token_name"] as String?
                            val card_number = map["card_number"] as String?
                            activity.merchantReference = map["payment_option"] as String?
                            val expiryDate = map["expiry_date"] as String?

                            if (!TextUtils.isEmpty(token_name)) {
                                // saveCard runs only for a non-empty token_name. Its reply goes to
                                // SavedCardsResponseHandler built with 2.
                                PriceFormatter.prepare(activity)
                                PriceFormatter.prepare(activity)
                                ServerRequests.saveCard(
                                    activity,
                                    card_number,
                                    expiryDate,
                                    activity.merchantReference,
                                    token_name!!,
                                    SavedCardsResponseHandler(activity, 2)
                                )
                            }
                        }
                        // In both result codes 1 and 2, response_message, when present and
                        // non-empty, is shown as a short toast.
                        if (map.containsKey("response_message")) {
                            resultString = map["response_message"] as String?
                        }
                        if (!TextUtils.isEmpty(resultString)) {
                            Toast.makeText(activity, resultString, Toast.LENGTH_SHORT).show()
                        }
                    }

                    2 -> {
                        if (map.containsKey("response_message")) {
                            resultString = map["response_message"] as String?
                        }
                        if (!TextUtils.isEmpty(resultString)) {
                            Toast.makeText(activity, resultString, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            else -> {
                // The else branch handles every code not listed above. The stored searches are
                // cleared through performBlocking on mzadDao's database, using SwitchFunction(14),
                // only when mzadDao is set. The in-memory list and the views are cleared even when
                // it is not set.
                val activity = target as SearchNewActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    if (activity.mzadDao != null) {
                        performBlocking(activity.mzadDao!!.db, false, true, SwitchFunction(14))
                    }
                    activity.recentSearches.clear()
                    activity.updateRecentSearches()
                    activity.updateRecentVisibility()
                }
            }
        }
    }

    /**
     * The typed code is written into the activity's own jsonData under editOtpCode, changing that
     * shared object, and the whole object is posted to /bidding/edit-bank-details.
     * VerifyCodeHandler handles the reply. A null text makes the !! throw.
     */
    override fun onTextReady(text: CharSequence?) {
        val activity = target as BankConfirmOtpActivity
        if (AppUtility.isNetworkAvailable()) {
            val code = text!!.toString()
            activity.jsonData.put("editOtpCode", code)
            val requestData = activity.jsonData
            val handler = VerifyCodeHandler(activity)
            if (AppUtility.isNetworkAvailable()) {
                ApiClient.postWithTokenRefresh(
                    activity,
                    "/bidding/edit-bank-details",
                    requestData,
                    handler
                )
            } else {
                AppUtility.isNetworkAvailable()
            }
        } else {
            // Offline, a toast is shown, and neither the code nor jsonData is touched.
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * The keyboard is hidden before the selection is stored; a null country is stored as given.
     */
    override fun onCountrySelected(country: CountryDataModel?) {
        val activity = target as CountrySelectionActivity
        activity.hideKeyboard()
        activity.selectedCountry = country
    }
}
