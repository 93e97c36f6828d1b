package com.dravemex.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.dravemex.custom.CustomEditText;

import java.util.regex.Pattern;

/**
 * Input filter of the filter screen's number fields: an edit is kept only when the field's text
 * stays a decimal number (digits with at most one "."), "12.5" yes, "12.5.1" or "1a" no.
 */
public final class DecimalInputFilter implements InputFilter {
    private static final Pattern DECIMAL = Pattern.compile("[0-9]*(\\.[0-9]*)?");

    public final FilterChooser chooser;
    public final CustomEditText field;
    public final int kind;

    public DecimalInputFilter(FilterChooser chooser, CustomEditText field, int kind) {
        this.chooser = chooser;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // "" drops the incoming characters, null keeps them.
        return DECIMAL.matcher(result).matches() ? null : "";
    }
}
