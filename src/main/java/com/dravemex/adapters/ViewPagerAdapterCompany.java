/*
 * Shows featured company ads as swipeable image pages. Each page is loaded with Glide from the
 * ad's featured image, and tapping its image container opens the company profile through
 * CompanyInterface. The ad list is fixed in the constructor, reversed in place for an Arabic
 * locale, and read by getCount, instantiateItem and the tap handler. The page ViewPager marks
 * primary is kept for getCurrentView.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dravemex.models.CompanyInterface;
import com.dravemex.models.FeatureAd;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.CompanyGuideFragment;
import com.dravemex.dravemex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ViewPagerAdapterCompany extends PagerAdapter {
    // Context object
    private Activity context;
    // Array of images
    private ArrayList<FeatureAd> imagesUrl = new ArrayList<>();
    /**
     * Set by setPrimaryItem; null until the pager first calls it.
     */
    private View mCurrentView;

    /**
     * Target of page taps; the constructor stores the fragment here, so that fragment type must
     * implement CompanyInterface.
     */
    private CompanyInterface companyInterface;

    public ViewPagerAdapterCompany(Activity context, ArrayList<FeatureAd> imageIds,
                                   CompanyGuideFragment companyGuideFragment) {
        this.context = context;
        // A null argument keeps the empty default list, giving zero pages instead of a null list.
        if (imageIds != null) {
            this.imagesUrl = imageIds;
        }
        // Reverses the caller's list in place, so its order changes too.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(this.imagesUrl);
        }
        companyInterface = companyGuideFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public int getCount() {
        return imagesUrl.size();
    }

    /**
     * Inflates one page, starts the Glide load with the spinner visible, adds the page at index 0
     * and wires the tap.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        LayoutInflater inflater = context.getLayoutInflater();

        View viewLayout = inflater.inflate(R.layout.pager_item_company, null);
        final LinearLayout imageLayout = (LinearLayout) viewLayout.findViewById(R.id.imageView_container);
        SharedData.getCompanyFetureHeight(context);
        final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.imageView1);
        final ProgressBar spinner = (ProgressBar) viewLayout.findViewById(R.id.loading);

        spinner.setVisibility(View.VISIBLE);

        // The application context ties the request to the application's lifecycle rather than the
        // activity's; on failure Glide shows ic_default.
        Glide.with(context.getApplicationContext())
                .load(imagesUrl.get(position).getCompanyFeaturedImage())
                .apply(new RequestOptions())
                .error(R.drawable.ic_default)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks hide the spinner and return false, so Glide still puts the
                    // image or the error drawable on the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(imageView);


        ((ViewPager) container).addView(viewLayout, 0);
        // position is captured per page, so the tap passes the ad shown on this page.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companyInterface.openCompanyProfile(imagesUrl.get(position));
            }
        });
        return viewLayout;
    }

    /**
     * Detaches the page view when the pager discards that page.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view instantiateItem returned.
        return view == ((View) object);
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    /**
     * No adapter state is saved.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
