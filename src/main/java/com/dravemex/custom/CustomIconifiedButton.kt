/*
 * Builds a button from one of two inflated layouts, with a text view and an icon on a background
 * container, all set from styled attributes in one pass. The constructor picks the layout first,
 * because every child lookup depends on it. It then applies width, text size, padding, icon,
 * label, font and colors, and recycles the attribute array last. Colors come from one of two
 * schemes chosen by a flag, and the default scheme can swap its background in night mode.
 * setTextStr changes the label afterwards and also makes it visible.
 */
package com.dravemex.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dravemex.R
import com.dravemex.utils.AppUtility
import app.fonts.FontStyle

class CustomIconifiedButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    @JvmField val mBtnText: TextView
    @JvmField val mBtnIcon: ImageView
    @JvmField val mMainLayout: LinearLayout
    @JvmField val mBtnBack: LinearLayout
    @JvmField val mView: View



    init {
        val inflater = LayoutInflater.from(context)


        // We read out the style attribute
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomIconifiedButton)
        // This string only selects the layout. Exactly "0x2" picks the left-icon layout, while an
        // empty, missing or any other value uses the standard one.
        val isEmpty = a.getString(6)

        if (TextUtils.isEmpty(isEmpty))
            mView = inflater.inflate(R.layout.custom_iconified_button, this, true)
        else if (isEmpty == "0x2")
            mView = inflater.inflate(R.layout.custom_iconified_button_left_icon, this, true)
        else
            mView = inflater.inflate(R.layout.custom_iconified_button, this, true)


        mMainLayout = mView.findViewById(R.id.llm_main_layout)
        mBtnBack = mView.findViewById(R.id.btn_back)
        mBtnText = mView.findViewById(R.id.tv_btn_text)
        mBtnText.setSingleLine(true)
        mBtnIcon = mView.findViewById(R.id.iv_btn_icon)


        // When the flag is set, the main layout matches its parent's width. Otherwise it wraps its
        // content.
        if (a.getBoolean(4, false)) {
            mMainLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            mMainLayout.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }

        val textSize = a.getDimensionPixelSize(16, 0)

        if (textSize > 0) {
            // The dimension is already in pixels, so it is applied as a pixel size.
            mBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // Each side defaults to 0, so unset sides replace any padding the layout gave the text
        // view with zero.
        val paddingTop = a.getDimensionPixelSize(13, 0)
        val paddingLeft = a.getDimensionPixelSize(11, 0)
        val paddingRight = a.getDimensionPixelSize(12, 0)
        val paddingBottom = a.getDimensionPixelSize(10, 0)

        mBtnText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)


        // -1 is the unset marker here, and without an icon resource the icon view is GONE.
        val iconRawResId = a.getResourceId(5, -1)
        if (iconRawResId == -1)
            mBtnIcon.visibility = GONE
        else {
            mBtnIcon.setImageResource(iconRawResId)
            mBtnIcon.visibility = View.VISIBLE
        }
        var text = a.getString(17)


        val translatetext = a.getString(18)

        // The label uses a non-empty translation first, then the plain text, and is hidden
        // otherwise. For instance, a translation key with no translation and no plain text hides
        // the label.
        if (!translatetext.isNullOrEmpty()) {
            val translated = AppUtility.translate(context, translatetext)
            if (translated.isNotEmpty()) {
                mBtnText.text = translated
                mBtnText.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(text)) {
                mBtnText.text = text
                mBtnText.visibility = View.VISIBLE
            } else
                mBtnText.visibility = View.GONE

        } else if (TextUtils.isEmpty(text)) {
            mBtnText.visibility = View.GONE
        } else {
            mBtnText.visibility = View.VISIBLE
            mBtnText.text = text
        }

        val fontStyle   = a.getString(3)

        // With no font given, the file name comes from the string resource of the regular style,
        // under the fonts asset folder.
        if(fontStyle == null){
            val fontReq = FontStyle.REGULAR
            var typefaceselect: Typeface? = null
            typefaceselect = Typeface.createFromAsset(context.assets, "fonts/" + context.getString(fontReq.stringResId))

            var typeface = Typeface.createFromAsset(context.assets, "fonts/" + context.getString(fontReq.stringResId))
            mBtnText.typeface = typeface
        }else{
            var typeface = Typeface.createFromAsset(context.assets, "fonts/" + fontStyle)
            mBtnText.typeface = typeface
        }


        val altStyle = a.getBoolean(9, false)
        val backcolor = a.getBoolean(2, false)

        // The alternate scheme takes its background, text color and icon color from their own
        // attributes, falling back to the rosy red drawable and white.
        if (altStyle) {
            val backgroundResId = a.getResourceId(1, R.drawable.cr_rosy_red_btn)
            val textColorResId = a.getResourceId(15, R.color.white)
            val iconColorResId = a.getResourceId(8, R.color.white)
            mBtnBack.setBackgroundResource(backgroundResId)
            mBtnText.setTextColor(ContextCompat.getColor(context, textColorResId))
            mBtnIcon.setColorFilter(ContextCompat.getColor(context, iconColorResId), PorterDuff.Mode.SRC_IN)
        } else {
            // Both ids read the same attribute, so they differ only when it is unset: the first
            // then falls back to the normal drawable and the second to the pressed one.
            val mainBackgroundResId = a.getResourceId(0, R.drawable.cr_colored_black_btn)
            val mainbackResource = a.getResourceId(0, R.drawable.cr_colored_black_btn_pressed)



            val textColorResId = a.getResourceId(14, R.color.colored_black_btn_text)
            val iconColorResId = a.getResourceId(7, R.color.colored_black_btn_text)

            // Modify Background for night mode
            if (AppUtility.isNightMode(context) && backcolor) {

                // This branch runs only when night mode is on and the background flag is set. If
                // the attribute was given, both branches set the same drawable.
                mBtnBack.setBackgroundResource(mainbackResource)
            } else {
                mBtnBack.setBackgroundResource(mainBackgroundResId)
            }



            mBtnText.setTextColor(ContextCompat.getColor(context, textColorResId))
            // SRC_IN tints the icon's visible pixels with the chosen color while keeping its
            // transparent areas.
            mBtnIcon.setColorFilter(ContextCompat.getColor(context, iconColorResId), PorterDuff.Mode.SRC_IN)
        }




        a.recycle()
    }

    /**
     * Shows the label even if the constructor hid it for lack of text.
     */
    fun setTextStr(string: String){
        mBtnText.text = string
        mBtnText.visibility = View.VISIBLE
    }


}
