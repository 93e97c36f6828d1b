/*
 * Builds a card-like field from an inflated layout: a text view between optional start and end
 * icons, on a background container. The constructor binds the child views, reads the styled
 * attributes once and applies them to those children, then recycles the attribute array.
 * Afterwards the public setters act on the same children, so callers change text, icons,
 * background and error through this class. Hint and real text share the one text view and differ
 * only by text color.
 */
package com.dravemex.custom

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.dravemex.R
import com.dravemex.utils.AppUtility

class CustomCardIconifiedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    @JvmField val mCustomTV: CustomTextView
    @JvmField val mView: View
    @JvmField val ivIconStart: ImageView
    @JvmField val ivIconEnd: ImageView
    @JvmField val btnLinMain: LinearLayout

    init {
        val inflater = LayoutInflater.from(context)
        mView = inflater.inflate(R.layout.custom_card_iconified_text, this, true)
        mCustomTV = mView.findViewById(R.id.mCustomTV)
        ivIconStart = mView.findViewById(R.id.ivIconStart)
        ivIconEnd = mView.findViewById(R.id.ivIconEnd)
        btnLinMain = mView.findViewById(R.id.btnLinMain)
        // Every attribute read below must happen before the recycle call at the end of init,
        // because the array may not be read after it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomCardIconifiedTextView)

        val hintRes = a.getString(7)
        val text = a.getString(11)
        // -1 marks an unset limit or input type, so the length filter and the input type are
        // applied only when the attribute is given.
        val maxChar = a.getInt(1, -1)
        val inputType: Int = a.getInt(2, -1)
        val imeOption: Int = a.getInt(3, EditorInfo.IME_ACTION_NEXT)
        val enabled: Boolean = a.getBoolean(6, true)
        val iconStartResId: Int = a.getResourceId(9, 0)
        val iconEndResId: Int = a.getResourceId(8, 0)
        // Gravity is read as a flag value. 0 means the attribute is unset and the layout's own
        // gravity stays.
        val gravity = a.getInt(0, 0)
        // Falls back to the text view's current minimum height, so an unset attribute leaves that
        // height unchanged when it is reassigned below.
        val height = a.getDimensionPixelSize(10, mCustomTV.minHeight)
        val customBackground = a.getResourceId(5, R.drawable.cr_custom_card_edittext)


        btnLinMain.setBackgroundResource(customBackground)


        // A resource id of 0 means no icon was given, and the icon view is then GONE so it takes
        // no space.
        if (iconStartResId != 0) {
            ivIconStart.setImageResource(iconStartResId)
            ivIconStart.visibility = VISIBLE
        } else {
            ivIconStart.visibility = GONE
        }

        if (iconEndResId != 0) {
            ivIconEnd.setImageResource(iconEndResId)
            ivIconEnd.visibility = VISIBLE
        } else {
            ivIconEnd.visibility = GONE
        }



        if (gravity != 0) {
            mCustomTV.setGravity(gravity)
        }


        // Assigning a new filter array replaces any filters the text view already had. A limit of
        // 10 caps input at 10 characters.
        if (maxChar != -1) {
            val len = arrayOfNulls<InputFilter>(1)
            len[0] = InputFilter.LengthFilter(maxChar)
            mCustomTV.filters = len
        }

        setEnable(enabled)


        val translateHint: String? = a.getString(4)
        // A non-empty translation of the key wins, then the plain hint string, otherwise nothing
        // is set. For example, a key whose translation comes back empty falls back to the plain
        // hint.
        if (!translateHint.isNullOrEmpty()) {
            val hint = AppUtility.translate(context, translateHint)
            if (hint.isNotEmpty()) {
                setHintText(hint)
            } else if (!TextUtils.isEmpty(hintRes))
                setHintText(hintRes ?: "")
        } else if (!TextUtils.isEmpty(hintRes))
            setHintText(hintRes ?: "")


        if (!TextUtils.isEmpty(text))
            setText(text ?: "")

        if (inputType != -1)
            mCustomTV.inputType = inputType


        // Always assigned, so an unset attribute still gives the next action.
        mCustomTV.imeOptions = imeOption
        mCustomTV.minHeight = height


        a.recycle()
    }

    fun setText(value: String) {

        mCustomTV.setTextColor(ContextCompat.getColor(context, R.color.text_color_text))
        mCustomTV.text = value
    }

    fun setCustomBackground(resource: Int) {
        btnLinMain.setBackgroundResource(resource)

    }

    /**
     * Only focusability changes, and the enabled state of the text view is left as it is.
     */
    fun setEnable(isEnable: Boolean) {
        mCustomTV.isFocusable = isEnable
    }

    fun setError(string: String) {
        mCustomTV.error = string

    }


    /**
     * The hint is written into the text itself in the hint color, so getText returns it until
     * setText replaces it.
     */
    fun setHintText(value: String) {
        mCustomTV.setTextColor(ContextCompat.getColor(context, R.color.hint_color_text))
        mCustomTV.text = value
    }

    fun getText(): String {
        return mCustomTV.getText().toString()
    }

    /**
     * Makes the end icon visible even when the constructor hid it because no icon was given in
     * XML.
     */
    fun setIconEnd(resource: Int) {
        ivIconEnd.setImageResource(resource)
        ivIconEnd.visibility = VISIBLE
    }


}
