/*
 * Click handler for the category list screen. Action 0 dispatches Back through the activity's
 * back-pressed dispatcher, and any other action opens the filter chooser.
 */
package app.bid;

import android.view.View;

import com.dravemex.binding.activity.BidCategoriesListActivity;

public final class BidCategoriesClickListener implements View.OnClickListener {

    public final int action;

    public final BidCategoriesListActivity activity;

    public BidCategoriesClickListener(BidCategoriesListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BidCategoriesListActivity activity = this.activity;
        // Only 0 is matched; every other action value takes the filter branch.
        switch(this.action) {
            case 0:
                int index = BidCategoriesListActivity.DEFAULT_INDEX;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                index = BidCategoriesListActivity.DEFAULT_INDEX;
                activity.openFilterChooser();
        }
    }
}
