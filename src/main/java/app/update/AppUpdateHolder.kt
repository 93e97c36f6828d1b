package app.update

import android.content.Intent
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.activities.ServerErrorActivity
import com.dravemex.utils.AppSettingsSaver
import com.dravemex.utils.ResponseParser
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

/**
 * Holder shared by several screens; [kind] selects its role. Kind 13 is the home screen's Remote
 * Config fetch listener, with the home screen as [first] and the Remote Config as [second]. Kind
 * 14 holds the home screen's in-app update manager and its install listener.
 */
class AppUpdateHolder(val kind: Int, val first: Any?, val second: Any?) : OnCompleteListener<Boolean> {

    constructor(kind: Int, flag: Boolean) : this(kind, flag, null)

    /**
     * Kind 14: the AppUpdateManager.
     */
    @JvmField
    var value: Any? = null

    /**
     * Kind 14: the install-state listener registered with the manager.
     */
    @JvmField
    var updateListener: Any? = null

    var appUpdateManager: Any?
        get() = value
        set(manager) {
            value = manager
        }

    /**
     * Kind 13. "app_settings" is saved as the app settings. "app_status" carries the "mzad"
     * object: its keys and version codes are stored, the in-app update check runs on them, and a
     * status of 0 replaces the home screen with the server error screen. A missing or malformed
     * value skips what depends on it.
     */
    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            13 -> {
                val activity = first as QatarAuctionHomeTabActivityNew
                val remoteConfig = second as FirebaseRemoteConfig
                if (!task.isSuccessful || activity.isFinishing) {
                    return
                }
                val appSettings = remoteConfig.getString("app_settings")
                if (appSettings.isNotEmpty()) {
                    AppSettingsSaver.saveAppSettings(appSettings)
                }
                val serverStatus = remoteConfig.getString("app_status")
                try {
                    val statusJson = JSONObject(serverStatus)
                    val status = ResponseParser.parseAppVersionAndKeys(statusJson)
                    val configValues = statusJson.optJSONObject("mzad")
                    SharedPreferencesHelper.getInstance()
                        .setString("mzadConfigValues", configValues?.toString() ?: "")
                    if (activity.isGMSAvailable()) {
                        activity.setUpAppUpdateCheck()
                    }
                    if (status == 0) {
                        val intent = Intent(activity, ServerErrorActivity::class.java)
                        intent.putExtra("message", serverStatus)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }
}
