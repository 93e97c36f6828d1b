/*
 * Runs one start-up routine, chosen by the integer step given at construction, so each instance is
 * a Runnable for a single job. Steps 0 to 7 only forward to static calls. Steps 8 and 9 collect
 * purchase lists through PurchaseQuery and pass them to PurchaseLogger. Step 11 rebuilds the
 * current session from default shared preferences. Steps 12 to 14 and the else branch load models,
 * enable suggestions, set integrity sampling and start EventSuggester. Guarded steps skip their
 * work when SafeCall.isCrashing reports the owning class, and they hand caught Throwables to
 * SafeCall.handleThrowable instead of letting them leave run.
 */
package app.bridge2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.analytics3.SessionManager
import app.analytics3.SessionRecord
import billing.PurchaseLogger
import billing.PurchaseQuery
import billing.PurchaseTracker
import com.inmobi.media.x5
import com.inmobi.media.zk
import com.inmobi.sdk.InMobiSdk
import crashguard.SafeCall
import integrity.IntegrityChecker
import java.util.ArrayList
import java.util.UUID
import json.unsigned.ImageRequest
import modelstore.ModelManager
import org.json.JSONObject
import suggestions.EventSuggester

/**
 * Any step outside 0 to 14 falls to the else branch, which starts EventSuggester.
 */
