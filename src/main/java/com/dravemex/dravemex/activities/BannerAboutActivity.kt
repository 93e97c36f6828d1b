/*
 * Displays a banner plan's title and price-formatted description under a header bar. onCreate
 * checks the required child views and binds the included header. It then styles the header, fills
 * the texts from a BannerPlanInfo read from the "/get-plan-banner-info" intent extra, and makes
 * the header container close the screen. finish adds a slide-out transition.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.purchaseBanner.BannerPlanInfo
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import format.PriceFormatter
import layoutbinding.ToolbarBinding
import layouts.HeaderBinding

class BannerAboutActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ToolbarBinding

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this@BannerAboutActivity)
        val view = layoutInflater.inflate(2131623984, null, false)
        var id = 2131427605
        val toolbarView = ViewBindings.findChildViewById<View>(view, id)
        if (toolbarView != null) {
            // The toolbar is an included layout, so it gets its own HeaderBinding, which is then
            // passed into the screen's binding.
            val toolbarBinding = HeaderBinding.bind(toolbarView)
            val rootLayout = view as ConstraintLayout
            id = 2131429150
            // The progress bar must exist but is not kept in the binding.
            if (ViewBindings.findChildViewById<ProgressBar>(view, id) != null) {
                id = 2131430164
                val descriptionView = ViewBindings.findChildViewById<CustomTextView>(view, id)
                if (descriptionView != null) {
                    binding = ToolbarBinding(rootLayout, 7, toolbarBinding, descriptionView)
                    setContentView(rootLayout)
                    AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) 2131100013 else 2131100566)

                    ((binding.toolbar as HeaderBinding).imageView as ImageView?)?.setColorFilter(
                        ContextCompat.getColor(this@BannerAboutActivity, R.color.smart_white), PorterDuff.Mode.SRC_IN)

                    ((binding.toolbar as HeaderBinding).footerView as CustomTextView).textSize = 26f
                    ((binding.toolbar as HeaderBinding).actionView as ImageView).visibility = View.INVISIBLE
                    ((binding.toolbar as HeaderBinding).titleView as CustomTextView).visibility = View.GONE

                    ((binding.toolbar as HeaderBinding).container as LinearLayout).setOnClickListener(this@BannerAboutActivity)

                    // From API 33 the typed overload is used; older versions cast with as?, so an
                    // extra of the wrong type gives null instead of a ClassCastException.
                    val bannerPlanInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("/get-plan-banner-info", BannerPlanInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra("/get-plan-banner-info") as? BannerPlanInfo
                    }
                    // Without the extra, the header title and description keep whatever the layout
                    // defines.
                    if(bannerPlanInfo != null){
                        ((binding.toolbar as HeaderBinding).footerView as CustomTextView).text = bannerPlanInfo.bannerInfoData.title
                        (binding.titleView as CustomTextView).text = PriceFormatter.format(bannerPlanInfo.bannerInfoData.description)
                    }
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every click finishes the screen; the header container is the only view registered for
     * clicks.
     */
    override fun onClick(v: View) {
        finish()
    }
}
