/*
 * Supplies pages for an image banner carousel. It picks the tablet image on tablets and the
 * regular banner image otherwise, and loads it with a progress bar. Each page gets a
 * DispatchClickListener of kind 1 that passes the banner to an ItemSelectCallback. It is also the
 * page-change listener that keeps the BannerViewPager's indicators in step. The constructor does
 * not set the pager field, so it must be assigned before a page is selected or clicked.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravemex.models.Banners;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.utils.AppUtility;

import app.media.AppConfig;

import java.util.ArrayList;
import java.util.Locale;

public final class ImageBannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public final Context context;
    public BannerViewPager pager;
    public final LayoutInflater inflater;
    /**
     * May be null; clicks then only pause and restart auto-scroll.
     */
    public final ItemSelectCallback listener;
    public ArrayList banners;

    public final int getBannerCount() {
        ArrayList banners = this.banners;
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        ArrayList list = this.banners;
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.item_training_slider, container, false);
        // getCount equals the list size, so the modulo leaves the position unchanged; position 1
        // of 2 banners stays 1.
        int index = position % this.getBannerCount();
        Banners item = (Banners) this.banners.get(index);

        ProgressBar progressBar = view.findViewById(R.id.loading);
        ImageView imageView = view.findViewById(R.id.image);
        RelativeLayout imageHolder = view.findViewById(R.id.sliderChild);
        
        progressBar.setVisibility(View.VISIBLE);

        Locale.getDefault().getLanguage().equals("ar");

        String bannerImage = item.getBannerImage();

        // Tablets get the tablet image in place of the standard one.
        if (SharedData.checkForTablet(context)) {
            bannerImage = item.getTabletImage();
        }

        String phoneImg = ActivityUtils.concatText("phoneImg -->", bannerImage, "value");

        // Logs the chosen image URL only when logging is enabled in AppConfig.
        if (!AppConfig.loggingDisabled) {
            Log.d("BaseViewPagerAdapter", phoneImg);
        }
        
        AppUtility.loadImageGlide(bannerImage, imageView, progressBar);

        container.addView(view);
        view.setOnClickListener(new DispatchClickListener(this, position, 1));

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

    public ImageBannerAdapter(Activity activity, ArrayList banners, ItemSelectCallback listener) {
        Context context = activity;

        this.banners = new ArrayList();

        // Without an activity the application context is used, so inflation and the SharedData
        // checks still get a context.
        if (activity == null) {
            context = App.context;
        }

        this.context = context;
        this.banners = banners;
        this.listener = listener;

        // The service name is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

}
