/*
 * Hosts a company fragment under a toolbar with a back button and a notification badge. onCreate
 * inflates the layout, sets the translated title and places a CompanyHomeFragment in the
 * container. onResume reads the stored notification count and passes it to
 * updateNotificationCount, which renders the badge.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.fragments.CompanyHomeFragment;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

public class CompaniesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fallback category id that CompanyListActivity uses when a result carries no CATEGORY_ID.
     */
    public static final int DEFAULT_VALUE = 0;
    public ImageView backButton;
    public FrameLayout notificationButton;
    public TextView notificationCountText;
    public TextView titleText;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase)); // Use helper
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen, and the bell opens NotificationActivity on top of it.
        if (v == backButton) {
            finish();
        } else if (v == notificationButton) {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.custom_activity_for_product_category_list);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.whiteDark : R.color.whiteF);
        backButton = findViewById(R.id.back_button);
        notificationButton = findViewById(R.id.notificationButton);
        notificationCountText = findViewById(R.id.cart_notification);
        titleText = findViewById(R.id.toolbarTitle);
        backButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        titleText.setText(AppUtility.translate(this, getString(R.string.companies)));

        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit proceed even after state has been saved, but such a transaction is not kept if
        // the activity is later restored. The tag allows the fragment to be looked up later.
        CompanyHomeFragment fragment = new CompanyHomeFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, fragment, "CompanyGuideFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read again on every resume, so a count changed while this screen was in the background
        // appears when the user returns.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
    }

    @Override
    public final void updateNotificationCount(final String notificationCount) {
        // Zero hides the badge, counts above 99 show "99+", and unparseable text hides it. In the
        // finally block the text size is reset to 7sp in every case.
        runOnUiThread(() -> {
            try {
                int count = Integer.parseInt(notificationCount);
                if (count == 0 || notificationCount.equals("٠")) {
                    notificationCountText.setVisibility(View.GONE);
                } else {
                    notificationCountText.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        notificationCountText.setText("99+");
                    } else {
                        notificationCountText.setText(notificationCount + "");
                    }
                }
            } catch (Exception e) {
                notificationCountText.setVisibility(View.GONE);
                e.printStackTrace();
            } finally {
                // Reset the text size to 7sp regardless of visibility
                notificationCountText.setTextSize(7);
            }
        });
    }

}
