/*
 * Shows a confirmation screen after a banner is submitted or a banner plan is bought. onCreate
 * binds the required views, decodes a large image at a reduced sample size, and routes the button,
 * the close icon and back presses toward closing. The boolean extra "bannerPlanPurchase" decides
 * two things: whether the button gets the submitted-successfully text, and whether closing also
 * opens AccountOverviewActivity. closeScreen always sets RESULT_OK before finishing.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.backpress.BackPressHandler
import bindings.BannerSuccessBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomIconifiedButton
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import app.media.calculateInSampleSize

class BannerSubmitSuccessActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: BannerSuccessBinding
    /**
     * Read once from the launching intent. It is false when the extra is missing, which selects
     * the plain submission flow.
     */
    var isBannerPlanPurchase = false
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            // The button and the close icon both end the screen in the same way, so the two paths
            // always behave alike.
            R.id.button_2, R.id.close_icon_2 -> closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@BannerSubmitSuccessActivity)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(2131623987, null, false)

        // Every view of the layout must be present, else the screen cannot be bound
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        ViewBindings.findChildViewById<ImageView>(view, 2131427593) ?: throw missingView(2131427593)
        val button = ViewBindings.findChildViewById<CustomIconifiedButton>(view, 2131427606) ?: throw missingView(2131427606)
        val closeIcon = ViewBindings.findChildViewById<ImageView>(view, 2131427878) ?: throw missingView(2131427878)
        val photoView = ViewBindings.findChildViewById<ImageView>(view, 2131428424) ?: throw missingView(2131428424)
        val rootLayout = view as ConstraintLayout
        binding = BannerSuccessBinding(rootLayout, button, closeIcon, photoView, 4)

        // Must be read before the button text is chosen below, since that choice depends on it.
        isBannerPlanPurchase = intent.getBooleanExtra("bannerPlanPurchase", false)
        setContentView(binding.rootLayout)
        AppUtility.applyTopInset(this@BannerSubmitSuccessActivity, R.color.color_01A5BE)

        if (intent.hasExtra("CAT_ID")) {
            val catID_pref = intent.getStringExtra("CAT_ID")!!

        }

        // Decode the success image scaled down to the target size
        val options = BitmapFactory.Options()
        // First pass only reads the image's width and height into options, without allocating
        // pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, 2131231525, options)
        // Turns those bounds and the 500 by 822 target into a sample size, so the second decode
        // loads a smaller bitmap instead of the full-size image.
        options.inSampleSize = calculateInSampleSize(options, 500, 822)
        // The flag must be cleared again, otherwise the next decode would return no bitmap.
        options.inJustDecodeBounds = false
        binding.photo.setImageBitmap(BitmapFactory.decodeResource(resources, 2131231525, options))
        binding.closeIcon.setOnClickListener(this@BannerSubmitSuccessActivity)
        binding.button.setOnClickListener(this@BannerSubmitSuccessActivity)
        // With a plan purchase the button keeps the text from the layout. Otherwise it shows the
        // translated submission text.
        if (!isBannerPlanPurchase) {
            binding.button.setTextStr(
                AppUtility.translate(
                    this@BannerSubmitSuccessActivity,
                    getString(R.string.submitted_successfully_button_text)
                )
            )
        }
        // Tied to this activity as lifecycle owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this@BannerSubmitSuccessActivity,
            BackPressHandler(this@BannerSubmitSuccessActivity, 9)
        )
    }


    /**
     * Closes the screen and, for a plan purchase, first opens the account overview. The caller
     * receives RESULT_OK in both cases.
     */
    fun closeScreen() {
        if (isBannerPlanPurchase) {
            startActivity(Intent(this@BannerSubmitSuccessActivity, AccountOverviewActivity::class.java))
        }
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val defaultValue = 0
    }
}
