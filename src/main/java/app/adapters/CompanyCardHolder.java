/*
 * Holds one card row: a progress bar, a rounded image and four text views. The constructor looks
 * none of them up and only hands the row view to RecyclerView.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View fields start null until the adapter assigns them after inflating.
 */
public final class CompanyCardHolder extends RecyclerView.ViewHolder {
    public ProgressBar progress;
    public ShapeableImageView image;
    public TextView title;
    public TextView price;
    public TextView location;
    public TextView commentCount;

    public CompanyCardHolder(View view) {
        super(view);
    }
}
