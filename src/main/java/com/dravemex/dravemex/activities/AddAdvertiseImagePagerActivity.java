/*
 * Shows a swipeable full-screen pager over the IMAGES string list. It opens at the POSITION extra,
 * or at the page saved before the screen was recreated. The pager and its indicator live in static
 * fields, so a newer instance overwrites them and onDestroy checks ownership before clearing.
 * Missing extras, or any exception while the pager is built, show a default toast and close the
 * screen.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.swipeback.SwipeBackLayout;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import app.adapters.MediaPagerAdapter;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Full-screen pager for previewing the advertisement images passed in the IMAGES extra.
 */
public class AddAdvertiseImagePagerActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout backLayout;
    /**
     * Static, so opening another instance replaces this reference for every instance.
     */
    public static ScrollingPagerIndicator pagerIndicator;
    public static ViewPager viewPager;
    public String thumbUrl;
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.layout_pager_multiple);
        AppUtility.applyBottomInset(this, 2131100032);
        SwipeBackLayout swipeBackLayout = findViewById(R.id.swipelayout);
        swipeBackLayout.setDirectionMode(4);
        backLayout = findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        pagerIndicator = findViewById(R.id.pager_indicator);
        Bundle extras = getIntent().getExtras();
        // With no extras there is nothing to show, and the return skips the rest of onCreate.
        if (extras == null) {
            AppUtility.showDefaultToast();
            finish();
            return;
        }
        try {
            ArrayList<String> images = extras.getStringArrayList("IMAGES");
            int currentPosition = extras.getInt("POSITION", 0);
            thumbUrl = extras.getString("thumb");
            // A saved position wins over the extra: POSITION 1 in the intent with 3 saved before
            // rotation reopens on page 3.
            if (savedInstanceState != null) {
                currentPosition = savedInstanceState.getInt("STATE_POSITION");
            }
            viewPager = findViewById(R.id.view_pager);
            MediaPagerAdapter adapter = new MediaPagerAdapter(this, getSupportFragmentManager(), images);
            viewPager.setAdapter(adapter);
            pagerIndicator.b(viewPager, new ViewPagerAttacher());
            // The limit is raised to the whole list around setCurrentItem and then dropped;
            // ViewPager treats any limit below 1 as 1.
            viewPager.setOffscreenPageLimit(images.size());
            viewPager.setCurrentItem(currentPosition);
            viewPager.setOffscreenPageLimit(0);
            // This policy covers the whole calling thread, here the main thread, and stays in
            // force after this activity is gone.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception e) {
            AppUtility.showDefaultToast();
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as STATE_POSITION when the activity is recreated.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    public void onDestroy() {
        // Drop the static views only if they still belong to this instance.
        if (pagerIndicator != null && pagerIndicator == findViewById(R.id.pager_indicator)) {
            pagerIndicator = null;
        }
        if (viewPager != null && viewPager == findViewById(R.id.view_pager)) {
            viewPager = null;
        }
        super.onDestroy();
    }
}
