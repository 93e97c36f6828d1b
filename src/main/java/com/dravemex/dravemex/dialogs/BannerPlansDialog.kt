/*
 * Transparent, untitled dialog activity with two modes, chosen by whether the intent carries
 * displayFlag. With it, the dialog shows a notification text, an icon and a button wired to
 * ItemClickHandler. Without it, the dialog reads a BannerPlanData from the bannerPlan extra and
 * wires the same button to ClickDispatcher. The close button finishes in both modes, and
 * attachBaseContext wraps the context with LocaleHelper before any resource lookups.
 */
package com.dravemex.dravemex.dialogs

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window

import com.beldetro.pro.uikit.LocaleHelper
import app.clicks.ClickDispatcher
import app.clicks.ItemClickHandler
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.databinding.ActivityBannerPlansDialogBinding
import com.dravemex.utils.AppUtility

class BannerPlansDialog : BaseActivity() {
    lateinit var binding: ActivityBannerPlansDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@BannerPlansDialog)
        // Window features must be requested before setContentView, otherwise Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ActivityBannerPlansDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var message: String?
        if (intent.hasExtra("displayFlag")) {
            // If notificationText is absent, the concatenation gives the text null rather than an
            // empty label.
            message = "" + intent.getStringExtra("notificationText")
            // 0 shows the green checkbox, any other value the truck icon. The button opens the
            // banner plans screen on the tab displayFlag picks (ItemClickHandler kind 2).
            val displayFlag = intent.getIntExtra("displayFlag", 0)
            // null if the extra is absent.
            val notificationId = intent.getStringExtra("notificationId")
            binding.bannerConfirmationMessage.text = message
            binding.btnGoToViewHomepage.text =
                AppUtility.translate(this@BannerPlansDialog, getString(R.string.view_homepage))
            binding.closeIcon.visibility = View.VISIBLE
            binding.closeIcon.setImageResource(
                if (displayFlag == 0) R.drawable.green_checkbox else R.drawable.truck_icon
            )
            // An absent notificationId is passed on as an empty string.
            binding.btnGoToViewHomepage.setOnClickListener(ItemClickHandler(notificationId ?: "", displayFlag, this, 2))
        } else {
            // This mode requires the extra: casting a missing extra to the non-null type throws.
            var bannerPlanData = intent.getSerializableExtra("bannerPlan") as BannerPlanData
            // The button returns the plan to whoever launched the dialog (ClickDispatcher kind 6).
            binding.btnGoToViewHomepage.setOnClickListener(ClickDispatcher(6, bannerPlanData, this))
        }
        // Closing sets no result, so a launcher waiting for one gets the default canceled result.
        binding.closeBtn.setOnClickListener {
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
