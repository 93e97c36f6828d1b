/*
 * Turns one integer action code into the handler for a click on the bid details screen, and
 * onClick dispatches on that code. Each branch reads or changes state held by the activity, such
 * as the bid detail, the auto-bid flags, the bottom sheets and the header binding, and calls back
 * into the activity's methods. The listener itself keeps nothing but the activity and the code.
 * Branches that need a signed-in user start login with a request code. BidDetailsResultCallback
 * later matches that code to resume the same step.
 */
package app.bid

import android.content.Intent
import android.util.Log
import android.view.View
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.activity.BidWebViewActivity
import com.dravemex.binding.activity.ProductFAQListActivity
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.custom.CustomEditText
import com.dravemex.dravemex.activities.WebviewURLActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient
import app.media2.MediaHelper
import io.intercom.android.sdk.Intercom
import org.json.JSONException
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * action selects the branch in onClick, and any value outside 0 through 21 runs the else branch.
 */
class BidDetailsClickListener(@JvmField val activity: BidDetailsActivity, @JvmField val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The toggle icon's tag holds the current auto-bid state as a Boolean, so the new
                // state is its negation. The tag must be a Boolean or the cast throws.
                activity.updateAutoBidState(!(activity.binding.headerBinding.autoBidToggleIcon.tag as Boolean));
                // isAutoBid is read after updateAutoBidState, so this runs when the toggle was
                // just switched off: the sheet closes and a normal bid is placed.
                if (!activity.isAutoBid) {
                    activity.setAutoBidSheetVisible(false);
                    activity.placeBid();
                }
            }
            1 -> {
                activity.setAutoBidSheetVisible(false)
            }
            2 -> {
                activity.binding.headerBinding.progressLayout.visibility = View.VISIBLE;
                val lotId = activity.bidDetail?.lotId.toString()
                val bidAmount: Double = activity.getAutoBidAmount()
                val status: Int = activity.getAutoBidFlag()
                Log.d(BidDetailsActivity::class.simpleName, "BID_AMOUNT --> $bidAmount")
                // One handler serves both the server reply and the offline path below, so both
                // share the same failure handling.
                val responseHandler = AutoBidResponseHandler(activity, bidAmount)
                if (AppUtility.isNetworkAvailable()) {
                    val jsonObject = JSONObject()
                    try {
                        // A JSONException from put is only printed, and the request is still sent
                        // with whatever fields were added.
                        jsonObject.put("lotId", lotId)
                        jsonObject.put("maxAmount", bidAmount)
                        jsonObject.put("status", status)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    ApiClient.postWithTokenRefresh(
                        activity,
                        "/bidding/auto-bid-add-edit",
                        jsonObject,
                        responseHandler
                    )
                } else {
                    AppUtility.showNoInternetToast()
                    // Without network, the handler's onFailure is called directly with status 0,
                    // no headers and an empty body, so the same failure path runs as for a failed
                    // request.
                    responseHandler.onFailure(0, emptyArray<cz.msebera.android.httpclient.Header?>(), "", null)
                }
            }
            3 -> {
                val bidAmount: Double = activity.getAutoBidAmount()
                val customEditText: CustomEditText = activity.binding.headerBinding.amountInput
                // Adds one minimum increment to the current auto-bid amount, for example 150 + 10
                // gives 160. bidDetail must be loaded or the !! throws.
                val newAmount: Double = activity.bidDetail?.minIncrementAmount!! + bidAmount
                // The pattern #.## with English symbols keeps a dot separator, allows at most two
                // decimals and drops trailing zeros, so 160.0 is written as 160.
                val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                customEditText.setText(df.format(newAmount))
            }
            4 -> {
                val bidAmount: Double = activity.getAutoBidAmount()
                val minIncr = activity.bidDetail?.minIncrementAmount!!
                // Lowers the amount by one increment, but only if the result stays at or above a
                // floor of the base price plus one increment.
                val amount = bidAmount - minIncr
                // The base is the lot start price when nobody has bid yet, otherwise the current
                // highest bid. For example, with a highest bid of 200, an increment of 10 and an
                // amount of 215, the floor is 210 and 205 is below it, so the dialog is shown
                // instead.
                val min = if (activity.bidDetail != null && activity.bidDetail!!.bidsCount == 0) activity.bidDetail?.lotStartPrice else activity.bidDetail?.lotHighestBid
                val minAmount = min!! + minIncr
                if (amount >= minAmount) {
                    val customEditText: CustomEditText = activity.binding.headerBinding.amountInput
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH))
                    customEditText.setText(df.format(amount))
                } else {
                    val template: String = AppUtility.translate(
                        activity,
                        activity.getString(2132085234)
                    )
                    // The floor is formatted with US grouping, so 1210 becomes 1,210, and is then
                    // substituted into the translated template.
                    val minAmountStr = NumberFormat.getInstance(Locale.US).format(minAmount)
                    val content = String.format(template, minAmountStr)
                    activity.showConfirmationDialog(content)
                }
            }
            5 -> {
                activity.binding.productBinding.editField.setEnabled(true);
                activity.binding.productBinding.editContainer.setVisibility(View.VISIBLE);
                activity.binding.productBinding.previewBinding.previewLayout.setVisibility(View.GONE);
            }
            6 -> {
                activity.showBidInputs()
            }
            7 -> {
                 if (!UserHelper.isRegistered()) {
                     // Request code 788 comes back through BidDetailsResultCallback, which opens
                     // the messenger after a successful login.
                     activity.openLoginForResult(788)
                } else {
                     AppUtility.updateIntercomUser()
                    Intercom.client().present()
                }
            }
            8 -> {
                val locations = ArrayList<LatLng>()
                locations.add(LatLng(activity.bidDetail?.latitude!!.toDouble(), activity.bidDetail?.longitude!!.toDouble()))
                AppUtility.openMapNavigation(activity, locations, "")
            }
            9 -> {
                activity.startActivity(Intent(activity, BidProductQuestionActivity::class.java).putExtra("productId", activity.lotId))
            }
            // Nothing happens while the question field is empty.
            10 -> if (!activity.binding.questionInput.getText().toString().isEmpty()) {
                if (!UserHelper.isRegistered()) {
                    // Request code 789 makes BidDetailsResultCallback call submitVerification once
                    // login succeeds.
                    activity.openLoginForResult(789)
                } else {
                    if (activity.isBtnClickedEnable) {
                        // The flag is cleared before submitting, so further taps are ignored until
                        // something sets it back.
                        activity.isBtnClickedEnable = false
                        activity.submitVerification()
                    }
                }
            }
            // Both video branches call functions defined by the page loaded in the web view. The
            // null callback discards their results.
            11 ->                 // Toggle video playback
                activity.binding.webView.evaluateJavascript("changeVideoState()", null)

            12 -> {
                // Pause the video
                activity.binding.webView.evaluateJavascript("pauseVideo()", null)
                activity.binding.bannerLayout.visibility = View.GONE
            }
            13 -> {
                val intent = Intent(activity, BidWebViewActivity::class.java)
                intent.putExtra("VIDEO_ID", activity.bidDetail?.liveStreamUrl.toString())
                activity.startActivity(intent)
            }
            14 -> {
                activity.startActivity(Intent(activity, ProductFAQListActivity::class.java).putExtra("faq_list", activity.bidItems));
            }
            15 -> {
                if (!UserHelper.isRegistered()) {
                    // Request code 790 is handled like 788 in BidDetailsResultCallback and opens
                    // the messenger after login.
                    activity.openLoginForResult(790)
                } else {
                    // The messenger opens only when checkNameOrPrompt returns false.
                    if (!AppUtility.checkNameOrPrompt(
                            activity,
                            activity.permissionLauncher,
                            activity.getCurrentUser().userName,
                            AppUtility.translate(
                                activity,
                                activity.getString(2132084480)
                            )
                        )
                    ) {
                        AppUtility.updateIntercomUser()
                        Intercom.client().present()
                    }
                }
            }
            16 -> {
                // Unlike action 0, this forces auto-bid on rather than toggling it.
                activity.updateAutoBidState(true);
                activity.setAutoBidSheetVisible(true);
            }
            17 -> activity.binding.detailTextJ.performClick();
            // Opens the report only when a non-empty kashfReportUrl exists, then sends analytics.
            // Action 19 differs by falling back to lotDocUrl when there is no report.
            18 -> if (activity.bidDetail != null && (activity.bidDetail?.kashfReportUrl ?: "").length > 0) {
                activity.startActivity(
                    Intent(
                        activity,
                        WebviewURLActivity::class.java
                    ).putExtra("DATA_MSG", activity.bidDetail?.kashfReportUrl).putExtra("IS_KASHAF", true)
                )
                activity.sendBidAnalytics()
            }
            19 -> if (activity.bidDetail != null) {
                if ((activity.bidDetail?.kashfReportUrl ?: "").length > 0) {
                    activity.startActivity(
                        Intent(
                            activity,
                            WebviewURLActivity::class.java
                        ).putExtra("DATA_MSG", activity.bidDetail?.kashfReportUrl).putExtra("IS_KASHAF", true)
                    )
                } else {
                    activity.startActivity(
                        Intent(
                            activity,
                            WebviewURLActivity::class.java
                        ).putExtra("DATA_MSG", activity.bidDetail?.lotDocUrl)
                    )
                }
                activity.sendBidAnalytics()
            }
            20 -> {
                // autoBidIntro must parse as a JSON object. The intro_en key is used for English
                // and intro_ar for any other language, and a missing key gives an empty string
                // from optString.
                val introUrl = JSONObject(activity.autoBidIntro)
                    .optString(
                        if (LocaleHelper.getLanguage(activity.applicationContext) == "en") "intro_en" else "intro_ar"
                    )
                MediaHelper.startVideoPagerActivity(activity, introUrl)
            }
            21 -> {
                // The bid sheet is closed first if it is expanded.
                if (activity.bidSheetBehavior != null &&
                    activity.bidSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED
                ) {
                    activity.setBidSheetVisible(false)
                }
                val intent = Intent(activity, WalletActivity::class.java)

                // Find required amount based on context
                var requiredAmount: String? = null;
                if (activity.adBidResponse != null) {
                    // The required top-up is hold_amount minus credit, so a hold of 500 with a
                    // credit of 320 gives 180.
                    val amount = activity.adBidResponse?.data!!.hold_amount - activity.adBidResponse?.data!!.credit;
                    requiredAmount = DecimalFormat(
                        "#.##", DecimalFormatSymbols(Locale.ENGLISH)
                    ).format(amount);
                }
                // When both responses exist, the auto-bid figure wins because it is assigned last.
                if (activity.autoBidResponse != null) {
                    val amount = activity.autoBidResponse?.data!!.hold_amount - activity.autoBidResponse?.data!!.credit;
                    requiredAmount = DecimalFormat(
                        "#.##", DecimalFormatSymbols(Locale.ENGLISH)
                    ).format(amount);
                }

                // With neither response present, no required_amount extra is sent.
                if (requiredAmount != null) {
                    intent.putExtra("required_amount", requiredAmount);
                }
                intent.putExtra("IS_FROM_MORE", false);

                // Launch WalletActivity
                activity.activityLauncher.launch(intent)
            }
            else -> {
                // Runs only when auto-bid is off: it marks the lot watched, switches auto-bid on
                // and swaps the bid sheet for the auto-bid sheet.
                if (!activity.isAutoBid) {
                    activity.updateWatchIcon(true)
                    activity.updateAutoBidState(true)
                    activity.setAutoBidSheetVisible(true)
                    activity.setBidSheetVisible(false)
                }
            }
        }
    }

}
