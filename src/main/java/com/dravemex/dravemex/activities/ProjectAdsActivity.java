/*
 * Shows the ads of one project, identified by the project_id extra, in a vertical list and keeps a
 * notification badge in sync. onCreate binds the views, makes this activity the primary receiver
 * of the shared MultiDispatcher, builds the adapter over the products list, then posts the first
 * page request to /get-project-ads. The badge count comes from the stored preference on create and
 * resume, and from onResult when a ServerResultNotification arrives. When a detail screen returns
 * with request code 1000, the matching product's follow state and counters are patched in place
 * and that row is redrawn.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.ProductListAdapter;
import app.adapters.ProductListConfig;
import app.callbacks.LoadMoreListener;
import app.callbacks.ServerResultCallback;
import app.dispatch.MultiDispatcher;
import app.filter.JsonResponseHandler;
import app.callbacks3.CallbackDispatcher;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProjectAdsActivity extends BaseActivity implements ServerResultCallback {
    public ImageView backButton;
    public TextView titleText;
    public TextView notificationBadge;
    public FrameLayout notificationContainer;
    public MultiDispatcher notificationManager;
    public String projectId;
    /**
     * Typed as a raw ArrayList; entries are cast to Product when a detail result is applied.
     */
    public ArrayList products;
    public RecyclerView recyclerView;
    public ProductListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView emptyStateView;
    public ProgressBar progressBar;
    public FrameLayout bannerContainer;
    
    /**
     * Page number sent as "page" in the ads request; starts at 1.
     */
    public int currentPage = 1;
    public boolean canLoadMore = true;
    public boolean isLoading = false;
    public int pendingRequests = 0;

    public final CallbackDispatcher itemClickListener = new CallbackDispatcher(this, 20);

    public final void setupRecyclerView() {
        StaggeredGridLayoutManager gridManager = new StaggeredGridLayoutManager(
                SharedData.getCategoryGridColumnCount(this), StaggeredGridLayoutManager.VERTICAL);
        // The adapter is attached to this LinearLayoutManager, and the same instance is handed to
        // the load-more scroll listener.
        layoutManager = new LinearLayoutManager(this);
        if (products == null) {
            throw new IllegalStateException("Products list is required");
        }
        if (itemClickListener == null) {
            throw new IllegalStateException("ItemClickListener is required");
        }
        
        ProductListConfig config = new ProductListConfig(this, products, 1, 
                itemClickListener, false, false);
        adapter = new ProductListAdapter(config);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreListener(this, layoutManager, 4));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_project_ads);
        // The header inset colour depends on night mode; the day value is given as a raw resource
        // id.
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.detailHeader : 2131100566);
        
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.titleText);
        notificationBadge = findViewById(R.id.notificationBadge);
        notificationContainer = findViewById(R.id.notificationContainer);
        // Must be assigned before setupRecyclerView, which passes this list to the adapter config
        // and throws if it is null.
        products = new ArrayList<>();
        bannerContainer = findViewById(R.id.bannerContainer);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        emptyStateView = findViewById(R.id.emptyStateView);
        progressBar = findViewById(R.id.progressBar);

        notificationManager = MultiDispatcher.getInstance(this);
        // Claiming primary makes this activity the receiver the shared dispatcher reports to;
        // onResume claims it again and onDestroy releases it.
        notificationManager.primary = this;
        // The preference default "0" keeps the badge hidden until a count has been stored.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));
        notificationContainer.setOnClickListener(new ProjectAdsClickListener(this, 0));

        backButton.setOnClickListener(new ProjectAdsClickListener(this, 1));

        projectId = getIntent().getStringExtra("project_id");
        String projectName = getIntent().getStringExtra("project_name");
        titleText.setText(projectName);

        setupRecyclerView();
        loadProjectAds();
    }

    public final void loadProjectAds() {
        // The spinner shows only for the first, empty load; later pages keep the existing rows on
        // screen without it.
        if (products.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (AppUtility.isNetworkAvailable()) {
            String projectId = this.projectId;
            int page = currentPage;
            JsonResponseHandler callback = new JsonResponseHandler(this, 26);
            if (AppUtility.isNetworkAvailable()) {
                // Body: projectId from the intent, 50 items per page as a string, the current
                // page, and lastUpdateTime 0. A JSONException from put is only logged, so a
                // partial body would still be sent.
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("projectId", projectId);
                    mJsonObject.put("numberperpage", "50");
                    mJsonObject.put("page", page);
                    mJsonObject.put("lastUpdateTime", 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted through the token-refresh wrapper; the JsonResponseHandler built above
                // with this activity receives the reply.
                ApiClient.postWithTokenRefresh(this, "/get-project-ads", mJsonObject, callback);
            } else {
                AppUtility.showNoInternetToast();
            }
        } else {
            AppUtility.showNoInternetToast();
        }
    }



    @Override
    public final void onResult(String tag, ServerResultNotification notificationResult) {
        // A null notification is ignored, leaving the badge as it is.
        if (notificationResult != null) {
            updateNotificationCount(notificationResult.getNotificationCount());
        }
    }

    @Override
    public final void updateNotificationCount(String count) {
        // Both the ASCII "0" and the Arabic-Indic zero hide the badge, so a count written in
        // either digit set reads as empty.
        if (count.equals("0") || count.equals("٠")) {
            notificationBadge.setVisibility(View.GONE);
            return;
        }

        notificationBadge.setVisibility(View.VISIBLE);
        try {
            // Counts above 99 collapse to "99+": "150" becomes "99+" while "42" stays "42"; a
            // value that does not parse is shown unchanged.
            int countInt = Integer.parseInt(count);
            count = countInt > 99 ? "99+" : count.concat("");
        } catch (Exception e) {
            // count parsing failed, use as is
        }

        notificationBadge.setText(count);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Context context = App.context;
        SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        String mNotificationCount = mSharedPreferencesHelper.getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (notificationManager != null) {
            // Reclaims primary on every resume, since another screen may have taken it while this
            // one was in the background.
            notificationManager.primary = this;
        }
        updateNotificationCount(mNotificationCount);
    }

    @Override
    public final void onDestroy() {
        // Pending cancellable API calls are dropped before the activity is torn down.
        ApiClient.cancelCancellableCalls();
        // Clears primary only if it still points here, so a receiver set by a newer screen is left
        // in place.
        if (notificationManager != null && notificationManager.primary == this) {
            notificationManager.primary = null;
        }
        super.onDestroy();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            if (resultCode == RESULT_OK) {
                // -1 marks a like, comment or view count that was not returned.
                int like_count = data.getExtras().getInt("like_count", -1);
                int comment_count = data.getExtras().getInt("comment_count", -1);
                String isFollowed = data.getExtras().getString("isFollow");
                int number_of_views = data.getExtras().getInt("view_count", -1);
                // Defaults to 0, so a result without index_position updates the first product.
                int index_position = data.getExtras().getInt("index_position", 0);
                if (products.size() > index_position) {
                    Product model = (Product) products.get(index_position);
                    // The follow flag stored is the opposite of the isFollow extra: "0" gives "1",
                    // and anything else gives "0".
                    if (isFollowed.equalsIgnoreCase("0")) 
                        model.setIsFollowed("1");
                    else
                        model.setIsFollowed("0");

                    // Each counter is written only when it was returned; for example, like_count
                    // 12 with comment_count -1 updates likes only.
                    if (!(like_count == -1 && comment_count == -1)) {
                        if (like_count != -1)
                            model.setLikeCount(like_count + "");
                        if (comment_count != -1)
                            model.setCommentCount(comment_count + "");
                    }
                    if (number_of_views != -1)
                        model.setnumberOfViews(number_of_views + "");
                    products.set(index_position, model);
                    // Redraws the row at the list index plus one, so product 0 is notified as
                    // adapter position 1.
                    adapter.notifyItemChanged(index_position + 1);

                }
            }
            
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
