/*
 * Shows the categories offered for promoted ads. onCreate inflates the layout, checks every
 * required child view in a fixed nested order, builds a ChipsLayoutBinding and then sets the title
 * and back button. It then starts loading subcategories through SubCategoryLoader, binds the plan
 * image, registers a back-press callback and replaces the crash handler. Two result launchers are
 * registered as properties, and a category list is kept in the companion object, where it outlives
 * any single instance. onResume logs the screen and sets reloadOnResume.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import app.backpress.BackPressHandler
import app.binding.ChipsLayoutBinding
import app.callbacks3.CallbackDispatcher
import app.clicks.ClickDispatcher
import app.filter.SubCategoryLoader
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.MzadCategory
import com.dravemex.models.MzadPlanCategory
import com.dravemex.utils.AppUtility
import com.dravemex.utils.CrashHandler
import layouts.ActionBarBinding

class PromotedAdsCategoryListActivity : BaseActivity() {
    /**
     * Registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires. Results are delivered
     * to ResultCallbackDispatcher with this activity and the code 14.
     */
    val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultCallbackDispatcher(this, 14)
        )

    /**
     * Stays false unless the launching intent carries IS_FROM_PUSH.
     */
    var fromPush: Boolean = false
    lateinit var binding: ChipsLayoutBinding
    /**
     * Starts true, and onResume sets it to true again on every resume.
     */
    var reloadOnResume = true
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    /**
     * Registered during construction like resultLauncher, but with its own callback, so results
     * from the two launchers are handled apart.
     */
    val categoryLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            com.google.gson.internal.c(8)
        )

    companion object {
        // Lives in the companion object, so there is one list per process, shared by every
        // instance and kept after an activity is destroyed. Entries stay until something clears
        // them.
        var categories =
            java.util.ArrayList<com.dravemex.models.Category>()
    }

    override fun onCreate(dark: Bundle?) {
        super.onCreate(dark)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // Inflated without a parent, so the root is attached to the window only by setContentView
        // further down.
        val view = layoutInflater.inflate(2131624130, null, false)
        // Always holds the ID being looked up. Whichever lookup fails leaves its ID here for the
        // exception at the end.
        var id = 2131427872
        val headerImage = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131427872)
        if (headerImage != null) {
            id = 2131428105
            // Some views are only checked for presence and never kept. The layout must still
            // contain them, or creation fails.
            if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131428105) != null) {
                id = 2131428140
                val searchCard = ViewBindings.findChildViewById<CardView>(view, 2131428140)
                if (searchCard != null) {
                    id = 2131428143
                    val searchText = ViewBindings.findChildViewById<CustomEditText>(view, 2131428143)
                    if (searchText != null) {
                        id = 2131428421
                        val chipsImage = ViewBindings.findChildViewById<ImageView>(view, 2131428421)
                        if (chipsImage != null) {
                            id = 2131428850
                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428850) != null) {
                                // Assumes the inflated root is a ConstraintLayout; any other root
                                // type throws ClassCastException.
                                val root = view as ConstraintLayout
                                id = 2131429319
                                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429319)
                                if (progressBar != null) {
                                    id = 2131429394
                                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131429394)
                                    if (recyclerView != null) {
                                        id = 2131429593
                                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131429593) != null) {
                                            id = 2131429880
                                            val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
                                            if (toolbarView != null) {
                                                val toolbar = ActionBarBinding.bind(toolbarView)
                                                id = 2131430083
                                                if (ViewBindings.findChildViewById<CustomTextView>(view, 2131430083) != null) {
                                                    id = 2131430090
                                                    val countText =
                                                        ViewBindings.findChildViewById<CustomTextView>(view, 2131430090)
                                                    if (countText != null) {
                                                        // Only the views that later code reads are passed
                                                        // in. The toolbar is reached afterwards through
                                                        // binding.inputView and the plan image through
                                                        // binding.imageView.
                                                        binding = ChipsLayoutBinding(
                                                            root, headerImage, searchCard, searchText, chipsImage,
                                                            progressBar, recyclerView, toolbar, countText
                                                        )
                                                        setContentView(root)
                                                        AppUtility.applyTopInset(
                                                            this,
                                                            if (AppUtility.isNightMode(this)) 2131100013 else 2131100566
                                                        )
                                                        intent.getIntExtra("CAT_ID", -1)
                                                        if (intent.hasExtra("IS_FROM_PUSH")) {
                                                            fromPush = intent.getBooleanExtra("IS_FROM_PUSH", false)
                                                        }

                                                        // The title string is loaded and translated through
                                                        // the title view's own context.
                                                        val titleText =
                                                            (binding.inputView as ActionBarBinding).titleText as CustomTextView
                                                        titleText.text = AppUtility.translate(
                                                            titleText.context,
                                                            ((binding.inputView as ActionBarBinding).titleText as CustomTextView)
                                                                .context.getString(2132082967)
                                                        )

                                                        ((binding.inputView as ActionBarBinding).backButton as ImageView)
                                                            .setOnClickListener(BannerAdapter(this, 0))
                                                        // Loading starts here and its result goes to a
                                                        // CallbackDispatcher built with this activity and
                                                        // the code 21. By then the binding and content view
                                                        // are already set.
                                                        SubCategoryLoader.loadSubCategories(
                                                            this,
                                                            "",
                                                            CallbackDispatcher(this, 21)
                                                        )
                                                        // Any exception from loading or binding the plan
                                                        // image is caught. The image then gets no click
                                                        // listener, and creation carries on with the back
                                                        // callback and the crash handler.
                                                        try {
                                                            val plan: MzadPlanCategory = AppUtility.loadPlanCategory(
                                                                this, binding.imageView as ImageView,
                                                                true
                                                            )
                                                            (binding.imageView as ImageView).setOnClickListener(
                                                                ClickDispatcher(13, plan, this)
                                                            )
                                                        } catch (e: Exception) {
                                                        }
                                                        // Registered with this activity as the lifecycle
                                                        // owner, so the callback is removed automatically
                                                        // when the activity is destroyed.
                                                        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 19))
                                                        // Replaces the process-wide default handler every
                                                        // time onCreate runs, until onDestroy puts the
                                                        // previous one back. It applies to all threads that
                                                        // have no handler of their own.
                                                        installExceptionHandler(CrashHandler(this))
                                                        // Only the fully bound path returns. The code after
                                                        // the nesting runs only when a lookup returned null.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the resource name of the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadPromotedPackageCategoryList")
        // Set after logging on every resume, so each return to this screen marks it for reloading.
        reloadOnResume = true
    }
}
