package com.dravemex.utils

/**
 * Keys of the ad settings (read through SharedPreferencesHelper.getAppAdsId) and of the stored ad
 * click counter. Kotlin callers read the key as key, Java callers as value.
 */
enum class AdConfigKey(@JvmField val key: String) {
    AD_BANNER_ENABLED("ad_banner_enabled"),
    AD_BANNER_MPU_ENABLED("ad_banner_mpu_enabled"),
    AD_BANNER_MPU("ad_banner_mpu"),
    AD_CURRENT_CLICK_COUNT("ad_current_click_count");

    @JvmField
    val value: String = key
}
