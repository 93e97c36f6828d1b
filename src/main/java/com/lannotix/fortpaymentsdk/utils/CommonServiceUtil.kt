package com.lannotix.fortpaymentsdk.utils

import android.content.Intent

object CommonServiceUtil {
    /** The "environment" extra the SDK's screens are started with, or "" if it is missing. */
    @JvmStatic
    fun getEnvironment(intent: Intent?): String = intent?.getStringExtra("environment").orEmpty()
}
