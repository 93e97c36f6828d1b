/*
 * Feeds a ViewPager with banner pages, one inflated view per FullCategoryBanner.Banner, each
 * showing a name and image that depend on the locale and reporting taps to an ItemClickListner.
 * The constructor fixes the page order once: for an Arabic default locale it reverses the list,
 * and getCount, instantiateItem and destroyItem then use that order. instantiateItem adds the page
 * view to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it.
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

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eltavik.ecomm.model.FullCategoryBanner;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FullBannerPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private ItemClickListner itemClickListner;
    private List<FullCategoryBanner.Banner> bannerFull;


    public FullBannerPagerAdapter(Context context, List<FullCategoryBanner.Banner> full, ItemClickListner itemClickListner) {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bannerFull = full;
        this.itemClickListner = itemClickListner;
        // Reverses the caller's list in place after its reference was stored, so bannerFull sees
        // the reversed order too. Position 0 then shows the banner that was last in the list.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(full);
        }


    }

    @Override
    public int getCount() {
        return bannerFull.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.full_banners_pager_item, container, false);
        ViewHolder holder = new ViewHolder();

        final FullCategoryBanner.Banner banner = bannerFull.get(position);
        holder.banner_pb = itemView.findViewById(R.id.banner_pb);
        holder.banner_image = itemView.findViewById(com.eltavik.ecomm.R.id.banner_image);
        holder.name_text = itemView.findViewById(R.id.name_text);
        // The language is read again for each page. With an Arabic default locale, the Arabic name
        // and image fields are used.
        Boolean isArabic = Locale.getDefault().getLanguage().equals("ar");
        holder.name_text.setText(isArabic ? banner.getBannerNameAr() :
                banner.getBannerNameEn()
        );
        String phoneImg = isArabic ? banner.getBannerImageAr() : banner.getBannerImageEn();
        // More than two columns selects the tablet image instead. For example, number_columns 3
        // uses getTabletImageAr or getTabletImageEn.
        if (SharedData.number_columns > 2) {
            phoneImg = isArabic ? banner.getTabletImageAr() : banner.getTabletImageEn();
        }
        holder.banner_pb.setVisibility(View.VISIBLE);

        final String finalPhoneImg = phoneImg;
        // The first load comes from Picasso's cache only (NetworkPolicy.OFFLINE). Only when that
        // fails does onError repeat the request with the network allowed, and the progress bar is
        // hidden after either outcome of that second attempt.
        Picasso.get().load(phoneImg).networkPolicy(NetworkPolicy.OFFLINE).noFade()
                .into(holder.banner_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.banner_pb.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(finalPhoneImg).noFade().into(holder.banner_image, new Callback() {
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


        // The listener gets the Banner object captured for this page, not the position, so the
        // reversed order makes no difference to the receiver.
        holder.banner_image.setOnClickListener(v -> itemClickListner.bannerClick(banner));

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface ItemClickListner {
        void bannerClick(FullCategoryBanner.Banner bannerData);
    }

    public static class ViewHolder {
        ProgressBar banner_pb;
        ImageView banner_image;
        TextView name_text;
    }
}
