/*
 * Auto-complete field that applies an asset font and a translated hint from XML attributes.
 */
package com.dravemex.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.dravemex.utils.AppUtility
import format.PriceFormatter
import com.dravemex.R

class ShopCustomAutoCompleteTextView(context: Context, attrs: AttributeSet?) :
    androidx.appcompat.widget.AppCompatAutoCompleteTextView(context, attrs) {

    init {
        // Without attributes nothing is configured, so the view keeps the platform typeface and
        // font padding.
        if (attrs != null) {

            setIncludeFontPadding(false)
            val a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopCustomAutoCompleteTextView)

            val fontStyle   = a.getString(0)
            val textHint: String? = a.getString(1)


            if (fontStyle != null)
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font/" + fontStyle))
            else
                setTypeface(PriceFormatter.getDefaultTypeface(getContext()))

            if (!textHint.isNullOrEmpty()) {
                var result: String = AppUtility.translate(getContext(), textHint)
                // An empty translation leaves the hint unset, and the raw key is not used as the
                // hint.
                if (result.isNotEmpty()) {
                    setHint(result)
                }
            }

            a.recycle()


        }
    }
}
