/*
 * Hosts the company guide screen: onCreate sets the theme color and content view, wires the
 * header's back and notification controls, and places a CompanyGuideFragment in the container.
 * Each onResume reads the stored notification count from shared preferences and passes it to
 * updateNotificationCount, which redraws the badge on the UI thread.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.utils.AppUtility;

public class CompaniesActivity extends BaseActivity implements View.OnClickListener {

    private TextView notificationCountText;
    private FrameLayout notificationLayout;
    private ImageView backBtn;
    private TextView tvTitleText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this,R.attr.bgColorGray);
        setContentView(R.layout.activity_companies);

        init();
        handleFragment();
    }

    private void init() {
        backBtn = findViewById(R.id.back_btn);
        notificationLayout = findViewById(R.id.notification_layout);
        notificationCountText = findViewById(R.id.notification_count);
        tvTitleText = findViewById(R.id.tv_title_text);
        progressBar = findViewById(R.id.progress_bar);

        backBtn.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        tvTitleText.setText(getString(R.string.choose_category_text));
    }

    private void handleFragment() {
        CompanyGuideFragment companyGuideFragment = new CompanyGuideFragment();

        // replace() swaps out whatever the container holds instead of stacking another fragment.
        // commitAllowingStateLoss lets the commit go through even after the activity state was
        // saved, but then the change is not restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, companyGuideFragment, "CompanyGuideFragment")
                .commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before anything else uses it, so resources
        // resolve in the language it picks.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields set in init, so only these two views are
        // handled.
        if (view == backBtn) {
            finish();
        } else if (view == notificationLayout) {
            Intent intent = new Intent(CompaniesActivity.this, NotificationActivity.class);
            startActivity(intent);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not just on create, so returning from NotificationActivity shows
        // the current count. A missing value counts as "0" and hides the badge.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
    }

    public void updateNotificationCount(final String count) {

        // Posted through runOnUiThread so that callers on background threads can also update the
        // badge.
        runOnUiThread(() -> {
            String notification_count = count;
            // Both the ASCII zero and the Arabic-Indic zero digit hide the badge.
            if (count.equals("0") || count.equals("٠")) {
                notificationCountText.setVisibility(View.GONE);
            } else {
                notificationCountText.setVisibility(View.VISIBLE);
                // "150" becomes "99+" and "7" stays "7". A string that does not parse as an int
                // skips the cap and is shown as given.
                try {
                    if (Integer.parseInt(count) > 99) {
                        notification_count = "99+";
                    } else {
                        notification_count = notification_count + "";
                    }
                } catch (Exception e) {
                }
                notificationCountText.setText(notification_count);
            }
        });
    }
}
