package com.dravemex.dravemex.activities

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.dravemex.models.purchaseBanner.BannerPlanData

/**
 * Reads the banner plan passed to the banner upload screen with the typed extra lookup of API 33
 * and newer; it is null when the extra is absent or of another type.
 */
object BannerPlanIntentReader {

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getBannerPlanExtra(intent: Intent): BannerPlanData? {
        return intent.getSerializableExtra("bannerPlan", BannerPlanData::class.java)
    }
}
