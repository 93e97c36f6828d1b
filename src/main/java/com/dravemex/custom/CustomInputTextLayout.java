/*
 * Compound input field that wraps a Material TextInputLayout and TextInputEditText inflated into
 * this view. The constructor reads styleable attributes for the hint, input type, gravity, maximum
 * length and lines, font and editability, and picks hint colours for night or day mode. It keeps
 * the edit text's bottom padding matched to its state. With no focus and no text, the padding
 * equals the field's offset inside the layout; otherwise it is zero. That padding is applied once
 * at first draw, again with animation on each focus change, and again after each setText.
 */
package com.dravemex.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.dravemex.utils.AppUtility;

import java.util.Locale;

import format.PriceFormatter;

public class CustomInputTextLayout extends RelativeLayout {

    public final View rootView;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputEditText;

    public CustomInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.text_input_layout, this, true);

        inputEditText = rootView.findViewById(R.id.input_edit_text);
        inputLayout = rootView.findViewById(R.id.input_layout);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomInputTextLayout);
        // Attribute indexes: 4 hint, 3 input type, 0 gravity, 2 max length, 1 max lines, 7
        // editable, 6 font name.
        String hint = ta.getString(4);
        ta.getString(5);
        int inputType = ta.getInt(3, InputType.TYPE_CLASS_TEXT);
        int gravity = ta.getInt(0, Gravity.CENTER_VERTICAL);
        // -1 is the "not set" marker for length and lines, and it means no filter or line limit is
        // applied below.
        int length = ta.getInt(2, -1);
        int lines = ta.getInt(1, -1);
        boolean editable = ta.getBoolean(7, true);

        inputEditText.setIncludeFontPadding(false);
        inputEditText.setInputType(inputType);
        inputEditText.setGravity(gravity);
        if (length != -1) {
            // setFilters replaces any filters already on the field with just this length limit.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        if (lines != -1) {
            inputEditText.setMaxLines(lines);
        }

        if (LocaleHelper.isNightMode(getContext())) {
            // Default and focused hint colours are set to the same value, so the hint colour does
            // not change when the field gains focus.
            inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.text_color_diffrent_appearence)));
            inputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.text_color_diffrent_appearence)));
        } else {
            inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.default_text_color)));
            inputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.default_text_color)));

        }

        //Font
        String typefaceName = ta.getString(6);
        // A given font name is loaded from the assets "font/" folder; otherwise PriceFormatter
        // supplies the default typeface.
        if (typefaceName != null) {
            AssetManager assetManager = getContext().getAssets();
            String assetPath = String.format(Locale.US, "font/%s", typefaceName);
            Typeface typeface = Typeface.createFromAsset(assetManager, assetPath);
            inputEditText.setTypeface(typeface);
        } else {
            inputEditText.setTypeface(PriceFormatter.getDefaultTypeface(getContext()));
        }

        // A non-editable field is made non-focusable on both the layout and the edit text.
        inputLayout.setFocusable(editable);
        inputEditText.setFocusable(editable);

        // An empty hint attribute leaves the layout's hint untouched; a non-empty one uses its
        // translation if that is non-empty, else the raw text.
        if (!TextUtils.isEmpty(hint)) {
            String translatedText = AppUtility.translate(context, hint);

            if (!TextUtils.isEmpty(translatedText)) {
                inputLayout.setHint(translatedText);
            } else {
                inputLayout.setHint(hint);
            }
        }

        // View tops are only known after layout, so the first padding pass waits for the first
        // pre-draw.
        inputLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so it runs once; returning true lets that
                        // first frame draw.
                        inputLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                        applyPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);

                        return true;
                    }
                });

        // Focus changes are animated, unlike the pre-draw and setText passes.
        inputEditText.setOnFocusChangeListener((view, hasFocus) -> {
            applyPadding(hasFocus, !inputEditText.getText().toString().isEmpty(), true);
        });
        // When not editable, only taps on the edit text forward focus; when editable, a tap
        // anywhere on this view focuses the field.
        if (!editable) {
            inputEditText.setOnClickListener(view -> inputEditText.requestFocus());
        } else {
            setOnClickListener((view) -> inputEditText.requestFocus());
        }
        ta.recycle();

    }

    /**
     * Focus or text gives a bottom padding of 0; an empty, unfocused field gets the field's
     * vertical offset within inputLayout as bottom padding. The top padding is always 3.
     */
    public final void applyPadding(boolean withFocus, boolean hasText, boolean isAnimate) {

        if (isAnimate) {
            // beginDelayedTransition animates the padding change that follows, so it must be
            // called before setPadding.
            TransitionManager.beginDelayedTransition(inputLayout);
        }

        if (withFocus || hasText) {
            inputEditText.setPadding(0, 3, 0, 0);
        } else {
            inputEditText.setPadding(0, 3, 0, getTextInputLayoutTopSpace());
        }


    }

    /**
     * Sums getTop() from the edit text up through its ancestors, stopping once the parent's id
     * equals inputLayout's id, so inputLayout's own top is not counted. For example, tops of 12
     * and 16 give 28. It depends on an ancestor whose id matches inputLayout's.
     */
    private int getTextInputLayoutTopSpace() {
        View view = inputEditText;

        int result = 0;
        do {
            result += view.getTop();

            view = (View) view.getParent();
        } while (view.getId() != inputLayout.getId());

        return result;
    }

    public String getHint() {
        // Reads the edit text's hint, while setHint writes the layout's hint, so the two may
        // differ.
        return inputEditText.getHint() == null ? null : inputEditText.getHint().toString();
    }

    public void setHint(String hint) {

        inputLayout.setHint(hint);
    }

    public void setText(String text) {
        inputEditText.setText(text);
        // setText does not fire the focus listener, so padding is reapplied here without
        // animation.
        applyPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);
    }

    public void setText(int id) {
        inputEditText.setText(id);
        applyPadding(inputEditText.hasFocus(), !inputEditText.getText().toString().isEmpty(), false);
    }

    public String getText() {
        return inputEditText.getText().toString();
    }


    public TextInputEditText getInputTextEdittext() {
        return inputEditText;
    }


    /**
     * Delegates to TextInputLayout, where null clears the error.
     */
    public void setError(String string) {
        inputLayout.setError(string);
    }
}
