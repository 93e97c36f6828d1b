/*
 * Shows a list of full-screen banners from the intent one at a time, starting at `position`, and
 * saves the id of each banner shown to shared preferences. onCreate inflates and checks the
 * layout, packs the views into a StateBinding and reads the banner list; with no banners it
 * finishes at once. showBanner picks between the skip button and the countdown label, then picks
 * an Arabic or English image in a phone, tablet or landscape variant, and hands it to Picasso or
 * to a BannerTaskRunnable. startCountdown drives the progress bar through a Timer that ticks every
 * 100 ms, and setProgressValue writes each value to the bar.
 */
package com.dravemex.dravemex.milalia

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.StateBinding
import app.click.SwitchClickListener
import app.media.AppConfig
import app.coroutines.DispatchRunnable
import app.milalia.callbacks.ActivityResultHandler
import app.milalia.callbacks.BannerImageCallback
import app.milalia.callbacks.BannerTaskRunnable
import app.milalia.callbacks.CounterTickTask
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.eltavik.ecomm.model.FullCategoryBanner
import com.eltavik.ecomm.other.horizontalProgress.RoundedHorizontalProgressBar
import com.dravemex.custom.CustomTextView
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.squareup.picasso.Picasso
import kotlin.jvm.internal.Ref
import java.util.Timer

class FullBannerPagerActivity : BaseActivity() {
    /**
     * Set by startCountdown to the Timer that fires the 100 ms ticks; null until a countdown has
     * started.
     */
    var timer: Timer? = null
    var banners: ArrayList<FullCategoryBanner.Banner>? = null
    /**
     * Starts from the saved "LOADED_BANNER_LIST" and is written back after every append in
     * showBanner; ids are not de-duplicated, so a banner shown twice is stored twice.
     */
    var loadedBannerIds = ArrayList<String>()
    var preferences: SharedPreferencesHelper? = null
    lateinit var binding: StateBinding
    /**
     * Index into banners of the banner on screen. showBanner reads its skippable flag from here,
     * not from the banner it is passed.
     */
    var position = 0
    var progress = 0f
    /**
     * Selects the Ar or En fields for names and images, and mirrors the header image.
     */
    var isArabic = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        val rootView = layoutInflater.inflate(2131623967, null, false)

