/*
 * Holds the views of an ad slot row: the progress spinner shown while loading and the layout that
 * receives the ad. Its click handler is empty, so taps on the slot do nothing.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;

public final class AdPlaceholderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ProgressBar progressBar;
    public RelativeLayout container;

    public AdPlaceholderHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.adProgressBar);
        container = itemView.findViewById(R.id.adLayout);
    }

    @Override
    public void onClick(View v) {

    }
}
