package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A watchlist lot row (bidding_item_watch_list); BidWatchListAdapter checks its views itself and
 * keeps only the root, whose views its row holder looks up.
 */
public final class BiddingItemWatchListBinding implements ViewBinding {
    public final LinearLayout root;

    public BiddingItemWatchListBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
