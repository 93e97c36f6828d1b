/*
 * Lists repost packages loaded from the server and lets the user continue to a summary screen for
 * a package. onCreate binds the layout, makes this activity the click listener for the toolbar
 * container, label and button, and gives a PackageAdapter its own copy of packages before
 * requesting /get-repost-packages. The button starts disabled. onClick closes the screen, opens
 * the Intercom messenger, or launches SummaryRepostActivity through purchaseLauncher, whose result
 * goes to a ResultCallbackDispatcher. setLoadingVisible lets outside code swap caption and
 * compactBar.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.binding.ItemRowBinding
import app.clicks.ClickDispatcher
import app.clicks.PackageAdapter
import com.beldetro.pro.uikit.LocaleHelper
import com.google.gson.Gson
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.RepostPackageModal
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import io.intercom.android.sdk.Intercom
import app.coroutines.ToolbarBinding

class RepostPackageListActivity : BaseActivity(), View.OnClickListener {


    val packages: ArrayList<RepostPackageModal> = ArrayList<RepostPackageModal>()
    /**
     * onClick sends its first entry, so it must hold at least one package before the button is
     * tapped.
     */
    val packageItems: ArrayList<RepostPackageModal> = ArrayList<RepostPackageModal>()
    lateinit var binding: ItemRowBinding

    /**
     * Registered while the activity is being constructed, which meets the rule that result
     * launchers be registered before the activity is started.
     */
    val purchaseLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallbackDispatcher(this, 16)
    )
    lateinit var packageAdapter: PackageAdapter

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * View does not override equals, so each branch matches the exact view instance held by the
     * binding.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.chartHost.container -> {
                finish()
            }

            binding.label -> {
                AppUtility.updateIntercomUser()
                Intercom.client().present()
            }

            binding.button -> {
                val intent = Intent(this, SummaryRepostActivity::class.java)
                // The package is sent as a Gson JSON string under "DATA", not as a Parcelable.
                intent.putExtra("DATA", Gson().toJson(packageItems[0]).toString())
                // Use the launcher to start the activity for a result
                purchaseLauncher.launch(intent)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.prepareWindow(this)

        val rootView = layoutInflater.inflate(2131624038, null, false)
        var missingId = 0
        // Looks up every required child view; the first missing one is reported by its resource name.
        binding = run bind@{
            missingId = 2131427704
            val button = ViewBindings.findChildViewById<CustomCardButton>(rootView, missingId) ?: return@bind null
            missingId = 2131428528
            val image = ViewBindings.findChildViewById<AppCompatImageView>(rootView, missingId) ?: return@bind null
            missingId = 2131428586
            val label = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            // The root must be a ConstraintLayout; any other root fails here with
            // ClassCastException.
            val rootLayout = rootView as ConstraintLayout
            missingId = 2131428883
            val compactBar = ViewBindings.findChildViewById<LinearLayoutCompat>(rootView, missingId) ?: return@bind null
            missingId = 2131429319
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@bind null
            missingId = 2131429392
            val list = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId) ?: return@bind null
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131429883
            ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429994
            val caption = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            ItemRowBinding(rootLayout, button, image, label, compactBar, progressBar, list, toolbar, caption, 1)
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        setContentView(rootView)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.colorPrimaryDark_night else R.color.colorPrimaryDark)

        (binding.chartHost.titleView as CustomTextView).apply {
            text =
                AppUtility.translate(this@RepostPackageListActivity, getString(2132085012).toString())
        }

        (binding.chartHost.container as View).setOnClickListener(this)
        binding.label.setOnClickListener(this)
        binding.button.setOnClickListener(this)

        // Disabled both in look and for clicks, so the button branch of onClick cannot run until
        // something turns it back on.
        binding.button.setBackgroundEnable(false)

        binding.button.isEnabled = false


        val repostPackageInternalOnClickListener =ActivityCallbackFunction(this, 2)
        // The adapter gets a new ArrayList copied from packages, which is empty at this point;
        // later changes to packages do not reach the adapter by themselves.
        packageAdapter =PackageAdapter(ArrayList<Any>(packages),repostPackageInternalOnClickListener)
        binding.list.adapter = packageAdapter

        // The handler holds this activity, so it can reach the list, adapter and binding once the
        // response arrives.
        val repostPackageListDataHandler = ResponseHandler(this, 1)

        // When offline, no request is sent and only a toast is shown.
        if (AppUtility.isNetworkAvailable()) {
            ApiClient.getWithTokenRefresh(this,"/get-repost-packages", null, repostPackageListDataHandler)
        } else {
            AppUtility.showNoInternetToast()
        }

        // Any exception while loading the plan category is swallowed, so the image simply gets no
        // click listener and the rest of the screen still works.
        try {
            val plan = AppUtility.loadPlanCategory(
                this,
                binding.image,
                false
            )
            binding.image.setOnClickListener(
               ClickDispatcher(14, this, plan)
            )
        } catch (ignore: Exception) {
        }
    }

    public override fun onResume() {
        super.onResume()
        // Logged on every resume.
        AnalyticsLogger.logScreenView(this, "MzadRepostPackageList")
    }

    companion object {
        const val NO_VALUE: Int = 0

        /**
         * JvmStatic lets Java callers call it as a static method; it takes the activity explicitly
         * because companion members have no instance.
         */
        @JvmStatic
        fun setLoadingVisible(activity: RepostPackageListActivity, isVisible: Boolean) {
            // The two views are always opposite: true shows caption and hides compactBar, false
            // does the reverse.
            activity.binding.caption.visibility = if (isVisible) View.VISIBLE else View.GONE
            activity.binding.compactBar.visibility = if (isVisible) View.GONE else View.VISIBLE
        }
    }
}
