/*
 * Click listener that drops repeated clicks and then starts an activation code request from one of
 * two screens. The public constructor picks the debounce interval and the mode: 900 ms for
 * ActivationActivity and 1500 ms for RegistrationActivity. Each click's time is stored per view in
 * a WeakHashMap, so views that are gone can be dropped from the map. Mode then decides which
 * screen's fields are passed to ServerRequests.sendActivationCode.
 */
package com.dravemex.dravemex.activities

import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests

import java.util.WeakHashMap

import kotlin.math.abs

class DebouncedClickListener : View.OnClickListener {
    private val lastClickTimes = WeakHashMap<View, Long>()
    private val debounceMillis: Long
    private val mode: Int
    private val activity: AppCompatActivity

    constructor(activity: ActivationActivity) : this(900L, 0, activity)
    constructor(activity: RegistrationActivity) : this(1500L, 1, activity)

    private constructor(debounceMillis: Long, mode: Int, activity: AppCompatActivity) {
        this.debounceMillis = debounceMillis
        this.mode = mode
        this.activity = activity
    }

    override fun onClick(view: View) {
        val now = SystemClock.uptimeMillis()

        // The new time is stored before the check, so an ignored click still restarts the
        // interval. With 900 ms, clicks at 0, 800 and 1600 ms run only the first, because each gap
        // is 800 ms.
        val last = lastClickTimes[view]
        lastClickTimes[view] = now

        // Ignore clicks on the same view that repeat within the debounce interval.
        if (last != null && abs(now - last) <= debounceMillis) return

        when (mode) {
            0 -> {
                (activity as ActivationActivity).also {
                    // Network is checked first; without it only a toast is shown and no request is
                    // made.
                    if (AppUtility.isNetworkAvailable()) {
                        ServerRequests.sendActivationCode(it, it.country, it.phoneNumber, it.pendingTask)
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                }
                AppUtility.logDebug("TAGj", "onDebouncedClick: ")
            }
            else -> {
                (activity as RegistrationActivity).also { act ->
                    act.phoneNumber = AppUtility.toEnglishDigits(act.phoneInput.text.toString().trim { it <= ' ' })

                    when {
                        TextUtils.isEmpty(act.phoneNumber) -> {
                            Toast.makeText(act.self, AppUtility.translate(act.self, act.getString(2132083133)), Toast.LENGTH_LONG).show()
                        }
                        // A number made only of zeros, such as "000", is refused with its own
                        // message.
                        act.phoneNumber.replace("0", "").isEmpty() -> {
                            Toast.makeText(act.self, AppUtility.translate(act.self, act.getString(2132084157)), Toast.LENGTH_LONG).show()
                        }
                        else -> {
                            val country = act.selectedCountry
                            if (country != null) {
                                if (AppUtility.isNetworkAvailable()) {
                                    ServerRequests.sendActivationCode(act, country, act.phoneNumber, act.responseHandler)
                                } else {
                                    AppUtility.showNoInternetToast()
                                }
                            } else {
                                Toast.makeText(act.self, AppUtility.translate(act.self, act.getString(2132084835)), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                Log.d("TAGj", "onDebouncedClick: ")
            }
        }
    }
}
