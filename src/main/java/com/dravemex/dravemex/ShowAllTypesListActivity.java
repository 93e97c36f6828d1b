/*
 * Shows a pageable list of products for a category or search text, fetched from the
 * "/get-category-data" endpoint and rendered both as a grid and as a list from one shared product
 * list. A first request starts in onCreate, and each scroll near the end calls loadMore, which
 * advances the page counter and asks for the next page. When the screen was opened with FROM "1"
 * and regular results run out, paging switches to related ads built from the first loaded product.
 * Sort, subcategory and filter choices come back from child screens through onActivityResult,
 * which resets paging and reloads from page one. The toolbar also hosts a search box that opens
 * SearchActivity, a notification badge kept in sync with UserNotificationManager, and an
 * interstitial ad loaded on creation.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.NewProductGridAdapter;
import com.dravemex.models.Category;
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
import com.dravemex.widgets.CustomBottomBarButton;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the bottom bar buttons and as the notifier that
 * UserNotificationManager calls back with fresh notification counts.
 */
public class ShowAllTypesListActivity extends BaseActivity implements View.OnClickListener, UserNotificationManager.NotifcationManagerNotifier {


    public static ArrayList<Category> categories;
    /**
     * Built with view type 0 and attached to the linear productList; it shares the products list
     * with adapter1, so every change to products must be reported to both.
     */
    private NewProductGridAdapter adapter;
    /**
     * Built with view type 1 and attached to the staggered productGrid.
     */
    private NewProductGridAdapter adapter1;
    private RecyclerView productGrid, productList;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    /**
     * Backing list for both adapters: first the regular results, then optionally one separator
     * item and the related ads. A new request clears it.
     */
    private List<Product> products;
    /**
     * Static, so the value recomputed in initialize carries over to the next instance of this
     * screen and is passed back in as the starting value there.
     */
    private static int numberPerPage = 50;
    private String nullPointer;

    private CustomBottomBarButton btn_filter;
    private CustomBottomBarButton btn_change_categ;
private CustomBottomBarButton btn_change_sort_categ;
    private CustomBottomBarButton btn_change_view;
    private LinearLayout linear_layout_bar_language;

    private ProgressDialog progressDialog;


    private int categoryId;

    private String subCategoryName ="";
    private int sub_categoryId =0;
    /**
     * Defaults to -1 when the intent has no type; requestDataFromWeb adds filter keys only for
     * types 0, 1 and 2.
     */
    private int productFilterType = -1;
    /**
     * Sent as sortBy on every request and handed to the sort screen as its current choice.
     */
    private int sort_by_choice = 0;

    private String searchStr = "";
    private boolean tap_btn_search_number;
    /**
     * Reset to 0 by a new request, then replaced by the value in each response and sent with the
     * following page.
     */
    private long lastUpdateTime = 0;
    /**
     * Starts at 1 for a new request and is raised only by loadMore.
     */
    private int page = 1;
    private int isNewUpdate = 1;
    /**
     * Number of products present when related ads began. It is subtracted from scroll totals and
     * used to detect that the separator has not yet been added.
     */
    int totalAdExceptRelatedAds = 0;
    /**
     * Once true, scroll loads go to getRelatedADSFromServer instead of requestDataFromWeb until a
     * new regular request clears it.
     */
    boolean isRelatedadStarts = false;
    /**
     * onScrollIsloading gates loadMore so that only one page is requested for each growth of the
     * item total. stopLoadingData is set when a page comes back empty, and it blocks further loads
     * until a new request clears it.
     */
    private boolean onScrollIsloading = true, stopLoadingData = false;

    boolean  abc= false;
    /**
     * When true, loadMore advances the page even if the item total has not grown since the last
     * advance.
     */
    private boolean refreshFlag = false;

    private String update_language = "";
    private ImageView backBtn;

    private LinearLayout advertiseNowBtn;
    private TextView textView_no_advert;
    public ProgressBar progress_productList;

    private SearchView search;

    private TextView notificationCountText;
    private UserNotificationManager notificationManager;
    protected UserNotificationManager mNotificationManager;

    private FrameLayout notification_layout;
    private ProgressBar progressBar_of_view;

    /**
     * Request codes matched in onActivityResult to tell which child screen returned.
     */
    private static final int CHOOSE_SUBCATAGORY_REQUEST_CODE = 6;
    private static final int CHOOSE_SORT_BY_REQUEST_CODE = 7;
    private static final int REQUEST_CAR_FILTERS_CHOOSED = 8;
    private static final int REQUEST_PROPERTY_FILTERS_CHOOSED = 9;
    private static final int REQUEST_OTHER_FILTERS_CHOOSED = 10;
    private static final int REQUEST_SEARCH_ACTION = 102;

    private int subCategoryId = 0;

private int tabId =0;

