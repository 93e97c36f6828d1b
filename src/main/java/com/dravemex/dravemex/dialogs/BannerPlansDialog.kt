package com.dravemex.dravemex.dialogs

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.ui_components.beldetro_ui.BeldeTroUI
import com.dravemex.models.purchaseBanner.BannerPlanData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.dravemex.databinding.ActivityBannerPlansDialogBinding
import com.dravemex.dravemex.fragments.HomePageFragment
import com.dravemex.utils.AppUtility

/**
 * Dialog-style activity with two modes: a notification when displayFlag is present, otherwise a
 * banner-plan confirmation.
 */
class BannerPlansDialog : BaseActivity() {
    lateinit var binding: ActivityBannerPlansDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@BannerPlansDialog)
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = ActivityBannerPlansDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var message: String?
        if (intent.hasExtra("displayFlag")) {
            // Prefixing "" turns a missing extra into the text "null" instead of a null value.
            message = "" + intent.getStringExtra("notificationText")
            // 0 shows the green checkbox and opens the user page. Any other value shows the truck
            // icon and opens the store page.
            val displayFlag = intent.getIntExtra("displayFlag", 0)
            // The same id is sent as user_id or store_id depending on displayFlag. It is null if
            // the extra is absent.
            val notificationId = intent.getStringExtra("notificationId")
            binding.bannerConfirmationMessage.text = message
            binding.btnGoToViewHomepage.text =
                AppUtility.translate(this@BannerPlansDialog, getString(R.string.view_homepage))
            binding.closeIcon.visibility = View.VISIBLE
            binding.closeIcon.setImageResource(
                if (displayFlag == 0) R.drawable.green_checkbox else R.drawable.truck_icon
            )
            binding.btnGoToViewHomepage.setOnClickListener {
                if (displayFlag == 0) {
                    startActivity(
                        Intent(
                            this@BannerPlansDialog,
                            com.dravemex.dravemex.activities.UserDetail::class.java
                        ).putExtra("user_id", notificationId)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@BannerPlansDialog,
                            com.dravemex.dravemex.activities.StoreDetail::class.java
                        ).putExtra("store_id", notificationId)
                    )
                }

            }
        } else {
            // Callers must pass a BannerPlanData under bannerPlan; otherwise this cast throws.
            var bannerPlanData = intent.getSerializableExtra("bannerPlan") as BannerPlanData
            binding.btnGoToViewHomepage.setOnClickListener {
                val homePageFragment = HomePageFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromBannerPlans", true)
                bundle.putSerializable("bannerPlan", bannerPlanData)
                homePageFragment.arguments = bundle
                // Needs a live BeldeTroUI instance, because !! throws on null. The activity
                // finishes once the fragment is handed over.
                BeldeTroUI.getInstance()!!.openSubFragment(homePageFragment, true, "",false)
                finish()
            }
        }
        binding.closeBtn.setOnClickListener {
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
