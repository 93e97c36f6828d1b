/*
 * General confirmation dialog driven entirely by intent extras. These set an optional title, two
 * button labels with translated defaults, one or two messages, a text gravity, and caller context
 * such as positions, a video-delete flag and comment and user details. Each optional view is shown
 * only when its text is non-empty. Values are kept in public fields on the activity, which is
 * passed to MessageListAdapter and to the three ConfirmationDialogClickListener instances that
 * handle the buttons.
 */
package com.dravemex.dravemex.dialogs

import app.listeners.ConfirmationDialogClickListener
import app.listeners.MessageListAdapter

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
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility

class ConfirmationDialog : BaseActivity() {

    var btn1Text: String? = null
    var btn2Text: String? = null
    var title: String? = null
    @JvmField var position: Int = 0
    @JvmField var filePosition = 0
    @JvmField var isVideoDelete: Boolean = false
    var msg: String? = null
    var msgSecond: String? = null
    /**
     * Any value other than CENTER turns on the extra message list further down.
     */
    var gravity: Int = Gravity.CENTER
    /**
     * Filled from msg_dialog_1 only in non-centre mode.
     */
    var messages: ArrayList<String> = ArrayList<String>()

    var tvTitle: CustomTextView? = null
    var tvDesc: TextView? = null
    var tvDescSec: TextView? = null
    var tvBtnYes: TextView? = null//used to display text of name like accept reject
    var tvBtnCancel: TextView? = null//used to display cancel button
    var ivClose: ImageView? = null
    var rvList: RecyclerView? = null

    @JvmField var userNumber: String? = ""
    @JvmField var countryCode: String? = ""
    @JvmField var commentId: String? = ""
    @JvmField var comment: String? = ""
    @JvmField var userId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtility.setActivityTheme(this@ConfirmationDialog)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_confirmation_dialog2)
        tvTitle = findViewById(R.id.tv_title)
        tvDesc = findViewById(R.id.tv_desc)
        tvDescSec = findViewById(R.id.tv_desc_sec)
        tvBtnYes = findViewById(R.id.tv_btn_yes)
        ivClose = findViewById(R.id.iv_close)
        rvList = findViewById(R.id.rv_list)
        tvBtnCancel = findViewById(R.id.tv_btn_cancel)
        val rlMain = findViewById<RelativeLayout>(R.id.rl_main)
        rlMain?.setBackgroundResource(if (AppUtility.isNightMode(this)) R.drawable.dialog_bg_night else R.drawable.dialog_bg)

        // These are defaults. Each label is overwritten whenever its extra key is present, even
        // with a null value, which then hides that button.
        btn1Text = AppUtility.translate(this@ConfirmationDialog, getString(R.string.yes))
        btn2Text = AppUtility.translate(this@ConfirmationDialog, getString(R.string.confirm))

        if (intent.hasExtra("btn1_text_dialog")) {
            btn1Text = intent.getStringExtra("btn1_text_dialog")
        }
        if (intent.hasExtra("btn2_text_dialog")) {
            btn2Text = intent.getStringExtra("btn2_text_dialog")
        }

        title = intent.getStringExtra("title_dialog")
        // Without msg_gravity the dialog stays in the centred single-message mode.
        gravity = intent.getIntExtra("msg_gravity", Gravity.CENTER)

        // Each hasExtra guard keeps the field's default when the key is absent.
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }
        if (intent.hasExtra("filePosition")) {
            filePosition = intent.getIntExtra("filePosition", 0)
        }
        if (intent.hasExtra("is_video_delete")) {
            isVideoDelete = intent.getBooleanExtra("is_video_delete", false)
        }

        msg = intent.getStringExtra("msg_dialog")
        // These read null when the extras are missing, replacing the empty-string initial values.
        commentId = intent.getStringExtra("COMMENT_ID")
        comment = intent.getStringExtra("COMMENT")
        userNumber = intent.getStringExtra("USER_NUMBER")
        userId = intent.getLongExtra("USER_ID", 0)
        countryCode = intent.getStringExtra("COUNTRY_CODE")

        if (intent.hasExtra("msg_second_dialog")) {
            msgSecond = intent.getStringExtra("msg_second_dialog")
        }

        // This runs after btn1_text_dialog is read, so BUTTON_TEXT wins when both are given.
        if (intent.getStringExtra("BUTTON_TEXT") != null) {
            btn1Text = "" + intent.getStringExtra("BUTTON_TEXT")
        }

        // The title goes INVISIBLE rather than GONE, so its space in the layout is kept.
        if (TextUtils.isEmpty(title)) {
            tvTitle?.visibility = View.INVISIBLE
        } else {
            tvTitle?.text = title
            tvTitle?.visibility = View.VISIBLE
        }
        // btn1Text labels tv_btn_cancel and btn2Text labels tv_btn_yes.
        if (TextUtils.isEmpty(btn1Text)) {
            tvBtnCancel?.visibility = View.GONE
        } else {
            tvBtnCancel?.text = btn1Text
            tvBtnCancel?.visibility = View.VISIBLE
        }
        // After this step exactly one of tv_btn_yes and iv_close is visible.
        if (TextUtils.isEmpty(btn2Text)) {
            tvBtnYes?.visibility = View.GONE
            ivClose?.visibility = View.VISIBLE

        } else {
            tvBtnYes?.text = btn2Text
            tvBtnYes?.visibility = View.VISIBLE
            ivClose?.visibility = View.GONE
        }

        if (TextUtils.isEmpty(msg)) {
            tvDesc?.visibility = View.GONE
        } else {
            tvDesc?.visibility = View.VISIBLE
            tvDesc?.text = msg
        }
        if (TextUtils.isEmpty(msgSecond)) {
            tvDescSec?.visibility = View.GONE
        } else {
            tvDescSec?.visibility = View.VISIBLE
            tvDescSec?.text = msgSecond
        }
        // This runs after the step above. With a non-empty btn2Text, both tv_btn_yes and iv_close
        // end up hidden, leaving only tv_btn_cancel.
        if (intent.extras != null && intent.hasExtra("isContactAction")) {
            tvBtnYes?.visibility = View.GONE
        }
        // Requires msg_dialog_1: with a gravity such as Gravity.START and no list extra, the !!
        // throws.
        if (gravity != Gravity.CENTER) {
            tvDesc?.gravity = gravity
            messages = intent.getStringArrayListExtra("msg_dialog_1")!!
            rvList?.adapter = MessageListAdapter(this@ConfirmationDialog)
            rvList?.visibility = View.VISIBLE
        }

        // Listener index 0 is the first-label button, 1 the second-label button and 2 the close
        // icon.
        tvBtnCancel?.setOnClickListener(ConfirmationDialogClickListener(this@ConfirmationDialog, 0))
        tvBtnYes?.setOnClickListener(ConfirmationDialogClickListener(this@ConfirmationDialog, 1))
        ivClose?.setOnClickListener(ConfirmationDialogClickListener(this@ConfirmationDialog, 2))

    }

    /**
     * LocaleHelper wraps the context before resources are read, so getString and translate use its
     * locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
