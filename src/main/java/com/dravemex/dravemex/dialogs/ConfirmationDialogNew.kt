/*
 * Shows a confirmation prompt as a title-less activity over a transparent window, configured
 * entirely by intent extras. onCreate prepares the window, inflates the layout and then calls
 * init. init binds the views, takes each text from a translated default or from an extra, and
 * hides every view whose text ends up empty. The second button and the close icon replace each
 * other: the icon shows only when there is no second-button text. All three tappable views share
 * NewConfirmationClickListener, told apart by the integers 0, 1 and 2.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.NewConfirmationClickListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ConfirmationDialogNew : BaseActivity() {

    /**
     * These hold the resolved texts; a null or empty value in any of them hides the matching view
     * in init.
     */
    private var title: String? = null
    private var message: String? = null
    private var secondMessage: String? = null
    private var button1Text: String? = null
    private var button2Text: String? = null
    private var titleView: CustomTextView? = null
    private var messageView: TextView? = null
    private var secondMessageView: TextView? = null
    private var button1View: TextView? = null
    private var button2View: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var iconView: ImageView? = null

    /**
     * LocaleHelper wraps the context before it is attached, so strings fetched later, such as the
     * getString calls in init, come from the context it returns.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this)
        // Window features must be requested before setContentView adds content, which is why this
        // call comes before the layout is inflated.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own drawables visible instead
        // of a full-screen panel.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(com.dravemex.R.layout.activity_confirmation_dialog_new)
        init()
    }

    private fun init() {
        //  Binding
        titleView = findViewById(com.dravemex.R.id.tvTitle)
        messageView = findViewById(com.dravemex.R.id.tvMessage)
        secondMessageView = findViewById(com.dravemex.R.id.tvSecondMessage)
        button2View = findViewById(com.dravemex.R.id.tvRight)
        iconView = findViewById(com.dravemex.R.id.ivClose)
        recyclerView = findViewById(com.dravemex.R.id.recyclerView)
        button1View = findViewById(com.dravemex.R.id.tvLeft)
        // The footer background follows night mode; the safe call skips this step when the layout
        // has no relAction view.
        findViewById<RelativeLayout>(com.dravemex.R.id.relAction)?.setBackgroundResource(if (AppUtility.isNightMode(this)) com.dravemex.R.drawable.alert_dialog_dark_shape else com.dravemex.R.drawable.alert_dialog_shape)

        // These defaults come from the cancel and ok strings and are replaced below when the
        // intent carries the button extras, so an extra that is present but null or empty hides
        // its button instead of falling back.
        button1Text = AppUtility.translate(this, getString(com.dravemex.R.string.cancel))
        button2Text = AppUtility.translate(this, getString(com.dravemex.R.string.ok))

        if (intent.hasExtra("btn1_text_dialog")) {
            button1Text = intent.getStringExtra("btn1_text_dialog")
        }
        if (intent.hasExtra("btn2_text_dialog")) {
            button2Text = intent.getStringExtra("btn2_text_dialog")
        }
        title = intent.getStringExtra("title_dialog")
        val msgGravity: Int = intent.getIntExtra("msg_gravity", Gravity.CENTER)
        val item: Int = if (intent.hasExtra("position")) intent.getIntExtra(
            "position",
            DEFAULT_VALUE
        ) else DEFAULT_VALUE
        message = intent.getStringExtra("msg_dialog")
        val bookingId = intent.getStringExtra("COMMENT_ID")
        val comment = intent.getStringExtra("COMMENT")
        val phoneNumber = intent.getStringExtra("USER_NUMBER")
        val countryCode = intent.getStringExtra("COUNTRY_CODE")
        if (intent.hasExtra("msg_second_dialog")) {
            secondMessage = intent.getStringExtra("msg_second_dialog")
        }
        // BUTTON_TEXT is applied after btn1_text_dialog, so when both are sent BUTTON_TEXT wins
        // for the first button.
        val buttonText = intent.getStringExtra("BUTTON_TEXT")
        if (buttonText != null) {
            button1Text = "" + intent.getStringExtra("BUTTON_TEXT")
        }

        // Only the title uses INVISIBLE, which keeps its space in the layout when it is empty; the
        // other views use GONE and collapse.
        if (TextUtils.isEmpty(title)) {
            titleView?.visibility = View.INVISIBLE
        } else {
            titleView?.text =
                title
            titleView?.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(button1Text)) {
            button1View?.visibility = View.GONE
        } else {
            button1View?.text =
                button1Text
            button1View?.visibility = View.VISIBLE
        }
        // Example: with no btn2_text_dialog extra the ok default remains, so the second button
        // shows and the close icon is hidden; an empty btn2_text_dialog hides the button and shows
        // the icon instead.
        if (TextUtils.isEmpty(button2Text)) {
            button2View?.visibility = View.GONE
            iconView?.visibility = View.VISIBLE
        } else {
            button2View?.text =
                button2Text
            button2View?.visibility = View.VISIBLE
            iconView?.visibility = View.GONE
        }
        if (TextUtils.isEmpty(message)) {
            messageView?.visibility = View.GONE
        } else {
            messageView?.visibility = View.VISIBLE
            messageView?.text =
                message
        }
        if (TextUtils.isEmpty(secondMessage)) {
            secondMessageView?.visibility = View.GONE
        } else {
            secondMessageView?.visibility = View.VISIBLE
            secondMessageView?.text =
                secondMessage
        }
        // The list view is always hidden here, whatever extras are sent.
        recyclerView?.visibility = View.GONE

        // Tag 0 marks the first button, 1 the second button and 2 the close icon; a view that is
        // GONE keeps its listener but cannot be tapped.
        button1View?.setOnClickListener(NewConfirmationClickListener(this, 0))
        button2View?.setOnClickListener(NewConfirmationClickListener(this, 1))
        iconView?.setOnClickListener(NewConfirmationClickListener(this, 2))

    }

    companion object {
        private const val DEFAULT_VALUE = 0;
    }
}
