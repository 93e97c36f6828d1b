/*
 * Compound view wrapping a Material TextInputLayout around a TextInputEditText, configured from
 * CustomInputTextLayout XML attributes: hint, input type, gravity, length and line limits, a font
 * asset and an enabled flag. Hint colors follow night mode. While the field is empty and
 * unfocused, the edit text's bottom padding equals its offset below the TextInputLayout. This
 * padding is recomputed on the first pre-draw, on every focus change and on each setText call.
 * When the field is disabled it cannot take focus, and taps on it are forwarded to this layout.
 */
package com.dravemex.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dravemex.dravemex.R;
import app.fonts.FontLoader;

public class CustomInputTextLayout extends RelativeLayout {

    public final View root;
    public final TextInputEditText inputEditText;
    public final TextInputLayout inputLayout;

    public CustomInputTextLayout(Context context, AttributeSet attr) {
        super(context, attr);
        root = LayoutInflater.from(context).inflate(R.layout.custom_input_text_layout, this, true);
        inputEditText = root.findViewById(R.id.custom_input_text_layout_edit_text);
        inputLayout = root.findViewById(R.id.custom_input_text_layout_text_layout);

        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.CustomInputTextLayout);
        // Indices follow R.styleable.CustomInputTextLayout; reordering that array shifts every
        // read here.
        final String hint = a.getString(4);
        a.getString(5);
        final int inputtype = a.getInt(3, InputType.TYPE_CLASS_TEXT);
        final int gravity = a.getInt(0, Gravity.CENTER_VERTICAL);
        // -1 marks an absent attribute. A LengthFilter is installed only for other values, so
        // maxLength 10 caps input at 10 characters; setFilters replaces any filters already on the
        // field.
        final int maxLength = a.getInt(2, -1);
        final int maxLines = a.getInt(1, -1);
        final boolean enabled = a.getBoolean(7, true);

        inputEditText.setIncludeFontPadding(false);
        inputEditText.setInputType(inputtype);
        inputEditText.setGravity(gravity);
        if (maxLength != -1) {
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (maxLines != -1) {
            inputEditText.setMaxLines(maxLines);
        }
        // The idle and focused hint colors get the same value, so the hint keeps its color when
        // focus changes.
        if (LocaleHelper.isNightMode(getContext())) {
            inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_brand_one_variant)));
            inputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_brand_one_variant)));
        } else {
            inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_text_medium_grey)));
            inputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_text_medium_grey)));
        }
        final String font = a.getString(6);

        if (font != null) {
            // The attribute names a file under the assets folder font/; createFromAsset throws if
            // that file cannot be loaded.
            inputEditText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/" + font));
        } else {
            inputEditText.setTypeface(FontLoader.getDefaultTypeface(getContext()));
        }

        // With enabled false, neither the layout nor the edit text can take focus, so the field
        // accepts no typing.
        inputLayout.setFocusable(enabled);
        inputEditText.setFocusable(enabled);

        inputLayout.setHint(hint);

        // The padding depends on laid-out child positions, so it is first set on the pre-draw
        // pass. The listener removes itself so it runs only once, and returning false cancels that
        // frame so the view is drawn again with the new padding.
        inputLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                inputLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                updateEditPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);
                return false;
            }
        });

        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Animated, unlike the other calls, so the padding change transitions as focus
                // moves.
                updateEditPadding(b, !inputEditText.getText().toString().isEmpty(), true);
            }
        });
        if (!enabled) {
            // Not editable: forward clicks on the field to this layout
            inputEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performClick();
                }
            });
        } else {
            // When enabled, taps on the surrounding layout are passed on to the edit text.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputEditText.performClick();
                }
            });
        }

        // Recycled only after the last attribute read, the font above.
        a.recycle();
    }

    /**
     * Top padding is always 3 px. Bottom padding is 0 once the field is focused or holds text, and
     * otherwise equals the top space, so the unfocused, empty edit text is pushed down by its
     * offset inside the layout. When animated is true, the change runs as a delayed transition on
     * inputLayout.
     */
    public final void updateEditPadding(boolean focus, boolean hasText, boolean animated) {
        if (animated) {
            TransitionManager.beginDelayedTransition(inputLayout);
        }
        if (focus || hasText) {
            inputEditText.setPadding(0, 3, 0, 0);
        } else {
            inputEditText.setPadding(0, 3, 0, getTextInputLayoutTopSpace());
        }
    }

    // Sum of the edit text's top offsets up to the enclosing TextInputLayout
    private int getTextInputLayoutTopSpace() {
        View current = inputEditText;
        int result = 0;
        // Adds each view's top relative to its parent, moving up one parent at a time, and stops
        // on the first parent whose id equals inputLayout's id; that view's own top is not added.
        // Example: an edit text at top 12 inside a frame at top 20 inside inputLayout gives 12 +
        // 20 = 32.
        do {
            result += current.getTop();
            current = (View) current.getParent();
        } while (current.getId() != inputLayout.getId());

        return result;
    }

    public void setText(int res) {
        // Like setText(String), this overload refreshes the padding.
        this.inputEditText.setText(res);
        updateEditPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);
    }

    public void setText(String text) {
        this.inputEditText.setText(text);
        // The padding is refreshed without animation, so programmatic text changes apply
        // immediately.
        updateEditPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);
    }

    public TextInputEditText getInputTextEdittext() {
        return inputEditText;
    }

    public String getText() {
        return this.inputEditText.getText().toString();
    }

    public void setHint(String text) {
        this.inputLayout.setHint(text);
    }

    public String getHint() {
        return this.inputEditText.getHint().toString();
    }

    /**
     * The message is shown on the TextInputLayout; passing null clears it.
     */
    public void setError(String text) {
        this.inputLayout.setError(text);
    }
}
