/*
 * Shows the bidding terms of use as HTML text under a toolbar. The text comes from the "TERMS"
 * intent extra when that extra is present and non-empty. Otherwise onCreate shows the progress bar
 * and posts {"type": "bidding"} to "/get-policy", and a TermsPolicyCallback built with this
 * activity handles the reply. When the extra supplies the text, onCreate calls showTerms at once.
 * showTerms sets the alignment from the locale, renders the HTML and makes its links tappable.
 */
package com.dravemex.binding.activity

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.binding.StatusBinding
import app.coroutines.ToolbarBinding
import app.bid.TermsPolicyCallback
import app.jalrinia.TextFormatter

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.network.BiddingApi
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.App
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ApiClient

import org.json.JSONException
import org.json.JSONObject

class BidTermsOfUseActivity : BaseActivity() {
    lateinit var binding: StatusBinding


    /**
     * An empty value means no text was passed in, and that decides whether onCreate makes a
     * network request.
     */
    private var terms: String = ""


    override fun onPause() {
        super.onPause()
        val context = App.context
    }

    override fun onResume() {
        super.onResume()
        val context = App.context
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(2131624092, null, false)
        val rootLayout = view as ConstraintLayout
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, 2131429155)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429155))
        val messageText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429851)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429851))
        val toolbarView = ViewBindings.findChildViewById<View>(view, 2131429880)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429880))
        // The binding is built from the checked views before setContentView, so the toolbar fields
        // are ready when they are set up below.
        binding = StatusBinding(rootLayout, progressBar, messageText, ToolbarBinding.bind(toolbarView), 1)
        setContentView(rootLayout)
        AppUtility.applyTopInset(this,
            if (AppUtility.isNightMode(this)) R.color.statusDark else R.color.statusLight)

        initNotificationData()
        (binding.statusBinding.titleText as CustomTextView).visibility = View.VISIBLE
        (binding.statusBinding.frameLayout as FrameLayout).visibility = View.GONE
        (binding.statusBinding.titleText as CustomTextView).text =
            AppUtility.translate(this, getString(R.string.terms_of_use))

        (binding.statusBinding.backButton as ImageView).setOnClickListener(View.OnClickListener {
            // The toolbar back button closes the screen directly.
            finish()
        })


        // This is read only when the extra exists. If the extra is mapped to null, toString()
        // turns it into the text "null", which is not empty.
        if (intent.hasExtra("TERMS")) {
            terms = intent.getStringExtra("TERMS").toString()
        }


        // Only an empty value triggers the request; any non-empty extra is shown as is, without a
        // server call.
        if (terms.isEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            val handler = TermsPolicyCallback(this)
            val baseUrl = BiddingApi.checkoutBaseUrl
            val jsonObject = JSONObject()
            // JSONObject.put declares JSONException; the exception is caught and printed, and the
            // request is still sent.
            try {
                jsonObject.put("type", "bidding")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ApiClient.postWithTokenRefresh(
                this, "/get-policy",
                jsonObject, handler
            )
        } else {
            showTerms(terms)
        }
    }


    /**
     * Also callable from outside the activity. It replaces the current text each time it is
     * called.
     */
    fun showTerms(value: String) {
        // isRtl("ar") is true when the current locale's language is Arabic, which aligns the text
        // right; other languages align it left.
        if (TextFormatter.isRtl("ar")) {
            binding.messageText.gravity = Gravity.RIGHT
        } else {
            binding.messageText.gravity = Gravity.LEFT
        }

        // Html.fromHtml converts the markup into styled text; without LinkMovementMethod on the
        // next line, the links would show but not respond to taps.
        binding.messageText.text = Html.fromHtml(value)
        binding.messageText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
