package app.milalia.callbacks

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import app.analytics2.AnalyticsLogger
import app.clicks.ClickDispatcher
import com.eltavik.ecomm.model.FullCategoryBanner
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.dravemex.dravemex.R
import com.dravemex.dravemex.milalia.FullBannerPagerActivity
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * One Runnable serving two jobs. taskKind picks the job and decides how first to fourth are cast
 * in run(). (R8 had merged more roles into this class: library lambda bodies of datatransport,
 * ExoPlayer, WorkManager, Crashlytics and the Facebook SDK that call library internals under R8
 * names; those roles are not kept.)
 */
class BannerTaskRunnable : Runnable {

    /**
     * The slot types depend on taskKind. A value of the wrong type fails with ClassCastException
     * only when run() executes, not at construction.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?
    @JvmField
    val taskKind: Int

    /**
     * This constructor always builds kind 5. The id goes into second and the listener into third,
     * which is the order run() reads them back in for InMobiSdk.a.
     */
    constructor(context: Context?, listener: SdkInitializationListener?, id: String?, config: JSONObject?) {
        this.taskKind = 5
        this.first = context
        this.third = listener
        this.second = id
        this.fourth = config
    }

    override fun run() {
        val fourthValue = this.fourth
        val thirdValue = this.third
        val secondValue = this.second
        val firstValue = this.first
        // The task to run is chosen by the kind given at construction
        when (taskKind) {
            0 -> {
                val bannerPagerActivity = firstValue as FullBannerPagerActivity
                val title = secondValue as String?
                val categoryRef = thirdValue as Ref.ObjectRef<*>
                val banner = fourthValue as FullCategoryBanner.Banner
                val binding = bannerPagerActivity.binding
                (binding.progressView as ProgressBar).setVisibility(View.VISIBLE)
                binding.titleText.setText(title)
                // The first attempt reads only the local cache (NetworkPolicy.OFFLINE). If it
                // fails, BannerFallbackImageCallback reloads this same URL from the network.
                val imageUrl = categoryRef.element as String?
                Picasso.get().load(categoryRef.element as String?).error(R.drawable.ic_execute_missing).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(binding.iconView as ImageView, BannerFallbackImageCallback(bannerPagerActivity, banner, imageUrl))
                (binding.contentView as RelativeLayout).setOnClickListener(ClickDispatcher(8, banner, bannerPagerActivity))
                // Logged every time this task runs, whether or not the image loads.
                AnalyticsLogger.logBannerClick(bannerPagerActivity, banner.categoryId, banner.productId, banner.targetCatId, banner.id, banner.position, banner.clickType.toString(), 3)
                return
            }
            5 -> {
                InMobiSdk.a(firstValue as Context, thirdValue as SdkInitializationListener, secondValue as String, fourthValue as JSONObject)
                return
            }
        }
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, taskKind: Int) {
        this.taskKind = taskKind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }
}
