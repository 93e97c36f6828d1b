/*
 * Shows the confirmation screen after a banner plan purchase. onCreate checks every required child
 * view and builds the binding from five text views and two buttons, then calls setUpScreen.
 * setUpScreen reads the plan and purchase data from the intent, fills four formatted messages and
 * a size note, and picks which messages are visible from the plan's positionId and placementId.
 * The action button opens BannerPlansActivity and then goes back. The back button copies the
 * purchase's plan and purchase ids into the plan data and posts them to /plan-banner-details.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.backpress.BackPressHandler
import app.filter.JsonResponseHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomIconifiedButton
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.models.purchaseBanner.BannerPlanPurchase
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import layouts.PromotedPackageSelectBinding
import app.media.AppConfig
import org.json.JSONObject
import app.jalrinia.TextFormatter

class BannerPlanPurchaseSuccessActivity : BaseActivity(),View.OnClickListener {

    lateinit var binding: PromotedPackageSelectBinding
    /**
     * Filled from the BannerPurchaseData extra only when a BannerData extra is present; onClick
     * reads it with !!.
     */
    private var purchaseData: BannerPlanPurchase.Data? = null
    /**
     * Filled from the BannerData extra; setUpScreen and onClick both dereference it with !!, so
     * the screen needs that extra.
     */
    private var bannerPlanData: BannerPlanData? = null

    companion object {
        const val defaultCode = 0
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@BannerPlanPurchaseSuccessActivity)
        val view = layoutInflater.inflate(2131623986, null, false)
        // id always names the view being looked up, so the throw at the end reports the first view
        // that was missing.
        var id = 2131427593
        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
            id = 2131427609
            val firstTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
            if (firstTextView != null) {
                id = 2131427610
                val secondTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                if (secondTextView != null) {
                    id = 2131427612
                    val thirdTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                    if (thirdTextView != null) {
                        id = 2131427613
                        val fourthTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                        if (fourthTextView != null) {
                            id = 2131427628
                            val fifthTextView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                            if (fifthTextView != null) {
                                // These two use R.id constants because onClick tells the buttons
                                // apart by view id.
                                id = R.id.action_button
                                val actionButtonView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                if (actionButtonView != null) {
                                    id = R.id.back_button
                                    val backButtonView = ViewBindings.findChildViewById<ShopCustomCardButton>(view, id)
                                    if (backButtonView != null) {
                                        id = 2131427737
                                        // This view and the next three found views must exist, but
                                        // they are not kept in the binding.
                                        if (ViewBindings.findChildViewById<CustomIconifiedButton>(view, id) != null) {
                                            id = 2131427878
                                            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                                id = 2131428314
                                                if (ViewBindings.findChildViewById<CustomIconifiedButton>(view, id) != null) {
                                                    id = 2131428424
                                                    if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                                        id = 2131428785
                                                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                            val rootLayout = view as ConstraintLayout
                                                            binding = PromotedPackageSelectBinding(
                                                                rootLayout,
                                                                firstTextView,
                                                                secondTextView,
                                                                thirdTextView,
                                                                fourthTextView,
                                                                fifthTextView,
                                                                actionButtonView,
                                                                backButtonView
                                                            )
                                                            setContentView(rootLayout)
                                                            // Runs after setContentView, because it writes to
                                                            // views held by the binding.
                                                            setUpScreen()
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun setUpScreen() {
        AppUtility.applyTopInset(this,if (AppUtility.isNightMode(this)) R.color._181B22 else R.color.FCFCFC)

        // Both extras are read only inside this check, so without BannerData, purchaseData also
        // stays null.
        if (intent.hasExtra("BannerData")) {
            // From API 33 the typed overload is used; before that, as? turns an extra of the wrong
            // type into null.
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bannerPlanData =
                    intent.getSerializableExtra("BannerData", BannerPlanData::class.java)
            } else {
                bannerPlanData =
                    intent.getSerializableExtra("BannerData") as? BannerPlanData
            }

            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                purchaseData = intent.getSerializableExtra("BannerPurchaseData", BannerPlanPurchase.Data::class.java)
            } else {
                purchaseData = intent.getSerializableExtra("BannerPurchaseData") as? BannerPlanPurchase.Data
            }

            // The messages are built every time, but they are logged only when
            // AppConfig.loggingDisabled is false.
            val bannerDataMessage = "SELECTED_BANNER_Data => $bannerPlanData"
            val logsDisabled = AppConfig.loggingDisabled
            if (!logsDisabled) {
                Log.d("BANNER", bannerDataMessage)
            }
            val purchaseDataMessage = "SELECTED_BANNER_PLAN_Purchase => $purchaseData"
            if (!logsDisabled) {
                Log.d("BANNER", purchaseDataMessage)
            }
        }

        // Each TextFormatter call passes a one-element argument array, the count 1, a translated
        // format string and the target view. Both the format and its argument are translated
        // first.
        val titleFormat = AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.congratulationsYourLocalBannerPurchaseIsSuccessful))
        TextFormatter.setFormattedText(
            arrayOf<Any?>(AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.whiteTheme))),
            1, titleFormat, binding.titleView)

        val subtitleFormat = AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.yourPackagesHavePublishedLiveOnLocalBanner))
        TextFormatter.setFormattedText(
            arrayOf<Any?>(AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(2132084582))),
            1, subtitleFormat, binding.subtitleView as CustomTextView)

        val footerFormat = AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.seeYourPublishedLiveAdsByDescribing))
        TextFormatter.setFormattedText(
            arrayOf<Any?>(AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(2132083105))),
            1, footerFormat, binding.footerView as CustomTextView)

        val headerFormat = AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.bannerUrlNote))
        TextFormatter.setFormattedText(
            arrayOf<Any?>(AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.url))),
            1, headerFormat, binding.headerView as CustomTextView)

        (binding.descriptionView as CustomTextView).text = String.format(AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.size_cannot_exceed)), "200") + ". " + AppUtility.translate(this@BannerPlanPurchaseSuccessActivity,getString(R.string.file_url))

        (binding.actionButton as CustomTextView).setOnClickListener(this)
        (binding.backButton as ShopCustomCardButton).setOnClickListener(this)

        // The !! throws NullPointerException if the BannerData extra was absent or not a
        // BannerPlanData.
        val positionId = bannerPlanData!!.positionId
        val placementId = bannerPlanData!!.placementId

        // Arguments go in the order title, subtitle, footer, header. For example, positionId 1
        // with "both" shows the first three. 1 with "web" shows only the footer, and 3 with "web"
        // shows only the header. 0 or 3 with "both" shows all four. Any other pair, such as 2 with
        // "web", shows only the title and subtitle. The placementId checks compare string
        // contents.
        if (positionId == 1 && placementId == "both") {
            setVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE)
        } else if (positionId == 1 && placementId == "web") {
            setVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE)
        } else if (positionId == 3 && placementId == "web") {
            setVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE)
        } else if ((positionId == 0 || positionId == 3) && placementId == "both") {
            setVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
        } else {
            setVisibilities(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
        }

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 6))
    }

    override fun onClick(v: View) {
        // Clicks are matched by view id; only the two buttons registered in setUpScreen reach
        // here.
        if(v.id == R.id.action_button){
                startActivity(Intent(this@BannerPlanPurchaseSuccessActivity, BannerPlansActivity::class.java))
                // Going through the dispatcher runs the BackPressHandler registered in setUpScreen
                // after the plans screen is launched.
                onBackPressedDispatcher.onBackPressed()
            }else if(v.id == R.id.back_button){
            // Only bannerPlanData is null-checked here; purchaseData!! still throws if the
            // purchase extra was missing.
            if (bannerPlanData != null) {
                bannerPlanData!!.planId = purchaseData!!.planId
                bannerPlanData!!.purchaseId = purchaseData!!.purchaseId
            }
            // These values are the purchase's ids just copied over, so the request below carries
            // the purchased plan.
            val id = bannerPlanData!!.planId
            val purchaseId = bannerPlanData!!.purchaseId

            // A new handler is created for each click and passed only to this request.
            val jsonResponseHandler = JsonResponseHandler(this, 14)

            if (AppUtility.isNetworkAvailable()) {
                val jsonObject = JSONObject()
                // put can throw JSONException; it is caught and printed, and the request is still
                // sent with whatever fields were added.
                try {
                    jsonObject.put("planId", id)
                    jsonObject.put("purchaseId", purchaseId)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                val url = "/plan-banner-details"
                ApiClient.postWithTokenRefresh(
                    this@BannerPlanPurchaseSuccessActivity,
                    url,
                    jsonObject,
                    jsonResponseHandler
                )
            } else {
                AppUtility.showNoInternetToast()
            }
        }
    }

    /**
     * Takes View visibility constants such as VISIBLE or GONE, in the order title, subtitle,
     * footer, header, and applies each one to its view.
     */
    fun setVisibilities(
        titleVisibility: Int,
        subtitleVisibility: Int,
        footerVisibility: Int,
        headerVisibility: Int
    ) {
        binding.titleView.visibility = titleVisibility
        (binding.subtitleView as CustomTextView).visibility = subtitleVisibility
        (binding.footerView as CustomTextView).visibility = footerVisibility
        (binding.headerView as CustomTextView).visibility = headerVisibility
    }

}
