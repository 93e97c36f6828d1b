/*
 * Row holder for a category section in the home list: a title, two text lines, a progress bar, a
 * nested RecyclerView and a see-all button. The holder itself listens for see-all clicks. When the
 * adapter's activity is the auction home tab activity, it opens the bidding categories for
 * containers whose click type is 2.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryContainers;
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew;

import java.util.ArrayList;

public final class CategoryHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final HomeAdapter adapter;
    public final ProgressBar progressBar;
    public final TextView seeAllButton;
    public final CustomTextView titleView;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final RecyclerView recyclerView;

    public CategoryHeaderHolder(HomeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.progressBar = (ProgressBar) itemView.findViewById(2131429150);
        this.seeAllButton = (TextView) itemView.findViewById(2131427713);
        this.titleView = (CustomTextView) itemView.findViewById(2131429991);
        // The listener is set before the remaining views are looked up, and only the see-all
        // button reacts to clicks.
        this.seeAllButton.setOnClickListener(this);
        this.primaryText = (TextView) itemView.findViewById(2131429782);
        this.secondaryText = (TextView) itemView.findViewById(2131429778);
        this.recyclerView = (RecyclerView) itemView.findViewById(2131429393);
    }

    @Override
    public final void onClick(View v) {
        HomeAdapter adapter = this.adapter;
        FragmentActivity activity = adapter.activity;
        if (activity instanceof QatarAuctionHomeTabActivityNew) {
            ArrayList categories = adapter.categories;
            int layoutPos = this.getLayoutPosition();
            // Category rows start two positions into the list, so layout position 2 maps to
            // categories index 0 and position 5 maps to index 3.
            CategoryContainers container = (CategoryContainers) categories.get(layoutPos - 2);
            int clickType = container.getClicktype();
            if (clickType == 2) {
                ((QatarAuctionHomeTabActivityNew) activity).openBiddingCategories();
            }
        }
    }
}
