/*
 * Shows the ads of one project, named by the "project_id" and "project_name" extras, in a paged
 * list under a header with a back button and a notification badge. onCreate finds the views, reads
 * the extras, builds the adapter and an endless-scroll listener, then requests page 1.
 * checkLoadMore asks for further pages, and each response is appended to the shared products list.
 * Taps on items and banners lead to product details, a category list, a web page or a user's
 * products, and results from the details screen update the tapped row. The badge is filled from
 * stored preferences on start and resume, and from notification callbacks from the server.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ProductListGridAdapter;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryGroup;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAdsActivity extends BaseActivity
        implements UserNotificationManager.NotifcationManagerNotifier {
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    FrameLayout page_content_panel;
    private ImageView backBtn;
    private TextView titleText;
    private TextView notificationCountText;
    private FrameLayout notification_layout;
    private UserNotificationManager notificationManager;
    String projectId, projectName = "";
    /**
     * Update time from the server's latest response, sent with the next page request; it starts at
     * 0.
     */
    private long lastUpdateTime = 0;
    private ProductListGridAdapter adapter;
    private static int numberPerPage = 50;
    private RecyclerView productList;
    private List<Product> products;
    private TextView textView_no_advert;
    private ProgressBar progressBar_of_view;
    /**
     * Paging state: page is the next page to request, the gate and previousTotal decide when a
     * scroll trigger asks for more, stopLoadingData ends paging, and refreshFlag lets a failed
     * page be retried at an unchanged item count.
     */
    private int page = 1;
    private boolean onScrollIsloading = true;
    private boolean stopLoadingData = false;
    private int previousTotal = 0;
    private boolean refreshFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_project_ads);
        // Order matters: init finds the title view that getIntentData writes into, projectId must
        // be read before the request, and the adapter from setUpViews must exist before the first
        // response is appended.
        init();
        getIntentData();
        setUpViews();
        requestDataFromWeb(true);
    }

    private void init() {
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        titleText = (TextView) findViewById(com.lorlerex.R.id.tv_title_text);
        notificationCountText = (TextView) findViewById(R.id.notification_count);
        notification_layout = (FrameLayout) findViewById(com.lorlerex.R.id.notification_layout);
        products = new ArrayList<>();
        page_content_panel=findViewById(R.id.page_content_panel);
        productList = (RecyclerView) findViewById(R.id.product_list);
        // The list is told that adapter changes do not alter its own size, and up to 20 offscreen
        // item views are kept for reuse.
        productList.setHasFixedSize(true);
        productList.setItemViewCacheSize(20);
        productList.setDrawingCacheEnabled(true);
        textView_no_advert = (TextView) findViewById(R.id.textView_no_advert);
        progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);
        initNotifications();

        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notificationIntent = new Intent(ProjectAdsActivity.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initNotifications() {
        // Registers this activity as the listener for notification results, then shows the stored
        // count before any refresh from the server.
        notificationManager = UserNotificationManager.getInstance(this);
        notificationManager.setListner(this);
        String prefNoticCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(prefNoticCount);
    }

    private void getIntentData() {
        projectId = getIntent().getStringExtra("project_id");
        projectName = getIntent().getStringExtra("project_name");
        titleText.setText(projectName);
    }

    private void setUpViews() {
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(SharedData.getCategoryGridColumnCount(this), StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(this);
        // The adapter gets the shared products list, so a page appears by appending to that list
        // and notifying. The endless-scroll listener is built on the same linear manager that lays
        // out the list.
        adapter = new ProductListGridAdapter(this, 0, products,
                SharedData.number_columns, false, null, 0, itemClickListner);
        productList.setLayoutManager(linearLayoutManager);
        productList.setAdapter(adapter);
        productList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // Triggered only when new data needs to be appended to the list
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                checkLoadMore(totalItemsCount);
            }
        });
    }


    /**
     * Finds a category's advertise types in the category tree stored under "Categories" in
     * preferences. It searches every group in order and returns the list of the first match; it
     * returns an empty list when parsing throws or when no category has that id.
     */
    private List<CategoryAdvertiseType> categoryType(int categoryId) {
        String localData = SharedPreferencesHelper.getInstance().getString("Categories", "");
        ArrayList<CategoryGroup> categories = null;
        try {
            categories = ResponseParser.parseCategoriesObject(new JSONObject(localData)).getCategoryGroups();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Category> catList;
        List<CategoryAdvertiseType> categoryAdvertiseTypes = new ArrayList<>();
        if (categories == null) {
            return categoryAdvertiseTypes;
        }
        for (int i = 0; i < categories.size(); i++) {
            catList = categories.get(i).getCategories();
            for (Category category : catList) {
                if (categoryId == category.getCatId()) {
                    return category.getCategoryAdvertiseTypes();
                }
            }
        }

        return categoryAdvertiseTypes;
    }

    public void checkLoadMore(int totalItemsCount) {
        // If page 3 fails, the failure handler drops page back to 2 and sets refreshFlag. The next
        // trigger then passes this test even with an unchanged count, moves page to 3 again and
        // retries it.
        if (onScrollIsloading && (totalItemsCount > previousTotal || refreshFlag)) {
            onScrollIsloading = false;
            refreshFlag = false;
            previousTotal = totalItemsCount;
            page++;
        }
        // Requests only when paging has not been stopped, the gate was just cleared above and at
        // least one product is listed. Setting the gate first keeps further triggers from sending
        // a duplicate request.
        if (!stopLoadingData && !onScrollIsloading && products.size() != 0) {
            // End has been reached
            onScrollIsloading = true;
            requestDataFromWeb(false);
        }
    }

    private User extractUserFromProduct(Product tempProduct) {
        // Builds a chat User that carries only the product owner's country code and number, with
        // update time and user id set to 0.
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        user.setUserCountryCode(tempProduct.getUserCountry());
        user.setUserNumber(tempProduct.getUserNumber());
        return user;
    }

    /**
     * Row callbacks from the adapter: a plain tap opens details, the more-option tap is ignored
     * here, and inner banners are routed by their fields.
     */
    ProductListGridAdapter.ItemClickListner itemClickListner = new ProductListGridAdapter.ItemClickListner() {
        @Override
        public void onItemClick(int position) {
            openProductDetail(position);
        }

        @Override
        public void onItemClickMoreOption(int position) {

        }

        @Override
        public void onInnerBannerClick(int position) {
            Product banner = products.get(position);
            // Each banner tap is reported to the server, with a handler that ignores the reply,
            // before routing.
            ServerManager.addBannerCount(ProjectAdsActivity.this, banner.getBannerId(), new JsonHttpResponseHandler());
            // Routing order: a non-zero product id opens its details; otherwise a non-zero
            // category opens the category list with its advertise types; otherwise a non-empty
            // website opens in a browser; otherwise a non-empty user number opens that user's
            // products. A banner with none of these is only counted.
            if (banner.getId() != 0) {
                AppUtility.openProductDetailsScreen(getApplicationContext(), ProjectAdsActivity.this,
                        banner, banner.getId(), -1, -1);
            } else if (banner.getCategoryId() != 0) {
                Intent bannerIntent = new Intent(ProjectAdsActivity.this, ProductListTabActivity.class);
                bannerIntent.putExtra("category_id", banner.getCategoryId());
                bannerIntent.putParcelableArrayListExtra("category_type", new ArrayList<>(categoryType(banner.getCategoryId())));
                bannerIntent.putExtra("searchStr", "");
                startActivity(bannerIntent);
            } else if (!banner.getProductWebsiteUrl().isEmpty()) {
                try {
                    Uri webPage = Uri.parse(banner.getProductWebsiteUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (!banner.getUserNumber().isEmpty()) {
                Intent bannerIntent = new Intent(ProjectAdsActivity.this, UserProductsActivity.class);
                bannerIntent.putExtra("USER_NUMBER", banner.getUserNumber());
                startActivity(bannerIntent);
            }
        }
    };

    /**
     * this method start product details screen
     *
     * @param position
     */
    protected void openProductDetail(int position) {
        // A negative position does nothing. A non-empty advertise URL opens straight away without
        // the connectivity check. Otherwise a connection is required and the click type chooses
        // the target: "0" and "2" open details with request code 1000, "1" opens a browser, and
        // any other value does nothing.
        if (position >= 0) {

            if (!products.get(position).getProductAdvertiseUrl().equals("")) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(position).getProductAdvertiseUrl()));
                startActivity(urlIntent);

            } else if (AppUtility.isInternetConnected()) {
                try {
                    if (products.get(position).getClickType().equals("0")) {
                        AppUtility.openProductDetailsScreen(getApplicationContext(), this,
                                products.get(position), products.get(position).getId(), position, 1000);

                    } else if (products.get(position).getClickType().equals("1")) {
                        // Fallback address used when the product has no advertise URL; the check
                        // below swaps in that URL when one is present.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://marketplace.example/"));

                        if (!products.get(position).getProductAdvertiseUrl().equalsIgnoreCase("")) {
                            intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse(products.get(position).getProductAdvertiseUrl()));
                        }
                        startActivity(intent);
                    } else if (products.get(position).getClickType().equals("2")) {
                        AppUtility.openProductDetailsScreen(getApplicationContext(), this,
                                products.get(position), products.get(position).getId(), position, 1000);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the details screen started with request code 1000 are applied.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    // -1 marks a count the details screen did not return, so that field is left
                    // unchanged; the index defaults to 0.
                    int likeCount = data.getExtras().getInt("like_count", -1);
                    int commentCount = data.getExtras().getInt("comment_count", -1);
                    String isFollow = data.getExtras().getString("isFollow");
                    int view_count = data.getExtras().getInt("view_count", -1);
                    int itemPositionInList = data.getExtras().getInt("index_position", 0);
                    // The bounds check skips results whose row is no longer in the list, e.g.
                    // index 12 when only 10 products are listed.
                    if (products.size() > itemPositionInList) {
                        Product product = products.get(itemPositionInList);
                        // The follow flag is stored inverted from the returned value: "0" stores
                        // "1", and any other value stores "0".
                        product.setIsFollowed(isFollow.equalsIgnoreCase("0") ? "1" : "0");
                        if (likeCount != -1 || commentCount != -1) {
                            if (likeCount != -1) {
                                product.setLikeCount("" + likeCount);
                            }
                            if (commentCount != -1) {
                                product.setCommentCount("" + commentCount);
                            }
                        }
                        if (view_count != -1) {
                            product.setnumberOfViews("" + view_count);
                        }
                        products.set(itemPositionInList, product);
                        adapter.notifyItemChanged(itemPositionInList + 1);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the current page for projectId and appends the result. isNewSession only decides
     * whether a failure rolls page back.
     */
    private void requestDataFromWeb(final boolean isNewSession) {
        if (products.size() == 0) {
            progressBar_of_view.setVisibility(View.VISIBLE);
        }

        // Without a connection no request is sent and the paging state is left as it is; the else
        // branch only shows a toast.
        if (AppUtility.isInternetConnected()) {
            ServerManager.requestProjectsAds(this, projectId, page, lastUpdateTime,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            progressBar_of_view.setVisibility(View.GONE);
                            // A failed later page is undone, so the next scroll trigger asks for
                            // the same page again; see checkLoadMore.
                            if (!isNewSession) {
                                page--;
                                refreshFlag = true;
                            }
                            Log.e("jsonResponseJSON-", responseString + "");
                            if (ProjectAdsActivity.this != null) {
                                ProjectAdsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ProjectAdsActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onStart() {
                            // On the first load the list is hidden behind the spinner until a
                            // response arrives.
                            if (products.size() == 0) {
                                productList.setVisibility(View.GONE);
                                progressBar_of_view.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                            Log.e("jsonResponseJSON", jsonResponse + "");

                            ServerResultProduct serverResultProducts = ResponseParser.parseProductListResponse(jsonResponse, false);
                            if (serverResultProducts != null) {


                                // The server's update time is kept for the next request;
                                // Long.valueOf throws on a non-numeric value.
                                if (serverResultProducts.getLastUpdateTime() != null) {
                                    lastUpdateTime = Long.valueOf(serverResultProducts.getLastUpdateTime());
                                }
                                List<Product> items = new ArrayList<>();
                                if (serverResultProducts.getProducts() != null) {
                                    items = serverResultProducts.getProducts();
                                }
                                // A non-empty page is appended and shown. An empty page while
                                // nothing is listed shows the no-advert text and stops paging,
                                // while an empty later page leaves the list as it is.
                                if (items.size() != 0) {
                                    textView_no_advert.setVisibility(View.GONE);
                                    page_content_panel.setVisibility(View.VISIBLE);
                                    products.addAll(items);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (products.size() == 0) {
                                        textView_no_advert.setVisibility(View.VISIBLE);
                                        page_content_panel.setVisibility(View.GONE);
                                        stopLoadingData = true;
                                    }
                                }
                                progressBar_of_view.setVisibility(View.GONE);
                                productList.setVisibility(View.VISIBLE);

                                // After the first page, the views are set up again and the
                                // notification count is refreshed from the server.
                                if (page == 1) {
                                    setUpViews();
                                    if (ProjectAdsActivity.this != null) {
                                        ProjectAdsActivity.this.refreshNotifications();
                                    }
                                }
                                // Starts Picasso fetches for the image of every product now in the
                                // list, so the images are cached before their rows are bound.
                                for (Product product : products) {
                                    Picasso.get().load(product.getImgUrl()).fetch();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hides the keyboard only when the activity has a focused view, using that view's window
     * token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests made with this activity as their context before teardown.
        AppRestClient.cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as resumed, registers this activity again with the shared notification
        // manager and shows the count stored in preferences.
        App.activityResumed();
        String prefNoticCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (notificationManager != null) {
            notificationManager.updateNotifier(this);
        }
        updateNotificationCount(prefNoticCount);
    }

    public void updateNotificationCount(String count) {
        // Both the ASCII zero and the Arabic-Indic zero hide the badge. A numeric count above 99
        // shows as "99+", e.g. "150"; a value that does not parse is shown as given.
        if (count.equals("0") || count.equals("٠")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            try {
                if (Integer.parseInt(count) > 99) {
                    count = "99+";
                } else {
                    count = count + "";
                }
            } catch (Exception e) {
            }
            notificationCountText.setText(count);
        }
    }

    public void refreshNotifications() {
        // Asks the shared notification manager for a count refresh; notificationLoaded below
        // applies any result to the badge.
        notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0L, 1, 1);
    }

    @Override
    public void notificationLoaded(String id, ServerResultNotification serverResultNotification) {
        // A null result leaves the badge unchanged.
        if (null != serverResultNotification) {
            String count = serverResultNotification.getNotificationCount();
            updateNotificationCount(count);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is passed through LocaleHelper before the activity is attached to it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