    private int subSubCategoryId = 0;
    /**
     * Static flag set to true when a subcategory or sort choice comes back.
     */
    public static boolean show_hide_refresh_pb = false;

    int choosed_city_id_car_filter,choosed_city_id_other_filter,choosed_city_id_property_filter;
    int choosed_region_id;
    int choosed_furnished_id;
    String choosed_price_from_car_filter,choosed_price_to_car_filter;
    String choosed_manfacture_year_from,choosed_manfacture_year_to;
    String choosed_km_from,choosed_km_to;
    String choosed_price_from_property_filter,choosed_price_to_property_filter;
    String choosed_number_of_room_from,choosed_number_of_room_to;
    String choosed_price_from_other_filter,choosed_price_to_other_filter;

    boolean isSearchLoad = false;
    private String viewType = "";

    /**
     * Starts true, so filter keys are sent whenever productFilterType is 0, 1 or 2.
     */
    private boolean filter_is_enabled = true;
    private boolean isListView = false;

    AdManagerInterstitialAd mInterstitialAd;
    /**
     * Taken from the FROM extra; only "1" lets an exhausted result list continue with related ads.
     */
    String fromSearch ="0";

    /**
     * Picks the tablet ad unit when the screen width is 768 or more, otherwise the phone unit. The
     * ad is shown as soon as it loads; a failed load is logged and leaves mInterstitialAd null.
     */
    private void requestNewInterstitial() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString((SharedData.getScreenResolutionWidth(this) >= 768) ? R.string.dfp_section_full_tab :R.string.dfp_section_full), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.show(ShowAllTypesListActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }



    /**
     * The order is required. getIntentData fills searchStr before initialize reads it. initialize
     * creates products before setUpGrid wraps it in adapters. The first requestDataFromWeb comes
     * last because a new request notifies both adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_types);
        getIntentData();

        initialize();
        resetFilterButtonsData();

        setUpGrid();
        requestDataFromWeb(true);

    }

    /**
     * With search text and no category, the category and filter buttons lose their listeners and
     * turn the disabled colour, so the user cannot change them for a pure text search.
     */
    private void resetFilterButtonsData() {

        if(!subCategoryName.isEmpty())
        {
            btn_change_categ.setTitleText(subCategoryName);
        }
        if(!(searchStr.equals("")) && categoryId == 0)
        {
            btn_change_categ.setOnClickListener(null);
            btn_change_categ.setBackgroundColor(getResources().getColor(R.color.disabled_btn));

            btn_filter.setOnClickListener(null);
            btn_filter.setBackgroundColor(getResources().getColor(R.color.disabled_btn));
        }


    }

    /**
     * Missing extras fall back to category 0, sub category 0 and filter type -1; subCategoryName
     * keeps "" unless the name extra is present.
     */
    private void getIntentData() {

        if (getIntent().hasExtra("sub_category_name"))
        {
            subCategoryName = getIntent().getStringExtra("sub_category_name");
        }

        categoryId = getIntent().getIntExtra("category_id", 0);
        sub_categoryId = getIntent().getIntExtra("sub_category_id", 0);
        productFilterType = getIntent().getIntExtra("product_filter_type", -1);
        searchStr = getIntent().getStringExtra("searchStr");
        if (getIntent().getExtras().containsKey("FROM")) {
            fromSearch = getIntent().getStringExtra("FROM");

        }

    }

    private void initialize() {
        // Recomputes the page size from the base size and the configured column count; the result
        // is sent as numberperpage.
        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage,
                SharedData.number_columns);

        context = this;

        tap_btn_search_number = true;

        products = new ArrayList<>();

        productGrid = findViewById(R.id.product_grid);
        productList = findViewById(R.id.product_list);

        // The column count comes from SharedData; the linear manager serves the list form of the
        // same data.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                SharedData.getCategoryGridColumnCount(this), StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(this);

        productGrid.setLayoutManager(staggeredGridLayoutManager);
        productList.setLayoutManager(linearLayoutManager);

        productGrid.setHasFixedSize(true);
        productGrid.setItemViewCacheSize(20);
        productGrid.setDrawingCacheEnabled(true);

