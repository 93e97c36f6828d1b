/*
 * Shows a report screen for a comment or a product: onCreate inflates and binds the layout, copies
 * the report target out of the intent extras, sets the title from REPORT_TYPE, then asks the
 * server for report reasons. The extras fill isReportComment, comment, productId and product,
 * which stay on the activity so the click listeners and the reasons handler built with this
 * activity can reach them. The icon view starts dimmed and disabled. The progress view is shown
 * just before the request is sent.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import bindings.ActivityReportBinding
import app.filter.SwitchingTextWatcher
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Comment
import com.dravemex.models.Product
import com.dravemex.models.ReasonModel
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import app.coroutines.ToolbarBinding
import org.json.JSONObject

class ReportActivityNew : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityReportBinding

    var isReportComment: Boolean= false
    /**
     * Stays DEFAULT_VALUE (0) when PRODUCT_ID is absent, and is also the id given to a fallback
     * Product.
     */
    var productId: Int = DEFAULT_VALUE
    var comment: Comment?= null
    var product: Product?= null

    val reasonCodeZero: String = "0"
    val reasonCodeOne: String = "1"
    val reasonCodeTwo: String = "2"
    /**
     * Starts empty each time the activity is created.
     */
    val reasons = ArrayList<ReasonModel>()

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * The context returned by LocaleHelper.onAttach becomes the base context, so every later
     * getString and translate call in this activity resolves against it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.prepareWindow(this)
        // Window features must be requested before setContentView, which only runs after binding
        // succeeds.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Inflated with no parent and not attached; it becomes the content view only after all
        // required children are found.
        val rootView = layoutInflater.inflate(2131624515, null, false)
        // Holds the id being looked up, so the exception message can name the exact view that was
        // missing.
        var missingId = 0
        // Looks up every required child view; the first missing one is reported by its resource name.
        binding = run bind@{
            missingId = 2131427709
            val submitButton = ViewBindings.findChildViewById<CustomCardButton>(rootView, missingId) ?: return@bind null
            missingId = 2131427909
            val messageInput = ViewBindings.findChildViewById<CustomCardEditText>(rootView, missingId) ?: return@bind null
            missingId = 2131428675
            // Required to exist, but the binding does not keep it.
            ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            // The root must be a ConstraintLayout; any other root fails here with
            // ClassCastException, not the missing-view exception.
            val rootLayout = rootView as ConstraintLayout
            missingId = 2131429403
            val reasonList = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId) ?: return@bind null
            missingId = 2131429464
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, missingId) ?: return@bind null
            missingId = 2131429461
            val titleText = ViewBindings.findChildViewById<CustomTextView>(rootView, missingId) ?: return@bind null
            missingId = 2131429576
            val scrollView = ViewBindings.findChildViewById<ScrollView>(rootView, missingId) ?: return@bind null
            missingId = 2131429879
            ViewBindings.findChildViewById<LinearLayout>(rootView, missingId) ?: return@bind null
            missingId = 2131429880
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@bind null
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = 2131430172
            ViewBindings.findChildViewById<RelativeLayout>(rootView, missingId) ?: return@bind null
            ActivityReportBinding(rootLayout, submitButton, messageInput, reasonList, progressBar, titleText, scrollView, toolbar)
        } ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        setContentView(rootView)

        // The top inset colour follows night mode.
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.colorPrimaryDark_night else R.color.colorPrimaryDark)


        // Without this extra the screen treats the target as a non-comment, since the field
        // defaults to false.
        if(intent.hasExtra("IS_REPORT_COMMENT"))
        {
            isReportComment = intent.getBooleanExtra("IS_REPORT_COMMENT", false)
        }
        if(intent.hasExtra("COMMENT_ID"))
        {
            try {
                // From API 33 the comment is read through IntentExtras; older versions use
                // getSerializableExtra with a safe cast, so an extra of another type leaves
                // comment null.
                comment= if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getCommentIdExtra(intent) as Comment?
                } else {
                    intent.getSerializableExtra("COMMENT_ID") as? Comment
                }
            } catch (nfe: NumberFormatException) {
                comment = null
                nfe.printStackTrace()
            }

        }
        // Read before PRODUCT_DETAILS so that the fallback Product built below gets this id.
        if(intent.hasExtra("PRODUCT_ID"))
        {
            try {
                productId = intent.getIntExtra("PRODUCT_ID", DEFAULT_VALUE)
            } catch (nfe: NumberFormatException) {
                productId = DEFAULT_VALUE
                nfe.printStackTrace()
            }
        }

        if(intent.hasExtra("PRODUCT_DETAILS"))
        {
            try {
                // When the extra exists but yields no Product, a new Product gets productId: with
                // PRODUCT_ID 42 it has id 42, and with no PRODUCT_ID it has id 0. Without this
                // extra at all, product stays null.
                product = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getProductDetailsExtra(intent) as Product?
                } else {
                    intent.getParcelableExtra<Parcelable>("PRODUCT_DETAILS") as? Product
                } ?: Product().apply { this.setId(this@ReportActivityNew.productId) }
            } catch (nfe: NumberFormatException) {
                product = Product().apply { this.setId(this@ReportActivityNew.productId) }
                nfe.printStackTrace()
            }
        }
        if(intent.hasExtra("COUNTRY_CODE"))
        {
            try {
                intent.getStringExtra("COUNTRY_CODE")!!.toInt()
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
        }


        (binding.toolbar.titleView as CustomTextView).apply {
            text = AppUtility.translate(this@ReportActivityNew, getString(R.string.report))
        }

        // Half-transparent and not clickable until something else enables it.
        binding.iconView.alpha = 0.5f
        binding.iconView.isEnabled = false
        (binding.toolbar.titleView as CustomTextView).visibility = View.VISIBLE
        // Both listeners get this activity; the second argument (0 or 1) is what tells them apart.
        binding.iconView.setOnClickListener(ReportClickListener(this, 0))
        (binding.toolbar.container as View).setOnClickListener(ReportClickListener(this, 1))

        binding.headerView.addTextWatcher(SwitchingTextWatcher(this, 26))

        // Defaults to 2; only 2 and 3 set a title, so any other value leaves the title text as
        // laid out.
        val reportType: Int = intent.getIntExtra("REPORT_TYPE", 2)
        when (reportType) {
            2 -> {
                binding.titleText.setText(
                    AppUtility.translate(
                        this,
                        this.getString(2132084419)
                    )
                )
            }

            3 -> {
                binding.titleText.setText(
                    AppUtility.translate(
                        this,
                        this.getString(2132084417)
                    )
                )
            }
        }

        binding.progressView.setVisibility(View.VISIBLE)

        val reportReasonListDataHandler = ReportReasonResponseHandler(this)

        // When offline, no request is sent and only a toast is shown.
        if (AppUtility.isNetworkAvailable()) {
            val params = JSONObject()
            try {
                // The type goes out as a string, so REPORT_TYPE 3 sends {"type":"3"}.
                params.put("type", "" + reportType)
            } catch (jsonException: Exception) {
            }
            // The handler holds this activity, so it can reach the fields set above once the
            // reasons arrive.
            ApiClient.postWithTokenRefresh(this, "/get-reasons", params, reportReasonListDataHandler)
        } else {
            AppUtility.showNoInternetToast()
        }

    }

    public override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation.
        AnalyticsLogger.logScreenView(this, "ReportAdvertisePage")
    }
  }
