/*
 * Plain view holder whose public fields stay null until outside code assigns them. The constructor
 * only passes the row view to RecyclerView.ViewHolder, so a binder must fill titleText, photoView
 * and the rest before reading them.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomTextView;

public final class AdBannerHolder extends RecyclerView.ViewHolder {
    public CustomTextView titleText;
    public ImageView photoView;
    public CustomTextView priceText;
    public CustomTextView locationText;
    public CustomTextView descriptionText;
    public CustomTextView dateText;
    public CustomTextView statusText;
    public CustomTextView countText;
    public ProgressBar progressOne;
    public ProgressBar progressTwo;
    public ProgressBar progressThree;
    public ProgressBar progressFour;
    public RelativeLayout headerLayout;
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public ShapeableImageView avatarImage;
    /**
     * Does no view lookup and registers no listener, so the holder has no click handling of its
     * own.
     */
    public AdBannerHolder(View view) {
        super(view);
    }
}
