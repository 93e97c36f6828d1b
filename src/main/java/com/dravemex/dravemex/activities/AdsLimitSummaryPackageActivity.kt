/*
 * Shows a summary of one ad-limit package and can post a purchase request for it. onCreate
 * inflates the layout and looks up each required child view, failing on the first one that is
 * missing. It wraps those views in a SearchResultBinding, parses the package from the JSON "DATA"
 * extra and fills the labels from it. purchasePackage shows the progress bar and then either posts
 * the package id to "/buy-category-packages", with AdsLimitResponseHandler receiving the response,
 * or shows a no-internet toast. The two launchers share ActivityResultHandler and are told apart
 * by the index passed to each.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.binding.SearchResultBinding
import app.clicks.ActionClickListener
import app.jalrinia.TextFormatter
import com.beldetro.pro.uikit.LocaleHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomCardButton
import com.dravemex.models.CategoryPackageModal
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import app.coroutines.ToolbarBinding
import org.json.JSONObject
import format.PriceFormatter

class AdsLimitSummaryPackageActivity : BaseActivity() {

    lateinit var binding: SearchResultBinding
    lateinit var dataItem: CategoryPackageModal

    /**
     * Registering in a field initializer meets the AndroidX rule that launchers are registered
     * before the activity reaches STARTED. Index 0 marks results from this launcher for
     * ActivityResultHandler.
     */
    val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)
    )
    /**
     * Same handler class as paymentLauncher, with index 1 so its results take a different case.
     */
    val refreshLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )

    /**
     * Every resource lookup in this activity, including the getString calls in onCreate, goes
     * through the context returned by LocaleHelper.onAttach.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624050, null, false)

        // Required child views are looked up in layout order; a missing one fails like a generated view binding
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val buttonView = requireChild<ShopCustomCardButton>(2131427735)
        // The result is discarded, but the lookup still makes the screen fail fast if this view is
        // absent.
        requireChild<AppCompatImageView>(2131428535)
        val titleText = requireChild<CustomTextView>(2131428586)
        requireChild<AppCompatImageView>(2131428565)
        requireChild<AppCompatImageView>(2131428566)
        requireChild<AppCompatImageView>(2131428567)
        val containerView = requireChild<LinearLayout>(2131428750)
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        val progressBar = requireChild<ProgressBar>(2131429319)
        val toolbar = ToolbarBinding.bind(requireChild<View>(2131429880))
        val label1 = requireChild<CustomTextView>(2131430000)
        val label2 = requireChild<CustomTextView>(2131430001)
        val label3 = requireChild<CustomTextView>(2131430002)
        val label4 = requireChild<CustomTextView>(2131430003)
        val label5 = requireChild<CustomTextView>(2131430004)
        val label6 = requireChild<CustomTextView>(2131430106)
        val label7 = requireChild<CustomTextView>(2131430108)
        requireChild<CustomTextView>(2131430120)
        // Arguments are positional, so their order must match the binding's constructor
        // parameters.
        binding = SearchResultBinding(
            root, buttonView, titleText, containerView, progressBar, toolbar,
            label1, label2, label3, label4, label5, label6, label7
        )
        setContentView(root)
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100013 else 2131100566)
        intent.getStringExtra("CAT_ID")
        intent.getStringExtra("PRODUCT_ID")
        ((binding.toolBar as ToolbarBinding).titleView as CustomTextView).text = AppUtility.translate(this, getString(2132084575))
        ((binding.toolBar as ToolbarBinding).backView as ImageView).setOnClickListener(AdsLimitSummaryClickListener(this, 0))
        (binding.amountInput as ShopCustomCardButton).setOnClickListener(AdsLimitSummaryClickListener(this, 1))
        binding.aIDInput.setOnClickListener(ActionClickListener(this, 1))
        // With no extras, the safe call yields null and toString() gives the text "null". Gson
        // parses that (or an empty string) to null, and assigning null to the non-null dataItem
        // then throws.
        var json = intent.extras?.getString("DATA", "").toString()
        dataItem = Gson().fromJson(json, CategoryPackageModal::class.java)
        (binding.txtmobile as CustomTextView).setText(dataItem.name)
        // Kotlin's toString() on a null count or categoryName gives "null", so that text would
        // appear in the label rather than causing a crash.
        TextFormatter.setFormattedText(
            arrayOf<Any?>(
                dataItem.count.toString(),
                dataItem.categoryName.toString()
            ),
            2,
            AppUtility.translate(this, getString(2132084663)),
            binding.txtAID as CustomTextView
        )
        TextFormatter.setFormattedText(arrayOf<Any?>(dataItem.days), 1, AppUtility.translate(this, getString(2132084951)), binding.txtAccountName as CustomTextView)
        (binding.txtBalance as CustomTextView).text = AppUtility.translate(this, getString(2132084646))
        // A null description throws here; an empty one hides the description container instead of
        // showing blank text.
        if (dataItem.description!!.length > 0) {
            (binding.recyclerViewDirectory as LinearLayout).visibility = View.VISIBLE
            var description = dataItem.description!!
            (binding.txtCurrentBalance as CustomTextView).text = description
        } else {
            (binding.recyclerViewDirectory as LinearLayout).visibility = View.GONE
        }
        TextFormatter.setFormattedText(
            arrayOf<Any?>(PriceFormatter.format((dataItem.price ?: "0").toDouble())),
            1, AppUtility.translate(this, getString(2132085212)), binding.txtInitialBalance as CustomTextView
        )
        // The same formatted price is written to a second label.
        TextFormatter.setFormattedText(
            arrayOf<Any?>(PriceFormatter.format((dataItem.price ?: "0").toDouble())),
            1, AppUtility.translate(this, getString(2132085212)), binding.ratingList as CustomTextView
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from a launched screen logs the view again.
        AnalyticsLogger.logScreenView(this, "MzadSummaryAdLimitPackage")
    }

    /**
     * The progress bar is made visible before the connectivity check, so it is shown on both
     * paths.
     */
    fun purchasePackage(packageId: String?) {
        (binding.progressBar as View).visibility = View.VISIBLE
        val purchaseCategoryListener =
            AdsLimitResponseHandler(this)
        if (AppUtility.isNetworkAvailable()) {
            val jSONObject = JSONObject()
            try {
                // org.json's put removes the key when the value is null, so a null packageId sends
                // an empty object.
                jSONObject.put("packageId", packageId)
            } catch (e: Exception) {
                // the request is sent without the package id
            }
            ApiClient.postWithTokenRefresh(
                this,
                "/buy-category-packages",
                jSONObject,
                purchaseCategoryListener
            )
            // The response arrives later through the handler created above; nothing here waits for
            // it.
            return
        }
        AppUtility.showNoInternetToast()
    }
}
