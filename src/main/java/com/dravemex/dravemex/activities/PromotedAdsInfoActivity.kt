/*
 * Plays an intro video for one promoted-ad tier. The tier comes from two intent booleans and picks
 * both the title string and the JSON key. The key is also chosen by whether the default locale's
 * language is Arabic. The video reference is read from a JSON string stored in shared preferences
 * and passed to an AttachmentViewerFragment, which is placed into the frame that was checked
 * first. If the stored value can't be parsed or lacks the key, the stack trace is printed and the
 * frame stays empty.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.analytics2.AnalyticsLogger
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.fragments.AttachmentViewerFragment
import com.dravemex.utils.AppUtility
import app.coroutines.ToolbarBinding
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class PromotedAdsInfoActivity : BaseActivity() {
    lateinit var binding: ToolbarBinding
    /**
     * When both flags are true, VIP wins, because it is tested first for both the title and the
     * key.
     */
    var isGold = false
    var isVip = false

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(dark: Bundle?) {
        super.onCreate(dark)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        // Inflated without a parent, then attached by setContentView once all required views are
        // found.
        val view = layoutInflater.inflate(2131624036, null, false)
        // Holds the ID being looked up, so the exception at the end names the first missing view.
        var id = 2131427501
        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, 2131427501)
        if (frameLayout != null) {
            val root = view as ConstraintLayout
            id = 2131429319
            // The progress bar is only checked for presence; this screen never reads it.
            if (ViewBindings.findChildViewById<ProgressBar>(view, 2131429319) != null) {
                id = 2131429880
                val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
                if (toolbarView != null) {
                    val toolbar = ToolbarBinding.bind(toolbarView)
                    // The screen's binding is its included toolbar's; the frame and root are used directly.
                    binding = toolbar
                    setContentView(root)
                    AppUtility.applyTopInset(
                        this,
                        if (AppUtility.isNightMode(this)) 2131100013 else 2131100566
                    )
                    // If both extras are absent, both flags default to false, which selects the
                    // third title and the "silver_" keys.
                    isGold = intent.getBooleanExtra("PACKAGE_TYPE_GOLD", false)
                    isVip = intent.getBooleanExtra("PACKAGE_TYPE_VIP", false)
                    (binding.titleText as CustomTextView).text = AppUtility.translate(
                        this, getString(if (isVip) 2132084896 else if (isGold) 2132084894 else 2132084895)
                    )
                    (binding.backButton as ImageView).setOnClickListener(
                        ActivityClickHandler(this, 16)
                    )
                    try {
                        var promotedAdIntroJson =
                            SharedPreferencesHelper.getInstance().getString("mzad_promoted_ad_intro", "")
                        // Uses the default locale's language. Any language other than "ar" picks
                        // the "_en" variant of the key.
                        val isArabic = Locale.getDefault().language == "ar"
                        // For example, isVip false, isGold true and language "ar" read the key
                        // "gold_ar". A stored value that can't be parsed, or a missing key, throws
                        // JSONException, which is caught below.
                        val attachment = JSONObject(promotedAdIntroJson)
                            .getString(if (isVip) if (isArabic) "vip_ar" else "vip_en" else if (isGold) if (isArabic) "gold_ar" else "gold_en" else if (isArabic) "silver_ar" else "silver_en")
                        // The fragment receives its input only through the argument bundle, so the
                        // bundle keys must match what AttachmentViewerFragment reads.
                        val fragment: Fragment = AttachmentViewerFragment()
                        val bundle = Bundle()
                        bundle.run {
                            putString("thumb", "http")
                            putString("ATTACHMENT", attachment)
                            putString("attachmentType", "video")
                        }
                        fragment.arguments = bundle
                        // Uses the same frame ID checked at the start. commitAllowingStateLoss
                        // lets the commit go ahead even after state has been saved, in which case
                        // the change can be lost if the activity is restored.
                        supportFragmentManager.beginTransaction().replace(2131427501, fragment).commitAllowingStateLoss()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    return
                }
            }
        }
        // Builds the message from the resource name of the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadPromotedPackageInfo")
    }
}
