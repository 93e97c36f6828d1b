/*
 * Pager adapter that shows one banner per page, with image, like and comment counts and category
 * name; tapping the image passes the banner to the listener. When the default locale language is
 * Arabic, the constructor reverses the caller's list in place, so page 0 is the last banner. Each
 * page tries Picasso's cache first and falls back to the network. The progress bar is hidden
 * whether the load succeeds or fails.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dravemex.models.Banners;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class BannersAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Banners> banners;
    /**
     * The listener type comes from CategoryGridAdapter; only bannerClick is called here.
     */
    private CategoryGridAdapter.ItemClickListner itemClickListner;

    public BannersAdapter(Context context, ArrayList<Banners> banners, CategoryGridAdapter.ItemClickListner itemClickListner) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.banners = banners;
        this.itemClickListner = itemClickListner;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // Collections.reverse changes the list that was passed in, so [A, B, C] becomes [C, B,
            // A] for the caller as well.
            Collections.reverse(banners);
        }
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by the root view that instantiateItem returns, so comparing
        // identities is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.banners_item, container, false);
        ViewHolder holder = new ViewHolder();
        final Banners banner = banners.get(position);
        holder.banner_pb = (ProgressBar) itemView.findViewById(R.id.banner_pb);
        holder.banner_image = (ImageView) itemView.findViewById(com.eltavik.ecomm.R.id.banner_image);
        holder.like_count_text = (TextView) itemView.findViewById(R.id.like_count_text);
        holder.comment_count_text = (TextView) itemView.findViewById(R.id.comment_count_text);
        holder.name_text = (TextView) itemView.findViewById(R.id.name_text);

        holder.like_count_text.setText(banner.getLikeCount());
        holder.comment_count_text.setText(banner.getCommentCount());
        holder.name_text.setText(banner.getCategoryName());

        // Shown until one of the load attempts below finishes.
        holder.banner_pb.setVisibility(View.VISIBLE);
        // The OFFLINE policy reads only from the cache. A cache miss ends in onError, which
        // retries with the default network policy.
        Picasso.get().load(banner.getProductMainImage()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.banner_image, new Callback() {
            @Override
            public void onSuccess() {
                holder.banner_pb.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // Try again online if cache failed
                Picasso.get().load(banner.getProductMainImage()).noFade().into(holder.banner_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.banner_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.banner_pb.setVisibility(View.GONE);
                        Log.v("Picasso", "Could not fetch image");
                    }
                });
            }
        });
        holder.banner_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListner.bannerClick(banner);
            }
        });

        // The page must be added to the container, and the same view returned, for
        // isViewFromObject to match it.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    public static class ViewHolder {
        ImageView banner_image;
        ProgressBar banner_pb;
        TextView like_count_text;
        TextView comment_count_text;
        TextView name_text;
    }
}
