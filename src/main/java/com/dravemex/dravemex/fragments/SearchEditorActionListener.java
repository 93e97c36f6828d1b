/*
 * Reacts to the editor action in a search field, with the mode choosing which fragment type is
 * served. Mode 0 opens the company list for CompanyHomeFragment; any other mode updates
 * FavoritesFragment's query and refreshes its list.
 */
package com.dravemex.dravemex.fragments;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravemex.dravemex.activities.CompanyListActivity;
import com.dravemex.utils.AppUtility;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    /**
     * Typed as Fragment and cast in each branch, so pairing a mode with the wrong fragment class
     * throws ClassCastException.
     */
    public final Fragment fragment;

    public SearchEditorActionListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean b = false;
        switch (this.mode) {
            case 0: {
                // Company search: open the company list with the typed text
                CompanyHomeFragment home = (CompanyHomeFragment) this.fragment;
                Intent intent = new Intent(home.getActivity(), CompanyListActivity.class);
                // Product id 0 plus the typed text, whereas openCompanyCategories passes a real id
                // and an empty string.
                intent.putExtra("PRODUCT_ID", "0");
                intent.putExtra("SEARCH_STR", "" + home.searchField.getText());
                home.startActivity(intent);
                // Any editor action opens the list, not only search; returning false leaves the
                // event unconsumed.
                return false;
            }
            default: {
                // Only the search action updates the query and refreshes; other actions return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FavoritesFragment frag = (FavoritesFragment) this.fragment;
                    frag.searchQuery = frag.searchView.getText().toString();
                    frag.refreshList();

                    AppUtility.hideKeyboard(frag.requireActivity(), frag.searchView);

                    b = true;
                }

                return b;
            }
        }
    }
}
