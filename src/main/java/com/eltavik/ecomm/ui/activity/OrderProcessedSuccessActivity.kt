/*
 * Confirmation screen shown once an order is placed. It opens a title-less window that extends
 * under the system bars, shows the success background, and resets the stored cart count to 0. Back
 * presses are ignored, so the done button is the only way out. That button opens MyOrderActivity
 * and finishes this screen.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle

class OrderProcessedSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // These flags let the layout draw beneath the status and navigation bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)

        setContentView(R.layout.activity_order_processed_success)

        val iv = findViewById<ImageView>(R.id.iv_background)
        iv.setImageBitmap(EcomUtility.decodeSampledBitmapFromResource(resources,
            R.drawable.ic_background_success_checkmark, 500, 500))

        findViewById<View>(R.id.rel_order_done).setOnClickListener {
            // Finishing keeps this screen off the back stack once the order list opens.
            startActivity(Intent(this, MyOrderActivity::class.java))
            finish()
        }

        (findViewById<View>(R.id.iv_background) as ImageView).setImageBitmap(
            EcomUtility.decodeSampledBitmapFromResource(
                resources,
                R.drawable.ic_background_success_checkmark, 500, 500))

        // The order has been placed, so the cart is empty now
        ECommSharedPreferencesHelper.getInstance(this@OrderProcessedSuccessActivity).setInt("CART_COUNT", 0)
    }



    /**
     * super is not called, so a back press leaves the user on this screen.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onResume() {
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(this@OrderProcessedSuccessActivity, "EcommOrderPlacedSuccessPage")
    }
}
