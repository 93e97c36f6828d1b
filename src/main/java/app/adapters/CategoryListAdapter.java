/*
 * Shows Category objects as cards in a RecyclerView. onCreateViewHolder inflates one card layout
 * and fills a CategoryCardHolder's fields by hand. onBindViewHolder then paints the card's colour,
 * title, image and optional tag image from the category at that position, and attaches a
 * CategoryClickListener carrying the position. The categories list must be set before the view
 * asks for its count, and activity must be set before binding, since night mode is read from it.
 */
package app.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Category;
import com.dravemex.dravemex.activities.GroupsListActivity;
import com.dravemex.utils.AppUtility;

import app.callbacks3.CallbackDispatcher;
import app.jalrinia.TextFormatter;

import java.util.ArrayList;

public final class CategoryListAdapter extends RecyclerView.Adapter {
    public CallbackDispatcher itemClickListener;
    public GroupsListActivity activity;
    public ArrayList categories;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Several lookups below discard their result; only the views stored on the holder are used
        // when binding.
        View view = TextFormatter.inflate(parent, 2131624122, parent, false);
        CategoryCardHolder viewHolder = new CategoryCardHolder(view);
        viewHolder.card = (CardView) view.findViewById(2131427793);
        view.findViewById(2131428802);
        view.findViewById(2131429448);
        view.findViewById(2131429782);
        viewHolder.title = (TextView) view.findViewById(2131429792);
        viewHolder.tagImage = (AppCompatImageView) view.findViewById(2131427825);
        viewHolder.image = (ImageView) view.findViewById(2131428390);
        view.findViewById(2131428392);
        viewHolder.progress = (ProgressBar) view.findViewById(2131429150);
        view.findViewById(2131429777);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryCardHolder) {
            final CategoryCardHolder object = (CategoryCardHolder) holder;
            // A missing colour leaves the card's current background, which on a recycled holder
            // may belong to an earlier row. An unparsable colour is swallowed by the catch below
            // and changes nothing either.
            if (((Category) categories.get(position)).getBackgroundColor() != null) {
                String colorCode = ((Category) categories.get(position)).getBackgroundColor().trim();
                if (AppUtility.isNightMode(activity)) {
                    colorCode = AppUtility.shortenHexColor(colorCode);
                }
                try {
                    (object).card.setCardBackgroundColor(Color.parseColor(colorCode));
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                }
            }
            AppCompatImageView tag = (object).tagImage;
            (object).title.setText(((Category) categories.get(position)).getCatName());
            AppUtility.loadImage(((Category) categories.get(position)).getCatImgUrl(), (object).image, (object).progress);
            if (((Category) categories.get(position)).getCategoryTags() != null && !((Category) categories.get(position)).getCategoryTags().getImage().isEmpty()) {
                String ratio = ((Category) categories.get(position)).getCategoryTags().getRatio();
                //Load tag product with ratio width
                if (!TextUtils.isEmpty(ratio)) {
                    // Ratio is width:height, and the layout height is used as is, so it should be
                    // a fixed pixel size. For example, a tag 40 px high with ratio 3:2 gets width
                    // 40 * 3 / 2 = 60, with the multiply done before the integer division.
                    String[] split = ratio.split(":");
                    ViewGroup.LayoutParams params = tag.getLayoutParams();
                    int height = params.height;
                    int width = height * Integer.parseInt(split[0]) / Integer.parseInt(split[1]);
                    params.width = width;
                    tag.setLayoutParams(params);
                }
                AppUtility.loadImage(((Category) categories.get(position)).getCategoryTags().getImage(), tag, null);
                tag.setVisibility(View.VISIBLE);
            } else {
                // Hiding the tag when absent matters because holders are recycled and may still
                // show a previous row's tag.
                tag.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new CategoryClickListener(this, position));
        }
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row reports the same type, so one card layout serves all positions.
        return 2;
    }
}
