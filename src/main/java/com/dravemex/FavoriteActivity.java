/*
 * Screen that shows the favorite-ads fragment under a toolbar with a back button and no
 * notification area, and opens the report form for a product. onCreate applies the theme color,
 * inflates the layout, stores the activity reference, wires the toolbar, then puts the fragment in
 * the frame. reportProduct uses mActivity as its context, so it depends on onCreate having run
 * first. A screen-view analytics event is logged on every resume.
 */
package com.dravemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.lorlerex.R;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.dravemex.BaseActivity;
import com.dravemex.dravemex.ProfileFavoriteAdsFragment;
import com.dravemex.dravemex.ReportActivity;
import com.dravemex.utils.AppUtility;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back_btn;
    private TextView tv_title_text;
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.mzadNew_bgColor);
        setContentView(com.dravemex.dravemex.R.layout.activity_favorite);
        // Public reference used by reportProduct as the context for both the report intent and the
        // offline toast.
        mActivity = FavoriteActivity.this;
        init();
        setupFragment();
    }

    private void setupFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ProfileFavoriteAdsFragment profileFavoriteAdsFragment = new ProfileFavoriteAdsFragment();
        // replace leaves only this fragment in the frame. A new instance is committed on every
        // onCreate, including recreation after a configuration change.
        fragmentTransaction.replace(com.dravemex.dravemex.R.id.frame_layout, profileFavoriteAdsFragment);
        fragmentTransaction.commit();

    }

    private void init() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        // The shared toolbar layout has a notification area that this screen hides.
        findViewById(R.id.notification_layout).setVisibility(View.GONE);
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setText(getString(com.dravemex.dravemex.R.string.txt_tab_favourite_ad));
    }

    @Override
    public void onClick(View v) {
        // Only back_btn is registered with this listener, so other views never reach this check.
        if (v == back_btn) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context goes through LocaleHelper.onAttach before attaching, so resources
        // loaded by this activity come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Opens ReportActivity for productID only when online; otherwise it shows a long toast. A
     * registered user's stored country code and number go with the request. For an unregistered
     * user both extras are the int 0, so the receiving screen sees 0 as "no user".
     */
    public void reportProduct(int productID) {
        if (AppUtility.isInternetConnected()) {
            //Opening the Report category Form
            Intent intent = new Intent(mActivity, ReportActivity.class);
            intent.putExtra("PRODUCT_ID", productID);
            if (UserHelper.isRegistered()) {
                User storedUser = UserHelper.getStoredUser();
                intent.putExtra("COUNTRY_CODE", storedUser.getUserCountryCode());
                intent.putExtra("USER_NUMBER", storedUser.getUserNumber());
            } else {
                intent.putExtra("COUNTRY_CODE", 0);
                intent.putExtra("USER_NUMBER", 0);
            }
            startActivity(intent);
        } else {
            Toast.makeText(mActivity, com.dravemex.dravemex.R.string.internet_connection_error_text,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ReportActivity logs the screen again.
        AnalyticsDataHandle.logEventForScreenViews(this, "MzadUserFavouritesPage");
    }
}
