/*
 * Runs a multi-step banner plan flow in a ViewPager2 that the user cannot swipe, so only code
 * moves between its pages. onCreate builds the view tree by hand and reads the plan, the purchase
 * flag and the position from the launching intent. It then hands the plan to BannerPagerAdapter. A
 * page-change callback and updateProgress keep the progress bar and the step label in line with
 * the current page. Going back from the first page through goToPreviousStep returns the position
 * and plan to the caller with RESULT_OK and closes the activity.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.backpress.BackPressHandler
import app.binding.MultiStateBinding
import binding.ToolbarBinding
import app.clicks.ClickDispatcher
import app.media.AppConfig

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.MzadPlanCategory
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.utils.AppUtility

class BannerPlanUploadMainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "bannerPlan" extra in onCreate, passed to the pager adapter, and sent back
     * unchanged as a result extra in goToPreviousStep; null when the extra is absent or is not a
     * BannerPlanData.
     */
    var bannerPlan: BannerPlanData? = null

    var bannerPlanPurchase: Boolean = false
    /**
     * Holds the "position" extra, or -1 when the caller sent none, and is returned as-is in the
     * result so the caller can match it to its own item.
     */
    var position: Int = 0

    /**
     * Assigned once in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var viewPagerAdapter: BannerPagerAdapter

    val isBannerPlanUpload: Boolean = true

    /**
     * Created as a property initializer because AndroidX requires result launchers to be
     * registered before the activity is started; results of showConfirmationDialog arrive in
     * ResultCallbackDispatcher.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbackDispatcher(this, 4))

    lateinit var binding: MultiStateBinding

    companion object {
        /**
         * Index of the first page; updateProgress and goToPreviousStep treat it as the start of
         * the flow.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        AppUtility.setActivityTheme(this)

        // Each required child is looked up in turn, and id always holds the one being checked, so
        // when a lookup fails the exception at the end names exactly that view.
        val root = layoutInflater.inflate(2131623988, null, false)
        var id = 2131427618
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, id)
        if (progressBar != null) {
            id = 2131427625
            val toolbarView = ViewBindings.findChildViewById<View>(root, id)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                id = 2131427626
                val viewPager = ViewBindings.findChildViewById<ViewPager2>(root, id)
                if (viewPager != null) {
                    id = 2131428771
                    // This LinearLayout only has to exist; it is not kept in the binding.
                    if (ViewBindings.findChildViewById<LinearLayout>(root, id) != null) {
                        val layout = root as ConstraintLayout
                        id = 2131430032
                        val stepText = ViewBindings.findChildViewById<CustomTextView>(root, id)
                        if (stepText != null) {
                            binding = MultiStateBinding(layout, progressBar, toolbar, viewPager, stepText, 1)
                            setContentView(layout)

                            val bottomColorRes = if (AppUtility.isNightMode(this)) R.color.black else R.color.white
                            AppUtility.applyBottomInset(this, bottomColorRes)

                            // API 33 and later read the extra through BannerPlanIntentReader;
                            // older releases use the deprecated untyped getter with a safe cast,
                            // so an extra of another type yields null instead of a crash.
                            bannerPlan =
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    BannerPlanIntentReader.getBannerPlanExtra(intent)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getSerializableExtra("bannerPlan") as? BannerPlanData
                                }
                            bannerPlanPurchase = intent.getBooleanExtra("bannerPlanPurchase", false)
                            position = intent.getIntExtra("position", -1)

                            // Back presses reach this callback, including the ones that onClick
                            // forwards through the dispatcher.
                            onBackPressedDispatcher.addCallback(BackPressHandler(this, 7))

                            ((binding.target as ToolbarBinding).footerView as CustomTextView).text = AppUtility.translate(this, getString(R.string.banner_plans))
                            ((binding.target as ToolbarBinding).footerView as CustomTextView).textSize = 26f
                            ((binding.target as ToolbarBinding).actionView as ImageView).visibility = View.GONE
                            ((binding.target as ToolbarBinding).titleView as CustomTextView).visibility = View.GONE
                            ((binding.target as ToolbarBinding).container as LinearLayout).setOnClickListener(this)
                            (binding.context as ViewPager2).isUserInputEnabled = false
                            (binding.context as ViewPager2).offscreenPageLimit = 3

                            val logMessage = "BannerDATAS --> $bannerPlan"
                            // The message is always built but only logged while logging is on.
                            if (!AppConfig.loggingDisabled) {
                                Log.d("TITLE", logMessage)
                            }

                            viewPagerAdapter = BannerPagerAdapter(supportFragmentManager, lifecycle, bannerPlan)
                            (binding.context as ViewPager2).adapter = viewPagerAdapter
                            (binding.context as ViewPager2).currentItem = 0
                            // Sets the bar and label for page 0 directly; the page-change callback
                            // is only registered on the next line.
                            updateProgress(DEFAULT_VALUE)
                            (binding.context as ViewPager2).registerOnPageChangeCallback(BannerPlanPageChangeCallback(this))
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Wraps the base context with LocaleHelper before anything else uses it, so getString and
     * resources in this activity resolve through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * On the first page this ends the flow, returning RESULT_OK with position and bannerPlan; on
     * any later page it only moves the pager back by one, e.g. from page 2 to page 1.
     */
    fun goToPreviousStep(currentPage: Int) {
        if (currentPage == DEFAULT_VALUE) {
            val intent1 = Intent()
            intent1.putExtra("position", position)
            intent1.putExtra("bannerPlan", bannerPlan)
            setResult(RESULT_OK, intent1)
            finish()
        } else {
            (binding.context as ViewPager2).currentItem = (binding.context as ViewPager2).currentItem - 1
        }
    }

    /**
     * Maps the page index to a target percentage. Page 0 gives 3 so the bar is not empty, page 1
     * gives 50, and page 2 gives 100. Anything above 95 is capped at 100, so page 3 (150) also
     * shows 100. The bar animates from its present value to that target over 500 ms, and the label
     * receives the 1-based step, so page 1 shows step 2.
     */
    fun updateProgress(currentPage: Int) {
        var progressValue = currentPage * 50
        if (currentPage == DEFAULT_VALUE) {
            progressValue = 3
        } else if (progressValue > 95) {
            progressValue = 100
        }

        val progressBarAnimation = ProgressBarAnimation(binding.matrix as ProgressBar, (binding.matrix as ProgressBar).progress.toFloat(), progressValue.toFloat())
        progressBarAnimation.duration = 500

        (binding.matrix as ProgressBar).startAnimation(progressBarAnimation)
        (binding.extra as CustomTextView).text = AppUtility.getTypeLabel(this, currentPage + 1)
    }

    /**
     * Loads the plan category for this icon and attaches a ClickDispatcher carrying it; any
     * exception while loading is swallowed below.
     */
    fun bindCategoryClick(iv: AppCompatImageView) {
        try {
            val bannerPlanCategory: MzadPlanCategory = AppUtility.loadPlanCategory(this, iv, true)
            iv.setOnClickListener(
                ClickDispatcher(
                    12,
                    bannerPlanCategory,
                    this
                )
            )
        } catch (e: Exception) {
            // The icon is left without a click action when the category cannot be loaded.
        }
    }

    /**
     * Opens ConfirmationDialog as an activity with a translated title, message and two button
     * labels and centred text; its result comes back through resultLauncher.
     */
    fun showConfirmationDialog() {
        val intent = Intent(this, ConfirmationDialog::class.java)
        intent.putExtra("title_dialog", AppUtility.translate(this, getString(R.string.requirement)))
        intent.putExtra("msg_dialog", AppUtility.translate(this, getString(R.string.guideliens_filter)))
        intent.putExtra("msg_dialog_1", "")
        intent.putExtra("msg_gravity", Gravity.CENTER)
        intent.putExtra("btn1_text_dialog", AppUtility.translate(this, getString(R.string.continue_1)))
        intent.putExtra("btn2_text_dialog", AppUtility.translate(this, getString(R.string.back)))
        resultLauncher.launch(intent)
    }

    /**
     * Only a view whose id is R.id.iv_back reacts, and it goes through the back dispatcher so it
     * behaves like a system back press.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
