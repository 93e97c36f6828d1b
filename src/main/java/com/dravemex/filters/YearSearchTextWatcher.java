package com.dravemex.filters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The year chooser's search field: the list keeps the years containing the typed text, and the
 * clear button shows while there is text.
 */
public final class YearSearchTextWatcher implements TextWatcher {
    public final YearChooser chooser;

    public YearSearchTextWatcher(YearChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        chooser.yearAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        chooser.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
