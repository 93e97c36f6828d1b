package com.dravemex.filters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search field of OtherCategoriesSubcategories: the list keeps the sub categories whose name
 * contains the text, and the clear button shows while there is text. Before the list is loaded
 * there is nothing to narrow.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final OtherCategoriesSubcategories chooser;

    public SearchTextWatcher(OtherCategoriesSubcategories chooser) {
        this.chooser = chooser;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (chooser.categoryAdapter != null) {
            chooser.categoryAdapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        chooser.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
