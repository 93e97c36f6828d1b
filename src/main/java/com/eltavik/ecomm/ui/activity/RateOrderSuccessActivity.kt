package com.eltavik.ecomm.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle

/**
 * Thanks the user once a product rating is saved; done (or back) returns to the screen the
 * rating was started from.
 */
class RateOrderSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EcomUtility.setAppThemeColor(this, R.attr.bgColorGray)
        setContentView(R.layout.activity_rate_order_success)
        findViewById<ImageView>(R.id.iv_background).setImageBitmap(
            EcomUtility.decodeSampledBitmapFromResource(resources, R.drawable.ic_background_success_checkmark, 500, 500)
        )
        findViewById<View>(R.id.rel_rate_done).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsDataHandle.logEventForScreenViews(this, "EcommRateOrderSuccessPage")
    }
}
