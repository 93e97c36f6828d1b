package com.eltavik.ecomm.ui.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.R
import com.huawei.hms.maps.MapsInitializer

open class BaseActivity : AppCompatActivity() {
    /**
     * setTo copies the whole base configuration, so uiMode is the only requested value that
     * survives.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Take the base configuration but keep the requested uiMode
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * LocaleHelper wraps the context here, before any resources are resolved through it.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapsInitializer.setApiKey("YOUR_HMS_MAPS_API_KEY")
    }

    protected override fun onResume() {
        super.onResume()
        // Re-apply the theme when the automatic night setting no longer matches the current mode
        if (LocaleHelper.isNightMode(this) != LocaleHelper.isAutomaticNight()) {
            val sharedPreferences = getSharedPreferences("com.dravemex.dravemex", 0)
            val autoThemeMode = sharedPreferences.getBoolean("theme_mode_auto", true)
            // The theme changes only while the automatic theme preference is on, which defaults to
            // true when unset.
            if (autoThemeMode) {
                val themeMode: Int
                if (autoThemeMode) {
                    themeMode = LocaleHelper.getThemeMode(LocaleHelper.isAutomaticNight())
                } else {
                    themeMode = AppCompatDelegate.getDefaultNightMode()
                }
                val themeResId: Int
                // 2 is AppCompatDelegate.MODE_NIGHT_YES; every other mode uses the dark style.
                if (themeMode == 2) {
                    themeResId = R.style.APPTHEME_NIGHT
                } else {
                    themeResId = R.style.APPTHEME_DARK
                }
                setTheme(themeResId)
                // setDefaultNightMode is process-wide, so it affects every AppCompat activity, not
                // only this one.
                AppCompatDelegate.setDefaultNightMode(themeMode)
            }
        }
    }
}
