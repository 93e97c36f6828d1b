/*
 * Compound view that inflates the custom_button layout into itself and exposes the inner text view
 * and icon view. The label comes from the first CustomButton styleable attribute, and the text and
 * hint accessors forward to the text view. setError shows the icon while no error is set and hides
 * it while an error message is shown, so the icon and the error never appear together.
 */
package com.dravemex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;

public class CustomButton extends RelativeLayout {

    public final View root;
    public final CustomTextView textView;
    public final ImageView iconView;

    /** A button built in code (the filter screen's rows), without XML attributes. */
    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attr) {
        super(context, attr);
        // Because attachToRoot is true, inflate returns this RelativeLayout, so root is this view
        // and the children are looked up inside it.
        this.root = LayoutInflater.from(context).inflate(R.layout.custom_button, this, true);

        final CustomTextView textView = root.findViewById(R.id.custom_button_custom_text_view);
        final ImageView iconView = root.findViewById(R.id.custom_button_icon_view);

        this.textView = textView;
        this.iconView = iconView;

        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.CustomButton);

        // Index 0 of R.styleable.CustomButton is the label; null when the attribute is absent.
        final String text = a.getString(0);

        textView.setText(text);

        // The TypedArray is recycled once the label has been read, and it must not be used after
        // this.
        a.recycle();
    }

    public void setText(int res) {
        this.textView.setText(res);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public CharSequence getText() {
        return this.textView.getText();
    }

    public void setHintText(String text) {
        this.textView.setHint(text);
    }

    public String getHintText() {
        // Returns null instead of throwing when the text view has no hint.
        return this.textView.getHint() == null ? null : this.textView.getHint().toString();
    }

    public void setError(String text) {
        if (text == null) {
            this.iconView.setVisibility(VISIBLE);
        } else {
            this.iconView.setVisibility(GONE);
        }
        // Passing null clears the text view's error and brings the icon back.
        this.textView.setError(text);
    }
}
