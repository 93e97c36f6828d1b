/*
 * Text view whose typeface is loaded from the app's font assets, either named by a custom XML
 * attribute or falling back to a string resource.
 */
package com.lorlerex

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

 class ShopCustomTextView : AppCompatTextView{
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        // With null attrs, font padding is left on and the default typeface is kept.
        if (attrs != null) {
            includeFontPadding = false

            val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShopCustomTextView)

            val textStyle = typedArray.getString(R.styleable.ShopCustomTextView_font_family_shop)

            if (textStyle != null) {
                // The asset path is "font/" plus the attribute value, so "x.ttf" loads
                // assets/font/x.ttf; createFromAsset throws if that file is missing.
                typeface = Typeface.createFromAsset(getContext().assets, "font/" + textStyle)
            } else {
                val customFont = getContext().getString(R.string.font_roboto_medium)
                typeface = Typeface.createFromAsset(getContext().assets, "font/" + customFont)
            }

            // Recycled only after both reads, since a TypedArray must not be used once recycled.
            typedArray.recycle()
        }

    }
}
