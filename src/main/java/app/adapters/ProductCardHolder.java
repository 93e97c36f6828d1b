/*
 * Finds a product card's views once, in the constructor, and keeps them in final fields. Binding
 * code can then fill the card's image, text and layout sections without repeated lookups.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.dravemex.custom.CustomTextView;

public final class ProductCardHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView imageView;
    public final ImageView iconView;
    public final CustomTextView priceView;
    public final CustomTextView timeView;
    public final CustomTextView commentsView;
    public final CustomTextView likesView;
    public final LinearLayout footerLayout;
    public final CustomTextView subtitleView;
    public final ProgressBar titleProgress;
    public final CustomTextView titleView;
    public final ProgressBar imageProgress;
    public final LinearLayout actionLayout;
    public final LinearLayout shareLayout;
    public final CustomTextView bidCountView;
    public final CustomTextView sellerView;
    public final CustomTextView locationView;
    public final CustomTextView endTimeView;
    public final CustomTextView detailView;

    /**
     * The item view must come from a layout holding these ids; the holder does no inflation of its
     * own.
     */
    public ProductCardHolder(View itemview) {
        super(itemview);
        // Any id missing from the layout leaves its field null, and since the fields are final,
        // they cannot be filled later.
        titleView = itemview.findViewById(2131429809);
        imageView = itemview.findViewById(2131427551);
        iconView = itemview.findViewById(2131427917);
        priceView = itemview.findViewById(2131427553);
        subtitleView = itemview.findViewById(2131430227);
        titleProgress = itemview.findViewById(2131429159);
        detailView = itemview.findViewById(2131429717);
        locationView = itemview.findViewById(2131429080);
        timeView = itemview.findViewById(2131427765);
        // Kept only in a local, so nothing outside the constructor can reach this view.
        CustomTextView extraTextView = itemview.findViewById(2131427845);
        commentsView = itemview.findViewById(2131428276);
        likesView = itemview.findViewById(2131428274);
        imageProgress = itemview.findViewById(2131429160);
        // Also kept only in a local and dropped when the constructor returns.
        RelativeLayout relativeLayout = itemview.findViewById(2131428270);
        footerLayout = itemview.findViewById(2131428808);
        sellerView = itemview.findViewById(2131428268);
        actionLayout = itemview.findViewById(2131428275);
        shareLayout = itemview.findViewById(2131428273);
        bidCountView = itemview.findViewById(2131428872);
        endTimeView = itemview.findViewById(2131429634);

    }
}
