/*
 * Compound button view that inflates the custom_button layout into itself and shows a label plus
 * an error icon. The constructor reads the label from the first styleable attribute, sets a
 * regular font from assets and replaces the label with its translation when one exists. Later
 * calls pass through to the inner text view, and setError keeps the icon's visibility in step with
 * the error text.
 */
package com.dravemex.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravemex.utils.AppUtility;

public class CustomButton extends RelativeLayout {

    public final View rootView;
    public final CustomTextView textView;
    public final ImageView errorIcon;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // rootView is the button itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_button, this, true);

        textView = rootView.findViewById(R.id.text);
        errorIcon = rootView.findViewById(R.id.error_icon);

        // Index 0 of R.styleable.CustomButton is read as the button text.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButton);
        String text = ta.getString(0);

        textView.setText(text);

        // The font file is loaded from the assets "fonts/" folder, named by the font_name_regular
        // string resource.
        Typeface regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_name_regular));
        textView.setTypeface(regularFont);

        // Translation is tried only for a non-empty label, and an empty translation keeps the raw
        // label. For example, if "Submit" translates to "", the button still shows "Submit".
        if (!TextUtils.isEmpty(text)) {
            String translatedText = AppUtility.translate(context, text);

            if (!TextUtils.isEmpty(translatedText)) {
                textView.setText(translatedText);
            }
        }

        // The TypedArray is recycled only after every attribute read, since reading it after
        // recycle is not allowed.
        ta.recycle();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public String getHintText() {
        // Null-safe: returns null when no hint is set rather than calling toString on null.
        return textView.getHint() == null ? null : textView.getHint().toString();
    }

    public void setHintText(String hint) {
        textView.setHint(hint);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * A null error both hides the icon and clears the text view's error, while any non-null
     * string, even an empty one, shows the icon.
     */
    public void setError(String error) {
        if (error == null) {
            errorIcon.setVisibility(GONE);
        } else {
            errorIcon.setVisibility(VISIBLE);
        }
        textView.setError(error);
    }
}
