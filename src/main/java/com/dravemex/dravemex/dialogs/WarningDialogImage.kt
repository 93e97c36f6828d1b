/*
 * Shows a warning prompt with an optional icon as a title-less, transparent-window activity whose
 * layout is inflated and bound by hand. onCreate looks up each required child view in order and
 * tracks the id under test. Only when all of them are found does it build a CustomTextViewsBinding
 * and set it as the content. Texts and the icon come from extras, and each view is shown only when
 * its value is non-empty or non-zero, so callers choose which parts appear. Two buttons get
 * WarningImageClickListener with tags 0 and 1; a missing view ends onCreate with a
 * NullPointerException.
 */
package com.dravemex.dravemex.dialogs

import app.databinding.CustomTextViewsBinding
import app.listeners.WarningImageClickListener
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class WarningDialogImage : BaseActivity() {
    /**
     * This is a resource id taken from the intent; 0 means no icon, which hides the image view and
     * skips setImageResource.
     */
    private var iconResId: Int = 0
    private var title: String = ""
    private var button1Text: String = ""
    private var button2Text: String = ""
    private var message: String = ""
    /**
     * The binding is assigned only after every required view is found; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CustomTextViewsBinding

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Bind the layout's views by hand; every one of them is required
        val view = layoutInflater.inflate(2131624580, null, false)
        // Each step records the id it is about to check, so the exception names the first absent
        // view; if only the message view is missing, missingId is 2131429778 at the throw.
        var missingId = 2131427687
        val leftButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427687)
        if (leftButton != null) {
            missingId = 2131427690
            val rightButton = ViewBindings.findChildViewById<CustomTextView>(view, 2131427690)
            if (rightButton != null) {
                missingId = 2131428571
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131428571)
                // Unlike the LinearLayout check below, this step keeps the image view and hands it
                // to the binding.
                if (icon != null) {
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
                                    val root = view as RelativeLayout
                                    // The binding's properties are loosely typed, so each use
                                    // below casts back to the concrete view class.
                                    binding = CustomTextViewsBinding(root, leftButton, rightButton, icon, messageText, titleText, footer, 12)
                                    setContentView(root)

                                    // The elvis fallbacks turn an absent extra into an empty
                                    // string, which the visibility checks below treat as hidden;
                                    // for example, sending only title_dialog and btn2_text_dialog
                                    // shows just the title and one button.
                                    title = intent.getStringExtra("title_dialog") ?: ""
                                    message = intent.getStringExtra("msg_dialog") ?: ""
                                    button1Text = intent.getStringExtra("btn1_text_dialog") ?: ""
                                    button2Text = intent.getStringExtra("btn2_text_dialog") ?: ""
                                    // getIntExtra returns the default 0 when the extra is absent,
                                    // and 0 is the no-icon value.
                                    iconResId = intent.getIntExtra("warning_icon_dialog", 0)

                                    (binding.lock as RelativeLayout).setBackgroundResource(if (AppUtility.isNightMode(this)) com.dravemex.R.drawable.alert_dialog_dark_shape else com.dravemex.R.drawable.alert_dialog_shape)

                                    (binding.query as CustomTextView).visibility =
                                        if (button1Text.isNotEmpty()) View.VISIBLE else View.GONE
                                    (binding.payload as CustomTextView).visibility =
                                        if (button2Text.isNotEmpty()) View.VISIBLE else View.GONE
                                    (binding.tid as CustomTextView).visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
                                    (binding.url as CustomTextView).visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
                                    (binding.header as AppCompatImageView).visibility = if (iconResId == 0) View.GONE else View.VISIBLE

                                    (binding.query as CustomTextView).text = button1Text
                                    (binding.payload as CustomTextView).text = button2Text
                                    (binding.tid as CustomTextView).text = title
                                    (binding.url as CustomTextView).text = message
                                    // The image is set only for a non-zero id, which matches the
                                    // visibility rule above.
                                    if (iconResId != 0) (binding.header as AppCompatImageView).setImageResource(iconResId)

                                    (binding.payload as CustomTextView).setOnClickListener(WarningImageClickListener(this, 0))
                                    (binding.query as CustomTextView).setOnClickListener(WarningImageClickListener(this, 1))
                                    // Returning here keeps the success path away from the throw
                                    // below.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its package:type/name form for the exception
        // message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
