/*
 * Full-screen pager over the attachments passed in the "PRODUCT_OBJECT" extra, opened at a chosen
 * page. onCreate reads the start page from the "POSITION" extra or from saved state, then calls
 * setupViews. setupViews rebuilds the layout, adapter, indicator and page listener, and is called
 * again on each configuration change instead of recreating the activity. The current page is saved
 * as "STATE_POSITION", and the back button finishes the screen and stops playback when a media
 * helper exists.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.viewpager.widget.ViewPager;

import app.adapters.AttachmentPagerAdapter;
import app.backpress.BackPressHandler;
import app.media.PlayerController;
import app.media2.MediaHelper;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.swipeback.SwipeBackLayout;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ImagePagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This instance's pager and indicator; each setupViews call replaces them.
     */
    public ViewPager viewPager;
    public ScrollingPagerIndicator indicator;
    public LinearLayout backButton;
    public ArrayList products;
    public int position;


    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Must run after position is set, because it moves the pager to that page. Each call
     * re-inflates the layout and re-reads the extras, so it is safe to call again after a
     * configuration change.
     */
    public final void setupViews() {
        setContentView(R.layout.activity_img_pager);
        AppUtility.applyTopInset(this, R.color.colorPrimary);

        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);

        indicator = findViewById(R.id.center_indicator);

        RelativeLayout mediaRelativeLayout = findViewById(R.id.mediaRelative);
        LinearLayout adPagerDetailsLinear = findViewById(R.id.adPagerDetailsLinear);

        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipe_back_layout);
        swipeBackLayout.setDirectionMode(4);

        this.products = this.getIntent().getParcelableArrayListExtra("PRODUCT_OBJECT");

        viewPager = (ViewPager) this.findViewById(R.id.pager);
        AttachmentPagerAdapter mViewPagerAdapter = new AttachmentPagerAdapter(this.getSupportFragmentManager(), 1);
        mViewPagerAdapter.attachments = this.products;
        // A fresh adapter is created on every call, so pages from an earlier layout are not
        // reused.
        viewPager.setAdapter(mViewPagerAdapter);

        indicator.b(viewPager, new u8.e());

        // The page is chosen after the adapter is set; before that the pager has no items to
        // select.
        this.viewPager.setCurrentItem(this.position);
        this.viewPager.setOffscreenPageLimit(0);
        this.viewPager.addOnPageChangeListener(new ImagePagerPageListener(this));
        // Lets every operation run on the calling thread without a StrictMode penalty for the rest
        // of the process, not just for this screen.
        StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupViews();

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other views sharing this listener do nothing.
        if (v == this.backButton) {
            this.finish();
            // Playback is stopped only when MediaHelper holds a helper, so closing the screen
            // without media never touches the player.
            if (MediaHelper.INSTANCE.getHelper() != null) {
                PlayerController.getInstance().stopPlayback(); }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        Bundle extras = this.getIntent().getExtras();
        // With no extras the pager starts at page 0.
        this.position = extras != null ? extras.getInt("POSITION", 0) : 0;
        if (savedInstanceState != null) {
            // Saved state wins over the extra, so after recreation the user returns to the page
            // last shown rather than the one first opened.
            this.position = savedInstanceState.getInt("STATE_POSITION");
        }
        setupViews();
        this.getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 12));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live pager page rather than position, because position is not updated while
        // swiping.
        outState.putInt("STATE_POSITION", this.viewPager.getCurrentItem());
    }
}
