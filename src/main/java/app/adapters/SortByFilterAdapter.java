/*
 * Lists sort and filter entries in a RecyclerView, choosing the view type from each item's filter
 * id. "-1" marks the reset row, "-2" an ad card, and any other id a filter row. Item 0 and the
 * reset entry both show the active filter count, which updateFilterCount writes into the items
 * before redrawing those rows. Filter rows switch between an active and an inactive look, and
 * collapse when the item's third level is not visible.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;
import app.fonts.FontStyle;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import app.support.UtilsHelper;

import java.util.ArrayList;

public final class SortByFilterAdapter extends RecyclerView.Adapter {

    /**
     * The adapter keeps its own copy of the list passed in, so later adds or removes on the
     * caller's list don't reach the adapter; the item objects themselves are shared.
     */
    public final ArrayList items = new ArrayList();
    public boolean enabled = true;
    public final SortFilterListener listener;
    public final BaseActivity activity;

    public SortByFilterAdapter(BaseActivity activity, ArrayList items, SortFilterListener listener) {
        this.listener = listener;
        this.items.addAll(items);
        this.activity = activity;
    }

    /**
     * Replaces the item at an existing position and redraws only that row.
     */
    public final void updateItem(SortByFilterItem item, int position) {
        this.items.set(position, item);
        notifyItemChanged(position);
    }

    public final void updateFilterCount(int count) {
        // This needs at least two items. With 6 items, the reset check looks at index 4 and
        // redraws row 4, and row 0 is updated either way.
        ArrayList items = this.items;
        // The reset entry sits second to last; keep its counter in sync with the header
        if (((SortByFilterItem) items.get(items.size() - 2)).getFilterId().equals("-1")) {
            ((SortByFilterItem) items.get(items.size() - 2)).setFilterCount(count);
            notifyItemChanged((items.size() - 1) - 1);
        }
        ((SortByFilterItem) items.get(0)).setFilterCount(count);
        notifyItemChanged(0);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        ArrayList items = this.items;
        if (((SortByFilterItem) items.get(position)).getFilterId().equals("-1")) {
            return 0;
        }
        // Id "-2" gives 3 and id "7" gives 1; these values match the branches in
        // onCreateViewHolder.
        return ((SortByFilterItem) items.get(position)).getFilterId().equals("-2") ? 3 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductRowHolder) {
            SortByFilterItem item = (SortByFilterItem) this.items.get(position);
            // A filter row whose third level is hidden collapses its container and skips the rest
            // of the binding.
            if (item.isThirdLevelVisibility()) {
                ProductRowHolder bindingHolder = (ProductRowHolder) holder;
                ImageView icon = bindingHolder.imageView;
                View container = bindingHolder.container;
                CustomTextView title = bindingHolder.titleText;
                container.setVisibility(View.VISIBLE);
                if (item.getFilterActive()) {
                    // If building the summary throws, the exception is printed and the title keeps
                    // its previous text, while the active styling below still applies.
                    try {
                        bindingHolder.titleText.setText(AppUtility.getFilterSummary(item, activity, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    container.setBackground(ContextCompat.getDrawable(container.getContext(), 2131230892));
                    int color = ContextCompat.getColor(title.getContext(), 2131099923);
                    title.setTextColor(color);
                    icon.setImageResource(2131231371);
                    int style = CustomTextView.DEFAULT_VALUE;
                    FontStyle fontStyle = FontStyle.BOLD;
                    title.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, fontStyle));
                    return;
                } else {
                    // Inactive rows show the title from getFilterTitleEnglish with the regular
                    // font and the inactive background, color and icon.
                    title.setText(item.getFilterTitleEnglish());
                    container.setBackground(ContextCompat.getDrawable(container.getContext(), 2131230893));
                    int color2 = ContextCompat.getColor(title.getContext(), 2131099922);
                    title.setTextColor(color2);
                    icon.setImageResource(2131231370);
                    int style2 = CustomTextView.DEFAULT_VALUE;
                    FontStyle fontStyle2 = FontStyle.REGULAR;
                    title.setTypeface(UtilsHelper.loadTypefaceForStyle(activity, fontStyle2));
                    return;
                }
            } else {
                ((ProductRowHolder) holder).container.setVisibility(View.GONE);
                return;
            }
        }
        if (holder instanceof ResetViewHolder) {
            SortByFilterItem item = (SortByFilterItem) this.items.get(position);
            // A zero or negative count hides the counter text; a count of 3 shows "3".
            if (item.getFilterCount() > 0) {
                ((ResetViewHolder) holder).getResetText().setVisibility(View.VISIBLE);
                ((ResetViewHolder) holder).getResetText().setText(String.valueOf(item.getFilterCount()));
            } else {
                ((ResetViewHolder) holder).getResetText().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the reset row and 3 the ad card; every other type, including 1, gets the
        // filter row layout.
        if (viewType == 0) {
            View inflate = TextFormatter.inflate(parent, 2131624303, parent, false);
            return new ResetViewHolder(this, inflate);
        }
        if (viewType == 3) {
            View inflate2 = TextFormatter.inflate(parent, 2131624302, parent, false);
            return new AdCardViewHolder(this, inflate2);
        }
        View inflate3 = TextFormatter.inflate(parent, 2131624301, parent, false);
        return new ProductRowHolder(this, inflate3);
    }
}
