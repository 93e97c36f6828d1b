/*
 * Shows the order summary for one repost package and can start its purchase. onCreate inflates the
 * layout, wires the back button and other click handlers, and parses the package from the DATA
 * extra. It then fills the name, duration, validity, description and price fields from that
 * package. buyPackage shows the progress bar and posts the package id to /buy-repost-packages,
 * passing the response to RepostPurchaseResponseHandler; with no network it hides the bar and
 * shows a toast instead. Two result launchers are registered with RepostResultCallback, one given
 * 0 and the other 1.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics2.AnalyticsLogger
import com.dravemex.dravemex.databinding.ActivitySummaryRepostBinding
import app.clicks.ActionClickListener
import app.jalrinia.TextFormatter
import com.beldetro.pro.uikit.LocaleHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomTextView
import com.dravemex.models.RepostPackageModal
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONObject

class SummaryRepostActivity : BaseActivity() {

    /**
     * The progress bar is shown before the network check, so the offline branch must hide it again
     * itself.
     */
    fun buyPackage(recordsBean: RepostPackageModal) {
        binding.progressBar.visibility = View.VISIBLE
        val packageId = recordsBean.packageId.toString()

        if (AppUtility.isNetworkAvailable()) {
            val payLoadResponse = JSONObject()

            try {
                payLoadResponse.put("packageId", packageId)
            } catch (e: Exception) {
            }

            ApiClient.postWithTokenRefresh(
                this,
                "/buy-repost-packages",
                payLoadResponse,
                RepostPurchaseResponseHandler(this)
            )
        } else {
            binding.progressBar.visibility = View.GONE
            AppUtility.showNoInternetToast()
        }
    }

    lateinit var binding: ActivitySummaryRepostBinding

    lateinit var dataItem: RepostPackageModal

    /**
     * These are created as field initialisers because registerForActivityResult must be called
     * before the activity reaches the STARTED state.
     */
    val firstResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RepostResultCallback(
            this,
            0
        )
    )

    val secondResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RepostResultCallback(
            this,
            1
        )
    )

    /**
     * Wraps the incoming context with LocaleHelper.onAttach before the activity uses it, so
     * resources resolved later go through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = ActivitySummaryRepostBinding.inflate(layoutInflater)
        binding = view
        setContentView(binding.root)
        AppUtility.applyTopInset(this, if (AppUtility.isDarkMode(this)) 2131100013 else 2131100566)
        intent.getStringExtra("CAT_ID")
        intent.getStringExtra("PRODUCT_ID")
        binding.extraBinding.titleText.setText(AppUtility.translate(this, getString(R.string.order_summary)))
        binding.extraBinding.backButton.setOnClickListener(RepostClickListener(this, 0))
        binding.contentView.setOnClickListener(RepostClickListener(this,1))
        binding.titleText.setOnClickListener(ActionClickListener(
            this,
            7
        ))
        // The package arrives as a JSON string in the DATA extra, and Gson deserialises it into
        // RepostPackageModal.
        dataItem = Gson().fromJson(intent.extras?.getString("DATA", "").toString(), RepostPackageModal::class.java)
        // Name and description are set first, and the subtitle set here is replaced below by the
        // duration text.
        binding.priceText.text = dataItem.name
        binding.subtitleText.text = dataItem.description

        dataItem?.let {
            val value = it.days
            val value2 = it.period
            // Duration text is chosen in this order: days equal to 1 gives the single-day string,
            // otherwise period equal to 2 gives the month string, otherwise the plural days string
            // is formatted with the day count, so days 7 fills it with "7".
            if (value != null && value == 1) {
                binding.subtitleText.setText("${AppUtility.translate(binding.subtitleText.context, getString(R.string.for_s_day_s_s))}")

            } else if (value2 != null && value2 == 2) {
                binding.subtitleText.setText("${AppUtility.translate(binding.subtitleText.context, getString(R.string.for_month_s_s))}")

            } else {
                val text = binding.subtitleText.context
                val string = binding.subtitleText.context.getString(R.string.for_s_days_s_s)
                val prefix= AppUtility.translate(text, string)
                val daysValue = it.days
                val daysValueString= daysValue.toString()
                val arguments1 = arrayOf<Any?>(daysValueString)
                val dataString = prefix
                var index = 1
                TextFormatter.format(
                    arguments1, index,dataString,binding.subtitleText)
            }
            // Validity shows the days; period is the plan's unit, not a count.
            binding.dateText.setText(String.format(
                AppUtility.translate(
                    this,
                    getString(R.string.validity_s)
                ), "${it.days}"))

            // A missing or empty description hides the whole info row.
            if ((dataItem.description?.length ?: 0) > 0) {
                binding.infoRow.visibility = View.VISIBLE
                binding.descriptionText.text = dataItem.description!!
            } else {
                binding.infoRow.visibility = View.GONE
            }
            // The same price is formatted with the translated s_qr template into two views,
            // actionView and imageView, and each is cast to CustomTextView for that call.
            val price = it.price
            val string2 = getString(R.string.s_qr)
            val prefix= AppUtility.translate(this, string2)
            val arguments = arrayOf<Any?>(price)
            val dataString = prefix
            var index = 1
            TextFormatter.format(
                arguments, index,dataString,binding.actionView as CustomTextView)

            val price1 = it.price
            val string3 = getString(R.string.s_qr)
            val prefix1= AppUtility.translate(this, string3)
            val arguments2 = arrayOf<Any?>(price1)
            val dataString1 = prefix1
            var index2 = 1
            TextFormatter.format(
                arguments2, index2,dataString1,binding.imageView as CustomTextView)
        }
    }

    /**
     * Logs the screen view on every resume, not only the first time the activity is created.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadSummaryRepost")
    }
}
