/*
 * Lists the user's saved payment cards and lets them add one. onCreate binds the views and, if a
 * network is available, posts to "/api/get-user-cards" through SavedCardsResponseHandler;
 * otherwise it only shows a no-internet toast. It then puts the add action behind a runtime
 * permission check and sets up the payment SDK's callback manager and device id, closing the
 * screen if the id can't be read. Results of launched activities are forwarded to that callback
 * manager, and onResume logs the screen view and re-enables button clicks.
 */
package com.dravemex.dravemex.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.filter2.SavedCardsAdapter

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.binding.network.BiddingApi
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager

import format.PriceFormatter
import app.analytics2.AnalyticsLogger

import org.json.JSONObject

import java.util.ArrayList

class SavedCardsActivity : BaseActivity(), View.OnClickListener {

    var cardsAdapter: SavedCardsAdapter? = null
    var backButton: ImageView? = null
    var cardsList: RecyclerView? = null
    var contentLayout: LinearLayout? = null
    var progressBar: ProgressBar? = null
    var actionText: TextView? = null
    /**
     * Created in onCreate; onActivityResult dereferences it with !!, so it must exist before any
     * result is delivered.
     */
    var callbackManager: FortCallBackManager? = null
    /**
     * Set from FortSdk.getDeviceId in onCreate, and set again after the permission request is
     * fully granted.
     */
    var deviceId: String? = null
    var merchantReference: String? = null
    /**
     * Read once, when the activity object is constructed.
     */
    val baseUrl: String = BiddingApi.checkoutBaseUrl
    /**
     * Reset to an empty list in onCreate before the card request is sent.
     */
    var cards: ArrayList<CardModel> = ArrayList()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. The card form's result (ResultCallbackDispatcher 17) saves the
     * new card and reloads the list.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 17))

    /**
     * The context passed to the superclass is the one LocaleHelper.onAttach returns, so resources
     * for this screen resolve through it.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge and the theme are applied before setContentView. The top inset then takes
        // the dark or light bottom bar color depending on night mode.
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.response_cards_listing)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.bottom_bar_color_dark else R.color.bottom_bar_color)

        contentLayout = findViewById(R.id.contentLayout)
        backButton = findViewById(R.id.back_button)
        cardsList = findViewById(R.id.cardsList)
        progressBar = findViewById(R.id.progress_bar)
        actionText = findViewById(R.id.action_text)

        // ✅ Translate header text
        (findViewById<View>(R.id.headerTitle) as TextView).text =
            AppUtility.translate(this, getString(R.string.Information))

        backButton?.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cardsList?.layoutManager = layoutManager
        cards = ArrayList()
        val postRequestResponseHandler = SavedCardsResponseHandler(this, 1)
        // Without a network no request is made, so the list stays empty and only the toast
        // appears.
        if (PriceFormatter.isNetworkAvailable(this)) {
            ApiClient.postWithTokenRefresh(this@SavedCardsActivity, "/api/get-user-cards", JSONObject(), postRequestResponseHandler)
        } else {
            AppUtility.showNoInternetToast()
        }

        actionText?.setOnClickListener {
            // Runtime permissions exist only from API 23. All three are requested together if
            // any one is missing; once they are granted (onRequestPermissionsResult) or when they
            // already are, the add action (ClickDispatcher 17) starts the card form, blocking
            // repeated taps until the screen resumes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (
                  ContextCompat.checkSelfPermission(this@SavedCardsActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                  ContextCompat.checkSelfPermission(this@SavedCardsActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                  ContextCompat.checkSelfPermission(this@SavedCardsActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                  )
            ) {
                ActivityCompat.requestPermissions(
                    this@SavedCardsActivity,
                    arrayOf(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE
                    ), 222)
            } else {
                ClickDispatcher(this, 17).onClick(it)
            }
        }

        // Set up after the click listener is attached, but still inside onCreate, so it exists
        // before any add action can return a result.
        callbackManager = FortCallBackManager.Factory.create()
        // If getDeviceId throws, a translated error is shown and the activity finishes. The card
        // request sent above may still be in flight.
        try {
            deviceId = FortSdk.getDeviceId(this)
        } catch (e: Exception) {
            PriceFormatter.showMessage(this, AppUtility.translate(this, getString(R.string.something_went_wrong)))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadSavedCardListingPage")
        isBtnClickedEnable = true
    }

    override fun onClick(view: View) {
        // Only the back button is registered with this listener; clicks from any other view do
        // nothing.
        if (view == backButton) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starts false when grantResults is empty, so a cancelled request counts as denied. Each
        // entry that isn't granted turns it false: [GRANTED, DENIED, GRANTED] gives false.
        var result = grantResults.size > 0
        for (grantResult in grantResults) {
            result = result and (grantResult == PackageManager.PERMISSION_GRANTED)
        }

        // Results for other request codes are handled only by the superclass call.
        if (requestCode == 222 && result) {
            // Reads the device id again only when all requested permissions were granted, then
            // goes on with the add action they were asked for.
            deviceId = FortSdk.getDeviceId(this)
            ClickDispatcher(this, 17).onClick(actionText!!)
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the superclass has handled the result, then hands the same request code,
        // result code and data to the payment SDK's callback manager.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }
}
