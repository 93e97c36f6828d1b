/*
 * Text view that sets an asset font and optional translated text from XML attributes, falling back
 * to the regular-style typeface. It can also toggle its enabled state together with a matching
 * background.
 */
package com.dravemex.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.dravemex.R
import com.dravemex.utils.AppUtility
import app.fonts.FontStyle
import app.support.UtilsHelper

class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {



    init {
        if (attrs != null) {

            setIncludeFontPadding(false)
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView)

            val fontStyle   = a.getString(0)
            val textHint: String? = a.getString(1)


            if (fontStyle != null)
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/" + fontStyle))
            else {
                // A null result from the loader leaves the view's default typeface in place.
                val typeface = UtilsHelper.loadTypefaceForStyle(getContext(), FontStyle.REGULAR)
                if (typeface != null)
                    setTypeface(typeface)
            }

            // The attribute read as textHint is translated and set as the view's text, not its
            // hint. It is set only when the translation is non-empty.
            if (!textHint.isNullOrEmpty()) {
                var result: String = AppUtility.translate(getContext(), textHint)
                if (result.length > 0) {
                    setText(result)
                }
            }

            a.recycle()


        } else {
            val typeface = UtilsHelper.loadTypefaceForStyle(getContext(), FontStyle.REGULAR)
            if (typeface != null)
                setTypeface(typeface)
        }
    }



    /**
     * Enabled state and background change together: a transparent button drawable when enabled,
     * and a grey rounded drawable when disabled.
     */
    fun setBackgroundEnable(isEnable: Boolean) {
        isEnabled = isEnable
        setBackgroundResource(if (isEnable) R.drawable.cr_transparent_btn else R.drawable.cr_rounded_rectangle_grey_5_solid_light)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
