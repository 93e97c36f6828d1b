/*
 * Shows a cash-payment details screen and handles its taps. onCreate inflates the layout and binds
 * its views by hand into a PaymentCashBinding. It then sets the title, hides the notification
 * layout, routes four views' clicks to onClick, and starts a "/payment/days" request with a
 * CashDetailsHandler when a network is available. In onClick, the back button and chipsView close
 * the screen, and chipsManager copies the submitButton text to the clipboard. emptyView opens map
 * navigation to cashDetailsModel's data, and does nothing while that model or its data is null.
 */
package com.dravemex.binding.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.bid.CashDetailsHandler
import app.binding.PaymentCashBinding
import app.coroutines.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.gms.maps.model.LatLng
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CashDeatilsModel
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility.applyTopInset
import com.dravemex.utils.AppUtility.isNetworkAvailable
import com.dravemex.utils.AppUtility.isNightMode
import com.dravemex.utils.AppUtility.openMapNavigation
import com.dravemex.utils.AppUtility.setActivityTheme
import com.dravemex.utils.AppUtility.showNoInternetToast
import com.dravemex.utils.AppUtility.translate

class PaymentCashActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set once in onCreate; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PaymentCashBinding
    /**
     * Read only when emptyView is clicked; while it is null that click is ignored.
     */
    var cashDetailsModel: CashDeatilsModel? = null

    /**
     * The base context is first passed through LocaleHelper.onAttach, so the activity is built on
     * the context that call returns.
     */
    override fun attachBaseContext(base: Context) {
        val context = LocaleHelper.onAttach(base)
        super.attachBaseContext(context)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setActivityTheme(this)
        // Inflated with no parent and not attached; the view joins the window only at
        // setContentView below.
        val rootView = layoutInflater.inflate(2131624444, null, false)
        // id of the child view currently looked up, reported if it is missing
        var missingId = 2131427691
        // Each lookup sets missingId first and leaves the block with null on a miss. The elvis
        // below then throws with the resource name of the first view not found, so the message
        // always names the lookup that failed.
        binding = run bind@{
            val chipsManager =
                ViewBindings.findChildViewById<LinearLayout>(rootView, 2131427691) ?: return@bind null
            missingId = 2131427692
            val chipsView =
                ViewBindings.findChildViewById<CustomTextView>(rootView, 2131427692) ?: return@bind null
            missingId = 2131427697
            val detailsLayout =
                ViewBindings.findChildViewById<LinearLayout>(rootView, 2131427697) ?: return@bind null
            missingId = 2131428833
            val emptyView =
                ViewBindings.findChildViewById<LinearLayout>(rootView, 2131428833) ?: return@bind null
            // The root is cast directly, not looked up, and throws ClassCastException if the
            // layout root is not a ConstraintLayout.
            val root = rootView as ConstraintLayout
            missingId = 2131428883
            val relativeLayout =
                ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428883) ?: return@bind null
            missingId = 2131429311
            val progressBar =
                ViewBindings.findChildViewById<ProgressBar>(rootView, 2131429311) ?: return@bind null
            missingId = 2131429880
            val toolbarView =
                ViewBindings.findChildViewById<View>(rootView, 2131429880) ?: return@bind null
            // The toolbar view is wrapped again so its titleView and backButton can be reached
            // through binding.filterView.
            val filterView = ToolbarBinding.bind(toolbarView)
            missingId = 2131429918
            val submitButton =
                ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429918) ?: return@bind null
            PaymentCashBinding(
                root,
                chipsManager,
                chipsView,
                detailsLayout,
                emptyView,
                relativeLayout,
                progressBar,
                filterView,
                submitButton
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
        setContentView(binding.root)
        applyTopInset(this,if (isNightMode(this)) R.color.colorPrimary else R.color.white)
        // The non-null cast throws if no view with this id exists, so the !! below cannot fail.
        notificationLayout = findViewById(R.id.notification_layout) as FrameLayout
        binding.filterView.titleView.text = translate(this, getString(R.string.cash_payment_title))
        notificationLayout!!.visibility = View.GONE
        // All four listeners point to this activity, and onClick tells them apart by the view
        // passed in.
        binding.chipsManager.setOnClickListener(this)
        binding.filterView.backButton.setOnClickListener(this)
        binding.chipsView.setOnClickListener(this)
        binding.emptyView.setOnClickListener(this)
        val destinationDataList = ArrayList<HashMap<String, Any>>()
        val cashDetailsHandler = CashDetailsHandler(this)

        // Without a network only a toast is shown and no request is made, so the screen's data is
        // never loaded.
        if (isNetworkAvailable())
            ApiClient.getWithTokenRefresh(
                this,
                "/payment/days",
                destinationDataList,
                cashDetailsHandler
            )
        else
            showNoInternetToast()

    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "AppCashPaymentPage")
        // Reset on every return to the foreground, together with a fresh screen-view log.
        isBtnClickedEnable = true
    }
    override fun onClick(p0: View) {

        // Matches by view equality against the bound views; any other view falls through with no
        // action.
        when (p0) {
            binding.filterView.backButton -> {
                finish()

            }

            binding.chipsView -> {
                finish()
            }

            binding.chipsManager -> {
                val clipboard: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label and the toast text are the same translated iban_account string,
                // and the copied text is whatever submitButton shows at that moment.
                val clip =
                    ClipData.newPlainText(
                        translate(this, getString(R.string.iban_account)),
                        binding.submitButton.text.toString()
                    )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    this,
                    translate(this, getString(R.string.iban_account)),
                    Toast.LENGTH_SHORT
                ).show()
            }
            binding.emptyView->{
                cashDetailsModel?.let {
                    it.data?.let {

                        val latLngList: ArrayList<LatLng> = ArrayList()
                        latLngList.add(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
                        openMapNavigation(this, latLngList, it.address)

                    }
                }
            }
        }

    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only forwards to the base class; this screen adds no result handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
