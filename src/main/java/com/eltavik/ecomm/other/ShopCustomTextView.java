/*
 * Gives the text view a typeface from its first styled attribute, a file under font/, or the
 * FontLoader default, when it is inflated from XML. Other widgets here use this view for their
 * titles. setBackgroundEnable then retints the existing background and, in night mode, the text
 * color, picking fixed colors for the active and inactive states by theme.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beldetro.pro.uikit.LocaleHelper;

import app.fonts.FontLoader;
import resources.StyleableAttrs;

public class ShopCustomTextView extends AppCompatTextView {

    public ShopCustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (attributeSet != null) {
            setIncludeFontPadding(false);

            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.shopCustomTextView);
            String fontPath = typedArray.getString(0);

            // Any failure while loading the font is swallowed, so the view keeps its inherited
            // typeface instead of failing inflation.
            try {
                if (fontPath != null) {
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontPath);
                    setTypeface(typeface);
                } else {
                    Typeface typeface = FontLoader.getDefaultTypeface(getContext());
                    setTypeface(typeface);
                }
            } catch (Exception ignored) {
            }
            typedArray.recycle();
        }
    }

    /**
     * Requires a non-null background, since it is tinted in place. In day mode the text color is
     * left unchanged and only the inactive tint differs from night mode.
     */
    public void setBackgroundEnable(boolean b) {

        if (LocaleHelper.isNightMode(getContext())) {
            if (b) {
                getBackground().setTint(Color.parseColor("#932E5E"));
            } else {
                getBackground().setTint(Color.parseColor("#361826"));
            }
            if (b) {
                setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                setTextColor(Color.parseColor("#725D67"));
            }
        } else {
            if (b) {
                getBackground().setTint(Color.parseColor("#932E5E"));
            } else {
                getBackground().setTint(Color.parseColor("#D4B6C4"));
            }
        }


        setEnabled(b);
    }
}
