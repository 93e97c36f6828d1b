/*
 * Shows a paged, searchable two-column grid of companies with pull-to-refresh and a notification
 * badge. onCreate reads PRODUCT_ID, SEARCH_STR and PRODUCT_NAME from the intent and requests the
 * first page through ServerRequests.getCompaniesUsers, passing a MultiModeResponseHandler for the
 * reply. Paging state lives in pageNumber, resultOffset and needsReload, and resetForCategory
 * clears it before a refresh or before a category chosen in a returned result is loaded. The badge
 * count comes from shared preferences, from the "notifications" broadcast through EventReceiver,
 * and from onResult. This activity makes itself MultiDispatcher's primary in onCreate and again on
 * every resume.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.CompanyListAdapter;
import app.adapters.CompaniesListener;
import app.callbacks.ServerResultCallback;
import app.dispatch.MultiDispatcher;
import app.monitor.EventReceiver;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;
import com.dravemex.widgets.RtlGridLayoutManager;

import java.util.ArrayList;

public class CompanyListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CompaniesListener, ServerResultCallback {
    /**
     * Static, so it is shared by all instances and outlives this one. onCreate sets it from the
     * intent and onRefresh sets it from the search box.
     */
    public static String searchQuery = "";
    /**
     * Always "0", and sent as the category argument of every request.
     */
    public final String categoryId = "0";
    public MultiDispatcher appNotificationManager;
    public RecyclerView recyclerView;
    public RtlGridLayoutManager layoutManager;
    public ProgressBar progressBar;
    public ArrayList companies;
    public CompanyListAdapter companiesAdapter;
    /**
     * pageNumber starts at 1 and is sent with pageSize as strings, for example "1" and "50" on the
     * first request.
     */
    public int pageNumber = 1, resultOffset = 0;
    public final int pageSize = 50;
    public CustomCardEditText searchEditText;
    public String productId = "0";
    public boolean needsReload = true;
    public ImageView backButton;
    public TextView resultCountText;
    public TextView productNameText;
    public TextView notificationCountText;
    public FrameLayout notificationButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String productName;

    /**
     * Registered for the "notifications" local broadcast in onCreate and unregistered in
     * onDestroy.
     */
    public final EventReceiver notificationReceiver = new EventReceiver(this, 1);
    public final CompanyListScrollListener scrollListener = new CompanyListScrollListener(this);

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase)); // Use helper
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.custom_activity_for_product_category_list);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.whiteDark : R.color.whiteF);

        searchEditText = findViewById(R.id.searchEditText);
        // Keyboard actions in the search box go to an EditorActionDispatcher with index 0.
        searchEditText.getEditText().setOnEditorActionListener(new EditorActionDispatcher(this, 0));
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Two columns.
        layoutManager = new RtlGridLayoutManager(this, 2);
        companies = new ArrayList<>();
        companiesAdapter = new CompanyListAdapter(this, companies, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(companiesAdapter);
        resultCountText = findViewById(R.id.resultCount);
        productNameText = findViewById(R.id.toolbarTitle);

        notificationCountText = findViewById(R.id.cart_notification);
        notificationButton = findViewById(R.id.notificationButton);
        appNotificationManager = MultiDispatcher.getInstance(this);
        // Repeated in onResume, so this activity is restored as primary whenever it returns to the
        // front.
        appNotificationManager.primary = this;
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
        notificationButton.setOnClickListener(new ClickDispatcher(this, 6));

        // set search text
        productId = this.getIntent().getStringExtra("PRODUCT_ID");
        // May be null. Refresh takes the text then in the edit box.
        searchQuery = this.getIntent().getStringExtra("SEARCH_STR");
        // The query from the intent may be null, and it is shown and sent as is.
        searchEditText.setText(searchQuery);

        // Without PRODUCT_NAME the title falls back to the translated company-list label.
        if (this.getIntent().hasExtra("PRODUCT_NAME")) {
            productName = this.getIntent().getStringExtra("PRODUCT_NAME");
        } else {
            productName = AppUtility.translate(this, getString(R.string.companyList));
        }
        productNameText.setText(productName);
        // The first load passes reset false, which is handed on to the response handler.
        loadCompanies(searchQuery, false);
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("notifications"));
    }

    @Override
    public final void onRefresh() {
        // Paging is cleared first, so the request below asks for page 1 with the current
        // productId. The query then comes from the search box, not the intent.
        resetForCategory(productId);
        searchQuery = searchEditText.getText();
        loadCompanies(searchQuery, true);
    }

    /**
     * Sends the current page and page size as strings, with productId as the store id. The reset
     * flag and a mode index of 1 go to the response handler, and this method does not read reset
     * itself.
     */
    public final void loadCompanies(String searchStr, boolean reset) {
        String currentPageStr = pageNumber + "";
        String blockSizeStr = pageSize + "";
        String storeIdStr = productId;
        MultiModeResponseHandler handler = new MultiModeResponseHandler(this, reset, 1);
        ServerRequests.getCompaniesUsers(this, categoryId, currentPageStr, blockSizeStr, storeIdStr, searchStr, handler);
    }

    /**
     * Sets page 1, offset 0 and needsReload true, gives companies a new empty list, and switches
     * productId to the given value.
     */
    public final void resetForCategory(String category) {
        resultOffset = 0;
        companies = new ArrayList<>();
        pageNumber = 1;
        productId = category;
        needsReload = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context c = App.context;
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (appNotificationManager != null) {
            appNotificationManager.primary = this;
        }
        updateNotificationCount(notificationCount);
        recyclerView.refreshDrawableState();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public final void updateNotificationCount(final String notificationCount) {
        // Zero is checked as text first, so "0" or "٠" hides the badge. "150" becomes "99+", and
        // non-numeric text such as "abc" is shown unchanged. This version runs on the calling
        // thread and does not post to the UI thread.
        if (notificationCount.equals("0") || notificationCount.equals("٠")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            String countText = notificationCount;
            try {
                if (Integer.parseInt(notificationCount) > 99) {
                    countText = "99+";
                }
            } catch (Exception e) {
                // Non-numeric counts are shown as they are
            }
            notificationCountText.setText(countText + "");
        }
    }

    @Override
    public final void onResult(String type, ServerResultNotification notification) {
        // A null notification leaves the badge unchanged.
        if (notification != null) {
            updateNotificationCount(notification.getNotificationCount());
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // کد دسته‌بندی را از Intent استخراج می‌کنیم (با مقدار پیش‌فرض 0 در صورت عدم وجود)
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // For request code 3 with RESULT_OK, the int CATEGORY_ID becomes a string, for example
            // 12 becomes "12", or "0" when the extra is absent. A fresh first page is then loaded
            // with the static search query.
            String selectedCategoryId = data.getIntExtra("CATEGORY_ID", CompaniesActivity.DEFAULT_VALUE) + "";
            resetForCategory(selectedCategoryId);
            loadCompanies(CompanyListActivity.searchQuery, true);
        }
    }
}
