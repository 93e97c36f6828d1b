/*
 * Shows the user's favourites: it applies the saved locale and the theme, hides the cart action,
 * sets a translated title and puts a FavoritesFragment into the frame layout. Half a second after
 * the fragment transaction is committed, a RunnableDispatcher with that fragment and mode 4 is
 * posted to the main thread. The back button closes the screen, and every resume logs a screen
 * view.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.FragmentTransaction;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.FavoritesFragment;
import com.dravemex.utils.AppUtility;

import app.analytics2.AnalyticsLogger;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {

    public FavoriteActivity activity;
    public ImageView backBtn;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(2131624010);
        // The colour used for the top inset depends on whether night mode is on.
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? 2131100011 : 2131099696);
        this.activity = this;
        this.backBtn = findViewById(R.id.back_btn);

        this.backBtn.setOnClickListener(this);

        findViewById(R.id.cart_actionitem_layout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.titlee_tv)).setText(AppUtility.translate(this, getString(2132085053)));

        FavoritesFragment fragObj = new FavoritesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragObj);
        // commit only schedules the replace, so the fragment is not attached yet when this
        // returns.
        transaction.commit();

        int waitTimeinmilisec = 500;

        // The runnable runs on the main thread no sooner than 500 ms from now, after the scheduled
        // replace has had a chance to run.
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(fragObj, 4), waitTimeinmilisec);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; a click on any other view does nothing.
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(this, "MzadUserFavouritesPage");
    }

}
