/*
 * Shows one category's subcategories as a three-column grid, its advertise types as right-aligned
 * chips, an optional banner and a paged two-column company directory. onCreate first reads the
 * category id from a deep link and then from intent extras. It builds the views and loads the
 * all-categories JSON, either from the server or from the per-language cache, and onSuccessAction
 * fills the grid and chips from that JSON and then starts company paging. The categories list and
 * categoryId are shared state that the click handlers read later. The notification badge is
 * updated from a local broadcast, a notifier callback and a stored preference.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CategoryAdvertiseTypeAdapter;
import com.dravemex.adapters.CompaniesListAdapter;
import com.dravemex.adapters.SubcategoriesRecyclerViewAdapter;
import com.dravemex.models.Banners;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryAdvertiseTypeInterface;
import com.dravemex.models.Companies;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SharedData;
import com.dravemex.models.SubCategory;
import com.dravemex.models.SubCategoryAdvertiseType;
import com.dravemex.models.SubCategoryInterface;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.RtlGridLayoutManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSubCategory extends BaseActivity implements SubCategoryInterface, UserNotificationManager.NotifcationManagerNotifier, CategoryAdvertiseTypeInterface {

    private static final String INDEX_OUT_OF_BOUND = "indexOutOfBound";

    private LinearLayout imageView_container;
    /**
     * Starts at 1. onNewIntent may replace it from a deep link, and getIntentData then passes the
     * current value as the default for the "category_id" extra, so the deep-link id survives when
     * that extra is absent.
     */
    public int categoryId = 1;
    /**
     * "1" (case-insensitive) makes loadInnerBanner fetch the banner from the server; any other
     * value falls back to a "banner" intent extra or hides the banner.
     */
    private String isBannerFixed = "0";
    private NestedScrollView scrollView;
    private RecyclerView subcategoriesRecyclerView;
    private ArrayList<Category> categories;
    private int itemsPerRow = 3;
    private int itemsPerRowCompany = 2;
    private int orientation = StaggeredGridLayoutManager.VERTICAL;
    private ChipsLayoutManager chipsLayoutManager;
    private int productFilterType = 0;
    private CompaniesListAdapter adapter;
    private TextView advertise_txt;
    private LinearLayout banner_layout;
    ImageView banner_image;
    ProgressBar banner_pb;
    private RecyclerView company_list;

    private boolean reverseLayout = false;

    private ImageView backBtn;
    private final int REQUEST_CODE_TYPE_CHOOSED = 11;
    boolean isSearchLoad = false;
    private ImageView search;
    private String categoryName = "";
    private LinearLayout layout_company;
    private ProgressBar pb_company;

    private FrameLayout notification_layout;
    private TextView notificationCountText;
    private ImageButton notification;
    /**
     * Passed unchanged to the subcategory adapter; replaced by the "countOfProducts" extra when
     * present.
     */
    private String countOfProduct = "0";
    /**
     * Replaced either by the parsed server banner or by the serialized "banner" extra before
     * setInnerBanner reads it.
     */
    private Banners banners = new Banners();
    private ProgressBar progressBar_of_view;
    private UserNotificationManager notificationManager;
    /**
     * Receives the local "notifications" broadcast registered in onCreate and unregistered in
     * onDestroy; a missing "noti_count" extra counts as 0 and hides the badge.
     */
    public BroadcastReceiver notificationReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int noOfNotification = intent.getIntExtra("noti_count", 0);
            Log.e("NOti_countss", "|" + noOfNotification);
            if (notificationCountText != null) {
                // Counts above 99 are capped, e.g. 150 shows "99+" while 7 shows "7".
                notificationCountText.setText(noOfNotification > 99 ? "99+" : "" + noOfNotification);
                notificationCountText.setVisibility(noOfNotification > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };
    private RecyclerView types_recycle_view;
    CategoryAdvertiseTypeAdapter categoryAdvertiseTypeAdapter;
    SubcategoriesRecyclerViewAdapter subcategoriesRecyclerViewAdapter;
    /**
     * Response handler for the all-categories request made in loadDataFromServer. It hides the
     * content while loading and caches a successful body under a language-specific key.
     */
    public JsonHttpResponseHandler motorListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            // Posted to the UI thread because it changes view visibility.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar_of_view.setVisibility(View.VISIBLE);

                    scrollView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            progressBar_of_view.setVisibility(View.GONE);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChooseSubCategory.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            progressBar_of_view.setVisibility(View.GONE);

            String currentLanguage, allCategoriesKey;
            String allCategories = response.toString();
            currentLanguage = Locale.getDefault().getLanguage();
            // The key must match the one loadDataInListView reads: "AllCategoriesAr" when the
            // device language is Arabic, "AllCategories" otherwise.
            if (currentLanguage.equals("ar")) {
                allCategoriesKey = "AllCategoriesAr";
            } else {
                allCategoriesKey = "AllCategories";
            }

            SharedPreferencesHelper.getInstance().setString(allCategoriesKey, allCategories);
            // Records which language the cached categories were fetched in.
            SharedPreferencesHelper.getInstance().setString("AllCategoriesLanguageNew", Locale.getDefault().getLanguage().toString());

            // The response is cached before onSuccessAction parses it, so the cache is written
            // even if parsing later throws.
            onSuccessAction(response);
            System.out.println("all subcategories-" + response);


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);

        setContentView(R.layout.city_motor_model_chooser_grid);
        // The launch intent is passed here by hand so a deep link sets categoryId before
        // getIntentData runs, since getIntentData uses that value as its default.
        onNewIntent(getIntent());

        // Must run before initialize, which writes categoryName into advertise_txt.
        getIntentData();

        //Initialize our views
        initialize();


        //actions events on components of view.
        actionsEvents();

        //load data in the list
        loadDataInListView();
        // Matches the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReciever,
                new IntentFilter("notifications"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();


        // Only VIEW intents with a data URI are parsed; any other intent leaves categoryId
        // unchanged.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            System.out.println("DeepLink:" + data);
            // Takes the text after "Qatar/" and parses the part up to the next slash as the id,
            // e.g. ".../Qatar/25/cars" gives "25/cars" and then 25.
            int index = data.indexOf("Qatar/");
            data = data.substring(index + "Qatar/".length(), data.length());
            String path = data;
            try {
                int pathIndex = path.indexOf("/");

                // With no slash left the whole remainder is parsed, so ".../Qatar/25" also gives
                // 25.
                categoryId = Integer.parseInt(pathIndex < 0 ? path : path.substring(0, pathIndex));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public int dipToPixels(int dipValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TYPE_CHOOSED && resultCode == Activity.RESULT_OK) {
            final String companyId = data.getStringExtra("company_id");
            final String company_name = data.getStringExtra("company_name");


        }
    }

    /**
     * Binds the views and listeners. It needs getIntentData to have run first, and it must run
     * before loadDataInListView, whose callbacks use the progress bars, scroll view and adapters
     * created here.
     */
    private void initialize() {
        subcategoriesRecyclerView = (RecyclerView) findViewById(R.id.city_motor_model_list);
        // Three columns, vertical and not reversed, taken from the fields above.
        RtlGridLayoutManager gridLayoutManager = new RtlGridLayoutManager(this, itemsPerRow, orientation, reverseLayout);
        subcategoriesRecyclerView.setLayoutManager(gridLayoutManager);

        imageView_container = (LinearLayout) findViewById(R.id.imageView_container);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);


        advertise_txt = (TextView) findViewById(R.id.advertise_txt);
        advertise_txt.setText(categoryName);

        categories = new ArrayList<>();
        pb_company = (ProgressBar) findViewById(R.id.pb_company);
        progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);


        Toolbar toolbar = (Toolbar) findViewById(R.id.actionBar);

        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);

        search = (ImageView) findViewById(R.id.search_view);
        // The badge and its container are looked up inside the toolbar. notificationCountText must
        // be assigned before initNotifications, which writes the stored count into it.
        notificationCountText = (TextView) toolbar.findViewById(R.id.notification_count);
        notification_layout = (FrameLayout) toolbar.findViewById(com.lorlerex.R.id.notification_layout);
        initNotifications();

        notification_layout.setOnClickListener(view -> {
            Intent intent = new Intent(ChooseSubCategory.this, NotificationActivity.class);
            startActivity(intent);
        });
        search.setOnClickListener(view -> {
            Intent intent = new Intent(ChooseSubCategory.this, SearchActivity.class);
            // Passes the name looked up from the cached "Categories" preference, the id as a
            // string and type id "0".
            intent.putExtra("category_type", getCategoryName());
            intent.putExtra("isFromSubCategory", true);
            intent.putExtra("category_id", "" + categoryId);
            intent.putExtra("choosed_category_advertise_type_id", "0");
            startActivity(intent);
        });

        // The adapter keeps this same allSubCategories list, so onSuccessAction can fill it in
        // place and then notify.
        subcategoriesRecyclerViewAdapter = new SubcategoriesRecyclerViewAdapter(this, allSubCategories, countOfProduct);
        subcategoriesRecyclerView.setAdapter(subcategoriesRecyclerViewAdapter);
        subcategoriesRecyclerView.setVisibility(View.VISIBLE);


        banner_layout = findViewById(R.id.banner_layout);
        layout_company = (LinearLayout) findViewById(R.id.layout_company);
        types_recycle_view = findViewById(R.id.types_recycle_view);
        types_recycle_view.setNestedScrollingEnabled(false);
        // Chips: at most five per row, and the resolver gives every item right gravity.
        chipsLayoutManager = ChipsLayoutManager.newBuilder(ChooseSubCategory.this)
                .setChildGravity(Gravity.RIGHT)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(5)
                .setOrientation(1)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.RIGHT;
                    }
                })
                .build();
        types_recycle_view.setLayoutManager(chipsLayoutManager);

        banner_pb = findViewById(R.id.banner_pb);
        banner_image = findViewById(R.id.banner_image);
        company_list = findViewById(R.id.company_list);
        // mScrollListenerList casts this manager to GridLayoutManager, so a replacement must keep
        // that type.
        RecyclerView.LayoutManager gridLayoutManagerCompany = new RtlGridLayoutManager(this, itemsPerRowCompany);
        company_list.setLayoutManager(gridLayoutManagerCompany);
        company_list.setNestedScrollingEnabled(false);
        companies = new ArrayList<>();

        // A tapped company opens its profile through openCompanyProfile.
        adapter = new CompaniesListAdapter(this, companies, company -> {
            openCompanyProfile(company);
        });
        // Paging is driven by this listener; loadDataCompany is first called from onSuccessAction.
        company_list.addOnScrollListener(mScrollListenerList);
        company_list.setAdapter(adapter);


        shop_card = findViewById(R.id.shop_card);

        shop_card.setOnClickListener(view -> {
            Intent intent = new Intent(ChooseSubCategory.this, ShopActivity.class);
            startActivity(intent);

        });
    }

    /**
     * Finds the name for categoryId in the cached "Categories" JSON. A missing preference,
     * malformed JSON or any other exception ends in the catch, and those cases, like no match,
     * return an empty string.
     */
    public String getCategoryName() {
        String categoriesString = SharedPreferencesHelper.getInstance().getString("Categories", null);
        try {
            JSONObject categoryJsonObject = new JSONObject(categoriesString);
            List<Category> categories = ResponseParser.parseCategoryResponse(categoryJsonObject);

            for (Category category : categories) {

                if (category.getCatId() == categoryId) {
                    return category.getCatName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Registers this activity with the shared notification manager and shows the last stored count
     * straight away.
     */
    private void initNotifications() {
        notificationManager = UserNotificationManager.getInstance(this);
        notificationManager.setListner(this);
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));

    }

    private void actionsEvents() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseSubCategory.this.finish();
            }
        });

    }


    /**
     * Shows a toast instead of a request when there is no connection, so the spinner and content
     * keep their current state.
     */
    private void loadDataFromServer() {
        if (AppUtility.isInternetConnected())
            ServerManager.requestAllCategoriesFromWeb(this, motorListHandler);
        else
            Toast.makeText(ChooseSubCategory.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
    }


    //Load the categories from the server or from the cached response
    public void loadDataInListView() {
        // The banner loads independently of the category data, so it runs whether categories come
        // from the server or the cache.
        loadInnerBanner();
        if (SharedData.isGetAllCategoriesFromServer())
            loadDataFromServer();
        else {
            try {
                JSONObject response;
                String allCategories;
                String language = Locale.getDefault().getLanguage();
                // Reads the same language-specific key that motorListHandler writes.
                if (language.equals("ar")) {
                    allCategories = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
                } else {
                    allCategories = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
                }
                response = new JSONObject(allCategories);
                onSuccessAction(response);
            } catch (JSONException e) {
                // Cached JSON that cannot be parsed falls back to a server request.
                loadDataFromServer();
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks one banner source: a server request when isBannerFixed is "1", otherwise the
     * serialized "banner" extra, and with neither the banner area is hidden.
     */
    private void loadInnerBanner() {
        if (isBannerFixed.equalsIgnoreCase("1"))
            ServerManager.requestInnerBanner(this, "" + categoryId, "", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Covers failures whose body parsed as JSON; the overload below covers
                    // plain-text bodies, and both hide the banner.
                    banner_layout.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, java.lang.Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    banner_layout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.e("jsonresponseBanner", ":" + response);
                    banners = com.dravemex.utils.ResponseParser.parseCategoryBanner(response);
                    // A response the parser turns into null hides the banner instead of showing an
                    // empty one.
                    if (banners != null) setInnerBanner();
                    else banner_layout.setVisibility(View.GONE);

                }
            });
        else if (getIntent().hasExtra("banner")) {
            banners = (Banners) getIntent().getSerializableExtra("banner");
            setInnerBanner();
        } else banner_layout.setVisibility(View.GONE);
    }


    /**
     * Sizes the banner to SharedData's dynamic height and shows it with a spinner until Glide
     * finishes. It also wires the click that counts the banner and forwards its fields.
     */
    private void setInnerBanner() {
        RelativeLayout lay_image = findViewById(R.id.lay_image);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lay_image.getLayoutParams();
        params.height = SharedData.getBannerDynamicHeight(this);
        lay_image.setLayoutParams(params);
        banner_layout.setVisibility(View.VISIBLE);
        banner_pb.setVisibility(View.VISIBLE);

        // Using the application context ties this Glide request to the application lifecycle
        // rather than the activity's.
        Glide.with(this.getApplicationContext()).load(banners.getProductMainImage()).apply(
                new RequestOptions())
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        banner_pb.setVisibility(View.GONE);

                        // Returning false lets Glide go on with its normal handling after the
                        // spinner is hidden; the same holds in onResourceReady.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        banner_pb.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(banner_image);


        banner_layout.setOnClickListener(view -> {
            // Reports the click with a handler that ignores the result, so navigation below does
            // not wait for it.
            ServerManager.addBannerCount(this, banners.getId(), new JsonHttpResponseHandler());
            ArrayList<CategoryAdvertiseType> categoryAdvertiseTypes = new ArrayList<>();
            // Advertise types are looked up only for click type 3. Every other click type, and a
            // banner whose category is not in the loaded list (or none is loaded yet), passes an
            // empty list.
            if (banners.getClickType() == 3) {
                int categoryId = Integer.parseInt(banners.getCategoryId());
                // findIndexByCategoryId returns the last index when nothing matches and -1 for an
                // empty list, so the index is checked and the id compared again.
                int categoryIndex = findIndexByCategoryId(categoryId);
                if (categoryIndex >= 0 && categories.get(categoryIndex).getCatId() == categoryId)
                    categoryAdvertiseTypes = new ArrayList<>(categories.get(categoryIndex).getCategoryAdvertiseTypes());
            }

            // Every banner field is forwarded unchanged, together with the advertise-type list
            // built above.
            AppUtility.handleBannerClicks(this, banners.getClickType(), banners.getUserNumber(), banners.getProductId(), banners.getCategoryId(), banners.getCategoryName(), banners.getProductWebsiteUrl(), banners.getIsSimpleView(), banners.getIsAd(), categoryAdvertiseTypes);
        });
    }


    /**
     * Reads the launch extras into fields and logs the category-click analytics event. The event
     * uses the name from the cached "Categories" preference, not the "category_name" extra.
     */
    private void getIntentData() {
        //category ID from the Intent extra
        categoryId = getIntent().getIntExtra("category_id", categoryId);

        //product filter type from the intent extra, default type is 0
        productFilterType = getIntent().getIntExtra("product_filter_type", 0);


        if (getIntent().hasExtra("category_name")) {
            //category name from the intent extra
            categoryName = getIntent().getStringExtra("category_name");
        }

        AnalyticsDataHandle.logEventForMzadCategoryClick(this,
                String.valueOf(categoryId), getCategoryName());


        // Both this extra and the one below are optional; without them the field defaults "0"
        // stay.
        if (getIntent().hasExtra("countOfProducts")) {
            countOfProduct = getIntent().getStringExtra("countOfProducts");
        }
        if (getIntent().hasExtra("IS_BANNER_FIX")) {
            isBannerFixed = getIntent().getStringExtra("IS_BANNER_FIX");
        }

    }

    /**
     * Shared with subcategoriesRecyclerViewAdapter. onSuccessAction adds to this list in place;
     * nothing in this class clears it.
     */
    ArrayList<SubCategory> allSubCategories = new ArrayList<>();

    /**
     * Runs on a server or cached categories response. It replaces categories, fills the
     * subcategory grid and the advertise-type chips for categoryId, then starts company paging.
     */
    private void onSuccessAction(JSONObject response) {

        scrollView.setVisibility(View.VISIBLE);
        // Replaces the list; subCategorySelect, selectType and the banner click all index into
        // this one later.
        categories = (ArrayList<Category>) ResponseParser.parseAllCategoryResponse(response);

        int categoryIndex = findIndexByCategoryId(categoryId);

        try {
            // When categories is empty the index is -1; get then throws, the exception is caught
            // and the grid stays empty.
            allSubCategories.addAll(categories.get(categoryIndex).getSubCategoryList());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        subcategoriesRecyclerViewAdapter.notifyDataSetChanged();

        ArrayList<SubCategoryAdvertiseType> subCategoryAdvertiseTypes = new ArrayList<>();
        try {
            // Same guard as above: an empty category list leaves the chip list empty.
            subCategoryAdvertiseTypes.addAll(categories.get(categoryIndex).getSubCategoryAdvertiseTypes());
        } catch (IndexOutOfBoundsException e) {
        }
        CategoryAdvertiseTypeAdapter adapter_type = new CategoryAdvertiseTypeAdapter(this, subCategoryAdvertiseTypes);
        types_recycle_view.setAdapter(adapter_type);
        // Company paging starts only after the category data has been handled.
        loadDataCompany();

    }


    private void onItemClick(int position, SubCategory subCategory) {
        int subCategoryId = subCategory.getCatId();
        String subCategoryName = subCategory.getCatName();
        subCategorySelect(position, subCategoryId, subCategoryName);
    }

    /**
     * Linear scan that stops at the first matching id. E.g. ids [4, 7, 9] and target 7: the index
     * goes 0, then 1 and breaks, returning 1. With no match it returns the last index, and with an
     * empty list -1.
     */
    private int findIndexByCategoryId(int choosed_category_id) {
        int categoryIndex = -1;
        for (Category category : categories) {

            System.out.println("categoryIdddd:" + categoryIndex + "|" + category.getCatId() + "|" + choosed_category_id);
            categoryIndex++;
            if (category.getCatId() == choosed_category_id) {
                break;
            }
        }
        return categoryIndex;
    }

    /**
     * Searches a copy of the category's advertise types, reversed for Arabic, for a
     * case-insensitive id match. E.g. ids [a, b, c] in Arabic become [c, b, a], so "a" returns 2.
     * With no match it returns the last index, and with no types -1.
     */
    private int findIndexByCategoryType(String choosed_category_id, int categoryIndex) {
        ArrayList<CategoryAdvertiseType> categoryAdvertiseTypes = new ArrayList<>(categories.get(categoryIndex).getCategoryAdvertiseTypes());
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(categoryAdvertiseTypes);
        }
        int categoryTypeIndex = -1;
        for (int i = 0; i < categoryAdvertiseTypes.size(); i++) {
            categoryTypeIndex++;
            if (categoryAdvertiseTypes.get(categoryTypeIndex).getCategoryAdvertiseTypeId().equalsIgnoreCase(choosed_category_id)) {
                break;
            }
        }
        return categoryTypeIndex;
    }

    /**
     * With the "isFinishFlag" extra it returns the chosen subcategory to the caller and closes.
     * Otherwise it opens the product list for the current category with that subcategory selected.
     */
    @Override
    public void subCategorySelect(int position, int id, String name) {
        int categoryIndex = findIndexByCategoryId(categoryId);

        boolean isFinishFlag = getIntent().getBooleanExtra("isFinishFlag", false);
        if (isFinishFlag) {
            Intent i = new Intent();
            i.putExtra("sub_category_id", id);
            i.putExtra("sub_category_name", name);

            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            Intent intent = new Intent(this, ProductListTabActivity.class);
            // categoryIndex comes from findIndexByCategoryId, so this reads the categories list
            // set by onSuccessAction.
            intent.putExtra("category_id", categories.get(categoryIndex).getCatId());
            intent.putExtra("category_name", categoryName);
            intent.putExtra("product_filter_type", productFilterType);
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(categories.get(categoryIndex).getCategoryAdvertiseTypes()));

            intent.putExtra("searchStr", "");
            intent.putExtra("sub_category_id", id);
            intent.putExtra("sub_category_name", name);
            startActivity(intent);

        }
    }

    public void refreshNotifications() {
        notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0l, 1, 1);
    }

    /**
     * A null result leaves the badge unchanged.
     */
    @Override
    public void notificationLoaded(String notificationRequestId, ServerResultNotification serverResultProduct) {
        if (serverResultProduct != null)
            updateNotificationCount(serverResultProduct.getNotificationCount());
    }

    /**
     * Hides the badge for "0" in either Western or Arabic-Indic digits. Numbers above 99 show as
     * "99+", e.g. "150", and text that fails to parse is shown as received because the exception
     * is ignored.
     */
    public void updateNotificationCount(String notifications) {
        if (notifications.equals("0") || notifications.equals("٠")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            try {
                int notificationCount = Integer.parseInt(notifications);
                if (notificationCount > 99) {
                    notifications = "99+";
                } else
                    notifications = "" + notifications;
            } catch (Exception ignored) {
            }
            notificationCountText.setText(notifications);
        }
    }

    /**
     * Makes this activity the notifier again, since another screen may have taken the shared
     * manager, and refreshes the badge from the stored count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();
        String notifications = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (notificationManager != null)
            notificationManager.updateNotifier(this);
        updateNotificationCount(notifications);

        //add analytics for single category listing page
        AnalyticsDataHandle.logEventForScreenViews(this, "SubCategoryPage");
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReciever);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so the app's locale applies to this activity's
        // resources.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }


    /**
     * Click type "1" (case-insensitive) opens the company list for this category, with the id
     * under "PRODUCT_ID". Any other type opens the product list with the tab index from
     * findIndexByCategoryType.
     */
    @Override
    public void selectType(SubCategoryAdvertiseType categoryAdvertiseType) {
        String type_id = categoryAdvertiseType.getCategoryAdvertiseTypeId();
        if (categoryAdvertiseType.getClickType().equalsIgnoreCase("1")) {

            Intent intent = new Intent(this, CompanyListActivity.class);
            intent.putExtra("PRODUCT_ID", categoryId + "");
            intent.putExtra("SEARCH_STR", "");
            startActivity(intent);

        } else {

            int categoryIndex = findIndexByCategoryId(categoryId);
            Intent intent = new Intent(this, ProductListTabActivity.class);
            intent.putExtra("category_id", categories.get(categoryIndex).getCatId());
            intent.putExtra("product_filter_type", productFilterType);
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(categories.get(categoryIndex).getCategoryAdvertiseTypes()));
            intent.putExtra("searchStr", "");
            int categoryTypeIndex = findIndexByCategoryType(type_id, categoryIndex);
            intent.putExtra("sub_category_tab_id", categoryTypeIndex);
            startActivity(intent);
        }
    }

    CardView shop_card;
    /**
     * Paging state for the company directory. page is the next page to request and grows by one
     * per successful response. previousTotal holds the item count seen when the last load was
     * accepted as finished.
     */
    int page = 1;
    int numberPerPage = 50;
    int previousTotal = 0;
    String lastUpdateTime = "0";
    private ArrayList<Companies> companies = new ArrayList<>();
    /**
     * Starts true, so the first scroll only records the item count and does not request a page.
     */
    private boolean onScrollIsloading = true;
    private boolean stopLoadingData = false;
    private boolean refreshFlag = false;

    /**
     * Requests the next company page of 50 for categoryId. The full-section spinner appears only
     * for page 1, so later pages load without hiding the list.
     */
    private void loadDataCompany() {
        ServerManager.requestCompanyDirectory(this, lastUpdateTime, page + "", numberPerPage + "", categoryId + "", "", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (page == 1) {
                    pb_company.setVisibility(View.VISIBLE);
                    layout_company.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pb_company.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("jsonresponsetype: ", "" + response);
                pb_company.setVisibility(View.GONE);
                // Only the latest page's raw response is kept under "companies"; the list in
                // memory holds every page.
                SharedPreferencesHelper.getInstance().setString("companies", response.toString());
                ArrayList<Companies> responseCompany = ResponseParser.parseCompanyDirectory(response);
                setCompanyAdapter(responseCompany);
                // The page counter advances after the new rows are appended, so the next request
                // and the scroll threshold both use the new page.
                ChooseSubCategory.this.page++;
                // The section shows only when the accumulated list is non-empty, so an empty later
                // page keeps earlier rows visible.
                if (companies.size() <= 0) {

                    layout_company.setVisibility(View.GONE);
                } else {

                    layout_company.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private RecyclerView.OnScrollListener mScrollListenerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // getItemCount is the adapter's total item count, not the number of rows on screen.
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            int visibleItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // A load counts as finished once the item count grows past previousTotal (or
            // refreshFlag is set). A page that adds no rows keeps the gate closed.
            if (onScrollIsloading && (visibleItemCount > previousTotal || refreshFlag)) {
                onScrollIsloading = false;
                refreshFlag = false;
                previousTotal = visibleItemCount;
            }

            // load the next page once the first visible item passes 30% of the loaded items
            if (!stopLoadingData && !onScrollIsloading && firstVisibleItem > ((page - 1) * numberPerPage) * .3
                    && companies.size() != 0) {
                // E.g. after page 1 with 50 items, page is 2 and the threshold is (2 - 1) * 50 *
                // 0.3 = 15, so the request goes out once the first visible item passes position
                // 15.
                onScrollIsloading = true;
                loadDataCompany();
            }
        }
    };

    /**
     * Appends and notifies only the new range. E.g. 50 existing plus 20 new notifies insertion at
     * position 50 for 20 items.
     */
    private void setCompanyAdapter(ArrayList<Companies> newData) {
        int lastPosition = adapter.getItemCount();
        companies.addAll(newData);
        adapter.notifyItemRangeInserted(lastPosition, newData.size());
    }

    /**
     * Opens the company owner's products screen with a User built from the company's country and
     * number. "IS_MYPRODUCT" is set to false only when the current user is registered.
     */
    private void openCompanyProfile(Companies data) {
        Intent intent = new Intent(this, UserProductsActivity.class);
        User user;
        user = extractUserFromProduct(data);
        user.setUserCountryCode(data.getUserCountry());
        user.setUserNumber(data.getUserNumber());
        intent.putExtra("USER", user);
        if (UserHelper.isRegistered())
            intent.putExtra("IS_MYPRODUCT", false);

        startActivity(intent);
    }

    /**
     * Builds a User with update time and id set to 0, carrying only the company's country code and
     * number.
     */
    private User extractUserFromProduct(Companies data) {
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        user.setUserCountryCode(data.getUserCountry());
        user.setUserNumber(data.getUserNumber());
        return user;
    }
}
