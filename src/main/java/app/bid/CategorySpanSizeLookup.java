/*
 * Gives each item in the category grid a span width based on the adapter's view type.
 */
package app.bid;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dravemex.binding.activity.BidCategoriesListActivity;
import com.dravemex.models.SharedData;

public final class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final BidCategoriesListActivity activity;

    public CategorySpanSizeLookup(BidCategoriesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // View types 0, 2 and 3 take SharedData.getCategoryGridColumnCount spans and every other
        // type takes 1; with a count of 2, type 0 gets 2 and type 1 gets 1.
        return this.activity.getLotAdapter().getItemViewType(position) != 0 && this.activity.getLotAdapter().getItemViewType(position) != 2 && this.activity.getLotAdapter().getItemViewType(position) != 3 ? 1 : SharedData.getCategoryGridColumnCount(this.activity);
    }
}
