/*
 * Shows a category's ad listings as paged tabs, one per advertise type, with toolbar controls for
 * filter, sort, subcategory, layout toggle, map, search and a notification badge. onCreate binds
 * views, starts notifications and an interstitial ad load, then getIntentData reads either plain
 * intent extras or a deep-link URI. Both routes end in nextOperation, which builds the pager from
 * types, applies the subcategory and tab extras and registers the notification receiver. The
 * current query (category, subcategory, sort, filter JSON, search text) is held in fields and
 * exposed through public getters. sendUpdateRequest asks the ProductListFragment pages to reload
 * after any choice changes. Category lists are cached as JSON strings in SharedPreferences, under
 * keys chosen by whether the default locale language is "ar", and are fetched from the server when
 * missing or when SharedData says to.
 */
package com.dravemex.dravemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.callback.RVClickListener;
import com.eltavik.ecomm.model.AppProductListModel;
import com.eltavik.ecomm.model.Data;
import com.eltavik.ecomm.network.NetworkManager;
import com.eltavik.ecomm.other.FullBannerUtils;
import com.eltavik.ecomm.other.SearchEcomParserKt;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.eltavik.ecomm.ui.activity.SearchSyaanhActivity;
import com.eltavik.ecomm.ui.adapter.SearchSyaanhAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ProductListTabPagerAdapter;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.FilterChooser;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.ProductsLayoutViewType;
import com.dravemex.models.Property;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SharedData;
import com.dravemex.models.SortByNew;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.SlidingTabLayout;
import com.zennovio.CharacterPickerWindow;
import com.zennovio.OptionsWindowHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for every toolbar and filter button, and as the notifier
 * that UserNotificationManager calls back through notificationLoaded.
 */
