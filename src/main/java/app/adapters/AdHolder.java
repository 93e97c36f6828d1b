package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

/**
 * A categories-tab row of an internal advert (type 5): the advert's image, sized by HomeAdapter,
 * with a spinner until it has loaded. adLayout is the row itself.
 */
public final class AdHolder extends RecyclerView.ViewHolder {
    public final HomeAdapter adapter;
    public final View adLayout;
    public final View container;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public AdHolder(HomeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.adLayout = itemView;
        this.container = itemView.findViewById(R.id.home_ad_container);
        this.progressBar = itemView.findViewById(R.id.home_ad_progress);
        this.imageView = itemView.findViewById(R.id.home_ad_image);
    }
}