class InitTask(private val step: Int) : Runnable {
    override fun run() {
        when (step) {
            0 -> x5.F()
            1 -> x5.J()
            2 -> x5.L()
            3 -> x5.N()
            4 -> x5.H()
            5 -> x5.D()
            6 -> zk.d()
            7 -> InMobiSdk.b()
            8 -> {
                val targetContext = com.facebook.FacebookSdk.getApplicationContext()

                // The in-app list is read first; the purchase history below is tried only when
                // that list comes back empty.
                var cachedSkuDetails: ArrayList<String>? = PurchaseQuery.getInAppPurchases(targetContext, PurchaseLogger.billingService)
                if (cachedSkuDetails.isEmpty()) {
                    val purchase = PurchaseLogger.billingService
                    if (!SafeCall.isCrashing(PurchaseQuery::class.java)) {
                        try {
                            cachedSkuDetails = ArrayList()
                            if (purchase != null) {
                                // History is queried only when the billing interface class is
                                // found through the context and exposes getPurchaseHistory;
                                // otherwise the freshly created empty list is kept.
                                val billingClass = PurchaseQuery.findClass(targetContext, "com.android.vending.billing.IInAppBillingService")
                                if (billingClass != null && PurchaseQuery.findMethod(billingClass, "getPurchaseHistory") != null) {
                                    cachedSkuDetails = PurchaseQuery.filterPurchases(PurchaseQuery.getPurchaseHistory(targetContext, purchase))
                                }
                            }
                        } catch (t: Throwable) {
                            SafeCall.handleThrowable(t, PurchaseQuery::class.java)
                            // After a failure, or when PurchaseQuery is marked crashing, a null
                            // list is passed on to logPurchases unchanged.
                            cachedSkuDetails = null
                        }
                    } else {
                        cachedSkuDetails = null
                    }
                }
                // False is passed here and for the in-app list in step 9; only the "subs" query is
                // logged with true, so the flag tells the logger which kind of list it receives.
                PurchaseLogger.logPurchases(targetContext, cachedSkuDetails, false)
            }
            9 -> {
                val targetContext = com.facebook.FacebookSdk.getApplicationContext()
                // Unlike step 8, the in-app list is logged with no history fallback and no crash
                // guard, before the subscription query runs.
                PurchaseLogger.logPurchases(targetContext, PurchaseQuery.getInAppPurchases(targetContext, PurchaseLogger.billingService), false)
                val purchase = PurchaseLogger.billingService
                // This stays null, and is still logged, if PurchaseQuery is marked crashing or the
                // query throws.
                var cachedSkuDetails: ArrayList<String>? = null
                if (!SafeCall.isCrashing(PurchaseQuery::class.java)) {
                    try {
                        cachedSkuDetails = PurchaseQuery.filterPurchases(PurchaseQuery.queryPurchases(targetContext, purchase, "subs"))
                    } catch (t: Throwable) {
                        SafeCall.handleThrowable(t, PurchaseQuery::class.java)
                    }
                }
                PurchaseLogger.logPurchases(targetContext, cachedSkuDetails, true)
            }
            10 -> PurchaseTracker.startTracking()
            11 -> {
                // A session is restored only when none is set, so an existing one is never
                // overwritten from preferences.
                if (SessionManager.currentSession == null) {
                    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.facebook.FacebookSdk.getApplicationContext())
                    val startTime: Long =
                        sharedPreferences.getLong(
                            "com.facebook.appevents.SessionInfo.sessionStartTime",
                            0L
                        )
                    val endTime: Long =
                        sharedPreferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L)
                    val sessionIDStr: String? =
                        sharedPreferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)
                    var sourceApplicationInfo: ImageRequest? = null
                    var sessionInfo: SessionRecord? = null
                    // All three stored values must be present; a zero start or end time, or a
                    // missing id, leaves sessionInfo null, and currentSession stays null.
                    if ((startTime != 0L) && (endTime != 0L) && (sessionIDStr != null)) {
                        sessionInfo =
                            SessionRecord(
                                startTime,
                                endTime
                            )
                        sessionInfo.interruptionCount =
                            sharedPreferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)
                        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.facebook.FacebookSdk.getApplicationContext())
                        // Source application info is attached only when the calling-package key
                        // exists; openedByApplink defaults to false when it is absent.
                        if (preferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            val callingApplicationPackage: String? =
                                preferences.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
                            val openedByApplink: Boolean =
                                preferences.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
                            sourceApplicationInfo = ImageRequest(
                                7,
                                callingApplicationPackage,
                                openedByApplink
                            )
                        }
                        sessionInfo.sourceApplicationInfo = sourceApplicationInfo
                        // loadedAt records the moment this session was read back, not its start
                        // time.
                        sessionInfo.loadedAt = System.currentTimeMillis()
                        // The stored id string must be in UUID form to be parsed.
                        val sessionID: UUID = UUID.fromString(sessionIDStr)
                        sessionInfo.sessionId = sessionID
                    }
                    SessionManager.currentSession = sessionInfo
                }
            }
            12 ->
                if (!SafeCall.isCrashing(ModelManager::class.java)) {
                    try {
                        val context: Context = com.facebook.FacebookSdk.getApplicationContext()
                        val store: SharedPreferences =
                            context.getSharedPreferences("com.facebook.internal.MODEL_STORE", 0)
                        val modelString: String? = store.getString("models", null)
                        var models: JSONObject
                        // A missing or empty "models" entry gives an empty JSONObject, which
                        // modelCheck rejects, so a fetch follows.
                        models = if (modelString != null && modelString.length != 0) {
                            JSONObject(modelString)
                        } else {
                            JSONObject()
                        }
                        // A timestamp of 0 means no fetch has been stored, and it forces a new
                        // fetch.
                        val lastUpdatedMillis: Long = store.getLong("model_request_timestamp", 0L)
                        // true when the stored models are less than three days old and may be reused
                        fun modelCheck(): Boolean {
                            // Reuse also requires this ModelRequest check to pass and ModelManager
                            // not to be marked crashing.
                            if (!com.facebook.internal.r.b(
                                    com.facebook.internal.p.ModelRequest
                                ) ||
                                models.length() == 0 ||
                                SafeCall.isCrashing(ModelManager) ||
                                lastUpdatedMillis == 0L
                            ) {
                                return false
                            }
                            try {
                                // Example: models stored 48 hours ago give a diff of 172800000,
                                // below 259200000, so they are reused; 80 hours gives 288000000
                                // and a refetch.
                                val diff: Long = System.currentTimeMillis() - lastUpdatedMillis
                                if (diff < 259200000L) {
                                    return true
                                }
                            } catch (t: Throwable) {
                                SafeCall.handleThrowable(t, ModelManager)
                            }
                            return false
                        }
                        if (!modelCheck()) {
                            // A null fetch result ends the step without writing the store or
                            // applying anything; a fresh result is saved with the current time so
                            // later runs can reuse it.
                            models = ModelManager.fetchModels() ?: return
                            store.edit()
                                .putString("models", models.toString())
                                .putLong(
                                    "model_request_timestamp",
                                    System.currentTimeMillis()
                                ).apply()
                        }
                        // Models are applied before enableModels runs, whether they came from the
                        // store or from the fetch.
                        ModelManager.applyModels(models)
                        ModelManager.enableModels()
                    } catch (ignored: Exception) {
                        // failures while loading models are ignored
                    } catch (t: Throwable) {
                        // Exceptions are absorbed by the earlier catch, so only Throwables that
                        // are not Exceptions, such as Errors, reach this handler.
                        SafeCall.handleThrowable(t, ModelManager::class.java)
                    }
                }
            13 ->
                if (!SafeCall.isCrashing(ModelManager::class.java)) {
                    try {
                        EventSuggester.enable()
                    } catch (t: Throwable) {
                        SafeCall.handleThrowable(t, ModelManager::class.java)
                    }
                }
            14 ->
                if (!SafeCall.isCrashing(ModelManager::class.java)) {
                    try {
                        // Integrity setup is nested under the ModelManager guard, so it is skipped
                        // when either class is marked crashing.
                        if (!SafeCall.isCrashing(IntegrityChecker::class.java)) {
                            try {
                                IntegrityChecker.enabled = true
                                // enabled is already true before this call, so it stays true even
                                // if the call throws and sampleEnabled is left unchanged.
                                IntegrityChecker.sampleEnabled = com.facebook.internal.t.b(
                                        "FBSDKFeatureIntegritySample",
                                        com.facebook.FacebookSdk.getApplicationId(),
                                        false
                                )
                            } catch (t: Throwable) {
                                SafeCall.handleThrowable(t, IntegrityChecker::class.java)
                            }
                        }
                    } catch (t: Throwable) {
                        SafeCall.handleThrowable(t, ModelManager::class.java)
                    }
                }
            else ->
                if (!SafeCall.isCrashing(EventSuggester::class.java)) {
                    try {
                        // The flag is set before start runs, so later runs skip start even if this
                        // start throws.
                        if (!EventSuggester.initialized.get()) {
                            EventSuggester.initialized.set(true)
                            EventSuggester.start()
                        }
                    } catch (t: Throwable) {
                        SafeCall.handleThrowable(t, EventSuggester::class.java)
                    }
                }
        }
    }
}
