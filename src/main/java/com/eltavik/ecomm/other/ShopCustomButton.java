/*
 * Applies a font to an AppCompatButton from the fontName attribute of the ShopCustomTextView
 * styleable, loading it from the app's "font/" assets folder, or uses the shared regular typeface
 * when the attribute is absent.
 */
package com.eltavik.ecomm.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.eltavik.ecomm.R;

public class ShopCustomButton extends AppCompatButton {

    public ShopCustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ShopCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShopCustomButton(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Only buttons built with attributes are styled; the one-argument constructor passes null,
        // so the button keeps its default typeface and font padding.
        if (attrs != null) {
            setIncludeFontPadding(false);
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopCustomTextView);
            String fontName = a.getString(R.styleable.ShopCustomTextView_fontName);
            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext ().getAssets(), "font/" + fontName);
                setTypeface(myTypeface);
            } else {
                Typeface typeFaceEcom = EcomUtility.getTypeFaceEcom(getContext(), EcomUtility.FONT_TYPE.REGULAR);
                setTypeface(typeFaceEcom);
            }
            a.recycle();
        }
    }

}
