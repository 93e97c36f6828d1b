/*
 * Lists the advertisements of one paid package. onCreate reads the package and user-package IDs
 * from the launching intent, titles the toolbar and hides its frame, then posts both IDs to
 * "/package-advertisements". The reply goes to a JsonResponseHandler built with this activity and
 * the code 25. attachBaseContext runs first and passes the context through LocaleHelper, so the
 * strings loaded later come from the wrapped context.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.AnalyticsLogger
import app.filter.JsonResponseHandler
import app.binding.MainScreenBinding
import app.coroutines.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONException
import org.json.JSONObject

class PaidPackageAdListActivity : BaseActivity() {

    lateinit var binding: MainScreenBinding
    /**
     * Stays empty unless the intent carries PACKAGE_ID. In that case the request still goes out,
     * with empty IDs.
     */
    var packageId = ""

    var userPackageId = ""

    var items: ArrayList<*> = ArrayList<Any>()

    private val adList = ArrayList<Any>()

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(dark: Bundle?) {
        super.onCreate(dark)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)
        AppUtility.applyTopInset(
            this,
            if (AppUtility.isNightMode(this)) 2131100013 else 2131100566
        )
        // If PACKAGE_ID is present, USER_PACKAGE_ID must be present too, because both are read
        // with !! and a missing extra throws NullPointerException.
        if (intent != null && intent.hasExtra("PACKAGE_ID")) {
            packageId = intent.getStringExtra("PACKAGE_ID")!!
            userPackageId = intent.getStringExtra("USER_PACKAGE_ID")!!
        }

        ((binding.toolbar as ToolbarBinding).titleText as CustomTextView).text =
            AppUtility.translate(this@PaidPackageAdListActivity, getString(2132084182))
        ((binding.toolbar as ToolbarBinding).frameLayout as FrameLayout).visibility = View.GONE
        ((binding.toolbar as ToolbarBinding).backButton as ImageView).setOnClickListener(
            ActivityClickHandler(this, 13)
        )
        // Runs once per onCreate, so recreating the activity, for example on rotation, sends the
        // request again.
        getAdvertisement(packageId, userPackageId)

    }

    private fun getAdvertisement(packageId: String, userPackageId: String) {


        // Built before the network check, so it is created even when no request is sent.
        val responseHandler = JsonResponseHandler(this, 25)
        if (AppUtility.isNetworkAvailable()) {
            // With packageId "12" and userPackageId "34", the body sent is
            // {"packageId":"12","userPackageId":"34"}.
            val json = JSONObject()
            try {
                json.put("packageId", packageId)
                json.put("userPackageId", userPackageId)
            } catch (e: JSONException) {
            }
            ApiClient.postWithTokenRefresh(
                this,
                "/package-advertisements",
                json,
                responseHandler
            )
        } else {
            // Offline, nothing is requested and nothing retries later, so the list stays empty.
            AppUtility.showNoInternetToast()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadPaidPackageAdList")
    }
}
