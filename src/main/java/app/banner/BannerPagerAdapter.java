/*
 * Supplies the pages of a banner carousel. Each page inflates a slider item, sizes its image
 * holder, loads the banner's main product image with a progress bar shown, and gets a
 * DispatchClickListener of kind 0. As the pager's page-change listener, it tells the owning
 * BannerViewPager which banner is current so the dot indicators follow. The owner must assign the
 * public context, pager and inflater fields before pages are built or selected, because
 * instantiateItem and onPageSelected dereference them.
 */
package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapters.CategoryAdapterRef;

import com.dravemex.models.Banners;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public Context context;
    public BannerViewPager pager;
    public LayoutInflater inflater;
    /**
     * Raw list of Banners objects; both count methods treat null as empty.
     */
    public ArrayList banners;
    public CategoryAdapterRef callback;

    public final int getBannerCount() {
        ArrayList list = banners;
        return list == null ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        ArrayList list = banners;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_ads_slider, container, false);
        // The modulo maps a page position onto the list; getCount equals the list size, so for 3
        // banners position 2 gives banner 2.
        Banners item = (Banners) banners.get(position % getBannerCount());
        ProgressBar progressBar = view.findViewById(R.id.loading);
        ImageView imageView = view.findViewById(R.id.image);
        RelativeLayout imageHolder = view.findViewById(R.id.sliderChild);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageHolder.getLayoutParams();
        layoutParams.height = SharedData.getBannerDynamicHeight(context);
        // Margins are in pixels, 5 on each side.
        layoutParams.setMargins(5, 5, 5, 5);
        imageHolder.setLayoutParams(layoutParams);
        progressBar.setVisibility(View.VISIBLE);
        AppUtility.loadImageGlide(item.getProductMainImage(), imageView, progressBar);
        container.addView(view);
        // The listener keeps the page position rather than the banner, and resolves the banner
        // again when clicked.
        view.setOnClickListener(new DispatchClickListener(this, position, 0));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        int index = position % this.getBannerCount();
        this.pager.updateIndicators(index);
    }
}
