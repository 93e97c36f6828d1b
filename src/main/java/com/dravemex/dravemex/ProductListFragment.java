/*
 * Shows one tab of advertised products, fetched page by page from the "/get-category-data"
 * endpoint. The products can be shown as a staggered grid, a linear list or a company ListView,
 * and all three are backed by one shared products list. A new session clears paging state and
 * requests page 1; scroll listeners on the three views then request the next pages, and myHandler
 * appends each page and notifies all three adapters. When a tab opened from search runs out of
 * regular results, it switches to related ads through getRelatedADSFromServer, and
 * isRelatedadStarts then selects which counters the paging uses. The host is cast to
 * ProductListTabActivity, which supplies filters, sort order, category ids and the view toggle
 * button.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.VisibleHintFragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CompanyTypeAdapter;
import com.dravemex.adapters.ProductListGridAdapter;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryGroup;
import com.dravemex.models.Companies;
import com.dravemex.models.Product;
import com.dravemex.models.ProductsLayoutViewType;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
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

/*
 ********************************************************************************************
 *                     Fragment representing the sales posts.
 ********************************************************************************************
 */
public class ProductListFragment extends VisibleHintFragment implements View.OnTouchListener {

    /**
     * Argument key under which onCreate reads the CategoryAdvertiseType parcel for this tab.
     */
    public static final String ARG_OBJECT = "object";
    /**
     * Argument key for a boolean. When it is true, the empty state shows the add-company button
     * and the no-company text, and onBecameVisible makes the host's view toggle button
     * unclickable.
     */
    public static final String IS_LAST_POSITION = "position";
    /**
     * The tab's advertise type. Its default view string picks the initial layout in
     * onBecameVisible, and its name decides whether starred ads are merged in
     * checkForStarredAdsList.
     */
    public CategoryAdvertiseType type;
    private RecyclerView productGrid;
    private RecyclerView productList;
    private ListView companyList;
    /**
     * Drives productList and is built with mode 0. adapter1 is the same adapter class built with
     * mode 1 for productGrid. Both wrap the same products list, so every change to products is
     * followed by notify calls on both.
     */
    private ProductListGridAdapter adapter;
    private ProductListGridAdapter adapter1;
    private CompanyTypeAdapter companyAdapter;
    private ArrayList<Companies> companies;
    /**
     * The single list shared by the grid, list and company adapters. onCreateView creates it, a
     * new session in requestDataFromWeb clears it, and both response handlers append to it.
     */
    private List<Product> products;
    FrameLayout page_content_panel;
    private Button add_company_btn;
    private LinearLayout no_ads_layout;
    private TextView textView_no_advert;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Activity mActivity;
    /**
     * Sent as "lastupdatetime". A new session resets it to 0, and each successful response that
     * carries a last update time overwrites it.
     */
    private long lastUpdateTime = 0;
    private boolean isLastPosition = false;
    /**
     * One-based page number sent with each request. A new session resets it to 1. The scroll logic
     * increments it once the item count grows past the recorded total, and after the switch to
     * related ads it counts related pages instead.
     */
    private int page = 1;
    // Numbers of Product for request
    private static int numberPerPage = 50;
    /**
     * Size of products when the switch to related ads happened. In related mode it is subtracted
     * from the scroll item count, so only related items are counted. It is also compared with
     * products.size() to decide whether the separator is inserted.
     */
    int totalAdExceptRelatedAds = 0;
    /**
     * Selects between the regular paging path (previousTotal, requestDataFromWeb) and the
     * related-ad path (previousTotalRelatedAds, getRelatedADSFromServer) in every scroll listener.
     */
    boolean isRelatedadStarts = false;
    private int isNewUpdate = 1;
    /**
     * Latch for the two-step paging check. It starts true, which means a request is outstanding.
     * When the item count grows past the recorded total, it is set false and the page advances.
     * The same check then sets it true again and sends the next request.
     */
    private boolean onScrollIsloading = true;
    /**
     * Set when a response returns no products. It blocks any further scroll-driven request until a
     * new session clears it.
     */
    private boolean stopLoadingData = false;
    /**
     * Item count recorded when the page last advanced in regular mode. previousTotalRelatedAds
     * plays the same role in related mode, and each new session resets its own counter.
     */
    private int previousTotal = 0;
    private int previousTotalRelatedAds = 0;
    /**
     * When true, a scroll check advances the page even if the item count has not grown. Every
     * check that advances the page resets it to false.
     */
    private boolean refreshFlag = false;
    /**
     * onBecameVisible loads only when this is false or filterChanged is true, and it sets this to
     * true when it loads.
     */
    private boolean isDataLoaded = false; // boolean to check data loaded or not
    /**
     * Set by updateFilterFlag and cleared by every new-session request, so a filter change forces
     * one reload on the next visibility.
     */
    private boolean filterChanged = true; // boolean to check filter changed since last load
    /**
     * The layout is taken from the tab's default view only on the first onBecameVisible. Later
     * calls keep whatever selectedView holds.
     */
    private boolean isfirstload = true;
    private boolean scrollChangeView = true;
    /**
     * Read from the "FROM" argument. Only the value "1" lets an empty regular page start
     * related-ad loading.
     */
    String openFromSearch = "0";

