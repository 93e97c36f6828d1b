/*
 * Shows a policy text screen. onCreate builds the layout by hand into a StatusBinding and sets the
 * title from the title_dialog extra. It then shows the progress bar and posts the DATA_MSG extra
 * as the type to /get-policy, and PolicyCallback handles the reply. The back button goes through
 * ClickDispatcher with code 20.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import app.analytics2.AnalyticsLogger
import app.binding.StatusBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.network.BiddingApi
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONException
import org.json.JSONObject

class TermsActivity : BaseActivity() {
    lateinit var binding: StatusBinding
    /**
     * Defaults to empty and stays empty when DATA_MSG is absent, so the request then sends an
     * empty type.
     */
    private var dataMsg: String = ""
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
      // The terms layout, as BidTermsOfUseActivity binds it (variant 0 here).
      val view = layoutInflater.inflate(2131624092, null, false)
      // Child views are looked up by resource id on the inflated root, which must be a
      // ConstraintLayout or the cast fails.
      binding = StatusBinding(view as androidx.constraintlayout.widget.ConstraintLayout, view.findViewById(2131429155), view.findViewById(2131429851),
          app.coroutines.ToolbarBinding.bind(view.findViewById(2131429880)), 0)
        setContentView(binding.root)
        AppUtility.applyTopInset(this, if (AppUtility.isDarkMode(this)) 2131100011 else 2131099696)
        initNotificationData()
        binding.statusBinding.titleText.visibility = View.VISIBLE
        dataMsg = intent.getStringExtra("DATA_MSG") ?: ""

        val dialog_title = intent.getStringExtra("title_dialog")




        // The extra may be null when missing, and a null text leaves the title blank.
        binding.statusBinding.titleText.text=dialog_title

       binding.statusBinding.backButton.setOnClickListener(ClickDispatcher(this,20))
        binding.progressBar.visibility = View.VISIBLE
        val url = BiddingApi.checkoutBaseUrl
        ApiClient.postWithTokenRefresh(this, "/get-policy",JSONObject().apply {
          try {
              put("type",dataMsg)
          }catch (e: JSONException){
              e.printStackTrace()
          }
        }, PolicyCallback(this))


    }

    override fun onPause() {
        super.onPause()

        App.context
    }

    override fun onResume() {
        super.onResume()

        App.context
        AnalyticsLogger.logScreenView(this, "MzadTermsAndPrivacy")
    }
}