        // A required child view is missing from the inflated layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        // Each lookup falls back to missingView, which returns Nothing and throws, so StateBinding
        // is never built with a null view.
        val imageView = ViewBindings.findChildViewById<ImageView>(rootView, 2131427629)
            ?: missingView(2131427629)
        val progressView = ViewBindings.findChildViewById<ProgressBar>(rootView, 2131427631)
            ?: missingView(2131427631)
        // Looked up only to check that it exists; the view itself is not kept.
        ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428631)
            ?: missingView(2131428631)
        val relativeLayout = ViewBindings.findChildViewById<RelativeLayout>(rootView, 2131428632)
            ?: missingView(2131428632)
        val rootLayout = rootView as ConstraintLayout
        val textView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429000)
            ?: missingView(2131429000)
        val roundedProgressBar =
            ViewBindings.findChildViewById<RoundedHorizontalProgressBar>(rootView, 2131429375)
                ?: missingView(2131429375)
        val secondTextView = ViewBindings.findChildViewById<CustomTextView>(rootView, 2131429601)
            ?: missingView(2131429601)
        val secondImageView = ViewBindings.findChildViewById<ImageView>(rootView, 2131429654)
            ?: missingView(2131429654)

        // The rest of the class reads these back as binding.headerView, iconView, footerView and
        // dataObject through casts, so each slot must hold the matching view type or the cast
        // throws at runtime.
        binding = StateBinding(
            rootLayout,
            imageView,
            progressView,
            relativeLayout,
            textView,
            roundedProgressBar,
            secondTextView,
            secondImageView
        )
        setContentView(rootLayout)
        AppUtility.applyTopInset(this, 2131100032)

        // ---------------------------
        // SAFE INTENT EXTRACTION
        // ---------------------------
        banners = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed overload exists only from API 33; below it the untyped call is safe-cast,
            // so a non-list extra becomes null. The elements are not type-checked by the final
            // cast.
            intent.getSerializableExtra("mzad_fullscreen_banner_list", ArrayList::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("mzad_fullscreen_banner_list") as? ArrayList<*>
        } as ArrayList<FullCategoryBanner.Banner>?

        preferences = SharedPreferencesHelper.getInstance()
        // A missing helper or key gives an empty list, so appending in showBanner never hits null.
        loadedBannerIds =
            preferences?.getStringArrayList("LOADED_BANNER_LIST")
                ?: ArrayList()

        isArabic = LocaleHelper.getLanguage(this) == "ar"

        // Returning here is what makes the banners!! below non-null.
        if (banners.isNullOrEmpty()) {
            finish()
            return
        }

        showBanner(banners!![position])

        // Mirrored so the header arrow points the other way for right-to-left text.
        if (isArabic) {
            (binding.headerView as ImageView).rotation = 180f
        }

        (binding.headerView as ImageView).setOnClickListener(SwitchClickListener(this, 3))

        onBackPressedDispatcher.addCallback(
            this,
            ActivityResultHandler(true)
        )
    }

    companion object {
        @JvmStatic
        fun startCountdown(
            activity: FullBannerPagerActivity,
            bannerData: FullCategoryBanner.Banner
        ) {
            val progressBar = activity.binding.dataObject as RoundedHorizontalProgressBar
            val textView = activity.binding.footerView as CustomTextView

            // One unit per 100 ms tick. For example, a 5-second banner gets max 50 and the label
            // starts at "5".
            progressBar.max = bannerData.duration * 10 // 100ms

            textView.text = bannerData.duration.toString()

            // IntRef holders are mutable counters shared by the tasks below; the tick count starts
            // at 0 and the seconds count starts at the banner duration.
            val currentTime = Ref.IntRef()
            val countdownSeconds = Ref.IntRef()
            countdownSeconds.element = bannerData.duration

            activity.progress = 0f

            // Timer runs its tasks on its own background thread, so the tick task is handed a
            // main-looper Handler.
            val mainHandler = Handler(Looper.getMainLooper())

            val task = DispatchRunnable(
                7,
                activity,
                countdownSeconds
            )

            val progressTask = CounterTickTask(
                currentTime,
                mainHandler,
                task
            )

            // Delay 0 means the first tick fires at once, then every 100 ms.
            activity.timer = Timer().also {
                it.schedule(progressTask, 0, 100)
            }
        }

    }


    fun showBanner(bannerData: FullCategoryBanner.Banner) {
        val loadedBannerId = bannerData.id
        // The id is saved before any view or image work, so it is recorded even if the image later
        // fails.
        loadedBannerIds.add(loadedBannerId)
        preferences?.setStringArrayList("LOADED_BANNER_LIST", loadedBannerIds)

        val bannerList = banners ?: return
        // If position is past the end, the banner counts as not skippable and the countdown label
        // is shown.
        if (position < bannerList.size && bannerList[position].isSkipable) {
            (binding.headerView as ImageView).visibility = View.VISIBLE
            (binding.footerView as CustomTextView).visibility = View.GONE
        } else {
            (binding.headerView as ImageView).visibility = View.GONE
            (binding.footerView as CustomTextView).visibility = View.VISIBLE
        }

        val bannerName = if (isArabic) bannerData.bannerNameAr else bannerData.bannerNameEn
        // Kept in an ObjectRef so the runnable sees the final choice made below.
        val bannerImage = Ref.ObjectRef<String>()
        bannerImage.element = if (isArabic) bannerData.bannerImageAr else bannerData.bannerImageEn

        if (!AppConfig.loggingDisabled) Log.d(
            "LANDSCAPE",
            "LANDSCAPE -->" + SharedData.isLandScape(this)
        )
        if (!AppConfig.loggingDisabled) Log.d(
            "LANDSCAPE", "TABLET -->" + SharedData.number_columns
        )

        // Landscape wins over tablet, and the tablet image is used only in portrait. For example,
        // an Arabic tablet in portrait gets tabletImageAr, and a phone in portrait keeps the
        // default image chosen above.
        if (SharedData.isLandScape(this)) {
            bannerImage.element = if (isArabic) {
                bannerData.landscapeImageAr
            } else {
                bannerData.landscapeImageEn
            }
        } else {
            if (SharedData.checkForTablet(this)) {
                bannerImage.element =
                    if (isArabic) bannerData.tabletImageAr else bannerData.tabletImageEn
            }
        }

        // With no URL, the bundled default drawable is loaded and BannerImageCallback still
        // receives this banner.
        if (bannerImage.element.isEmpty()) {
            Picasso.get()
                .load(R.drawable.default_image)
                .noFade()
                .into(binding.iconView as ImageView, BannerImageCallback(this, bannerData))
        } else {
            // runOnUiThread runs the task at once when already on the main thread, and posts it
            // otherwise.
            runOnUiThread(
                BannerTaskRunnable(
                    this,
                    bannerName, bannerImage, bannerData,
                    0
                )
            )
        }
    }

    fun setProgressValue(progress: Int) {
        // The animated setProgress(int, boolean) overload only exists from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (binding.dataObject as RoundedHorizontalProgressBar).setProgress(progress, true)
        } else {
            (binding.dataObject as RoundedHorizontalProgressBar).progress = progress
        }
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base context so resources follow the language chosen in LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }
}
