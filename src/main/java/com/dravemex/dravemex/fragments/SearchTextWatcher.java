package com.dravemex.dravemex.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The favourites' search box (kind 1): the clear button shows while there is text, and the list is
 * searched again once typing pauses for a second (at once when the box is emptied), through the
 * fragment's refreshTask.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final FavoritesFragment fragment;
    public final int kind;

    public SearchTextWatcher(FavoritesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.searchClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        fragment.handler.removeCallbacks(fragment.refreshTask);
        fragment.handler.postDelayed(fragment.refreshTask, s.length() == 0 ? 0L : 1000L);
    }
}
