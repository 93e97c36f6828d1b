/*
 * Supplies ViewPager pages, one per FeatureAd in features. It has no constructor, so the caller
 * must assign features and activity before the pager first calls getCount or instantiateItem. Each
 * page inflates pager_item_layout, loads the ad's featured image through AppUtility.loadImageGlide
 * while showing a spinner, and wires its bottom bar to a DispatchClickListener carrying this
 * adapter, the page position and mode 3. The page view itself serves as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. setPrimaryItem
 * records the page being shown in currentView. saveState returns null, so no adapter state is
 * saved.
 */
package app.adapters;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.banner.DispatchClickListener;

import com.dravemex.models.FeatureAd;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.CompanyHomeFragment;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public final class FeaturedPagerAdapter extends PagerAdapter {

    public ArrayList<FeatureAd> features;
    public FragmentActivity activity;
    public View currentView;
    public CompanyHomeFragment listener;

    @Override
    public int getCount() {
        // Throws NullPointerException if features has not been assigned yet.
        return features.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        Activity mContext = activity;
        LayoutInflater mLayoutInflater =
                mContext.getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.pager_item_layout, null);
        LinearLayout layBottomBar = view.findViewById(R.id.layBottomBar);
        SharedData.getCompanyFetureHeight(mContext);
        ImageView imgIntro = (ImageView) view.findViewById(R.id.imgIntro);
        ProgressBar pbLoadIntro = (ProgressBar) view.findViewById(R.id.progressBar);
        // The spinner is shown before the image request and handed to loadImageGlide with it.
        pbLoadIntro.setVisibility(View.VISIBLE);
        AppUtility.loadImageGlide(features.get(position).getCompanyFeaturedImage(), imgIntro, pbLoadIntro);
        ((ViewPager) container).addView(view, 0);
        // The listener captures this page's position, so each bottom bar dispatches its own index.
        layBottomBar.setOnClickListener(new DispatchClickListener(this, position, 3));
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // currentView is refreshed every time the pager changes its primary page, so it always
        // reflects the latest call.
        currentView = (View) object;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