        productList.setHasFixedSize(true);
        productList.setItemViewCacheSize(20);
        productList.setDrawingCacheEnabled(true);
        // After related ads start, the regular count is subtracted so the total lines up with
        // previousTotal, which the related request reset to 0. For example, with 171 items and 120
        // regular ads, loadMore gets 51, which beats 0 and moves to page 2.
        productGrid.addOnScrollListener(new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isRelatedadStarts) {
                    loadMore(totalItemsCount);
                }else{
                    loadMore(totalItemsCount - totalAdExceptRelatedAds);
                }
            }
        });
        // Same logic as the grid listener, so whichever view is visible drives paging.
        productList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if(!isRelatedadStarts) {
                    loadMore(totalItemsCount);
                }else{
                    loadMore(totalItemsCount - totalAdExceptRelatedAds);
                }
            }
        });


        Toolbar toolbar = findViewById(R.id.actionBar);
        backBtn = (ImageView) toolbar.findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A registered user opens the advert editor in create mode; anyone else goes to
        // registration with request code 101.
        advertiseNowBtn = (LinearLayout) toolbar.findViewById(R.id.advertise_now);
        advertiseNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserHelper.isRegistered()) {
                    Intent intent = new Intent(ShowAllTypesListActivity.this, AddEditAdvertiseActivity.class);
                    intent.putExtra("IS_EDIT_ADVERTISE", false);
                    intent.putExtra("PRODUCT_ISAD", "1");
                    startActivity(intent);
                } else {
                    openRegisterScreen(101);
                }
            }
        });
        notificationCountText = (TextView) toolbar.findViewById(R.id.notification_count);
        notification_layout = (FrameLayout) toolbar.findViewById(com.lorlerex.R.id.notification_layout);
        // Runs only after notificationCountText is found, because it updates that badge straight
        // away.
        initNotifications();


        btn_filter = findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);

        btn_change_categ = findViewById(R.id.btn_change_categ);

        // The category button is hidden yet still wired, so any later code that makes it visible
        // gets a working button.
        btn_change_categ.setVisibility(View.GONE);
        btn_change_categ.setOnClickListener(this);

        btn_change_sort_categ = findViewById(R.id.btn_change_sort_categ);
        btn_change_sort_categ.setOnClickListener(this);

        btn_change_view = findViewById(R.id.btn_change_view);
        btn_change_view.setOnClickListener(this);

        linear_layout_bar_language = findViewById(R.id.linear_layout_bar_language);
        textView_no_advert = (TextView)findViewById(R.id.textView_no_advert);
        progressBar_of_view = (ProgressBar)findViewById(R.id.progressBar_of_view);


        search = (SearchView)toolbar.findViewById(R.id.searchView1);
        // The search text field is coloured white to match the toolbar.
        SearchView.SearchAutoComplete searchView = search.findViewById(androidx.appcompat.R.id.search_src_text);
        searchView.setHintTextColor(Color.WHITE);
        searchView.setTextColor(Color.WHITE);

        // Replaces the icon of the collapsed search button, despite the variable name.
        ImageView closebtn = (ImageView)search.findViewById(androidx.appcompat.R.id.search_button);
        closebtn.setImageResource(R.drawable.ic_search_white_24dp);
        search.setQueryHint(getString(R.string.hint_search_text_outside));

        // Expanding the search collapses it again at once and hands the query to SearchActivity,
        // hiding the back and advertise buttons while it is open.
        search.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advertiseNowBtn.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);

                search.setIconified(true);

                Intent intent = new Intent(ShowAllTypesListActivity.this, SearchActivity.class);
                intent.putExtra("searchStr", searchStr);
                startActivity(intent);
            }
        });
        // Clears the stored search text without reloading, so the next request sent for any reason
        // goes out with no search text. Returning false lets SearchView finish its own close.
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                advertiseNowBtn.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);

                searchStr = "";
                return false;
            }
        });
        // A submitted query replaces searchStr and reloads from page 1. Returning false keeps
        // SearchView's default submit handling.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                requestDataFromWeb(true);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowAllTypesListActivity.this, SearchActivity.class);
                intent.putExtra("searchStr", searchStr);
                startActivity(intent);
                search.setIconified(true);
            }
        });


        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowAllTypesListActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        /*----code for hiding default title of action bar----*/
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar, which makes the toolbar the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A new interstitial is requested each time the screen is created.
        requestNewInterstitial();

        // Fills the box without submitting (false), so it does not start a second load on top of
        // the one in onCreate.
        if (!searchStr.isEmpty()) {
            search.setQuery(searchStr, false);
        }
    }


    /**
     * Registers this activity for count callbacks and shows the last stored count right away,
     * falling back to "0".
     */
    private void initNotifications() {
        notificationManager = UserNotificationManager.getInstance(this);
        notificationManager.setListner(this);

        SharedPreferencesHelper preference = SharedPreferencesHelper.getInstance();
        String notificationCount = preference.getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        updateNotificationCount(notificationCount);
    }


    /**
     * Hides the badge for "0" or U+0660 ARABIC-INDIC DIGIT ZERO. Counts above 99 show as "99+", so
     * "150" becomes "99+" and "7" stays "7". Text that parseInt cannot read goes through the catch
     * and is shown as it is.
     */
    public void updateNotificationCount(String notificationCount) {
        if (notificationCount.equals("0") || notificationCount.equals("\u0660")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            try {
                if (Integer.parseInt(notificationCount) > 99) {
                    notificationCount = "99+";
                } else {
                    notificationCount = "" + notificationCount;
                }
            } catch (Exception e) {

            }
            notificationCountText.setText(notificationCount);
        }
    }

    /**
     * One dialog is created lazily and reused, with no title and no way for the user to cancel it.
     * Each call only swaps its message and shows it.
     */
    public void showProgressDialog(final String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Routes dismissal through a handler so it runs on the thread the handler was created on. That
     * is the main thread, because an activity's fields are set up there.
     */
    private void dismissProgressDialog() {
        dismissDialgohandler.sendEmptyMessage(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language chosen through LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Nulls progressDialog after dismissing it, so the next showProgressDialog builds a new one.
     */
    private Handler dismissDialgohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    /**
     * Example: after page 1 returns 50 items, previousTotal is 0 and the gate is open. 50 > 0
     * advances page to 2, sets previousTotal to 50 and sends the request, closing the gate. More
     * scroll calls with a total of 50 do nothing until the total grows.
     */
    public void loadMore(int totoal) {
        if(!isRelatedadStarts) {
            if (onScrollIsloading) {
                if (totoal > previousTotal || refreshFlag) {
                    onScrollIsloading = false;
                    refreshFlag = false;
                    previousTotal = totoal;
                    ++page;
                }
            }

            if (!stopLoadingData && !onScrollIsloading) {

                // load more data
                onScrollIsloading = true;
                // false keeps the current products so the new page is appended.
                requestDataFromWeb(false);
            }
        } else{
            if (onScrollIsloading) {
                if (totoal > previousTotal || refreshFlag) {
                    onScrollIsloading = false;
                    refreshFlag = false;
                    previousTotal = totoal;
                    ++page;
                }
            }

            // The related branch also needs at least one product, since the related request copies
            // its categories from the first one.
            if (!stopLoadingData && !onScrollIsloading && products.size()!=0) {

                // load more related ads
                onScrollIsloading = true;
                getRelatedADSFromServer(false);
            }
        }

    }


    private void setUpGrid() {

        adapter = new NewProductGridAdapter((Activity) context, 0, products,
                SharedData.number_columns, false,
                null, 0, new NewProductGridAdapter.ItemClickListner() {
            @Override
            public void onItemClick(int position) {
                performClickEvent(position);
            }

            @Override
            public void onInnerBannerClick(int position) {

            }
        });

        adapter1 = new NewProductGridAdapter((Activity)context, 0, products,
                SharedData.number_columns, false,
                null, 1, new NewProductGridAdapter.ItemClickListner() {
            @Override
            public void onItemClick(int position) {
                performClickEvent(position);
            }

            @Override
            public void onInnerBannerClick(int position) {

            }
        });


        productGrid.setAdapter(adapter1);
        productList.setAdapter(adapter);
    }



    /**
     * Item total at the last page advance; loadMore only moves on when the total exceeds it. A new
     * regular or related request resets it to 0.
     */
    private int previousTotal = 0;
    /**
     * Handles regular pages from requestDataFromWeb; related pages go to myRelatedAdsHandler.
     */
    JsonHttpResponseHandler myHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // Views are hidden behind the spinner only for a first page, so loading later pages
            // keeps the current items on screen.
            if (products.size() == 0) {
                productGrid.setVisibility(View.GONE);
                productList.setVisibility(View.GONE);
                linear_layout_bar_language.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.VISIBLE);
            }

        }

        @Override

        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // The spinner is hidden and the toast is posted through runOnUiThread; the current
            // items are left as they are.
            progressBar_of_view.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShowAllTypesListActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ServerResultProduct result = ResponseParser.parseProductListResponse(response, false);
            // The server's last update time is kept and sent back with the next page.
            lastUpdateTime = Long.parseLong(result.getLastUpdateTime());

            List<Product> product_result = result.getProducts();

            if (product_result.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);
                products.addAll(product_result);
                // The start index is the adapter count after addAll minus the new items. For
                // example, 50 old and 50 new items give a count of 100, so 50 items are inserted
                // at 50 without rebinding the old ones.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - product_result.size(), product_result.size());
                adapter1.notifyItemRangeInserted(adapter1.getItemCount() - product_result.size(), product_result.size());
            }
            else
            {

                // An empty page with nothing loaded shows the no-adverts text. An empty page after
                // results, when the screen was opened with FROM "1", switches to related ads,
                // remembering how many regular ads came before them.
                // An empty page ends regular paging; loadMore sends nothing more while this is
                // true.
                stopLoadingData = true;
                if (products.size() == 0) {
                    textView_no_advert.setVisibility(View.VISIBLE);


                } else if(!isRelatedadStarts && fromSearch.equalsIgnoreCase("1")) {
                    //Make changes for Related Ads
                    totalAdExceptRelatedAds =products.size();
                    // Switches to related mode and resets paging without clearing products, so
                    // related ads follow the regular ones.
                    getRelatedADSFromServer(true);
                }


            }
            // After every successful page the view matching the current list or grid mode is
            // made visible and the other is hidden.
            progressBar_of_view.setVisibility(View.GONE);
            productGrid.setVisibility(isListView ? View.GONE : View.VISIBLE);
            productList.setVisibility(isListView ? View.VISIBLE : View.GONE);
            linear_layout_bar_language.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Sets related mode before the connectivity check, so scrolling stays in the related branch
     * even when this call returns early offline. The first product serves as the template: its
     * category, subcategory, advertise type and any sub-subcategory are sent, with empty search
     * text. A blank Product is used if the list is empty.
     */
    private void getRelatedADSFromServer(boolean isNewRequest) {
        isRelatedadStarts = true;
        if (!AppUtility.isInternetConnected()) {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            return;
        }


        Product product = new Product();
        if (products.size() > 0) {
            product = products.get(0);
        }
        JSONObject params = new JSONObject();
        try {
            // A new related request resets paging but keeps products, unlike requestDataFromWeb.
            if (isNewRequest) {
                lastUpdateTime = 0;
                page = 1;
                previousTotal = 0;
                onScrollIsloading = true;
                stopLoadingData = false;
            }

            // Large and extra-large screen classes ask for "large" adverts; every other size asks
            // for "medium".
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                    || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                params.put("advertiseResolution", "large");
            } else {
                params.put("advertiseResolution", "medium");
            }
            params.put("countOfRow", SharedData.number_columns);
            params.put("isAdsSupported", true);
            params.put("numberperpage", numberPerPage);
            params.put("lastupdatetime", lastUpdateTime);
            params.put("page", page);
            params.put("starAds", 1);
            params.put("productId", product.getCategoryId());
            params.put("isNewUpdate", isNewUpdate);
            params.put("searchStr", "");
            params.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
            params.put("sortBy", sort_by_choice);
            params.put("subCategoryId", product.getSubcategoryId());

            params.put("categoryAdvertiseTypeId", product.getCategoryAdvertiseTypeId());


            // The key is added only when the template product has a non-empty sub-subcategory.
            if (!product.getSubsubCategoryId().isEmpty()) {
                params.put("subsubCategoryId", (product.getSubsubCategoryId()));
            }

        } catch (Exception e) {

        }

        AppRestClient.postOkHttp(this, "/get-category-data", params,  myRelatedAdsHandler);

    }

    /**
     * Handles pages of related ads. Its onStart does nothing, so the current items stay visible
     * while a page loads.
     */
    JsonHttpResponseHandler myRelatedAdsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {

        }

        @Override

        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            progressBar_of_view.setVisibility(View.GONE);
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            ServerResultProduct result = ResponseParser.parseProductListResponse(response, false);
            lastUpdateTime = Long.parseLong(result.getLastUpdateTime());

            List<Product> product_result = result.getProducts();

            if (product_result.size() != 0) {
                textView_no_advert.setVisibility(View.GONE);
                linear_layout_bar_language.setVisibility(View.VISIBLE);

                // separator item placed before the first related ad
                if (products.size() == totalAdExceptRelatedAds) {
                    List<Product> productList1 = new ArrayList<>();
                    Product product = new Product();
                    product.setId(0);
                    product.setIsAd("111");
                    productList1.add(product);
                    products.addAll(productList1);
                }
                products.addAll(product_result);

            } else {
                // An empty page ends related paging; loadMore sends nothing while this stays true.
                stopLoadingData = true;

            }
            progressBar_of_view.setVisibility(View.GONE);
            // Unlike the regular handler, both adapters are fully refreshed, which also covers the
            // inserted placeholder.
            adapter.notifyDataSetChanged();
            adapter1.notifyDataSetChanged();
        }
    };

    /**
     * Opens details for the product at the clicked position in the shared list, passing that
     * position and -1.
     */
    private void performClickEvent(int position) {
        AppUtility.openProductDetailsScreen(getApplicationContext(),this, products.get(position), products.get(position).getId(), position, -1);

    }

    /**
     * A new request clears products, leaves related mode, resets paging and notifies both
     * adapters, so old items vanish before the response arrives. The category goes out as
     * productId. Filter keys follow the filter type: 1 sends car fields, 2 sends property fields
     * and 0 sends city and price. The keys a type does not use are sent as "", so the server
     * receives each key for those types.
     */
    private void requestDataFromWeb(boolean isNewRequest) {
        if (!AppUtility.isInternetConnected()) {
            Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject params = new JSONObject();
        try {
            if (isNewRequest) {
                lastUpdateTime = 0;
                page = 1;
                products.clear();
                isRelatedadStarts = false;
                previousTotal = 0;
                onScrollIsloading = true;
                stopLoadingData = false;
                adapter.notifyDataSetChanged();
                adapter1.notifyDataSetChanged();
            }

            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                    || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                params.put("advertiseResolution", "large");
            } else {
                params.put("advertiseResolution", "medium");
            }
            params.put("countOfRow", SharedData.number_columns);
            params.put("isAdsSupported", true);
            params.put("numberperpage", numberPerPage);
            params.put("lastupdatetime", lastUpdateTime);
            params.put("page", page);
            params.put("productId", categoryId);
            params.put("isNewUpdate", isNewUpdate);
            params.put("searchStr", searchStr);
            params.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
            params.put("sortBy",sort_by_choice);


            params.put("subCategoryId", sub_categoryId);

            // The regular request always sends an empty advertise type; only the related request
            // copies a real one.
            params.put("categoryAdvertiseTypeId", "");
            //Here For Filter
            if (getFilterIsEnabled())
            {
                // A filter type of -1, or any other value, adds no filter keys at all.
                if (getProductFilterType() == 1)
                {
                    params.put("cityId", getChoosedCityCarFilterId());
                    // Uses the sub-subcategory returned by the car filter screen; it stays 0 until
                    // that screen returns.
                    params.put("subsubCategoryId", getSubsubCatagoryId());
                    params.put("manfactureYearFrom", getChoosedManfactureYearFrom());
                    params.put("manfactureYearTo", getChoosedManfactureYearTo());
                    params.put("kmFrom", getChoosedKmFrom());
                    params.put("kmTo", getChoosedKmTo());
                    params.put("priceFrom", getChoosedPriceCarFilterFrom());
                    params.put("priceTo", getChoosedPriceCarFilterTo());

                    params.put("regionId", "");
                    params.put("furnishedTypeId", "");
                    params.put("numberOfRoomsFrom", "");
                    params.put("numberOfRoomsTo", "");
                }
                else if (getProductFilterType() == 2)
                {
                    params.put("cityId", getChoosedCityPropertyFilterId());
                    // A region of 0 means none chosen and is sent as "" rather than 0.
                    params.put("regionId", getChoosedChoosedRegionId()==0 ? "" : getChoosedChoosedRegionId());
                    params.put("furnishedTypeId", getChoosedFurnishedId());
                    params.put("priceFrom", getChoosedPriceFromPropertyFilter());
                    params.put("priceTo", getChoosedPriceToPropertyFilter());
                    params.put("numberOfRoomsFrom", getChoosedNumberOfRoomFrom());
                    params.put("numberOfRoomsTo", getChoosedNumberOfRoomTo());

                    params.put("manfactureYearFrom", "");
                    params.put("manfactureYearTo", "");
                    params.put("kmFrom", "");
                    params.put("kmTo", "");
                    params.put("subsubCategoryId","");
                }
                else if (getProductFilterType() == 0)
                {
                    params.put("cityId", getChoosedCityIdOtherFilter());
                    params.put("priceFrom", getChoosedcPriceFromOtherFilter());
                    params.put("priceTo", getChoosedcPriceToOtherFilter());

                    params.put("manfactureYearFrom", "");
                    params.put("manfactureYearTo", "");
                    params.put("kmFrom", "");
                    params.put("kmTo", "");
                    params.put("subsubCategoryId","");
                    params.put("regionId", "");
                    params.put("furnishedTypeId", "");
                    params.put("numberOfRoomsFrom", "");
                    params.put("numberOfRoomsTo", "");
                }
            }


        } catch (Exception e) {

        }
        AppRestClient.postOkHttp(this, "/get-category-data", params, myHandler);
    }



    /**
     * Buttons are told apart by identity against the stored fields. Toggling the view only swaps
     * which RecyclerView is visible, because both show the same products. The button title names
     * the mode the next tap switches to. isListView is kept so that myHandler's onSuccess restores
     * the same mode after each page.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_change_categ) {
            showCategoryDialog();
        }

        if (v == btn_change_sort_categ) {
            showSortCategoryDialog();
        }

        if (v == btn_change_view) {

            if(productList.getVisibility() == View.VISIBLE)
            {
                productGrid.setVisibility(View.VISIBLE);
                productList.setVisibility(View.GONE);
                btn_change_view.setTitleText(getString(R.string.btn_text_list));
                isListView = false;

            }else{
                productList.setVisibility(View.VISIBLE);
                productGrid.setVisibility(View.GONE);
                btn_change_view.setTitleText(getString(R.string.btn_text_grid));
                isListView = true;
            }
        }


    }

    /**
     * Each branch acts only on RESULT_OK, except the search branch, and each reload is a new
     * request from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == CHOOSE_SUBCATAGORY_REQUEST_CODE  && resultCode == RESULT_OK)
        {

            show_hide_refresh_pb = true;
            int cat_id = intent.getIntExtra("sub_category_id", 0);
            String sub_category_name = intent.getStringExtra("sub_category_name");

            sub_categoryId = cat_id;
            subCategoryName = sub_category_name;
            // The chosen subcategory name also becomes the search text, so it is sent as searchStr
            // along with its id.
            searchStr = subCategoryName;

            btn_change_categ.setTitleText(subCategoryName);

            requestDataFromWeb(true);

        }

        if(requestCode == CHOOSE_SORT_BY_REQUEST_CODE  && resultCode == RESULT_OK)
        {

            show_hide_refresh_pb = true;
            int sortById = intent.getIntExtra("sort_by_filter_id", 0);
            String sortByName_sub_category_name = intent.getStringExtra("sort_by_filter_name");

            sort_by_choice = sortById;

            btn_change_sort_categ.setTitleText(sortByName_sub_category_name);

            requestDataFromWeb(true);

        }

        if(requestCode == REQUEST_CAR_FILTERS_CHOOSED  && resultCode == RESULT_OK)
        {
            choosed_city_id_car_filter = intent.getIntExtra("choosed_city_id", 0);
            // The filter screens write subCategoryId, a separate field from sub_categoryId, which
            // is the value the request sends as subCategoryId.
            subCategoryId = intent.getIntExtra("sub_category_id", 0);
            subSubCategoryId = intent.getIntExtra("choosed_sub_sub_category_id", 0);
            choosed_price_from_car_filter = intent.getStringExtra("choosed_price_from");
            choosed_price_to_car_filter = intent.getStringExtra("choosed_price_to");
            choosed_manfacture_year_from = intent.getStringExtra("choosed_manfacture_year_from");
            choosed_manfacture_year_to = intent.getStringExtra("choosed_manfacture_year_to");
            choosed_km_from = intent.getStringExtra("choosed_km_from");
            choosed_km_to = intent.getStringExtra("choosed_km_to");
            subCategoryName = intent.getStringExtra("sub_category_name");

            btn_change_categ.setTitleText(subCategoryName);
            filter_is_enabled = true;
            // Reloads with the car fields; these are sent only if productFilterType is 1.
            requestDataFromWeb(true);

            btn_filter.setBackgroundColor(getResources().getColor(R.color.filter_selected_btn));

        }

        if(requestCode == REQUEST_PROPERTY_FILTERS_CHOOSED  && resultCode == RESULT_OK)
        {

            choosed_city_id_property_filter = intent.getIntExtra("choosed_city_id", 0);
            choosed_region_id = intent.getIntExtra("choosed_region_id", 0);
            subCategoryId = intent.getIntExtra("sub_category_id", 0);
            choosed_furnished_id = intent.getIntExtra("choosed_furnished_id", 0);
            choosed_price_from_property_filter = intent.getStringExtra("choosed_price_from");
            choosed_price_to_property_filter = intent.getStringExtra("choosed_price_to");
            choosed_number_of_room_from = intent.getStringExtra("choosed_number_of_room_from");
            choosed_number_of_room_to = intent.getStringExtra("choosed_number_of_room_to");
            subCategoryName = intent.getStringExtra("sub_category_name");

            btn_change_categ.setTitleText(subCategoryName);
            filter_is_enabled = true;
            // Reloads with the property fields; these are sent only if productFilterType is 2.
            requestDataFromWeb(true);

            btn_filter.setBackgroundColor(getResources().getColor(R.color.filter_selected_btn));

        }

        if(requestCode == REQUEST_OTHER_FILTERS_CHOOSED  && resultCode == RESULT_OK)
        {
            choosed_city_id_other_filter = intent.getIntExtra("choosed_city_id", 0);
            subCategoryId = intent.getIntExtra("sub_category_id", 0);
            choosed_price_from_other_filter = intent.getStringExtra("choosed_price_from");
            choosed_price_to_other_filter = intent.getStringExtra("choosed_price_to");
            subCategoryName = intent.getStringExtra("sub_category_name");

            btn_change_categ.setTitleText(subCategoryName);
            // Reloads with city and price; these are sent only if productFilterType is 0.
            requestDataFromWeb(true);

            filter_is_enabled = true;
            btn_filter.setBackgroundColor(getResources().getColor(R.color.filter_selected_btn));
        }

        if(requestCode == REQUEST_SEARCH_ACTION )
        {
            if(resultCode == RESULT_OK)
            {
                searchStr = intent.getStringExtra("searchStr");
                sub_categoryId = intent.getIntExtra("sub_category_id", 0);
                btn_change_categ.setTitleText(searchStr);
                // Submitting with true triggers onQueryTextSubmit, which stores the text and
                // reloads from page 1.
                search.setQuery(searchStr, true);
                search.setIconified(true);
            }else{
                // A cancelled search only closes the box and hides the keyboard; the results stay
                // as they were.
                hideKeyBoard();
            }

        }

    }

    /**
     * Opens the subcategory picker for the current category; its answer returns under code 6.
     */
    private void showCategoryDialog() {
        Intent intent = new Intent(getApplication(), ChooseSubCategory.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("isFinishFlag", true);
        startActivityForResult(intent, CHOOSE_SUBCATAGORY_REQUEST_CODE);

    }

    /**
     * The current sort choice is passed so the sort screen can show it; the answer returns under
     * code 7.
     */
    public void showSortCategoryDialog(){

        Intent intent = new Intent(getApplication(), ChooseSortByFilter.class);
        intent.putExtra("FILTER_ID",sort_by_choice);
        startActivityForResult(intent, CHOOSE_SORT_BY_REQUEST_CODE);


    }

    // notification manager methods

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to App, and onResume reports the matching resume.
        App.activityPaused();
    }



    /**
     * Asks the manager for a fresh count; the answer arrives through notificationLoaded.
     */
    public void refreshNotifications() {
        notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0, 1, 1);
    }


    /**
     * A null result is ignored, so the badge keeps its last value.
     */
    @Override
    public void notificationLoaded(String requestId, ServerResultNotification serverResultProduct) {
        if (serverResultProduct != null) {
            updateNotificationCount(serverResultProduct.getNotificationCount());
        }
    }

    /**
     * Collapses an expanded search, then hides the keyboard for the search view if it has focus,
     * otherwise for whatever view has focus. With no focused view nothing is hidden.
     */
    private void hideKeyBoard() {
        if (!search.isIconified()) {
            search.setIconified(true);
        }

        View view = null;
        if (search.hasFocus()) {
            view = search;
        } else {
            view = getCurrentFocus();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Re-registers this activity as the notifier and reloads the stored count. It also hides the
     * keyboard, which matters when coming back from SearchActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();

        SharedPreferencesHelper preference = SharedPreferencesHelper.getInstance();
        String notificationCount = preference.getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        if (notificationManager != null) {
            notificationManager.updateNotifier(this);
        }
        updateNotificationCount(notificationCount);


        hideKeyBoard();

    }



    // GETTER METHODS

    public String getSearchStr() {
        return searchStr;
    }

    public int getProductFilterType() {
        return productFilterType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Returns the subcategory set by the filter screens, not sub_categoryId.
     */
    public int getSubCatagoryId() {
        return subCategoryId;
    }

    public int getSubsubCatagoryId() {
        return subSubCategoryId;
    }

    public String getLanguage() {
        return update_language;
    }

/**
 * A choice of -1 is reported as "0" and any other value as its digits; for example, 3 gives "3".
 */
public String getSortBy() {
        return (sort_by_choice==-1) ? "0" : sort_by_choice + "";
}


    public int getChoosedCityCarFilterId() {
        return choosed_city_id_car_filter;
    }
    public String getChoosedPriceCarFilterFrom() {
        return choosed_price_from_car_filter;
    }
    public String getChoosedPriceCarFilterTo() {
        return choosed_price_to_car_filter;
    }
    public String getChoosedManfactureYearFrom() {
        return choosed_manfacture_year_from;
    }
    public String getChoosedManfactureYearTo() {
        return choosed_manfacture_year_to;
    }

    public String getChoosedKmFrom() {
        return choosed_km_from;
    }
    public String getChoosedKmTo() {
        return choosed_km_to;
    }


    public int getChoosedCityPropertyFilterId() {
        return choosed_city_id_property_filter;
    }

    /**
     * 0 means no region was chosen, and requestDataFromWeb sends it as "".
     */
    public int getChoosedChoosedRegionId() {
        return choosed_region_id;
    }

    public int getChoosedFurnishedId() {
        return choosed_furnished_id;
    }

    public String getChoosedPriceFromPropertyFilter() {
        return choosed_price_from_property_filter;
    }

    public String getChoosedPriceToPropertyFilter() {
        return choosed_price_to_property_filter;
    }

    public String getChoosedNumberOfRoomFrom() {
        return choosed_number_of_room_from;
    }

    public String getChoosedNumberOfRoomTo() {
        return choosed_number_of_room_to;
    }

    public int getChoosedCityIdOtherFilter() {
        return choosed_city_id_other_filter;
    }

    public String getChoosedcPriceFromOtherFilter() {
        return choosed_price_from_other_filter;
    }

    public String getChoosedcPriceToOtherFilter() {
        return choosed_price_to_other_filter;
    }

    /**
     * Consulted by requestDataFromWeb before any filter keys are added.
     */
    public boolean getFilterIsEnabled() {
        return filter_is_enabled;
    }


}
