/*
 * Edit text that applies an asset font and a translated hint from XML attributes, or the default
 * typeface when it is created without attributes.
 */
package com.dravemex.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.dravemex.utils.AppUtility
import com.dravemex.R
import app.support.MiscUtils

class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatEditText(context, attrs) {

    init {
        if (attrs != null) {

            setIncludeFontPadding(false)
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText)

            val fontStyle   = a.getString(0)
            val textHint: String? = a.getString(1)


            if (fontStyle != null)
                // The name is resolved under the font asset folder, and a name with no matching
                // asset makes createFromAsset throw.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font/" + fontStyle))
            else
                setTypeface(MiscUtils.loadDefaultTypeface(getContext()))

            // Only a non-empty translation becomes the hint, so the untranslated key is never
            // shown.
            if (!textHint.isNullOrEmpty()) {
                var result: String = AppUtility.translate(getContext(), textHint)
                if (result.isNotEmpty()) {
                    setHint(result)
                }
            }

            a.recycle()


        } else {
            setTypeface(MiscUtils.loadDefaultTypeface(getContext()))
        }
    }
}
