/*
 * Runs one of a fixed set of actions, chosen by the integer given at construction, on whatever
 * thread executes it. Many ids only show a toast through AppUtility, while others read or reset
 * static state in Facebook SDK classes. The longer cases first ask SafeCall whether a class is
 * disabled and skip their work if so. Any Throwable they catch goes to SafeCall.handle together
 * with that class, so it does not leave run. Callers such as PrefFetchListener post instances with
 * runOnUiThread, so the toast cases execute on the main thread.
 */
package app.filter

import android.app.ActivityManager
import android.content.Context
import android.widget.LinearLayout
import com.huawei.hms.locationSdk.w0_2
import com.inmobi.media.Jh
import com.inmobi.media.tk
import com.inmobi.media.w3_2
import com.dravemex.dravemex.App
import com.dravemex.dravemex.activities.ProductDetailsActivity
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.utils.AppUtility
import diagnostics.ProcessStateChecker
import events.FlushSettings
import guard.SafeCall
import loginoptions.LoginOptionsLoader
import loginoptions.LoginOptionsStore
import org.json.JSONException
import org.json.JSONObject
import rating.prompt.RatingPrompt
import storage.Headers

/**
 * Runnable that performs one of several fixed tasks, chosen by [taskId].
 */
class BackgroundTask(val taskId: Int) : Runnable {

    /**
     * Ids 14 and 15, negative ids and ids above 28 have no case of their own and fall through to
     * the else branch.
     */
    override fun run() {
        when (taskId) {

            0 -> AppUtility.showNoInternetToast()

            1 -> AppUtility.showNoInternetToast()

            2 -> AppUtility.showNoInternetToast()

            3 -> AppUtility.showNoInternetToast()

            4 -> AppUtility.showNoInternetToast()

            5 -> AppUtility.showNoInternetToast()

            6 -> AppUtility.showNoInternetToast()

            7 -> AppUtility.showNoInternetToast()

            8 -> {
                // The first catch matches any Exception and discards it, so only non-Exception
                // Throwables such as Errors reach SafeCall.handle here.
                if (!SafeCall.isDisabled(ProcessStateChecker::class.java)) {
                    try {
                        // The literal "activity" is the value of Context.ACTIVITY_SERVICE, and the
                        // service is looked up from the Facebook SDK's application context.
                        val activityManager = com.facebook.FacebookSdk.getApplicationContext().getSystemService("activity") as ActivityManager
                        ProcessStateChecker.check(activityManager)
                    } catch (e: Exception) {
                    } catch (t: Throwable) {
                        SafeCall.handle(t, ProcessStateChecker::class.java)
                    }
                }
            }

            9 -> com.facebook.appevents.c.a()

            10 -> {
                if (!SafeCall.isDisabled(com.facebook.appevents.j::class.java)) {
                    try {
                        // j.c is cleared before FlushSettings is consulted, and d(2) is called
                        // only when behavior() returns something other than 2.
                        com.facebook.appevents.j.c = null
                        val sharedTimeSpent = com.facebook.appevents.m.c_2
                        if (FlushSettings.behavior() != 2) {
                            com.facebook.appevents.j.d(2)
                        }
                    } catch (t: Throwable) {
                        SafeCall.handle(t, com.facebook.appevents.j::class.java)
                    }
                }
            }

            11 -> {
                if (!SafeCall.isDisabled(com.facebook.appevents.j::class.java)) {
                    try {
                        // Order matters: the current j.a is handed to k.b before j.a is replaced
                        // by a new Headers(2), so k.b receives the old object and later readers
                        // see the new one.
                        com.facebook.appevents.k.b(com.facebook.appevents.j.a)
                        com.facebook.appevents.j.a = Headers(2)
                    } catch (t: Throwable) {
                        SafeCall.handle(t, com.facebook.appevents.j::class.java)
                    }
                }
            }

            12 -> {
                // The a values of the keys are gathered into a set first, so each distinct value
                // reaches x_2.k once; keys with values A, A and B give two calls.
                val appIds = HashSet<String>()
                val headers = com.facebook.appevents.j.a
                var entries: Set<com.facebook.appevents.b_2>? = null
                if (!SafeCall.isDisabled(com.facebook.appevents.j::class.java)) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        entries = com.facebook.appevents.j.a.keySet() as Set<com.facebook.appevents.b_2>
                    } catch (t: Throwable) {
                        SafeCall.handle(t, com.facebook.appevents.j::class.java)
                    }
                }
                // entries stays null while SafeCall has j disabled or when keySet failed; then no
                // app settings are queried.
                for (b in entries.orEmpty()) {
                    appIds.add(b.a)
                }
                for (appId in appIds) {
                    com.facebook.internal.x_2.k(appId, true)
                }
            }

