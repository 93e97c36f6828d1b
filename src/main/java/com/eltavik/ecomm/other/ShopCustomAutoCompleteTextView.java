/*
 * Gives the auto-complete field its typeface when it is inflated from XML. The first styled
 * attribute names a file under the font/ asset folder, and without it the FontLoader default is
 * used. A view built with a null attribute set keeps its inherited typeface and font padding.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.fonts.FontLoader;
import resources.StyleableAttrs;

public class ShopCustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public ShopCustomAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (attributeSet != null) {
            setIncludeFontPadding(false);

            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.shopCustomAutoCompleteTextView);
            String fontPath = typedArray.getString(0);

            if (fontPath != null) {
                // Typeface.createFromAsset throws when the asset is missing, and nothing here
                // catches it, so a wrong font name fails inflation.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontPath);
                setTypeface(typeface);
            } else {
                Typeface typeface = FontLoader.getDefaultTypeface(getContext());
                setTypeface(typeface);
            }

            typedArray.recycle();
        }
    }
}