public class ProductListTabActivity extends BaseActivity implements View.OnClickListener, UserNotificationManager.NotifcationManagerNotifier {
    /**
     * Set from the "category_id" extra or from the deep-link query, and left at 0 when neither
     * supplies it. Lookups against the cached lists compare it with Category.getCatId.
     */
    public int categoryId;
    ProgressBar pb;
    ProductListTabPagerAdapter productListTabPagerAdapter;
    public ProgressBar progress_productList;
    private ImageButton notification;
    private FrameLayout notification_layout;
    private TextView advertise_txt;
    private TextView notificationCountText;
    private UserNotificationManager notificationManager;
    private static final long GAME_LENGTH_MILLISECONDS_24 = 0 * 5000;
    private CountDownTimer mCountDownTimer;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Holds one page per entry of types. Pages are found later by the "android:switcher:<pager
     * id>:<position>" tag, which is the tag FragmentPagerAdapter gives its fragments.
     */
    ViewPager mViewPager;
    private CustomTextView btn_filter, btn_change_categ, btn_change_sort_categ;
    private CustomTextView map_view_button, btn_all_category;
    private ImageView backBtn;
    /**
     * "-1" means no sort chosen yet, and getSortBy reports that as "0". After a choice it holds
     * "mostId,timeId" as built by findSortById.
     */
    private String sort_by_choice = "-1";
    /**
     * Remember the last two picker options so the next sort window opens at the same positions.
     */
    private String province, city;
    private String nullPointer;
    /**
     * May become null when the "searchStr" extra is absent, so readers check with
     * TextUtils.isEmpty or a null test.
     */
    private String searchStr = "";
    RelativeLayout top_layout;
    int choosed_city_id_car_filter;
    String choosed_price_from_car_filter;
    String choosed_price_to_car_filter;
    String choosed_manfacture_year_from;
    String choosed_manfacture_year_to;
    String choosed_km_from;
    String choosed_km_to;
    int choosed_city_id_property_filter;
    int choosed_region_id;
    int choosed_furnished_id;
    String choosed_number_of_room_from;
    String choosed_number_of_room_to;
    String choosed_price_from_property_filter;
    String choosed_price_to_property_filter;
    int choosed_city_id_other_filter;
    String choosed_price_from_other_filter;
    String choosed_price_to_other_filter;
    /**
     * Stays -1 unless the "product_filter_type" extra or the link's type_id sets it.
     */
    private int productFilterType = -1;
    private boolean filter_is_enabled = false;
    private String update_language = "";
    /**
     * Static, so every instance shares it. onResume rebinds it to the visible instance's view, and
     * onDestroy clears it only while it still points at this instance's view.
     */
    public static CustomTextView btn_change_view;
    /**
     * "0" means no subcategory. It may hold several ids separated by commas;
     * findSubCategoryNameByCategoryId splits on commas when matching.
     */
    private String subCategoryId = "0";
    /**
     * Filled only when an ad loads, and shown at once. It is reset to null when loading fails.
     */
    AdManagerInterstitialAd mInterstitialAd;
    private static final int CHOOSE_SUBCATAGORY_REQUEST_CODE = 6;
    private static final int CHOOSE_SORT_BY_REQUEST_CODE = 7;
    /**
     * Used for every FilterChooser launch, whatever the category kind.
     */
    public static final int REQUEST_CAR_FILTERS_CHOOSED = 8;
    private static final int REQUEST_PROPERTY_FILTERS_CHOOSED = 9;
    private static final int REQUEST_OTHER_FILTERS_CHOOSED = 10;
    /**
     * Static and replaced wholesale by listHandler and onSuccessAction. The one-argument
     * findIndexByCategoryId searches this list.
     */
    public static ArrayList<Category> categories;
    private int tabId = 0;
    private String subSubCategoryId = "";
    private final int REQUEST_SEARCH_ACTION = 102;
    private String viewType = "";
    /**
     * Starts as an empty JSON object. Each FilterChooser result replaces it, and it is sent back
     * on the next launch so earlier choices are kept.
     */
    private String filter_json_string = "{}";
    public static final String SUBCATEGORY_ID = "subCategoryId";
    public static final String SUBCATEGORY_NAME = "subCategoryName";
    /**
     * Filter properties chosen in FilterChooser and sent back to it on the next launch. An entry
     * with filter id "subCategoryId" carries the subcategory, and onActivityResult copies it into
     * subCategoryId and the button label.
     */
    private ArrayList<Property> propertyList = new ArrayList<>();
    /**
     * True for deep links whose path has no '$'. The back button then opens the home screen before
     * finishing.
     */
    private boolean isFromLink = false; // External
    private RecyclerView recycle_ecom_cat;
    SearchSyaanhAdapter searchAdapter;
    /**
     * Used by loadCategoriesAndSubCategoriesFromServer. It caches the full category response under
     * the locale-specific key, then resolves the current subcategory's name from that same
     * response.
     */
    JsonHttpResponseHandler motorListHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonCitiesAndRegionsData) {
            super.onSuccess(statusCode, headers, jsonCitiesAndRegionsData);
            String jsonStringResponse = jsonCitiesAndRegionsData.toString();

            // Arabic and other languages keep separate caches so a language switch never reads
            // names in the wrong language. isProjectAds and resetSubcategory pick the key the same
            // way.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", jsonStringResponse);
            } else {
                SharedPreferencesHelper.getInstance().setString("AllCategories", jsonStringResponse);
            }
            setSubcategoryName(jsonCitiesAndRegionsData);
        }

        @Override
        public void onStart() {
        }
    };
    /**
     * One entry per tab. In Arabic setCustomSlider reverses this list in place, so pager positions
     * always index the reversed order.
     */
    public List<CategoryAdvertiseType> types = new ArrayList<CategoryAdvertiseType>();
    /**
     * Filled before setCustomSlider reverses types, so it keeps the server order. openMapView
     * passes this copy to the map screen.
     */
    public ArrayList<CategoryAdvertiseType> typesArray = new ArrayList<CategoryAdvertiseType>();
    public boolean showHideRefreshPb = false;
    private ImageView search;
    /**
     * Shows the list progress bar while the request runs, replaces the static categories list with
     * the parsed response, and caches the raw JSON under "Categories2".
     */
    public JsonHttpResponseHandler listHandler = new JsonHttpResponseHandler() {

        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            progress_productList.setVisibility(View.GONE);
        }

        public void onStart() {
            progress_productList.setVisibility(View.VISIBLE);
        }

        ;

        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonCitiesAndRegionsData) {
            super.onSuccess(statusCode, headers, jsonCitiesAndRegionsData);
            progress_productList.setVisibility(View.GONE);
            // A new list is assigned rather than reusing the old one, so any code still holding
            // the previous list keeps the previous contents.
            categories = new ArrayList<>();
            categories.clear();
            categories.addAll(ResponseParser.parseCategoryResponse(jsonCitiesAndRegionsData));
            SharedPreferencesHelper.getInstance().setString("Categories2", jsonCitiesAndRegionsData.toString());
        }
    };
    boolean abc = false;
    /**
     * Set by resetFilterButtonsData for a search with no category or for a project-ads category.
     * getCategoryAdvertiseTypeId then reports no type.
     */
    boolean isSearchLoad = false;
    /**
     * Defaults to "0" and is replaced by the "FROM" extra. The pager adapter receives it for every
     * tab.
     */
    String fromSearch = "0";

    /**
     * Registered for the "notifications" action in nextOperation and unregistered in onDestroy.
     * The count is capped for display; for example 150 shows "99+" and 7 shows "7". The badge is
     * hidden when the count is 0 or lower.
     */
    public BroadcastReceiver notificationReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count = intent.getIntExtra("noti_count", 0);
            if (notificationCountText != null) {

                if (count > 99) {
                    notificationCountText.setText("99+");
                } else {
                    notificationCountText.setText("" + count);
                }

                notificationCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with App.activityPaused in onPause, so App is told when this screen is in the
        // foreground.
        App.activityResumed();
        // Another instance's onDestroy may have cleared the shared view.
        btn_change_view = findViewById(R.id.btn_change_view);

        // The stored count defaults to "0", which updateNotificationCount treats as hidden.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        // UserNotificationManager comes from getInstance, so this activity re-attaches itself as
        // the notifier each time it returns to the foreground.
        if (notificationManager != null) {
            notificationManager.updateNotifier(this);
        }
        updateNotificationCount(notificationCount);
        hideKeyBoard();

        // The adapter exists only after an e-commerce search has returned, so it is re-enabled
        // only in that case.
        if (searchAdapter != null) {
            searchAdapter.setOnClickEnable(true);
        }

        AnalyticsDataHandle.logEventForScreenViews(this, "AdvertiseListingPage");
    }

    /**
     * Builds the pager adapter from types and wires the sliding tabs. nextOperation calls it
     * before resetFilterButtonsData, because that method moves the pager to a tab.
     */
    private void setCustomSlider() {
        if (types == null) {
            types = new ArrayList<>();
        }
        mViewPager = findViewById(com.lorlerex.R.id.pager);
        // Reversing before the adapter is built keeps tab titles and pages in the same reversed
        // order.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(this.types);
        }
        productListTabPagerAdapter = new ProductListTabPagerAdapter(getSupportFragmentManager(), types, categoryId, fromSearch);
        mViewPager.setAdapter(productListTabPagerAdapter);
        // Keeping every page alive keeps each one attached. That lets sendUpdateRequest find all
        // of them by tag.
        mViewPager.setOffscreenPageLimit(types.size());
        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        // ViewPager clamps an item past the end to the last page. With 3 types, setCurrentItem(3)
        // lands on position 2, which after reversal is the first type in server order.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            mViewPager.setCurrentItem(types.size());
        } else {
            mViewPager.setCurrentItem(0);
        }


        // setLayoutDirection exists from API 17. The tab strip is kept left-to-right so the
        // reversed list alone gives the right-to-left order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mSlidingTabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReciever);
        // Comparing with this instance's own view keeps a reference that a newer instance has
        // already rebound in its onResume.
        if (btn_change_view != null && btn_change_view == findViewById(R.id.btn_change_view)) {
            btn_change_view = null;
        }
        super.onDestroy();
    }

    private Boolean fromPush = false;

    /**
     * True only when the "IS_FROM_PUSH" extra says so. Back navigation then goes to the home
     * screen, as for external links.
     */
    public Boolean isFromPush() {
        return fromPush;
    }

    /**
     * Set true once a subcategory or filter choice has triggered sendUpdateRequest. It is exposed
     * through isSortFilter.
     */
    private boolean fromSortFilter = false;

    public Boolean isSortFilter() {
        return fromSortFilter;
    }

    public String getSearchStr() {
        return searchStr;
    }

    /**
     * In search mode, or when types is empty, this returns "" without touching the pager.
     */
    public String getCategoryAdvertiseTypeId() {
        // Outside search mode the current pager position indexes types directly. In Arabic that is
        // the reversed list, which matches the adapter's order.
        if (isSearchLoad || types.isEmpty()) {
            return "";
        }
        return types.get(mViewPager.getCurrentItem()).getCategoryAdvertiseTypeId();
    }

    public int getProductFilterType() {
        return this.productFilterType;
    }

    public boolean getFilterIsEnabled() {
        return this.filter_is_enabled;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getSubCatagoryId() {
        return this.subCategoryId;
    }

    public String getSubsubCatagoryId() {
        return this.subSubCategoryId;
    }

    public String getLanguage() {
        return this.update_language;
    }

    /**
     * Example: no choice gives "0", and a choice of ids 3 and 1 gives "3,1".
     */
    public String getSortBy() {
        return sort_by_choice.equals("-1") ? "0" : "" + sort_by_choice;
    }

    public int getChoosedCityCarFilterId() {
        return this.choosed_city_id_car_filter;
    }

    public String getChoosedPriceCarFilterFrom() {
        return this.choosed_price_from_car_filter;
    }

    public String getChoosedPriceCarFilterTo() {
        return this.choosed_price_to_car_filter;
    }

    public String getChoosedManfactureYearFrom() {
        return this.choosed_manfacture_year_from;
    }

    public String getChoosedManfactureYearTo() {
        return this.choosed_manfacture_year_to;
    }

    public String getChoosedKmFrom() {
        return this.choosed_km_from;
    }

    public String getChoosedKmTo() {
        return this.choosed_km_to;
    }

    public int getChoosedCityPropertyFilterId() {
        return this.choosed_city_id_property_filter;
    }

    public int getChoosedChoosedRegionId() {
        return this.choosed_region_id;
    }

    public int getChoosedFurnishedId() {
        return this.choosed_furnished_id;
    }

    public String getChoosedPriceFromPropertyFilter() {
        return this.choosed_price_from_property_filter;
    }

    public String getChoosedPriceToPropertyFilter() {
        return this.choosed_price_to_property_filter;
    }

    public String getChoosedNumberOfRoomFrom() {
        return this.choosed_number_of_room_from;
    }

    public String getChoosedNumberOfRoomTo() {
        return this.choosed_number_of_room_to;
    }

    public int getChoosedCityIdOtherFilter() {
        return this.choosed_city_id_other_filter;
    }

    public String getChoosedcPriceFromOtherFilter() {
        return this.choosed_price_from_other_filter;
    }

    public String getChoosedcPriceToOtherFilter() {
        return this.choosed_price_to_other_filter;
    }

    public String getFilterJSON() {
        return this.filter_json_string;
    }

    private void initNotifications() {
        // Registers this activity as the listener, then shows the stored count at once, without
        // waiting for the server.
        notificationManager = UserNotificationManager.getInstance(ProductListTabActivity.this);
        notificationManager.setListner(ProductListTabActivity.this);
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
    }


    /**
     * Reads the "Categories" cache, not the all-categories cache, and returns the first name whose
     * id equals categoryId. Any exception, including one from a missing or unparsable cache, ends
     * in "".
     */
    public String getCategoryName() {
        try {
            String categoriesResponseStr = SharedPreferencesHelper.getInstance().getString("Categories", null);
            ArrayList<Category> categories = new ArrayList<>(ResponseParser.parseCategoryResponse(new JSONObject(categoriesResponseStr)));
            for (Category category : categories) {
                if (category.getCatId() == categoryId) {
                    return category.getCatName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * Runs once the tab types are known. On the plain-extras route that happens inside
     * getIntentData. On the link route it happens in onSuccessAction, which may run only after the
     * server answers. The notification receiver is registered here, so until then the badge
     * updates only through the notification manager.
     */
    public void nextOperation() {
        setCustomSlider();
        resetFilterButtonsData();
        // The map button stays usable only when the cached category has haveLocation "1".
        // Otherwise it is disabled and dimmed to 0.2 alpha.
        if (haveLocation()) {
            map_view_button.setEnabled(true);
        } else {
            map_view_button.setEnabled(false);
            map_view_button.setAlpha(0.2f);
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductListTabActivity.this, SearchActivity.class);
                // Sends the search text trimmed, or "" when it is null.
                intent.putExtra("searchStr", searchStr != null ? searchStr.trim() : "");
                intent.putExtra("category_id", categoryId + "");
                intent.putExtra("category_type", getCategoryName());
                intent.putExtra("sub_category_name", btn_change_categ.getText());
                // The empty check avoids indexing types when the category has no advertise types.
                intent.putExtra("choosed_category_advertise_type_id", types.isEmpty() ? "" : types.get(mViewPager.getCurrentItem()).getCategoryAdvertiseTypeId());
                intent.putExtra("sub_category_id", subCategoryId + "");
                intent.putExtra("choosed_category_advertise_type_name", types.isEmpty() ? "" : types.get(mViewPager.getCurrentItem()).getCategoryAdvertiseTypeName());
                startActivityForResult(intent, REQUEST_SEARCH_ACTION);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReciever,
                new IntentFilter("notifications"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_product_list_tab);
        init();
        initNotifications();
        requestNewInterstitial();
        getIntentData();
        if (!FullBannerUtils.openFullScreenBanner(this, "3", subCategoryId)) {
            FullBannerUtils.openFullScreenBanner(this, "2", categoryId + "");
        }
    }

    /**
     * Uses the same "Categories" cache as getCategoryName. The first matching category decides,
     * and a missing cache, a parse error or no match all give false.
     */
    private boolean haveLocation() {
        try {
            String categoriesResponseStr = SharedPreferencesHelper.getInstance().getString("Categories", null);
            ArrayList<Category> categories = new ArrayList<>(ResponseParser.parseCategoryResponse(new JSONObject(categoriesResponseStr)));
            for (Category category : categories) {
                if (category.getCatId() == categoryId) {
                    if (category.getHaveLocation().equals("1")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void requestNewInterstitial() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // Screens reporting a width of at least 768 use the tablet ad unit string, others the
        // regular one.
        AdManagerInterstitialAd.load(this, SharedData.getScreenResolutionWidth(this) >= 768.0f ? getString(R.string.dfp_section_full_tab) : getString(R.string.dfp_section_full), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The ad is shown as soon as it loads, over whatever this screen is showing at
                // that moment.
                mInterstitialAd.show(ProductListTabActivity.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes through onClick, so the one-second click guard also applies to back, as does the
        // return to the home screen for links and pushes.
        backBtn.performClick();
    }

    /**
     * Either of the two zero strings checked hides the badge. Numbers above 99 show as "99+", so
     * "150" shows "99+" and "7" stays "7". A string that is not a number is shown unchanged,
     * because the parse failure is ignored.
     */
    public void updateNotificationCount(String notificationCount) {
        if (notificationCount.equals("0") || notificationCount.equals("\u0660")) {
            notificationCountText.setVisibility(View.GONE);
        } else {
            notificationCountText.setVisibility(View.VISIBLE);
            try {
                int count = Integer.parseInt(notificationCount);
                if (count > 99) {
                    notificationCount = "99+";
                } else {
                    notificationCount = "" + notificationCount;
                }
            } catch (Exception ex) {

            }
            notificationCountText.setText(notificationCount);
        }

    }

    private void init() {
        btn_filter = findViewById(R.id.btn_filter);
        btn_filter.setOnClickListener(this);
        btn_change_categ = findViewById(R.id.btn_change_categ);
        // The subcategory button starts hidden; only its label and its listener are changed later.
        btn_change_categ.setVisibility(View.GONE);
        btn_change_categ.setOnClickListener(this);
        btn_change_sort_categ = findViewById(R.id.btn_change_sort_categ);
        btn_change_sort_categ.setOnClickListener(this);
        btn_change_view = findViewById(R.id.btn_change_view);
        btn_change_view.setOnClickListener(this);
        progress_productList = findViewById(R.id.progress_productList);
        map_view_button = findViewById(R.id.map_view_button);
        map_view_button.setOnClickListener(this);
        btn_all_category = findViewById(com.dravemex.dravemex.R.id.btn_all_category);
        btn_all_category.setOnClickListener(this);


        Toolbar toolbar = findViewById(R.id.actionBar);
        backBtn = toolbar.findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);
        notificationCountText = toolbar.findViewById(R.id.notification_count);
        notification_layout = toolbar.findViewById(com.lorlerex.R.id.notification_layout);
        advertise_txt = toolbar.findViewById(R.id.advertise_txt);
        search = toolbar.findViewById(R.id.search_view);
        notification_layout.setOnClickListener(this);
        pb = findViewById(R.id.pb);
        recycle_ecom_cat = findViewById(R.id.recycle_ecom_cat);
        app_bar = findViewById(R.id.app_bar);
        // Horizontal list for the e-commerce search results. The row around it (top_layout) stays
        // hidden until callEcomSerch gets data.
        recycle_ecom_cat.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        top_layout = findViewById(R.id.top_layout);
        top_layout.setVisibility(View.GONE);

    }


    /**
     * Applies intent extras that need the built pager. The subcategory extra is read as an int and
     * stored as a string, and is then labelled through setSubCategoryIDAndName.
     */
    private void resetFilterButtonsData() {
        if (getIntent().hasExtra("sub_category_id")) {

            subCategoryId = "" + getIntent().getIntExtra("sub_category_id", 0);
            String subCategoryName = getIntent().getStringExtra("sub_category_name");
            setSubCategoryIDAndName(subCategoryId, subCategoryName);

            AppUtility.sendCrashlyticsString(ProductListTabActivity.SUBCATEGORY_ID,""+subCategoryId);

            AnalyticsDataHandle.logEventForMzadSubCategoryClick(ProductListTabActivity.this, String.valueOf(categoryId)
                    , getCategoryName(), String.valueOf(subCategoryId), subCategoryName);
        }

        // A search with no category, or a project-ads category, detaches the subcategory and
        // filter buttons, greys them and switches getCategoryAdvertiseTypeId into search mode.
        if ((!TextUtils.isEmpty(searchStr) && categoryId == 0) || isProjectAds(categoryId)) {
            btn_change_categ.setOnClickListener(null);
            btn_change_categ.setBackgroundColor(getResources().getColor(R.color.disabled_btn));
            btn_filter.setOnClickListener(null);
            btn_filter.setAlpha(0.2f);
            isSearchLoad = true;
        }
        if (getIntent().hasExtra("sub_category_tab_id")) {

            // Moved here after setCustomSlider so the pager already has pages to select.
            tabId = getIntent().getIntExtra("sub_category_tab_id", 0);
            mViewPager.setCurrentItem(tabId);

            AppUtility.sendCrashlyticsString("tabId",""+tabId);
        }
    }

    /**
     * Returns true only when the locale's full category cache lists this id with category type
     * "2". A missing cache parses from "" and throws JSONException, so it returns false.
     */
    private boolean isProjectAds(int categoryId) {
        try {
            String all_categories;
            if (Locale.getDefault().getLanguage().equals("ar")) {
                all_categories = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", "");
            } else {
                all_categories = SharedPreferencesHelper.getInstance().getString("AllCategories", "");
            }
            if (all_categories == null) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(all_categories);
            ArrayList<Category> categories = new ArrayList<>(ResponseParser.parseAllCategoryResponse(jsonObject));
            for (Category category : categories) {
                if (category.getCatId() == categoryId) {
                    if (category.getCategoryType().equals("2")) {
                        // project ads
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Handles two routes. Without a URI, categoryId, search text, tab types and the other options
     * come from extras and nextOperation runs at once. With a URI, the ids come from the link's
     * path and query, and the tab types come from the full category list.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {

            Intent intent = getIntent();
            intent.getAction();
            Uri data = intent.getData();
            Log.e("URL", "" + data);
            if (data == null) {
                categoryId = getIntent().getIntExtra("category_id", 0);

                AppUtility.sendCrashlyticsString("categoryId",""+categoryId);

                // Copies types before any reversal, keeping the server order for the map screen.
                searchStr = getIntent().getStringExtra("searchStr");

                types = getIntent().getParcelableArrayListExtra("category_type");
                if (types != null) {
                    typesArray.addAll(types);
                }

                // Only a caller that passes "FROM" triggers the e-commerce product search for the
                // same text.
                if (getIntent().getExtras().containsKey("FROM")) {
                    fromSearch = getIntent().getStringExtra("FROM");

                    AppUtility.sendCrashlyticsString("fromSearch",""+fromSearch);

                    callEcomSerch(searchStr);
                }

                productFilterType = getIntent().getIntExtra("product_filter_type", -1);
                viewType = getIntent().getExtras().getString("VIEW_TYPE", "Grid");
                viewType.equalsIgnoreCase("company");

                if (getIntent().hasExtra("choosed_sub_sub_category_id")) {
                    subSubCategoryId = getIntent().getStringExtra("choosed_sub_sub_category_id");

                    AppUtility.sendCrashlyticsString("subSubCategoryId",""+subSubCategoryId);
                }

                nextOperation();


                // Opens the map right after the list is set up when the caller asks for it with
                // "1".
                if (getIntent().hasExtra("is_map") &&
                        getIntent().getStringExtra("is_map").equals("1")) {
                    openMapView();
                }


                if (getIntent().hasExtra("IS_FROM_PUSH")) {

                    fromPush = getIntent().getBooleanExtra("IS_FROM_PUSH", false);
                }
            } else {

                String uri = data.getPath();
                // A '$' in the path marks the link as internal, so back just finishes. For
                // example, "/a/b$" becomes "/a/b" with isFromLink false.
                if (uri.contains("$")) {
                    isFromLink = false;
                    uri = uri.replace("$", "");
                } else {
                    isFromLink = true;
                }
                String[] dataArr = uri.split("/");
                String dataText = dataArr[dataArr.length - 1];
                try {

                    // When the last path segment matches the literal checked, parent_id wins as
                    // the category if present. For example, parent_id=5&id=12 gives category 5 and
                    // subcategory "12", while id=5 alone gives category 5 and a null subcategory
                    // that later becomes "0".
                    if (dataText.equalsIgnoreCase("Qatar")) {
                        if (!TextUtils.isEmpty(data.getQueryParameter("parent_id"))) {
                            categoryId = Integer.parseInt(data.getQueryParameter("parent_id"));
                            subCategoryId = data.getQueryParameter("id");
                        } else {
                            categoryId = Integer.parseInt(data.getQueryParameter("id"));
                            subCategoryId = data.getQueryParameter("parent_id");
                        }
                    } else {
                        // Other links take the category from "category" when that word appears
                        // anywhere in the URI, otherwise from "id". The subcategory comes from
                        // "subcategory".
                        if (data.toString().contains("category")) {
                            categoryId = Integer.parseInt(data.getQueryParameter("category"));

                        } else {
                            categoryId = Integer.parseInt(data.getQueryParameter("id"));

                        }
                        subCategoryId = data.getQueryParameter("subcategory");
                    }
                    // An empty or missing subcategory becomes "0", the no-subcategory value used
                    // elsewhere.
                    if (TextUtils.isEmpty(subCategoryId)) {
                        subCategoryId = "0";
                    }

                    productFilterType = Integer.parseInt(data.getQueryParameter("type_id"));

                    AppUtility.sendCrashlyticsString("categoryId",""+categoryId);

                    AppUtility.sendCrashlyticsString("productFilterType",""+productFilterType);

                    AppUtility.sendCrashlyticsString("subCategoryId",""+subCategoryId);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                // SharedData decides whether a fresh list is needed. Otherwise the locale's cached
                // list is used, and a cache that fails to parse falls back to the server.
                if (SharedData.isGetAllCategoriesFromServer()) {
                    loadDataFromServer();
                    Log.e("LOAD", "IN");
                } else {
                    Log.e("LOAD FAIL", "IN");
                    try {
                        if (Locale.getDefault().getLanguage().equals("ar")) {
                            onSuccessAction(new JSONObject(SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null)));
                        } else {
                            onSuccessAction(new JSONObject(SharedPreferencesHelper.getInstance().getString("AllCategories", null)));
                        }
                    } catch (JSONException e) {
                        Log.e("EXEPTION", "IN");
                        loadDataFromServer();
                        e.printStackTrace();
                    }

                }

                searchStr = "";
                productFilterType = getIntent().getIntExtra("product_filter_type", -1);
                viewType = getIntent().getExtras().getString("VIEW_TYPE", "Grid");
            }

        }
    }

    /**
     * Shows the app bar and asks for products matching the text, with the literal arguments "0"
     * and "10" and the listed response fields. The progress bar tracks the request.
     */
    private void callEcomSerch(String searchStr) {
        Context ctx = this;
        app_bar.setVisibility(View.VISIBLE);
        NetworkManager.searchProductApi(R.string.internet_connection_error_text,
                this, new String[]{}, new String[]{}, searchStr,
                "0", "10", "media,price,text,attribute,product,product/property", new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                        super.onSuccess(statusCode, headers, object);
                        pb.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        AppProductListModel appProductListModel = gson.fromJson(object.toString(), AppProductListModel.class);

                        List<Data> data = SearchEcomParserKt.setSearchEcomData(appProductListModel);
                        // The adapter starts empty and receives data only when there is at least
                        // one result.
                        searchAdapter = new SearchSyaanhAdapter(ProductListTabActivity.this, new ArrayList<>(), true, new RVClickListener() {
                            @Override
                            public void onItemClick(int paramInt) {
                                Intent i = new Intent(ctx, com.eltavik.ecomm.ui.activity.ProductDetailsActivity.class);
                                // The listener indexes data, the same list that gets the leading
                                // entry below. That leading entry occupies position 0 of that
                                // list.
                                i.putExtra("id", data.get(paramInt).getId());
                                i.putExtra("categoryId", "");
                                startActivity(i);
                            }

                            @Override
                            public void onNotifyAdapter() {

                            }

                        });
                        recycle_ecom_cat.setAdapter(searchAdapter);

                        // No results collapses the app bar to zero height and keeps top_layout
                        // hidden.
                        if (data == null || data.size() == 0) {
                            app_bar.getLayoutParams().height = 0;
                        } else {
                            top_layout.setVisibility(View.VISIBLE);
                            // A blank Data is inserted at position 0 before the list is handed to
                            // the adapter.
                            data.add(0, new Data());
                            searchAdapter.notifyFirstPageProductList(data);
                        }
                    }
                });
    }

    private void loadDataFromServer() {

        // Without a connection only a toast appears, and nextOperation is not reached from this
        // call.
        if (AppUtility.isInternetConnected()) {
            ServerManager.requestAllCategoriesFromWeb(this, newListHandler);
        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the static categories list, picks the chosen category's advertise types as tabs,
     * keeps an unreversed copy, then builds the screen.
     */
    private void onSuccessAction(JSONObject jobj) {
        categories = new ArrayList<>(ResponseParser.parseAllCategoryResponse(jobj));

        // Example: category ids 4, 7 and 9 with categoryId 7 give index 1. categoryId 5 gives
        // index 2, the last one.
        int choosed_category_index = findIndexByCategoryId(categoryId);
        types = categories.get(choosed_category_index).getCategoryAdvertiseTypes();
        typesArray.addAll(types);
        Log.e("SUCCESS", "" + types.size());
        nextOperation();
    }

    // Falls back to the last index when the category is not found.
    private int findIndexByCategoryId(int choosed_category_id) {
        // pos starts at -1 and is increased before the comparison, so the first category is 0 and
        // an unmatched search stops at size minus one.
        int pos = -1;
        for (Category category : categories) {
            System.out.println("categoryIdddd:" + pos + "|" + category.getCatId() + "|" + choosed_category_id);
            pos = pos + 1;
            if (category.getCatId() == choosed_category_id) {
                break;
            }
        }
        return pos;
    }

    /**
     * Serves loadDataFromServer. It stores the response under the locale-specific key, records the
     * language it was fetched in, and then builds the tabs through onSuccessAction.
     */
    public JsonHttpResponseHandler newListHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // Posting to the UI thread keeps the progress bar update on the main thread wherever
            // the handler's callbacks run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress_productList.setVisibility(View.VISIBLE);
                }
            });

        }

        ;

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            progress_productList.setVisibility(View.GONE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ProductListTabActivity.this,
                            R.string.internet_connection_error_text,
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonCitiesAndRegionsData) {
            super.onSuccess(statusCode, headers, jsonCitiesAndRegionsData);
            progress_productList.setVisibility(View.GONE);
            String jsonStringResponse = jsonCitiesAndRegionsData.toString();

            if (Locale.getDefault().getLanguage().equals("ar")) {
                SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", jsonStringResponse);
            } else {
                SharedPreferencesHelper.getInstance().setString("AllCategories", jsonStringResponse);
            }
            SharedPreferencesHelper.getInstance().setString("AllCategoriesLanguageNew", Locale.getDefault().getLanguage().toString());
            onSuccessAction(jsonCitiesAndRegionsData);
            System.out.println("all subcategories-" + jsonCitiesAndRegionsData);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this screen are then resolved through the context that
        // LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onClick(View v) {
        // Any click within one second of the last accepted click is dropped, for all of these
        // views.
        if(checkPrevClick())return;
        if (v == btn_filter) {
            {
                Intent intent = new Intent(getApplication(), FilterChooser.class);
                intent.putExtra("isAddAdvertise", false);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("filte_json", filter_json_string);
                // The current subcategory travels to FilterChooser as a "subCategoryId" property
                // alongside the other chosen properties.
                intent.putParcelableArrayListExtra("propertyList", addSubCat(propertyList));
                startActivityForResult(intent, REQUEST_CAR_FILTERS_CHOOSED);
            }
        } else if (v == btn_change_categ) {
            showCategoryDialog();
        } else if (v == btn_change_sort_categ) {
            showSortCategoryDialog(v);
        } else if (v == btn_change_view) {
            switchView();
        } else if (v == map_view_button) {
            openMapView();
        } else if (v == backBtn) {
            // Screens opened from an external link or a push have no list to return to, so the
            // home screen is started before finishing.
            if (isFromLink || isFromPush()) {
                startActivity(new Intent(ProductListTabActivity.this, QatarAuctionHomeTabActivityNew.class));
                finish();

            } else {
                finish();
            }

        } else if (v == notification_layout) {
            startActivity(new Intent(ProductListTabActivity.this, NotificationActivity.class));
        } else if (v == btn_all_category) {
            Intent intent = new Intent(this, SearchSyaanhActivity.class);
            intent.putExtra("SEARCH", searchStr);
            startActivity(intent);
        }
    }

    private void openMapView() {
        Intent i;
        // isGMSAvailable picks between the Google Maps screen and the HMS map screen. Both receive
        // the same extras.
        if (isGMSAvailable()) {
            i = new Intent(ProductListTabActivity.this, MapViewActivity.class);
        } else {
            i = new Intent(ProductListTabActivity.this, HMSMapViewActivity.class);
        }

        i.putExtra("category_id", categoryId + "");
        i.putExtra("sub_category_id", subCategoryId);
        // In search mode this sends "", as getCategoryAdvertiseTypeId returns.
        i.putExtra("category_type_id", getCategoryAdvertiseTypeId());
        i.putParcelableArrayListExtra("category_type", typesArray);
        startActivity(i);
    }

    /**
     * Drops any earlier "subCategoryId" property from propertyList, then appends one built from
     * the current id and button label. The only caller passes propertyList itself, so the list
     * keeps one fresh subcategory entry.
     */
    private ArrayList<Property> addSubCat(ArrayList<Property> pro_list) {
        for (int i = 0; i < propertyList.size(); i++) {
            if (propertyList.get(i).getFilterId().equalsIgnoreCase("subCategoryId")) {
                propertyList.remove(i);
            }
        }
        Property property = new Property();
        property.setFilterId("subCategoryId");
        property.setSelectedIdValue("" + getSubCatagoryId());
        property.setValue(btn_change_categ.getText().toString());
        pro_list.add(property);
        return pro_list;
    }

    /**
     * The button names the layout a tap will switch to: in GRID it shows the list label, in LIST
     * the grid label.
     */
    public void changeView(ProductsLayoutViewType productsLayoutViewType) {
        switch (productsLayoutViewType) {
            case GRID:
                btn_change_view.setText(getString(R.string.btn_text_list));
                break;
            case LIST:
                btn_change_view.setText(getString(R.string.btn_text_grid));
                break;
            case COMPANY:
                btn_change_view.setText(getString(R.string.company));
                break;
        }
    }

    /**
     * Only the visible page is toggled, and only once its view exists. The cast assumes every page
     * is a ProductListFragment.
     */
    private void switchView() {
        Fragment mPagerFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
        if (mPagerFragment != null && mPagerFragment.getView() != null) {
            ((ProductListFragment) mPagerFragment).toggleView();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_list_tab, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void refreshNotifications() {
        // The answer comes back through notificationLoaded, which updates the badge.
        notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0L, 1, 1);
    }

    @Override
    public void notificationLoaded(String requestId, ServerResultNotification serverResultProduct) {
        if (serverResultProduct != null) {
            updateNotificationCount(serverResultProduct.getNotificationCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 1000 are handed to the page currently shown, since this
        // activity does not handle them itself.
        if (requestCode == 1000) {
            Fragment mPagerFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
            if (mPagerFragment != null) {
                mPagerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == CHOOSE_SUBCATAGORY_REQUEST_CODE && resultCode == RESULT_OK) {
            int choosed_tab = data.getIntExtra("sub_category_tab_id", -1);
            int choosed_categ_id = data.getIntExtra("sub_category_id", 0);
            String choosed_subcateg_name = data.getStringExtra("sub_category_name");

            // A tab index switches pages only. Otherwise the returned id and name replace the
            // subcategory and every page is asked to reload.
            if (choosed_tab != -1) {
                mViewPager.setCurrentItem(choosed_tab);
            } else {
                setSubCategoryIDAndName("" + choosed_categ_id, choosed_subcateg_name);
                fromSortFilter = true;
                sendUpdateRequest();
            }
        }
        // Each filter result replaces the filter JSON and, when present, the property list. A
        // "subCategoryId" property also updates the subcategory id and the button label.
        if (requestCode == REQUEST_CAR_FILTERS_CHOOSED && resultCode == RESULT_OK) {
            filter_json_string = data.getStringExtra("filte_json");
            if (data.hasExtra("propertyList")) {

                propertyList = data.getParcelableArrayListExtra("propertyList");

            }
            for (int i = 0; i < propertyList.size(); i++) {
                if (propertyList.get(i).getFilterId().equalsIgnoreCase("subCategoryId")) {
                    subCategoryId = propertyList.get(i).getSelectedIdValue();
                    btn_change_categ.setText(propertyList.get(i).getValue());
                }
            }
            filter_is_enabled = true;
            fromSortFilter = true;
            sendUpdateRequest();
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = this.getTheme();
            // The filter button takes the theme's purpleType colour at full opacity to show that a
            // filter is active.
            theme.resolveAttribute(R.attr.purpleType, typedValue, true);
            btn_filter.setTextColor(typedValue.data);
            btn_filter.setAlpha(1f);
        }
        if (requestCode == REQUEST_SEARCH_ACTION) {
            if (resultCode == RESULT_OK) {
                // The returned text becomes the subcategory button label, and the id defaults to
                // "0" when the result has none.
                searchStr = data.getStringExtra("searchStr");
                subCategoryId = "" + data.getIntExtra("sub_category_id", 0);
                if (data.hasExtra("sub_category_tab_id")) {
                    tabId = data.getIntExtra("sub_category_tab_id", 0);
                    mViewPager.setCurrentItem(tabId);
                }
                btn_change_categ.setText(searchStr);

                sendUpdateRequest();
            } else {
                // A cancelled search only hides the keyboard; the current list stays as it is.
                hideKeyBoard();
            }
        }
    }


    /**
     * Stores the id, then handles three cases. A real id with an empty name gets its name looked
     * up, from the server or the cached list. A non-empty name labels both the button and the
     * toolbar title. A null name, or id "0" with an empty name, changes only the id.
     */
    private void setSubCategoryIDAndName(String choosed_subcateg_show_adv, String choosed_subcateg_name) {
        this.subCategoryId = choosed_subcateg_show_adv;
        if (!choosed_subcateg_show_adv.equalsIgnoreCase("0") && choosed_subcateg_name != null && choosed_subcateg_name.equalsIgnoreCase("")) {
            // no sub category name given, look it up
            if (SharedData.isGetAllCategoriesFromServer()) {
                loadCategoriesAndSubCategoriesFromServer();
            } else { // if i have data local
                resetSubcategory();
            }
        } else if (choosed_subcateg_name != null && !choosed_subcateg_name.equalsIgnoreCase("")) {
            btn_change_categ.setText(choosed_subcateg_name);
            advertise_txt.setText(choosed_subcateg_name);
        }
    }

    public void resetSubcategory() {

        // The Arabic cache replaces the default one when the locale language is "ar". A missing
        // cache ends in a JSONException, which is printed and the label stays unchanged.
        String jsonStringResponse = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
        if (Locale.getDefault().getLanguage().equals("ar")) {
            jsonStringResponse = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
        }
        try {
            setSubcategoryName(new JSONObject(jsonStringResponse));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the name for the current subCategoryId and feeds it back through
     * setSubCategoryIDAndName when it is not empty.
     */
    private void setSubcategoryName(JSONObject jobj) {
        ArrayList<Category> all_categories_properties = new ArrayList<>(ResponseParser.parseAllCategoryResponse(jobj));
        // Searches the list just parsed rather than the static categories. An unknown categoryId
        // falls back to the last category.
        int choosed_category_id = findIndexByCategoryId(categoryId, all_categories_properties);
        String choosed_subcateg_name = findSubCategoryNameByCategoryId(choosed_category_id, all_categories_properties, subCategoryId);
        if (!"".equals(choosed_subcateg_name)) {
            setSubCategoryIDAndName(subCategoryId, choosed_subcateg_name);
        }
    }

    private void loadCategoriesAndSubCategoriesFromServer() {
        // Offline, nothing happens and the subcategory label stays as it was.
        if (AppUtility.isInternetConnected()) {
            ServerManager.requestAllCategoriesFromWeb(this, motorListHandler);
        }
    }

    // Falls back to the last index when the category is not found.
    private int findIndexByCategoryId(int choosed_category_id, ArrayList<Category> allCategories) {
        // Example: ids 2, 8 and 6 with id 8 give 1. An unknown id gives 2, and an empty list gives
        // -1.
        int pos = -1;
        for (Category category : allCategories) {
            pos = pos + 1;
            if (category.getCatId() == choosed_category_id) break;
        }
        return pos;
    }

    /**
     * Flags every attached page with updateFilterFlag, but only the visible page with a view
     * reloads at once through updateGrid. Offline, nothing is flagged and only a toast appears.
     */
    private void sendUpdateRequest() {
        if (AppUtility.isInternetConnected()) {

            int size = mViewPager.getAdapter().getCount();
            for (int i = 0; i < size; i++) {

                Fragment sliderFrag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
                if (sliderFrag != null) {
                    ((ProductListFragment) sliderFrag).updateFilterFlag();
                }
            }
            Fragment frag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + mViewPager.getCurrentItem());
            if (frag != null && frag.getView() != null) {
                ((ProductListFragment) frag).updateGrid();

            }
        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private String findSubCategoryNameByCategoryId(int choosed_category_index, ArrayList<Category> allCategories, String subCategoryId) {
        ArrayList<SubCategory> subListMain = new ArrayList<>(allCategories.get(choosed_category_index).getSubCategoryList());
        // The id string may list several ids. The first subcategory, in server order, whose id is
        // among them supplies the name. For example, "12,15" against subcategories 15 and 12
        // returns the name of 15. "" means no match.
        List<String> subCategories = Arrays.asList(subCategoryId.split(","));
        for (SubCategory subCategory : subListMain) {
            if (subCategories.contains("" + subCategory.getCatId())) {
                return subCategory.getCatName();
            }
        }
        return "";
    }

    private void showCategoryDialog() {

        Intent intent = new Intent(getApplication(), ChooseSubCategory.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("isFinishFlag", true);
        startActivityForResult(intent, CHOOSE_SUBCATAGORY_REQUEST_CODE);
    }
    /**
     * Replaced each time the sort window opens. findSortById reads it to turn the chosen names
     * back into ids.
     */
    private SortByNew sortByFilter = new SortByNew();

    public void showSortCategoryDialog(View v) {
        // Cached sort options are reused only when the stored version stamp equals the current one
        // and the cache was saved in the current language. Otherwise the options are fetched, and
        // the stamp is saved with them.
        if (UserHelper.getFilterSortByValue() == SharedData.currentUpdateTimeForSortBy &&
                !SharedPreferencesHelper.getInstance().getString("SortByFilterData", "").equals("null") &&
                Locale.getDefault().getLanguage().equals(SharedPreferencesHelper.getInstance().getString("SortByFilterLanguage", ""))) {
            try {
                // A cached string that fails to parse falls back to fetching the options again.
                JSONObject jsonResponse = new JSONObject(SharedPreferencesHelper.getInstance().getString("SortByFilterData", ""));
                showWindow(v, jsonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                loadSortData(v);
            }
        } else {
            loadSortData(v);
        }


    }

    /**
     * On success the options are cached with the current language and version stamp before the
     * window opens, which lets showSortCategoryDialog reuse them next time.
     */
    private void loadSortData(View v) {
        ServerManager.requestSortBy(this, new JsonHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progress_productList.setVisibility(View.GONE);
                Toast.makeText(ProductListTabActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_SHORT).show();
            }

            public void onStart() {
                progress_productList.setVisibility(View.VISIBLE);
            }

            ;

            public void onSuccess(int statusCode, Header[] headers, JSONObject jobj) {
                progress_productList.setVisibility(View.GONE);
                SharedPreferencesHelper.getInstance().setString("SortByFilterData", jobj.toString());
                SharedPreferencesHelper.getInstance().setString("SortByFilterLanguage", Locale.getDefault().getLanguage());
                UserHelper.saveFilterSortByValue(SharedData.currentUpdateTimeForSortBy);

                showWindow(v, jobj);
            }
        });
    }

    /**
     * Parses the options into two picker columns and opens the picker at the bottom of the screen.
     * The window restores the last chosen pair from province and city.
     */
    private void showWindow(View v, JSONObject jobj) {
        sortByFilter = ResponseParser.parseSortBy(jobj);
        CharacterPickerWindow pwOptions = OptionsWindowHelper.builder(sortByFilter, this, new OptionsWindowHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(String option1, String option2) {
                province = option1;
                city = option2;
                // Both columns must have a selection. Otherwise the remembered pair changes but
                // the sort and the list stay as they were.
                if (option1 == null || option2 == null) {
                    return;
                }
                sort_by_choice = findSortById(option1, option2);
                sendUpdateRequest();

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getTheme();
                theme.resolveAttribute(R.attr.purpleType, typedValue, true);
                // The sort button takes the theme's purpleType colour at full opacity once a sort
                // is applied.
                btn_change_sort_categ.setTextColor(typedValue.data);
                btn_change_sort_categ.setAlpha(1f);
            }
        });
        pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        OptionsWindowHelper.setCurrentPositions(pwOptions, province, city);
        AnalyticsDataHandle.logEventForScreenViews(ProductListTabActivity.this, "MzadAdsSortBySelectionPage");
    }

    /**
     * Matches names case-insensitively, and a later duplicate name overrides an earlier one. A
     * name with no match gives -1. For example, a most-name with id 3 and an unknown time-name
     * give "3,-1".
     */
    private String findSortById(String mostName, String timeName) {
        int mostId = -1;
        int timeId = -1;
        for (int i = 0; i < sortByFilter.getMostArray().size(); i++) {
            if (sortByFilter.getMostArray().get(i).getName().equalsIgnoreCase(mostName)) {
                mostId = sortByFilter.getMostArray().get(i).getId();
            }
        }
        for (int i = 0; i < sortByFilter.getTimeArray().size(); i++) {
            if (sortByFilter.getTimeArray().get(i).getName().equalsIgnoreCase(timeName)) {
                timeId = sortByFilter.getTimeArray().get(i).getId();
            }
        }


        return mostId + "," + timeId;

    }

    private void hideKeyBoard() {
        View view;
        // The search view takes priority when focused, else the window's focused view. With no
        // focus nothing happens.
        if (search.hasFocus()) {
            view = search;
        } else {
            view = this.getCurrentFocus();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private long mLastClickTime = 0L;
    private AppBarLayout app_bar;

    private Boolean checkPrevClick() {
        // Rejected clicks do not move the timer. Clicks at 0 ms, 600 ms and 1100 ms: the second is
        // dropped and the third is accepted, since 1100 minus 0 is at least 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Returns the pager position of an advertise type id, compared case-insensitively against
     * types. In Arabic the list is reversed, so the position matches the pager. An unknown id
     * gives 0.
     */
    public int getTabId(String categoryAdvertiseId) {
        for (int i = 0; i < types.size(); i++) {
            if (categoryAdvertiseId.equalsIgnoreCase(types.get(i).getCategoryAdvertiseTypeId())) {
                return i;
            }
        }
        return 0;
    }
}