    /**
     * Static, so the last fragment instance to become visible or toggle sets the layout seen by
     * all instances.
     */
    public static ProductsLayoutViewType selectedView = ProductsLayoutViewType.GRID;

    private ArrayList<Category> categories = new ArrayList<>();
    public static boolean show_hide_refresh_pb;
    /**
     * Same object as mActivity, copied in onCreate and used for toasts and for cancelling requests
     * in onDestroy.
     */
    private Context context;
    private ProgressBar progressBar_of_view;

    /**
     * Stores the host as an Activity. Later code casts it further to ProductListTabActivity.
     * onAttach runs before onCreate, so mActivity is already set when onCreate copies it into
     * context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /**
     * Starts a new session: products and the paging counters are reset inside requestDataFromWeb,
     * and then page 1 is requested.
     */
    public void updateGrid() {

        requestDataFromWeb(true);
    }

    /**
     * Marks the filter as changed, so the next onBecameVisible reloads even when data was already
     * loaded.
     */
    public void updateFilterFlag() {

        filterChanged = true;
    }

    /* Must be call when fragment activity created view */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, so the fragment must be created with a
        // bundle that holds ARG_OBJECT, IS_LAST_POSITION and "FROM".
        Bundle args = getArguments();
        type = args.getParcelable(ARG_OBJECT);
        isLastPosition = args.getBoolean(IS_LAST_POSITION);
        openFromSearch = args.getString("FROM");
        context = mActivity;
        numberPerPage =
                SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);
    }

    /* Sets up views for use */
    private void setUpViews() {


        // Builds both layout managers and both adapters over the same products list. It runs from
        // onCreateView and again after every page-1 response, so each first page rebuilds the
        // adapters and scroll listeners.
        staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(SharedData.getCategoryGridColumnCount(mActivity),
                        StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        adapter = new ProductListGridAdapter((Activity) context, 0, products,
                SharedData.number_columns, false, null, 0,itemClickListner);
        adapter1 = new ProductListGridAdapter((Activity) context, 0, products,
                SharedData.number_columns, false, null, 1,itemClickListner);


        productList.setLayoutManager(linearLayoutManager);
        productList.setAdapter(adapter);
        productGrid.setLayoutManager(staggeredGridLayoutManager);
        productGrid.setAdapter(adapter1);
        // Clearing the scroll listeners first keeps repeated setUpViews calls from stacking
        // several endless-scroll listeners, each of which would trigger its own load.
        productList.clearOnScrollListeners();
        productGrid.clearOnScrollListeners();

        // In related mode, the regular items are subtracted so checkLoadMore sees only related
        // items. For example, with 120 regular products, a separator and 50 related ads make 171
        // items, and 171 - 120 = 51 is compared with previousTotalRelatedAds.
        productList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isRelatedadStarts) {
                    checkLoadMore(totalItemsCount);
                } else {
                    checkLoadMore(totalItemsCount - totalAdExceptRelatedAds);
                }
            }
        });
        productGrid.addOnScrollListener(new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isRelatedadStarts) {
                    checkLoadMore(totalItemsCount);
                } else {
                    checkLoadMore(totalItemsCount - totalAdExceptRelatedAds);
                }
            }
        });

        // The company ListView also reads the shared products list. Its paging goes through
        // mScrollListenerList, which adds a visible-position threshold.
        companyAdapter = new CompanyTypeAdapter(mActivity, products);
        companyList.setAdapter(companyAdapter);
        companyList.setOnScrollListener(mScrollListenerList);
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click type "1" opens UserProductsActivity for the product's owner. Any other
                // type only shows the type value in a toast.
                if (products.get(position).getClickType().equals("1")) {
                    Intent intent = new Intent(mActivity, UserProductsActivity.class);
                    User user = extractUserFromProduct(products.get(position));
                    user.setUserCountryCode(products.get(position).getUserCountry());
                    user.setUserNumber(products.get(position).getUserNumber());
                    intent.putExtra("USER", user);
                    // The IS_MYPRODUCT extra is added only when a user is registered. Otherwise
                    // the intent carries only the USER extra.
                    if (UserHelper.isRegistered()) {
                        intent.putExtra("IS_MYPRODUCT", false);

                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "" + products.get(position).getClickType(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Parses the categories JSON stored under "Categories" and returns the advertise types of the
     * first category whose id equals cat_id. It returns an empty list when the stored text cannot
     * be parsed or when no category matches.
     */
    private List<CategoryAdvertiseType> categoryType(int cat_id) {

        ArrayList<CategoryGroup> categoryGroups = null;
        String json_response = SharedPreferencesHelper.getInstance().getString("Categories", "");
        try {
            categoryGroups = ResponseParser.parseCategoriesObject(new JSONObject(json_response)).getCategoryGroups();
        } catch (JSONException e) {
            // A parse failure leaves categoryGroups null, which the check below turns into an
            // empty result.
            e.printStackTrace();
        }
        ArrayList<CategoryAdvertiseType> list = new ArrayList<>();
        if (categoryGroups == null) {
            return list;
        }

        for (int z = 0; z < categoryGroups.size(); z++) {
            for (Category category : categoryGroups.get(z).getCategories()) {
                if (cat_id == category.getCatId()) {
                    return category.getCategoryAdvertiseTypes();
                }
            }
        }
        return list;
    }

    /**
     * Two-step paging check. For example, with previousTotal 0 and 50 items, the latch opens,
     * previousTotal becomes 50 and page becomes 2, and then page 2 is requested with the latch
     * closed again. Further calls at 50 items do nothing until the list grows, say to 100, which
     * advances the page to 3.
     */
    public void checkLoadMore(int totalItemsCount) {
        if (!isRelatedadStarts) {
            if (onScrollIsloading && (totalItemsCount > previousTotal || refreshFlag)) {
                onScrollIsloading = false;
                refreshFlag = false;
                previousTotal = totalItemsCount;
                page++;
            }
            // The non-empty check keeps scroll events from requesting later pages before any page
            // has arrived.
            if (!stopLoadingData && !onScrollIsloading && products.size() != 0) {
                onScrollIsloading = true;
                requestDataFromWeb(false);
            }
        } else {
            if (onScrollIsloading && (totalItemsCount > previousTotalRelatedAds || refreshFlag)) {
                onScrollIsloading = false;
                refreshFlag = false;
                previousTotalRelatedAds = totalItemsCount;
                page++;
            }
            if (!stopLoadingData && !onScrollIsloading && products.size() != 0) {
                onScrollIsloading = true;
                getRelatedADSFromServer(false);
            }
        }
    }

    /**
     * Builds a minimal User from a product: update time and id are zero, and only the owner's
     * country code and number are filled.
     */
    private User extractUserFromProduct(Product tempProduct) {
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        user.setUserCountryCode(tempProduct.getUserCountry());
        user.setUserNumber(tempProduct.getUserNumber());
        return user;
    }


    /**
     * Negative positions are ignored. A non-empty advertise URL is opened directly with
     * ACTION_VIEW, without a connectivity check. Otherwise, click types "0" and "2" open the
     * details screen with request code 1000, whose result returns to onActivityResult, and type
     * "1" opens a web page.
     */
    protected void openProductDetail(int position) {
        if (position >= 0) {
            if (!products.get(position).getProductAdvertiseUrl().equals("")) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(position).getProductAdvertiseUrl()));
                startActivity(intent);
            } else {
                if (AppUtility.isInternetConnected()) {
                    try {
                        if (products.get(position).getClickType().equals("0")) {
                            AppUtility.openProductDetailsScreen(
                                    mActivity.getApplicationContext(),
                                    mActivity,
                                    products.get(position), products.get(position).getId(),
                                    position,
                                    1000);
                        } else if (products.get(position).getClickType().equals("1")) {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://classifieds.example/"));
                            if (!products.get(position).getProductAdvertiseUrl().equalsIgnoreCase("")) {
                                intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(products.get(position).getProductAdvertiseUrl()));

                            }
                            startActivity(intent1);
                        } else if (products.get(position).getClickType().equals("2")) {
                            AppUtility.openProductDetailsScreen(
                                    mActivity.getApplicationContext(),
                                    mActivity,
                                    products.get(position), products.get(position).getId(),
                                    position,
                                    1000);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, R.string.internet_connection_error_text,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only successful returns from the details screen opened with request code 1000.
        // Every other result goes straight to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // -1 means the value was not returned. Counts equal to -1 leave the product's
                    // stored counts untouched.
                    int likeCount = -1;
                    if (data.getExtras() != null) {
                        likeCount = data.getExtras().getInt("like_count", -1);
                    }
                    int commentCount = -1;
                    if (data.getExtras() != null) {
                        commentCount = data.getExtras().getInt("comment_count", -1);
                    }
                    String isFollow = "";
                    isFollow = data.getExtras().getString("isFollow");
                    int noOfViews = -1;
                    if (data.getExtras() != null) {
                        noOfViews = data.getExtras().getInt("view_count", -1);
                    }
                    int isFavourite = 0;
                    if (data.getExtras() != null) {
                        isFavourite = data.getExtras().getInt("isFavourite", 0);
                    }
                    int isLiked = 0;
                    if (data.getExtras() != null) {
                        isLiked = data.getExtras().getInt("isLiked", 0);
                    }
                    int indexPosition = 0;
                    if (data.getExtras() != null) {
                        indexPosition = data.getExtras().getInt("index_position", 0);
                    }
                    // Skips the update when the returned index is out of range, as happens after a
                    // new session has cleared products.
                    if (products.size() > indexPosition) {
                        Product product = products.get(indexPosition);
                        product.setIsFavorite(isFavourite);
                        product.setIsLiked(isLiked);
                        // The returned follow value is inverted before storing: "0" becomes "1",
                        // and any other value becomes "0".
                        product.setIsFollowed(isFollow.equalsIgnoreCase("0") ? "1" : "0");
                        if (data.hasExtra("FollowCount")) {
                            product.setFollowers(data.getExtras().getString("FollowCount"));
                        }

                        if (likeCount != -1 || commentCount != -1) {
                            if (likeCount != -1) {
                                product.setLikeCount(likeCount + "");
                            }
                            if (commentCount != -1) {
                                product.setCommentCount(commentCount + "");
                            }
                        }

                        if (noOfViews != -1) {
                            product.setnumberOfViews(noOfViews + "");
                        }
                        products.set(indexPosition, product);
                        // Both adapters are notified at the index plus one. For example, the
                        // product at list index 4 is refreshed at adapter position 5.
                        adapter.notifyItemChanged(indexPosition + 1);
                        adapter1.notifyItemChanged(indexPosition + 1);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collection_object, container, false);

        productGrid = (RecyclerView) view.findViewById(R.id.product_grid);
        productList = (RecyclerView) view.findViewById(R.id.product_list);
        // Both RecyclerViews keep up to 20 off-screen item views cached and have a fixed size, so
        // appending items does not re-measure the view itself.
        productList.setHasFixedSize(true);
        productList.setItemViewCacheSize(20);
        productList.setDrawingCacheEnabled(true);

        productGrid.setHasFixedSize(true);

        productGrid.setItemViewCacheSize(20);
        productGrid.setDrawingCacheEnabled(true);

        companyList = (ListView) view.findViewById(R.id.company_list);
        // Only the company ListView registers this fragment as its touch listener. onTouch then
        // hides the soft keyboard.
        companyList.setOnTouchListener(this);

        page_content_panel = (FrameLayout) view.findViewById(R.id.page_content_panel);
        // The content panel stays hidden until a response brings at least one product.
        page_content_panel.setVisibility(View.GONE);

        // This must happen before setUpViews, because the adapters are built around this list
        // instance.
        products = new ArrayList<Product>();

        add_company_btn = (Button) view.findViewById(R.id.add_company_btn);
        add_company_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CompanyRegisterActivity.class);
                startActivity(intent);
            }
        });

        no_ads_layout = view.findViewById(R.id.no_ads_layout);
        textView_no_advert = view.findViewById(R.id.textView_no_advert);
        // The last-position tab offers company registration in its empty state. Every other tab
        // shows the no-ads text and hides the button.
        if (isLastPosition) {
            add_company_btn.setVisibility(View.VISIBLE);
            textView_no_advert.setText(R.string.no_company_available);
        } else {
            textView_no_advert.setText(R.string.no_ads_available);
            add_company_btn.setVisibility(View.GONE);
        }


        progressBar_of_view = view.findViewById(R.id.progressBar_of_view);

        setUpViews();

        return view;
    }

    /**
     * Counts requestDataFromWeb calls for the debug log only.
     */
    int count = 0;
    /**
     * Filled by getStarredAds. checkForStarredAdsList appends its contents to products.
     */
    List<Product> starredProductList = new ArrayList<>();

    /**
     * Handles regular pages. It appends products, shows the view matching selectedView on the
     * first content, and switches a search-opened tab to related ads when the results run out.
     */
    JsonHttpResponseHandler myHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            // The spinner replaces all three views only while nothing is loaded yet. Later pages
            // load without hiding the visible list.
            if (products.size() == 0) {
                productGrid.setVisibility(View.GONE);
                productList.setVisibility(View.GONE);
                companyList.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            ServerResultProduct result = ResponseParser.parseProductListResponse(jsonResponse, false);
            if (result != null) {
                if (result.getLastUpdateTime() != null) {
                    // The server's last update time is stored and sent back as "lastupdatetime" on
                    // the next request.
                    lastUpdateTime = Long.valueOf(result.getLastUpdateTime());
                }

                List<Product> tmpProducts = new ArrayList<Product>();
                if (result.getProducts() != null) {
                    tmpProducts = result.getProducts();
                }

                if (tmpProducts.size() != 0) {
                    no_ads_layout.setVisibility(View.GONE);
                    page_content_panel.setVisibility(View.VISIBLE);

                    // An item count of at most 1 in the grid adapter is treated as nothing shown
                    // yet, and then only the view for selectedView is made visible.
                    if (adapter1.getItemCount() <= 1) {
                        switch (selectedView) {
                            case GRID:
                                productGrid.setVisibility(View.VISIBLE);
                                break;
                            case LIST:
                                productList.setVisibility(View.VISIBLE);
                                break;
                            case COMPANY:
                                companyList.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // On every non-empty page, the starred list, if the tab qualifies, is appended
                    // ahead of that page's products.
                    if (tmpProducts.size() > 0) {
                        checkForStarredAdsList();
                    }

                    products.addAll(tmpProducts);
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    companyAdapter.notifyDataSetChanged();
                } else {
                    // With no products at all, the empty state is shown and paging stops. With
                    // earlier pages present, a search-opened tab records the regular count and
                    // starts related ads, once only, because of the isRelatedadStarts check.
                    if (products.size() == 0) {
                        no_ads_layout.setVisibility(View.VISIBLE);
                        page_content_panel.setVisibility(View.GONE);
                        stopLoadingData = true;
                    } else {
                        if (!isRelatedadStarts && openFromSearch.equalsIgnoreCase("1")) {
                            totalAdExceptRelatedAds = products.size();
                            getRelatedADSFromServer(true);
                        }
                    }
                }

                progressBar_of_view.setVisibility(View.GONE);
                // After the first page, the views are rebuilt through setUpViews and the host is
                // asked to refresh its notifications.
                if (page == 1) {
                    setUpViews();
                    if (mActivity != null) {
                        ((ProductListTabActivity) mActivity).refreshNotifications();
                    }
                }
                // Prefetches the image of every product in the list, not only the new page, into
                // Picasso's cache without binding it to a view.
                for (Product product : products) {
                    Picasso.get().load(product.getImgUrl()).fetch();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Hides the spinner and posts the connection error toast on the UI thread.
            progressBar_of_view.setVisibility(View.GONE);
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };


    /**
     * Handles related-ad pages. It differs from myHandler in three ways: it inserts the separator
     * before the first related page, it stops paging on an empty page without showing the empty
     * state, and it prefetches only the new page's images.
     */
    JsonHttpResponseHandler myRelatedAdsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            Log.e("jsonResponseJSON", "" + jsonResponse);


            ServerResultProduct result = ResponseParser.parseProductListResponse(jsonResponse, false);
            if (result != null) {
                if (result.getLastUpdateTime() != null) {
                    lastUpdateTime = Long.valueOf(result.getLastUpdateTime());
                }

                List<Product> tmpProducts = new ArrayList<Product>();
                if (result.getProducts() != null) {
                    tmpProducts = result.getProducts();
                }

                if (tmpProducts.size() != 0) {
                    no_ads_layout.setVisibility(View.GONE);
                    page_content_panel.setVisibility(View.VISIBLE);

                    if (adapter1.getItemCount() <= 1) {
                        switch (selectedView) {
                            case GRID:
                                productGrid.setVisibility(View.VISIBLE);
                                break;
                            case LIST:
                                productList.setVisibility(View.VISIBLE);
                                break;
                            case COMPANY:
                                companyList.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    if (tmpProducts.size() > 0) {
                        checkForStarredAdsList();
                    }

                    // Separator item placed before the first page of related ads
                    if (products.size() == totalAdExceptRelatedAds) {
                        // The size equals the recorded regular count only before the first related
                        // page is added. For example, with 120 regular products, the separator and
                        // 50 ads make 171, and later pages skip this branch. This example assumes
                        // no starred ads are merged.
                        ArrayList<Product> tempList = new ArrayList<>();
                        Product tempProduct = new Product();
                        tempProduct.setId(0);
                        tempProduct.setIsAd("111");
                        tempList.add(tempProduct);
                        products.addAll(tempList);
                    }

                    products.addAll(tmpProducts);
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                    companyAdapter.notifyDataSetChanged();
                } else {
                    // An empty related page ends paging for this session.
                    stopLoadingData = true;
                }

                progressBar_of_view.setVisibility(View.GONE);
                for (Product product : tmpProducts) {
                    Picasso.get().load(product.getImgUrl()).fetch();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            progressBar_of_view.setVisibility(View.GONE);
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    };

    private void getRelatedADSFromServer(boolean isNewSession) {
        // This is set before the connectivity check, so the scroll listeners switch to related-ad
        // paging even when no request is sent. A new session in requestDataFromWeb sets it back to false.
        isRelatedadStarts = true;
        if (AppUtility.isInternetConnected()) {
            // Related ads are requested with the category ids of the first product in the list
            // rather than the host's selection. An empty list falls back to a blank Product.
            Product product = new Product();
            if (products.size() > 0) {
                product = products.get(0);
            }

            JSONObject object = new JSONObject();

            try {

                if (((ProductListTabActivity) mActivity).getFilterIsEnabled()) {
                    object = new JSONObject(((ProductListTabActivity) mActivity).getFilterJSON());
                }
                // A related-ad session resets the paging counters but keeps products, so related
                // ads are appended after the regular ones.
                if (isNewSession) {
                    filterChanged = false;
                    lastUpdateTime = 0;
                    page = 1;
                    previousTotalRelatedAds = 0;
                    onScrollIsloading = true;
                    stopLoadingData = false;
                }

                // Large and extra-large screen size buckets ask for "large" advertisements. All
                // other sizes ask for "medium".
                if ((getResources().getConfiguration()
                        .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                        || (getResources().getConfiguration()
                        .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    object.put("advertiseResolution", "large");
                } else {
                    object.put("advertiseResolution", "medium");
                }
                object.put("countOfRow", SharedData.number_columns);
                object.put("isAdsSupported", true);
                object.put("numberperpage", numberPerPage);
                object.put("lastupdatetime", lastUpdateTime);
                object.put("page", page);
                // Unlike the regular request, this one sends starAds 1 and an empty search string.
                object.put("starAds", 1);
                object.put("productId", product.getCategoryId());
                object.put("isNewUpdate", isNewUpdate);
                object.put("searchStr", "");
                object.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
                object.put("sortBy", ((ProductListTabActivity) mActivity).getSortBy());
                object.put("categoryAdvertiseTypeId", product.getCategoryAdvertiseTypeId());
                object.put("subCategoryId", product.getSubcategoryId());
                // The sub-subcategory is sent only when no filter is active and the product has
                // one.
                if (!((ProductListTabActivity) mActivity).getFilterIsEnabled()) {
                    if (!product.getSubsubCategoryId().isEmpty()) {
                        object.put("subsubCategoryId", product.getSubsubCategoryId());
                    }
                }

            } catch (Exception e) {

            }
            AppRestClient.postOkHttp(mActivity, "/get-category-data", object, myRelatedAdsHandler);
        }
    }


    /**
     * Sends one regular page request. A new session first clears products and every paging
     * counter, including the related-ads mode. Without a connection, no request is sent and only a
     * toast is shown.
     */
    private void requestDataFromWeb(boolean isNewSession) {
        Log.d("test_dev", "apicalled=" + ++count);
        if (products.size() == 0) {
            // The spinner is shown for the first page only. Later pages load silently.
            progressBar_of_view.setVisibility(View.VISIBLE);
        }
        if (AppUtility.isInternetConnected()) {
            JSONObject object = new JSONObject();
            try {

                // With a filter enabled, the filter JSON is the base object. Each put below
                // replaces any filter key of the same name.
                if (((ProductListTabActivity) mActivity).getFilterIsEnabled()) {
                    object = new JSONObject(((ProductListTabActivity) mActivity).getFilterJSON());
                }
                if (isNewSession) {
                    filterChanged = false;
                    lastUpdateTime = 0;
                    page = 1;
                    // Clearing here means the next response starts from an empty list, so its
                    // items begin at index 0.
                    products.clear();
                    previousTotal = 0;
                    isRelatedadStarts = false;
                    onScrollIsloading = true;
                    stopLoadingData = false;
                }

                if ((getResources().getConfiguration()
                        .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                        || (getResources().getConfiguration()
                        .screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    object.put("advertiseResolution", "large");
                } else {
                    object.put("advertiseResolution", "medium");
                }
                object.put("countOfRow", SharedData.number_columns);
                object.put("isAdsSupported", true);
                object.put("numberperpage", numberPerPage);
                object.put("lastupdatetime", lastUpdateTime);
                object.put("page", page);
                object.put("productId", ((ProductListTabActivity) mActivity).getCategoryId());
                object.put("isNewUpdate", isNewUpdate);
                object.put("searchStr", ((ProductListTabActivity) mActivity).getSearchStr());
                object.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());
                object.put("sortBy", ((ProductListTabActivity) mActivity).getSortBy());
                object.put("categoryAdvertiseTypeId", ((ProductListTabActivity) mActivity).getCategoryAdvertiseTypeId());
                object.put("subCategoryId", ((ProductListTabActivity) mActivity).getSubCatagoryId());
                if (!((ProductListTabActivity) mActivity).getFilterIsEnabled()) {
                    if (!((ProductListTabActivity) mActivity).getSubsubCatagoryId().isEmpty()) {
                        object.put("subsubCategoryId", ((ProductListTabActivity) mActivity).getSubsubCatagoryId());
                    }
                }

            } catch (Exception e) {

            }
            AppRestClient.postOkHttp(mActivity, "/get-category-data", object, myHandler);

        } else {
            Toast.makeText(context, R.string.internet_connection_error_text,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives clicks from both grid and list adapters. Positions index straight into the shared
     * products list.
     */
    ProductListGridAdapter.ItemClickListner itemClickListner=new ProductListGridAdapter.ItemClickListner() {
        @Override
        public void onItemClick(int position) {
            openProductDetail(position);
        }

        @Override
        public void onItemClickMoreOption(int posi) {

        }

        @Override
        public void onInnerBannerClick(int posi) {

            // The banner count is reported before the click type is checked, so a banner without a
            // click type is still counted.
            Product product = products.get(posi);
            ServerManager.addBannerCount(mActivity, product.getBannerId(), new JsonHttpResponseHandler());
            if (TextUtils.isEmpty(product.getClickType())) {
                return;
            }
            // The click type must parse as an integer. Type "3" passes along the advertise types
            // of the product's category, looked up from the cached categories JSON.
            AppUtility.handleBannerClicks(getActivity(), Integer.parseInt(product.getClickType()),
                    product.getUserNumber(), "" + product.getId(), "" + product.getCategoryId(), product.getCategoryName(),
                    product.getProductWebsiteUrl(), product.getIsSimpleView(), product.getIsAd(), product.getClickType().equals("3") ? categoryType(product.getCategoryId()) : new ArrayList<>());
        }
    };

    /**
     * On first visibility, selectedView comes from the tab's default view: "company" and "grid"
     * map directly and any other value maps to LIST. A load starts when nothing was loaded or the
     * filter changed. The visible view is then chosen from the tab's default view string, not from
     * selectedView.
     */
    @Override
    public void onBecameVisible() {

        if (isfirstload) {
            if (type.getCategoryAdvertiseTypeDefaultView().equalsIgnoreCase("company")) {
                selectedView = ProductsLayoutViewType.COMPANY;
            } else if (type.getCategoryAdvertiseTypeDefaultView().equalsIgnoreCase("grid")) {
                selectedView = ProductsLayoutViewType.GRID;
            } else {
                selectedView = ProductsLayoutViewType.LIST;
            }
        }

        // The toggle button belongs to the host activity and is shared by all tabs, so each tab
        // sets its clickability when it becomes visible.
        ProductListTabActivity.btn_change_view.setClickable(!isLastPosition);

        if (!isDataLoaded || filterChanged) {
            isDataLoaded = true;
            requestDataFromWeb(true);
        }
        sendUpdateViewRequest(selectedView);
        isfirstload = false;
        productGrid.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        companyList.setVisibility(View.GONE);

        // This switch matches only the exact lowercase strings. Any other default view leaves all
        // three views hidden and the button text unchanged.
        switch (type.getCategoryAdvertiseTypeDefaultView()) {
            case "grid":
                productGrid.setVisibility(View.VISIBLE);
                ProductListTabActivity.btn_change_view.setText(getString(R.string.btn_text_list));
                break;
            case "list":
                productList.setVisibility(View.VISIBLE);
                ProductListTabActivity.btn_change_view.setText(getString(R.string.btn_text_grid));
                break;
            case "company":
                companyList.setVisibility(View.VISIBLE);
                ProductListTabActivity.btn_change_view.setText(getString(R.string.company));
                break;
        }

    }

    protected void onInvisible() {
    }

    /**
     * Applies only while the fragment is attached, because getString needs resources, and only on
     * the tab whose name equals the localized all-types text. Each call appends the whole starred
     * list again.
     */
    public void checkForStarredAdsList() {
        if (mActivity != null && isAdded())
            if (type.getCategoryAdvertiseTypeName().equals(getString(R.string.all_types_txt))) {

                if (starredProductList != null)
                    if (starredProductList.size() > 0) {
                        products.addAll(starredProductList);
                    }
            }
    }

    /**
     * On a parsed response, starredProductList is replaced with the returned products, or with an
     * empty list when there are none. A response that cannot be parsed keeps the previous list.
     */
    private void getStarredAds(JSONObject jsonObject) {
        ServerManager.getStarredAds(mActivity, jsonObject, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);
                ServerResultProduct result = ResponseParser.parseProductListResponse(jsonResponse, false);

                if (result != null) {
                    starredProductList = new ArrayList<Product>();
                    if (result.getProducts() != null) {
                        starredProductList = result.getProducts();
                    }
                }
            }

        });
    }


    /*
     ********************************************************************************************
     *                    Toggle between list/grid layouts
     ********************************************************************************************
     */
    public void toggleView() {

        // GRID and LIST swap with each other. COMPANY stays COMPANY and only reasserts its own
        // visibility. Each branch reports the resulting view to the host.
        switch (selectedView) {
            case GRID:
                selectedView = ProductsLayoutViewType.LIST;
                productGrid.setVisibility(View.GONE);
                productList.setVisibility(View.VISIBLE);
                companyList.setVisibility(View.GONE);

                sendUpdateViewRequest(selectedView);
                break;
            case LIST:
                selectedView = ProductsLayoutViewType.GRID;
                productGrid.setVisibility(View.VISIBLE);
                productList.setVisibility(View.GONE);
                companyList.setVisibility(View.GONE);


                sendUpdateViewRequest(selectedView);
                break;
            case COMPANY:
                selectedView = ProductsLayoutViewType.COMPANY;
                productGrid.setVisibility(View.GONE);
                productList.setVisibility(View.GONE);
                companyList.setVisibility(View.VISIBLE);

                sendUpdateViewRequest(selectedView);
                break;
        }

    }

    /**
     * Pages the company ListView with the same counters as checkLoadMore. It also waits until the
     * first visible row passes 30 percent of the items loaded before the current page.
     */
    private AbsListView.OnScrollListener mScrollListenerList = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (!isRelatedadStarts) {
                if (onScrollIsloading && (totalItemCount > previousTotal || refreshFlag)) {
                    onScrollIsloading = false;
                    refreshFlag = false;
                    previousTotal = totalItemCount;
                    page++;
                }
                // For example, with numberPerPage 50 and page 2, the first visible row must exceed
                // (2 - 1) * 50 * 0.3 = 15 before the next request is sent.
                if (!stopLoadingData && !onScrollIsloading && firstVisibleItem > (page - 1) * numberPerPage * (0.3) && products.size() != 0) {
                    onScrollIsloading = true;
                    requestDataFromWeb(false);
                }
            } else {
                if (onScrollIsloading && (totalItemCount > previousTotalRelatedAds || refreshFlag)) {
                    onScrollIsloading = false;
                    refreshFlag = false;
                    previousTotalRelatedAds = totalItemCount;
                    page++;
                }
                if (!stopLoadingData && !onScrollIsloading && firstVisibleItem > (page - 1) * numberPerPage * (0.3) && products.size() != 0) {
                    onScrollIsloading = true;
                    getRelatedADSFromServer(false);
                }
            }
        }
    };


    /**
     * Forwards the chosen layout to the host activity through changeView, which requires mActivity
     * to be a ProductListTabActivity.
     */
    private void sendUpdateViewRequest(ProductsLayoutViewType typ) {
        ((ProductListTabActivity) mActivity).changeView(typ);
    }

    /**
     * Hides the keyboard when one of the product views is touched while an input method accepts
     * text. Returning false lets the view still handle the touch for scrolling and clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == productGrid || v == productList || v == companyList) {
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            boolean isOpen = manager.isAcceptingText();
            if (isOpen) {
                hideSoftKeyboard(mActivity);
            }
        }
        return false;
    }

    /**
     * A window token from the focused view is needed to hide the keyboard. With no focused view,
     * nothing happens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        // Asks AppRestClient to cancel all requests tied to the stored context before the fragment
        // is destroyed. Both response handlers touch the views and fields of this instance.
        AppRestClient.cancelAllRequests(context);
        super.onDestroy();
    }

}
