/*
 * Presents a repost-boost prompt as a title-less, transparent-window activity whose layout is
 * inflated and bound by hand. onCreate checks each required child view in a fixed order and
 * records the id it is about to look for. Only when all of them are present does it build a
 * ToolbarBinding, set the content, and fill the title, message and second-button text from extras.
 * Any absent view ends onCreate with a NullPointerException that names that id. Two views receive
 * OpenRepostBoostClickListener, tagged 0 and 1.
 */
package com.dravemex.dravemex.dialogs

import app.binding.ToolbarBinding
import app.listeners.OpenRepostBoostClickListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class OpenRepostBoostDialog : BaseActivity() {
    private lateinit var binding: ToolbarBinding
    private var title: String = ""
    private var message: String = ""
    /**
     * Unlike the other fields this one is not private, so other code holding the activity can read
     * or replace it.
     */
    var button2Text: String = ""
    private var from: String = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Bind the layout's views by hand; every one of them is required
        val view = layoutInflater.inflate(2131624436, null, false)
        // missingId is set to each id just before that id is looked up, so at the throw it names
        // the first lookup that failed; for example, if both buttons are found but the image view
        // is absent, it still holds 2131428571.
        var missingId = 2131427687
        val leftButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427687)
        if (leftButton != null) {
            missingId = 2131427690
            val rightButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427690)
            if (rightButton != null) {
                missingId = 2131428571
                // This view and the LinearLayout below are only checked for presence; no reference
                // to either is kept.
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131428571) != null) {
                    missingId = 2131428686
                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428686) != null) {
                        missingId = 2131429778
                        val messageText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429778)
                        if (messageText != null) {
                            missingId = 2131429789
                            val titleText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429789)
                            if (titleText != null) {
                                missingId = com.dravemex.R.id.relAction
                                val footer = ViewBindings.findChildViewById<RelativeLayout>(view, com.dravemex.R.id.relAction)
                                if (footer != null) {
                                    // The cast assumes the inflated root is a RelativeLayout and
                                    // throws ClassCastException otherwise.
                                    val root = view as RelativeLayout
                                    // The binding exposes its views under loosely typed
                                    // properties, so the code below casts each one back to its
                                    // concrete type before use.
                                    binding = ToolbarBinding(root, leftButton, rightButton as TextView, messageText, titleText, footer, 10)
                                    setContentView(root)

                                    // Prefixing with an empty string always yields a non-null
                                    // String, even when the extra is absent.
                                    title = "" + intent.getStringExtra("title_dialog")
                                    message = "" + intent.getStringExtra("msg_dialog")
                                    button2Text = "" + intent.getStringExtra("btn2_text_dialog")
                                    from = "" + intent.getStringExtra("FROM")

                                    (binding.actionView as CustomTextView).text = title
                                    (binding.containerView as CustomTextView).text = message
                                    (binding.iconView as CustomTextView).text = button2Text

                                    (binding.extraView as RelativeLayout).setBackgroundResource(if (AppUtility.isNightMode(this)) com.dravemex.R.drawable.alert_dialog_dark_shape else com.dravemex.R.drawable.alert_dialog_shape)

                                    (binding.textView as CustomTextView).setOnClickListener(OpenRepostBoostClickListener(this, 0))
                                    (binding.iconView as CustomTextView).setOnClickListener(OpenRepostBoostClickListener(this, 1))
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup above returned null, because the success path
        // returns first.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Registering in a property initializer, during construction, meets the Activity Result API's
     * rule that registration happens before the activity starts; the callback does nothing with
     * the result.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }
}
