/*
 * Holds a row's title, subtitle, image with its progress bar, and left and right panels. Every
 * field stays null until it is assigned after construction.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView image;
    public ProgressBar progress;
    public TextView subtitle;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;

    public MediaItemHolder(View view) {
        super(view);
    }
}
