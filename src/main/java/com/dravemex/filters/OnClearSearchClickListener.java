package com.dravemex.filters;

import android.view.View;

/**
 * The clear button of OtherCategoriesSubcategories' search field: empties the field, which brings
 * back the full list through SearchTextWatcher.
 */
public final class OnClearSearchClickListener implements View.OnClickListener {
    public final OtherCategoriesSubcategories chooser;

    public OnClearSearchClickListener(OtherCategoriesSubcategories chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View view) {
        chooser.searchQuery.setText("");
        chooser.clearSearchButton.setVisibility(View.GONE);
    }
}
