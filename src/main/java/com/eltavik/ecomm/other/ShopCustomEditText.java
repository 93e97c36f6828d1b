/*
 * Gives the edit field its typeface when it is inflated from XML. The first styled attribute names
 * a file under the font/ asset folder, and without it the FontLoader default is used. A view built
 * with a null attribute set keeps its defaults.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.fonts.FontLoader;
import resources.StyleableAttrs;

public class ShopCustomEditText extends AppCompatEditText {

    public ShopCustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (attributeSet != null) {
            setIncludeFontPadding(false);

            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.shopCustomEditText);
            String fontPath = typedArray.getString(0);

            if (fontPath != null) {
                // A missing asset makes createFromAsset throw, and nothing here catches the
                // exception, so construction fails.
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
