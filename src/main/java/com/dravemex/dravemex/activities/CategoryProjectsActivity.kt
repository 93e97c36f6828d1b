/*
 * Shows the projects of one category. onCreate reads the category id from the launching intent,
 * wires the toolbar views and a vertical list, and, when the network is up, posts that id to
 * "/get-projects" with a CategoryProjectsCallback bound to this activity, which receives the
 * reply. The views are public lateinit fields assigned in onCreate, so anything reading them must
 * run after it. onResume reads the stored notification count and hands it to
 * updateNotificationCount, which shows or hides the badge on the UI thread.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import org.json.JSONObject

open class CategoryProjectsActivity : BaseActivity() {

    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var backButton: ImageView
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView

    /**
     * Stays DEFAULT_CATEGORY (0) when the launching intent has no Int "category_id" extra, and is
     * sent as text, so 7 goes out as "7".
     */
    var categoryId = DEFAULT_CATEGORY
    // The badge's count, as the chat badge keeps it (nothing else reads it)
    private val state = object { var chatSpan = 0 }

    /**
     * Wraps the base context through LocaleHelper before anything resolves resources, so strings
     * loaded later come from the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_category_projects)

        // Apply top inset using app theme colour (night/day mode)
        val statusColor = if (AppUtility.isNightMode(this))
            R.color.status_bar_modern_night else R.color.status_bar_modern
        AppUtility.applyTopInset(this, statusColor)

        categoryId = intent.getIntExtra("category_id", DEFAULT_CATEGORY)
        progressBar = findViewById(R.id.progress_bar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        backButton = findViewById(R.id.ivback)
        titleView = findViewById(R.id.titleTextView)
        titleView.text = AppUtility.translate(titleView.getContext(), titleView.getContext().getString(R.string.categories))
        titleView.visibility = View.VISIBLE
        subtitleView = findViewById(R.id.subTitleTv)
        backButton.setOnClickListener({ onBackPressed() })
        val cat = "$categoryId"
        // Built before the network check but only used on the online path, where it receives the
        // request's outcome.
        val ui = CategoryProjectsCallback(this@CategoryProjectsActivity)
        // When offline, no request is made: the progress bar is hidden and a toast is shown, so the
        // list stays empty.
        if (AppUtility.isNetworkAvailable()) {
            val obj = JSONObject()
            // The catch covers the checked JSONException that put may throw; a failure leaves the
            // body without "categoryId" and the request is still sent.
            try {
                obj.put("categoryId", cat)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.postWithTokenRefresh(this@CategoryProjectsActivity, "/get-projects" ,
                    obj, ui)
        } else {
            progressBar.visibility = View.GONE
            AppUtility.showNoInternetToast()
        }
    }

    /**
     * Only a VIEW intent that carries a data string is handled, and its URI is logged when logging
     * is on; super is not called here.
     */
    override fun onNewIntent(intent: Intent) {
        val action = intent.action
        val data = intent.dataString
        if (Intent.ACTION_VIEW == action && data != null) {
            if (!AppConfig.loggingDisabled) {
                Log.d("logdata", "DeepLink:" + data)
            }
            val recipeId = data.substring(data.indexOf("Qatar" + "/") + "Qatar".length + 1,
                    data.length)
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is kept as a string and defaults to "0", which hides the badge.
        val notifcationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0")
        updateNotificationCount(notifcationCount)
    }

    /**
     * Posts the work to the UI thread so callers on any thread can use it. Worked cases: "3" sets
     * the badge text to 3, stores 3 in chatSpan and shows it; "0" hides it; null or "" hides it
     * and resets chatSpan to 0.
     */
    override fun updateNotificationCount(count: String?) {
        runOnUiThread(object : Runnable {
            override fun run() {

                val messageCount: Int
                if (count != null && !count.isEmpty()) {
                    messageCount = count.toInt()
                    if (messageCount == 0) {
                        notificationLayout?.visibility = View.GONE
                    } else {
                        notificationCountText?.text = count
                state.chatSpan= messageCount
                        notificationLayout?.visibility = View.VISIBLE
                    }
                } else {
                    notificationLayout?.visibility = View.GONE
                    state.chatSpan= 0
                }
            }
        })
    }

    companion object {
        /**
         * Used both as the field's initial value and as the fallback when the extra is absent.
         */
        val DEFAULT_CATEGORY = 0
    }
}