            13 -> {
                // c_2 is read before the SafeCall check, but it is only reset inside the guarded
                // block.
                val isServerProcessing = com.facebook.internal.B_2.c_2
                if (!SafeCall.isDisabled(com.facebook.internal.B_2::class.java)) {
                    try {
                        try {
                            val callbacks = com.facebook.internal.B_2.b
                            val size = callbacks.size
                            var i = 0
                            // size is read once, so the loop visits exactly the elements present
                            // when it started, calling a(true) on each in index order.
                            while (i < size) {
                                val type = callbacks[i]
                                i++
                                (type as com.facebook.internal.A_2).a(true)
                            }
                        } finally {
                            // The finally clears the flag even when a callback throws, and that
                            // Throwable then reaches SafeCall.handle.
                            isServerProcessing.set(false)
                        }
                    } catch (t: Throwable) {
                        SafeCall.handle(t, com.facebook.internal.B_2::class.java)
                    }
                }
            }

            16 -> w0_2.e()

            17 -> AppUtility.showNoInternetToast()

            // nothing to do
            18 -> {}

            19 -> AppUtility.showNoInternetToast()

            20 -> AppUtility.showNoInternetToast()

            21 -> ProductDetailsActivity.DEFAULT_INDEX

            22 -> AppUtility.showDefaultToast()

            23 -> {
                val layout: LinearLayout? = QatarAuctionHomeTabActivityNew.tabBarContainer
                try {
                    // Any Exception from the rating check is discarded, so this case lets only
                    // Errors escape run.
                    RatingPrompt.checkRatePrompt()
                    val context: Context? = App.context
                } catch (e: Exception) {

                }
            }

            24 -> AppUtility.showNoInternetToast()

            25 -> AppUtility.showNoInternetToast()

            26 -> {
                if (!SafeCall.isDisabled(LoginOptionsLoader::class.java)) {
                    try {
                        // Login options are reloaded only when a_2.a returns null or a result
                        // whose e is false.
                        val settings = com.facebook.internal.a_2.a(com.facebook.FacebookSdk.getApplicationContext())
                        if (settings == null || !settings.e) {
                            val loader = LoginOptionsLoader
                            if (!SafeCall.isDisabled(loader)) {
                                try {
                                    // Unlike case 12, this call passes false as the second
                                    // argument.
                                    val appSettings = com.facebook.internal.x_2.k(com.facebook.FacebookSdk.getApplicationId(), false)
                                    if (appSettings != null) {
                                        val smartLoginOptionsStr: String? = appSettings.j
                                        if (smartLoginOptionsStr != null) {
                                            try {
                                                // The store is cleared before the string is parsed,
                                                // so a malformed string leaves the options empty
                                                // instead of keeping their earlier contents, and the
                                                // JSONException is dropped.
                                                LoginOptionsStore.options().clear()
                                                com.bumptech.glide.d.c(JSONObject(smartLoginOptionsStr))
                                            } catch (e: JSONException) {
                                            }
                                        }
                                    }
                                } catch (t: Throwable) {
                                    SafeCall.handle(t, loader)
                                }
                            }
                            // loaded becomes true even when the settings or the options string
                            // were null or parsing failed, but not when a Throwable from the outer
                            // block skips this line.
                            LoginOptionsLoader.loaded = true
                        }
                    } catch (t: Throwable) {
                        SafeCall.handle(t, LoginOptionsLoader::class.java)
                    }
                }
            }

            27 -> Jh.c()

            28 -> tk.b()

            else -> w3_2.a()
        }
    }


    private fun doNothing() {}
}
