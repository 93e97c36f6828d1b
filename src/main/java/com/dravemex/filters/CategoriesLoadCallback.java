package com.dravemex.filters;

import android.view.View;

import com.dravemex.models.SortByFilterItem;
import com.dravemex.models.callback.DataLoadFromPrefAPI;

import org.json.JSONObject;

/**
 * Answer of the category (kind 0) or motor model (kind 1) load that the filter screen starts when
 * adding an ad, to learn whether the chosen second level has a third level. Without one, the third
 * level row and its title are hidden and its message no longer blocks the form. Either way the
 * progress bar hides and the done button is enabled again.
 */
public final class CategoriesLoadCallback implements DataLoadFromPrefAPI {
    public final FilterChooser chooser;
    public final SortByFilterItem item;
    public final int kind;

    public CategoriesLoadCallback(FilterChooser chooser, SortByFilterItem item, int kind) {
        this.chooser = chooser;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onPrefFetchSuccess(final JSONObject response) {
        chooser.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chooser.progressBar.setVisibility(View.GONE);
                chooser.searchDoneBtn.setBackgroundEnable(true);
                if (!FilterChooser.checkCategoryAvailability(chooser, item, response)) {
                    if (chooser.button3 != null) {
                        chooser.button3.setVisibility(View.GONE);
                    }
                    if (chooser.thirdLevelTitleView != null) {
                        chooser.thirdLevelTitleView.setVisibility(View.GONE);
                    }
                    chooser.errorArray.remove(item.getFilterThirdLevelErrorMsg());
                }
            }
        });
    }

    @Override
    public void onPrefFetchFailed() {
        chooser.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chooser.progressBar.setVisibility(View.GONE);
                chooser.searchDoneBtn.setBackgroundEnable(true);
            }
        });
    }
}
