/*
 * Holds the views of one list row for a RecyclerView, looked up by id once when the holder is
 * created. Type 0 rows also carry an auto-scrolling pager and a banner container. Every other type
 * gets only the header, container and progress bar, which leaves pager and bannerContainer null.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevan.AutoScrollViewPager;

public final class AutoScrollPagerHolder extends RecyclerView.ViewHolder {

    public final View headerView;
    public final RelativeLayout containerView;
    public final ProgressBar progressBar;
    public AutoScrollViewPager pager;
    public RelativeLayout bannerContainer;

    public AutoScrollPagerHolder(View itemView, int type) {
        super(itemView);
        this.headerView = itemView.findViewById(2131428635);
        this.containerView = (RelativeLayout) itemView.findViewById(2131427473);
        // Callers must check the row type, or check for null, before touching pager or
        // bannerContainer.
        if (type == 0) {
            this.progressBar = (ProgressBar) itemView.findViewById(2131429316);
            this.pager = (AutoScrollViewPager) itemView.findViewById(2131430257);
            this.bannerContainer = (RelativeLayout) itemView.findViewById(2131427630);
        } else {
            this.progressBar = (ProgressBar) itemView.findViewById(2131429316);
        }
    }
}
