/*
 * Wraps a Material TextInputLayout and its TextInputEditText in an inflated layout and configures
 * them from the ShopCustomTextInputLayout attributes: hint, initial text, input type, gravity,
 * length limit, minimum lines, font, a hint color chosen by night mode, and whether the field can
 * take focus. The edit text's bottom padding is adjusted so an empty, unfocused field is laid out
 * differently from a focused or filled one. updateHintPosition applies this on the first layout,
 * on each focus change and after setText. When the field is disabled, taps on the edit text count
 * as clicks on this whole view, so a caller can attach its own click listener in place of typing.
 */
package com.eltavik.ecomm.other;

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
import com.eltavik.ecomm.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ShopCustomInputTextLayout extends RelativeLayout {
    Context mContext;
    TextInputLayout textInputLayout;
    TextInputEditText inputTextEdittext;
    LayoutInflater mInflater;
    View mView;

    /**
     * The child views are not inflated here; the fields stay null until init(Context,
     * AttributeSet) is called.
     */
    public ShopCustomInputTextLayout(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public ShopCustomInputTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);
    }

    public ShopCustomInputTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);

    }

    private void init(Context context) {
        mView = mInflater.inflate(R.layout.layout_custom_inputtext_layout, this, true);
        inputTextEdittext = mView.findViewById(R.id.textInputEdittext);
        textInputLayout = mView.findViewById(R.id.textInputLayout);
    }

    public void init(Context context, AttributeSet attrs) {
        mView = mInflater.inflate(R.layout.layout_custom_inputtext_layout, this, true);
        inputTextEdittext = mView.findViewById(R.id.textInputEdittext);
        textInputLayout = mView.findViewById(R.id.textInputLayout);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShopCustomTextInputLayout);
        String inputHint = a.getString(R.styleable.ShopCustomTextInputLayout_inputHint);
        inputTextEdittext.setText(a.getString(R.styleable.ShopCustomTextInputLayout_inputText));
        // Input type and gravity default to plain text and vertical centring; -1 for maxLength and
        // minLines means the attribute was not given.
        int inputType = a.getInt(R.styleable.ShopCustomTextInputLayout_android_inputType, InputType.TYPE_CLASS_TEXT);
        int textGravity = a.getInt(R.styleable.ShopCustomTextInputLayout_android_gravity, Gravity.CENTER_VERTICAL);
        int maxLength = a.getInt(R.styleable.ShopCustomTextInputLayout_android_maxLength, -1);
        int minLines = a.getInt(R.styleable.ShopCustomTextInputLayout_android_minLines, -1);
        boolean isEnable = a.getBoolean(R.styleable.ShopCustomTextInputLayout_isEnable, true);
        inputTextEdittext.setIncludeFontPadding(false);
        inputTextEdittext.setInputType(inputType);
        inputTextEdittext.setGravity(textGravity);
        // The single LengthFilter replaces any filters the edit text already had; with maxLength
        // 10, an eleventh character is rejected.
        if (maxLength != -1) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            inputTextEdittext.setFilters(filterArray);
        }
        if (minLines != -1) {
            inputTextEdittext.setMinLines(minLines);
        }

        // The resting and the floated hint both take the same color, chosen from the night-mode
        // flag.
        if (LocaleHelper.isNightMode(getContext())) {
            textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.dark_inputtype_hint_color)));
            textInputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.dark_inputtype_hint_color)));
        } else {
            textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.light_inputtype_hint_color)));
            textInputLayout.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.light_inputtype_hint_color)));

        }
        String fontNameInputText = a.getString(R.styleable.ShopCustomTextInputLayout_inputTextfontName);
        // A named font is loaded from the "font/" assets folder; without one, the shared regular
        // typeface is used.
        if (fontNameInputText != null) {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fontNameInputText);
            inputTextEdittext.setTypeface(myTypeface);
        } else {
            Typeface typeFaceEcom = EcomUtility.getTypeFaceEcom(getContext(), EcomUtility.FONT_TYPE.REGULAR);
            inputTextEdittext.setTypeface(typeFaceEcom);
        }
        // With isEnable false, neither view takes focus, so the keyboard does not open for the
        // field.
        textInputLayout.setFocusable(isEnable);
        inputTextEdittext.setFocusable(isEnable);
        textInputLayout.setHint(inputHint);
        // Heights are 0 until the first layout pass, so the first padding is set in the first
        // pre-draw with a nonzero height. The listener then removes itself and returns false to
        // cancel that frame, so the next frame draws with the new padding.
        textInputLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textInputLayout.getHeight() > 0) {
                    textInputLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                    updateHintPosition(inputTextEdittext.hasFocus(), !inputTextEdittext.getText().toString().isEmpty(), false);

                    return false;
                }
                return true;
            }
        });
        inputTextEdittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocused) {
                // Animated here because focus changes while the field is already on screen, unlike
                // the first layout.
                updateHintPosition(isFocused, !inputTextEdittext.getText().toString().isEmpty(), true);
            }
        });
        if (!isEnable) {
            // The disabled field passes taps to performClick on this layout, which runs whatever
            // click listener a caller set on it.
            inputTextEdittext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        } else {
            // When enabled, a tap anywhere on the layout focuses the edit text and places the
            // cursor after the last character.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputTextEdittext.requestFocus();
                    inputTextEdittext.setSelection(inputTextEdittext.getText().toString().length());
                }
            });
        }

        a.recycle();
    }

    private void updateHintPosition(boolean focused, boolean isFilled, boolean animate) {
        if (animate)
            TransitionManager.beginDelayedTransition(textInputLayout);

        // Focused or non-empty fields keep only the 3 px top padding. An empty, unfocused field
        // also gets bottom padding equal to the space above the edit text inside the
        // TextInputLayout.
        if (focused || isFilled) {
            inputTextEdittext.setPadding(0, 3, 0, 0);
        } else {
            inputTextEdittext.setPadding(0, 3, 0, getTextInputLayoutTopSpace());
        }
    }

    /**
     * Approximate top padding that the TextInputLayout need to fit the larger hint text that floats
     */
    private int getTextInputLayoutTopSpace() {
        // Adds the top offset of the edit text and of each parent up to the TextInputLayout: an
        // edit text at top 20 inside a frame at top 6 gives 26. The loop stops at the first parent
        // whose id equals the TextInputLayout's, so the edit text must sit inside it.
        View view = inputTextEdittext;
        int padding = 0;
        do {
            padding += view.getTop();
            view = (View) view.getParent();
        } while (view.getId() != textInputLayout.getId());
        return padding;
    }

    public void setText(String text){
        inputTextEdittext.setText(text);
        // Refreshes the padding without animation so the field matches its new empty or filled
        // state at once.
        updateHintPosition(inputTextEdittext.hasFocus(), !inputTextEdittext.getText().toString().isEmpty(), false);

    }
    /**
     * Like setText(String), this refreshes the padding.
     */
    public void setText(int text){
        inputTextEdittext.setText(text);
        updateHintPosition(inputTextEdittext.hasFocus(), !inputTextEdittext.getText().toString().isEmpty(), false);

    }
    public void setHint(String hint){
        textInputLayout.setHint(hint);
    }
    public String getText(){
        // Returns the edit text's current content as a plain String.
        return inputTextEdittext.getText().toString();
    }
    public String getHint() {
        // Reads the hint from the edit text, while setHint writes it to the TextInputLayout, so
        // the two need not match.
        return inputTextEdittext.getHint().toString();
    }
    /**
     * Exposes the edit text so callers can add listeners or change properties this class does not
     * cover.
     */
    public TextInputEditText getInputTextEdittext(){
        return inputTextEdittext;
    }
}
