/*
 * Runs an ad add/edit flow as a sequence of step fragments in a ViewPager2 with swiping turned
 * off, so only code changes the step. initViews loads the allowed categories from a cached JSON
 * string or requests them, reads the product extras, picks the ad language, resets the pager to
 * step 0 and re-registers the page listener. onResume calls initViews again when night mode has
 * changed since the last check. Activity and permission results are passed to the fragment on the
 * current page, found by the tag "f" plus its index. The filter result handler reads and writes
 * the public fields isFilterDone, filterJson and propertyList.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.backpress.BackPressHandler
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.models.Product
import com.dravemex.dravemex.R
import com.dravemex.dravemex.fragments.AdFilterFragment
import com.dravemex.dravemex.models.AddAdvertiseController
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import app.filter.JsonResponseHandler
import app.media.AppConfig
import org.json.JSONObject

open class AddEditAdvertiseActivityNew : BaseActivity(), View.OnClickListener {
    @JvmField var product: Product? = null
    var productId: Int = 0
    var isEditMode: Boolean = false
    @JvmField var viewPager: ViewPager2? = null
    var lastStep: Int = -1
    @JvmField var currentStep: Int = 0
    var backButton: LinearLayout? = null
    var closeButton: ImageView? = null
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ResultCallbackDispatcher(this, 0)
    )

    var addAdvertiseController: AddAdvertiseController? = null
    @JvmField var selectedCategoryIndex: Int = -1
    var adCategories: ArrayList<Category>? = null

    var progressBar: ProgressBar? = null
    var stepTitleView: CustomTextView? = null

    @JvmField var isFilterDone: Boolean = false
    @JvmField var propertyList: ArrayList<Parcelable>? = ArrayList()
    @JvmField var filterJson: String? = ""
    var productLang: String? = ""
    var productIsAd: String? = ""
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Returns null when no fragment with that tag is attached, so callers must handle a page that
     * does not exist yet.
     */
    fun getFragmentAt(index: Int): Fragment? {
        return supportFragmentManager.findFragmentByTag("f$index")
    }

    fun initViews() {
        progressBar = findViewById(R.id.progress_bar)
        stepTitleView = findViewById(R.id.tv_step_title)

        // The controller is built only once. When onCreate restored it from the saved bundle, or
        // initViews runs again from onResume, categories are neither cleared nor reloaded.
        if (addAdvertiseController == null) {
            addAdvertiseController = AddAdvertiseController()
            addAdvertiseController?.categories = ArrayList()
            addAdvertiseController?.subCategories = ArrayList()

            // A cached "Categories" string avoids the request. Without it, the response goes to
            // JsonResponseHandler with code 10.
            val categoriesJson = SharedPreferencesHelper.getInstance().getString("Categories", null)
            if (categoriesJson == null) {
                ServerRequests.getCategoriesForAllProjects(this, JsonResponseHandler(this, 10))
            } else {
                parseCategories(categoriesJson)
            }
        }

        // Extras are read again on each call. A missing PRODUCT_ID gives 0, and missing string
        // extras give null.
        productId = intent.getIntExtra("PRODUCT_ID", 0)
        productLang = intent.getStringExtra("PRODUCT_LANG")
        productIsAd = intent.getStringExtra("PRODUCT_ISAD")
        isEditMode = intent.getBooleanExtra("IS_EDIT_ADVERTISE", false)

        if (!AppConfig.loggingDisabled) Log.d("PRODUCT_ID", "PRODUCT_ID$productId")

        // In add mode the stored user's preference replaces the intent's language. "ar" and "en"
        // are kept, and any other value, including null, "null" and "", becomes "aren". In edit
        // mode PRODUCT_LANG from the intent is kept as it is.
        if (!isEditMode) {
            val addProductsLanguage = UserHelper.getStoredUser().addProductsLanguage
            if (addProductsLanguage != null && addProductsLanguage != "null" && addProductsLanguage != "") {
                productLang = when (addProductsLanguage) {
                    "ar" -> "ar"
                    "en" -> "en"
                    else -> "aren"
                }
            } else {
                productLang = "aren"
            }
        }

        viewPager = findViewById(R.id.vp_content)
        viewPager!!.isUserInputEnabled = false
        // Up to four pages on each side of the current one stay alive, so step fragments keep
        // their state and getFragmentAt can still find them.
        viewPager!!.offscreenPageLimit = 4

        val tabsPagerAdapter = TabsPagerAdapter(supportFragmentManager, lifecycle)
        viewPager!!.adapter = tabsPagerAdapter

        // Because onResume can rerun initViews, a night-mode change also sends the user back to
        // the first step.
        viewPager!!.currentItem = 0
        updateProgress(0)

        // The old callback is removed first, so repeated initViews calls never leave two listeners
        // on the pager.
        pageChangeCallback?.let { viewPager!!.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = AdPageChangeListener(this)
        viewPager!!.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    /**
     * Categories with isAllowToAdd == 1 go into the controller; those whose isAd is not "0"
     * (case-insensitive) also go into adCategories. Any exception, such as bad JSON, a
     * non-Category item or a null isAd, stops the loops and is swallowed, leaving whatever was
     * added so far.
     */
    fun parseCategories(categoriesJson: String) {
        try {
            addAdvertiseController?.categories = ArrayList()
            val categories = ResponseParser.parseGroupProducts(JSONObject(categoriesJson))
            for (i in categories.indices) {
                if ((categories[i] as Category).isAllowToAdd == 1) {
                    addAdvertiseController?.categories?.add(categories[i] as Category)
                }
            }
            adCategories = ArrayList()
            for (i in 0 until (addAdvertiseController?.categories?.size!!)) {
                if ((addAdvertiseController?.categories?.get(i) as Category).isAd!!.equals("0", ignoreCase = true)) continue
                adCategories?.add(addAdvertiseController?.categories!![i] as Category)
            }
        } catch (e: Exception) {}
    }

    /**
     * Copies the filter flag, JSON and property list from the result. propertyList is replaced
     * only when the extra is present, otherwise the previous list stays. Then the pager moves to
     * step 3.
     */
    fun handleFilterResult(data: Intent) {
        val filterDone = data.getBooleanExtra("filter_of_category_choosed_done", false)
        isFilterDone = filterDone
        filterJson = data.getStringExtra("filte_json")

        if (data.hasExtra("propertyList")) {
            propertyList = data.getParcelableArrayListExtra("propertyList")
        }

        viewPager!!.currentItem = 3

        // Take the filter JSON from the filter step's fragment, falling back to an empty object
        val fragment = getFragmentAt(2)
        if (fragment is AdFilterFragment) {
            filterJson = try {
                val filterJsonXx = fragment.filterJson
                filterJsonXx.toString()
            } catch (e: Exception) {
                JSONObject().toString()
            }
        }
    }

    fun updateProgress(position: Int) {
        // 100 / 3 is integer division and gives 33, so steps 1, 2 and 3 map to 33, 66 and 99.
        val calculatedProgress = position * (100 / 3)

        // Step 0 hides the bar and title entirely, and negative positions change nothing.
        if (position == 0) {
            findViewById<View>(R.id.llProgress).visibility = View.GONE
            return
        }

        if (position > 0) {
            findViewById<View>(R.id.llProgress).visibility = View.VISIBLE
            // The last step's 99 is above 95, so it shows as a full 100.
            val progress = if (calculatedProgress > 95) 100 else calculatedProgress

            progressBar?.run {
                // The bar animates over 500 ms from its current value, so moving back a step
                // animates downward.
                val from = getProgress().toFloat()
                val to = progress.toFloat()

                val anim = ProgressBarAnimation(this@run, from, to).apply {
                    duration = 500
                }

                startAnimation(anim)
            }

            stepTitleView?.text = AppUtility.getTypeLabel(this, position)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * The exit transition matches the slide-in started in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_out, R.anim.slide_out_top)
    }

    /**
     * Only the fragment on the current page receives the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = getFragmentAt(viewPager!!.currentItem)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v === backButton) {
            // Going through the dispatcher lets the registered BackPressHandler decide what back
            // does, while close always ends with RESULT_CANCELED.
            onBackPressedDispatcher.onBackPressed()
        } else if (v === closeButton) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        // Theme and edge-to-edge setup come before setContentView so the layout inflates with
        // them.
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_add_advertise)

        AppUtility.applyBottomInset(
            this,
            if (AppUtility.isNightMode(this)) R.color.btn_bg_color_dark else R.color.btn_bg_color
        )

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        if (!AppConfig.loggingDisabled) Log.d("ADD_AD", "ADD_AD")
        if (!AppConfig.loggingDisabled) Log.d("ADD_AD", "ADD_AD")
        overridePendingTransition(R.anim.slide_in_top, R.anim.fade_in)

        // Records the night-mode state; onResume compares against it to detect a change.
        AppUtility.isEnabled = LocaleHelper.isNightMode(this)

        findViewById<View>(R.id.edit_title).visibility = View.INVISIBLE

        backButton = findViewById(R.id.llBack)
        closeButton = findViewById(R.id.iv_close)

        backButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)

        // The controller must be restored before initViews, which builds a new one only when this
        // field is still null.
        if (bundle != null && bundle.containsKey("KEY_ADD_ADV")) {
            addAdvertiseController = bundle.getParcelable("KEY_ADD_ADV")
        }

        initViews()

        // Registered after initViews, so the handler is added once per activity instance.
        onBackPressedDispatcher.addCallback(
            BackPressHandler(
                this,
                4
            )
        )
    }

    override fun onDestroy() {
        product = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The current page's fragment is expected to exist here.
        val fragment = getFragmentAt(viewPager!!.currentItem)
        fragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // After initViews reruns, the progress bar is forced to 0 so the next step animates from
        // empty.
        if (AppUtility.isEnabled != LocaleHelper.isNightMode(this)) {
            AppUtility.isEnabled = LocaleHelper.isNightMode(this)
            initViews()
            progressBar!!.progress = 0
        }
    }

    /**
     * Companion fields are static, so their values outlive this activity and carry over to later
     * instances until overwritten.
     */
    companion object {
        @JvmField
        var selectedValue: String = ""

        /** Thumbnail of the picked video, saved by AddAdvertiseFragment and sent by ProductUploadTask. */
        @JvmField
        var videoThumb: String = ""
    }
}
