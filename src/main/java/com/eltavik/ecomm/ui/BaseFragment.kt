package com.eltavik.ecomm.ui

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.R

/**
 * Base Fragment
 */
abstract class BaseFragment : Fragment() {

    var mActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            mActivity = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a night mode change made while this fragment was paused
        // restarts the activity on return.
        manageThemeChnage()
    }

    // Restarts the hosting activity when the night mode no longer matches the current theme
    open fun manageThemeChnage() {
        val activity = getActivity()
        if (activity != null && !activity.isFinishing) {
            // Both sides are compared as night mode flags; any mismatch rebuilds the activity
            // under the matching theme.
            if (currentMode != LocaleHelper.isNightMode(getActivity())) {
                activity.setTheme(if (LocaleHelper.isNightMode(activity)) com.eltavik.ecomm.R.style.DarkTheme else com.eltavik.ecomm.R.style.LightTheme)
                activity.finish()
                // Zero animations on finish and restart, so the relaunch with the same intent
                // shows no transition.
                activity.overridePendingTransition(0, 0)
                activity.startActivity(activity.intent)
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    companion object {
        const val TAG = "SampleActivityBase"

        // The night mode the app's BaseActivity recorded when it was created (it writes it here;
        // the older chat kit's ConversationActivityFragment that held it stays out of the build).
        @JvmField var currentMode: Boolean? = false
    }


}
