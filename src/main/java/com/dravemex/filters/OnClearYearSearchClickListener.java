package com.dravemex.filters;

import android.view.View;

/**
 * The year chooser's clear button: empties the search field, which brings back the full year list
 * through YearSearchTextWatcher.
 */
public final class OnClearYearSearchClickListener implements View.OnClickListener {
    public final YearChooser chooser;

    public OnClearYearSearchClickListener(YearChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View view) {
        chooser.searchQuery.setText("");
        chooser.clearSearchButton.setVisibility(View.GONE);
    }
}
