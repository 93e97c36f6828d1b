/*
 * Plain holder for a category card. The constructor only hands the item view to RecyclerView, so
 * every public view field stays null until the creating adapter fills it, as CategoryListAdapter
 * does.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryCardHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ProgressBar progress;
    public TextView title;
    public ImageView image;
    public AppCompatImageView tagImage;
    public CategoryCardHolder(View itemView) {
        super(itemView);
    }
}
