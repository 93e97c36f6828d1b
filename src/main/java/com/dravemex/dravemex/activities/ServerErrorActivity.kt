/*
 * Shows a server error message and offers a refresh that leads back to the home screen. The
 * message comes from the "message" extra, a JSON string whose "mzad" object holds "message" for
 * English and "message_ar" for any other language. If parsing fails, the layout's own text stays.
 * Refresh checks the network first, then shows the progress bar for two seconds and opens
 * QatarAuctionHomeTabActivityNew, closing this screen.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.enableEdgeToEdge

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import format.PriceFormatter

import org.json.JSONObject

class ServerErrorActivity : BaseActivity() {

    var progressBar: ProgressBar? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_server_error)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.bottom_bar_color_dark else R.color.bottom_bar_color)

        val text = findViewById<TextView>(R.id.messageText)
        if (intent != null && intent.hasExtra("message")) {
            try {
                // A null extra is parsed as "{}", which has no "mzad" object, so it throws and is
                // caught below. optString returns "" for a missing key. The language check ignores
                // case, so "EN" also picks "message". For example, {"mzad":{"message":"Down"}}
                // with "en" shows "Down".
                text.text = JSONObject(intent.getStringExtra("message") ?: "{}")
                    .getJSONObject("mzad").optString(
                        if (LocaleHelper.getLanguage(this).equals(
                                "en",
                                true
                            )
                        ) "message" else "message_ar"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val button = findViewById<TextView>(R.id.refreshButton)
        progressBar = findViewById(R.id.progressBar)
        button.setOnClickListener {
            onRefresh()
        }
    }

    // Shows the progress bar and reopens the home screen after a short delay
    private fun onRefresh() {
        // When offline, only the toast appears and the progress bar stays hidden.
        if (!PriceFormatter.isNetworkAvailable(this@ServerErrorActivity)) {
            AppUtility.showNoInternetToast()
        } else {
            progressBar!!.visibility = View.VISIBLE
            // Posted on the main looper after 2000 ms. The isFinishing check skips the home screen
            // if this screen was closed during the wait.
            Handler(Looper.getMainLooper()).postDelayed({
                progressBar!!.visibility = View.GONE
                val intent = Intent(this@ServerErrorActivity, QatarAuctionHomeTabActivityNew::class.java)
                if (!isFinishing) {
                    startActivity(intent)
                    finish()
                }
            }, 2000)
        }
    }
}
