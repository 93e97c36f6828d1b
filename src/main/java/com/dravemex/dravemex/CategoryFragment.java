/*
 * Builds the home screen's category grid from a server response, with banners and an optional
 * bidding row mixed in. onCreateView inflates the layout, finds the views and starts loadData, and
 * onActivityCreated then builds the layout manager and adapter in setUpGrid. On success the
 * response is parsed into category groups and banners, and parseContainers flattens the groups
 * into categoriesContainers. The adapter holds that same list, so it is refilled in place and the
 * adapter is then notified. The code maps adapter position p to container index p - 2, and the
 * span lookup, click handling and bidding-row removals all depend on that offset.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CategoryGridAdapter;
import com.dravemex.binding.model.BidsListResponse;
import com.dravemex.models.ActionItem;
import com.dravemex.models.Banners;
import com.dravemex.models.CategoriesObject;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CategoryContainers;
import com.dravemex.models.CategoryGroup;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CategoryFragment extends BaseFragment implements View.OnClickListener, UserNotificationManager.NotifcationManagerNotifier {

    /**
     * Static and assigned in initialize; setUpGrid and the loadData callbacks need it to be set
     * before they run.
     */
    public static RecyclerView categoryGrid;
    public static RtlGridLayoutManager staggeredGridLayoutManager;
    private static final long GAME_LENGTH_MILLISECONDS_24 = 0L;
    private static final int ID_DOWN = 2;
    /**
     * Container index of the bidding row, or -1 when the current data has none; parseContainers
     * resets it and loadBiddingData sets it.
     */
    private int biddingPosition = -1;

    private CategoryGridAdapter adapter;
    private Context context;

    /**
     * These three lists are created once, in setUpGrid or onStart, and passed to the adapter;
     * later loads clear and refill them rather than replacing them, so the adapter keeps seeing
     * the current data.
     */
    private ArrayList<CategoryGroup> categories;
    private ArrayList<CategoryContainers> categoriesContainers;
    private ArrayList<Banners> bannersArray;

    private ProgressDialog progressDialog;

    /**
     * Request code matched in onActivityResult to detect a finished registration.
     */
    private int REQUEST_REGISTER_ACTION = 101;
    /**
     * Number of grid columns; parseContainers also uses it to flag the first and last cell of each
     * row.
     */
    private int rowCount = 3;

    private View view;

    private ProgressBar progressBar_of_view;
    private AdManagerInterstitialAd mInterstitialAd;

    protected UserNotificationManager notificationManager;

    /**
     * Starts non-null and is replaced by each parsed response.
     */
    private CategoriesObject categoriesObject = new CategoriesObject();


    /**
     * Created in onActivityCreated; the loadData failure callback posts its toast through it.
     */
    private Handler mHandler;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so categoryGrid has already been found by initialize.
        setUpGrid();
        mHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.activityResumed();

        // Shows the stored notification count on the host activity, defaulting to "0" when none
        // was saved.
        setNotificationIcon(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));

        // Restarts the banner pager's auto scroll, which onPause stops.
        if (adapter != null && adapter.viewPager != null)
            adapter.viewPager.viewPager.startAutoScroll();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this instance and its lists across configuration changes, so the onStart check in
        // loadData can find categories already loaded.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.category_layout, container, false);

        // initialize must come first because the request callbacks use the grid and the progress
        // bar it finds.
        initialize();

        loadData();

        return view;
    }

    private void loadData() {
        ServerManager.requestCategoriesData(getActivity(), new JsonHttpResponseHandler() {
            // Set in onStart: true when no categories were loaded when the request began;
            // onSuccess rebuilds the grid only in that case.
            Boolean isLoad;

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped when the fragment is no longer attached to an
                        // activity.
                        if (isAdded())
                            Toast.makeText(getActivity(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    }
                });
                progressBar_of_view.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                // The request starts in onCreateView, before setUpGrid, so the lists may not exist
                // yet here.
                if (categories == null) {
                    categories = new ArrayList<>();
                    categoriesContainers = new ArrayList<>();
                    bannersArray = new ArrayList<>();
                }
                // With data from an earlier load, the old grid stays visible and no spinner is
                // shown while refreshing.
                if (categories.size() == 0) {
                    isLoad = true;
                    categoryGrid.setVisibility(View.GONE);
                    progressBar_of_view.setVisibility(View.VISIBLE);
                } else {
                    isLoad = false;
                    categoryGrid.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                super.onSuccess(statusCode, headers, jsonResponse);

                System.out.println("jsonResCategoryNew" + jsonResponse);

                // Cleared in place because the adapter holds these same list objects.
                categories.clear();
                bannersArray.clear();
                categoriesContainers.clear();

                categoriesObject = ResponseParser.parseCategoriesObject(jsonResponse);

                categories.addAll(categoriesObject.getCategoryGroups());


                bannersArray.addAll(categoriesObject.getBanners());


                // Also calls loadBiddingData for any click type 2 group, which sets
                // biddingPosition.
                parseContainers();

                // When cached bidding JSON exists, loadBiddingData made no request, so the cached
                // copy is applied here; otherwise its network callback applies the data.
                String beaderBiddingresponse = SharedPreferencesHelper.getInstance().getString("home_bidding_groups", "");
                if (!beaderBiddingresponse.isEmpty()) {
                    BidsListResponse homePageBididList = new Gson().fromJson(beaderBiddingresponse, BidsListResponse.class);
                    // Ignored when parseContainers found no click type 2 group, because
                    // biddingPosition is then -1.
                    updateAdpaterBidding(biddingPosition, homePageBididList);
                }
                adapter.notifyDataSetChanged();

                progressBar_of_view.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);

                // fetch() downloads each category image into Picasso's cache without a target
                // view, so the grid can show them quickly later.
                for (CategoryGroup group : categories) {
                    for (Category category : group.getCategories()) {
                        Picasso.get().load(category.getCatImgUrl()).fetch();
                    }
                }


                // Stores the raw response under "Categories".
                SharedPreferencesHelper.getInstance().setString("Categories", jsonResponse.toString());

                if (UserHelper.isRegistered()) {
                    // For a registered user, also refreshes the stored profile.
                    requestDataFromWeb(UserHelper.getStoredUser());
                }

                // isLoad is null if onStart never ran, so the null check comes before the
                // unboxing.
                if (isLoad != null && isLoad) {
                    setUpGrid();
                }

            }
        });
    }

    /**
     * Flattens the groups into categoriesContainers. Each group gets one container copying its
     * fields. A group with isAds "1" and click type 0 also gets a count, names and label 0,
     * followed by one container per child category. Any other group is added as that single
     * container.
     */
    private void parseContainers() {
        biddingPosition = -1;
        for (int i = 0; i < categories.size(); i++) {
            CategoryContainers categoryContainers = new CategoryContainers();
            categoryContainers.setBannerId(categories.get(i).getId());
            categoryContainers.setIsAds(categories.get(i).getIsAds());
            categoryContainers.setIsInternal(categories.get(i).getIsInternal());
            categoryContainers.setLikeCount(categories.get(i).getLikeCount());
            categoryContainers.setCommentCount(categories.get(i).getCommentCount());
            categoryContainers.setCategoryName(categories.get(i).getCategoryName());
            categoryContainers.setCatImgUrl(categories.get(i).getProductMainImage());
            categoryContainers.setProductId(categories.get(i).getProductId());
            categoryContainers.setCategoryId(categories.get(i).getCategoryId());
            categoryContainers.setProductWebsiteUrl(categories.get(i).getProductWebsiteUrl());
            categoryContainers.setUserNumber(categories.get(i).getUserNumber());
            categoryContainers.setIsSimpleView(categories.get(i).getIsSimpleView());
            categoryContainers.setClicktype(categories.get(i).getClicktype());
            categoryContainers.setBannerClickType(categories.get(i).getBannerClickType());
            categoryContainers.setCategories(categories.get(i).getCategories());
            // Records the container index of this group as the bidding slot; with several click
            // type 2 groups, biddingPosition ends up at the last one.
            if (categories.get(i).getClicktype() == 2) {
                // Passes the list size before this group's container is added, which is exactly
                // the index the container is about to get.
                loadBiddingData(categoriesContainers.size());
            }
            if (categories.get(i).getIsAds().equalsIgnoreCase("1") && categories.get(i).getClicktype() == 0) {
                categoryContainers.setCountOfProducts(categories.get(i).getCountOfProducts());
                categoryContainers.setName(categories.get(i).getName());
                categoryContainers.setName_en(categories.get(i).getName_en());
                categoryContainers.setName_ar(categories.get(i).getName_ar());
                categoryContainers.setLable(0);
                categoriesContainers.add(categoryContainers);
                // Child cells follow their group's container in order.
                for (int j = 0; j < categories.get(i).getCategories().size(); j++) {
                    CategoryContainers categoryContainers1 = new CategoryContainers();

                    // The Gson round trip copies every field whose JSON name matches from the
                    // Category into a new CategoryContainers, replacing the empty object made just
                    // above.
                    categoryContainers1 = new Gson().fromJson(new Gson().toJson(categories.get(i).getCategories().get(j)), new TypeToken<CategoryContainers>() {
                    }.getType());
                    // With rowCount 3: j = 0, 3, 6 get isFirstOne 0; j = 2, 5 (j + 1 divisible by
                    // 3) get isLastOne 0; j = 1, 4 get neither.
                    if (j % rowCount == 0) {
                        categoryContainers1.setIsFirstOne(0);
                    } else {
                        int a = j + 1;
                        if (a % rowCount == 0) {
                            categoryContainers1.setIsLastOne(0);
                        }
                    }
                    // These fields are set explicitly after the copy, taken straight from the
                    // child category.
                    categoryContainers1.setCountOfProducts(categories.get(i).getCategories().get(j).getCountOfProducts());
                    categoryContainers1.setCategoryType(categories.get(i).getCategories().get(j).getCategoryType());
                    categoryContainers1.setSpanCount(categories.get(i).getCategories().get(j).getSpanCount());
                    categoryContainers1.setBackgroundColor(categories.get(i).getCategories().get(j).getBackgroundColor());
                    categoryContainers1.setBannerFixed(categories.get(i).getCategories().get(j).getBannerFixed());
                    categoriesContainers.add(categoryContainers1);
                }
            } else {
                categoriesContainers.add(categoryContainers);
            }
        }
    }

    /**
     * Records the bidding slot and fetches the bidding list only when none is cached. On success
     * the response is cached and applied. On failure the slot's container is removed and the
     * adapter is told about adapter position position + 2.
     */
    public void loadBiddingData(final int position) {
        biddingPosition = position;
        if (SharedPreferencesHelper.getInstance().getString("home_bidding_groups", "").isEmpty()) {
            com.dravemex.binding.network.ServerManager.getHomePageBididngList(mActivity, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Cached before being applied, so later loads take it from preferences in
                    // loadData instead of requesting again.
                    SharedPreferencesHelper.getInstance().setString("home_bidding_groups", response.toString());
                    BidsListResponse homePageBididList = com.dravemex.binding.network.ResponseParser.parseBidsListResponse(response);
                    updateAdpaterBidding(position, homePageBididList);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    categoriesContainers.remove(position);
                    adapter.notifyItemRemoved(position + 2);

                }
            });
        }
    }

    /**
     * Fills the bidding row when the response has status 0 and a non-empty data list; otherwise it
     * removes that row's container, at adapter position position + 2. Nothing happens while
     * biddingPosition is -1.
     */
    private void updateAdpaterBidding(int position, BidsListResponse homePageBididList) {
        if (biddingPosition != -1) {
            if (homePageBididList.getStatus() == 0 && homePageBididList.getData() != null && homePageBididList.getData().size() > 0) {
                // addBiddingData takes a list of Object, so the bids are copied into one.
                ArrayList<Object> list = new ArrayList<>();
                list.addAll(homePageBididList.getData());
                adapter.addBiddingData(position, list);
            } else {
                categoriesContainers.remove(position);
                adapter.notifyItemRemoved(position + 2);
            }
        }
    }

    /**
     * Creates the lists if needed, a vertical grid with rowCount columns, and an adapter bound to
     * the shared lists; it runs again after a first load fills them.
     */
    private void setUpGrid() {
        if (categories == null) {
            categories = new ArrayList<>();
            categoriesContainers = new ArrayList<>();
            bannersArray = new ArrayList<>();
        }
        staggeredGridLayoutManager = new RtlGridLayoutManager(getActivity(), rowCount, GridLayoutManager.VERTICAL, false);
        staggeredGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only category cells (view type 2) use their own span; every other row fills the width
                if (adapter.getItemViewType(position) != 2) {
                    return rowCount;
                }
                // Adapter position 5 reads container index 3, using the same offset of two as
                // clicks and removals.
                return categoriesContainers.get(position - 2).getSpanCount();
            }
        });
        categoryGrid.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is only built while attached, since it needs the activity and its assets for
        // the font.
        if (isAdded()) {
            Typeface fontMuliRegular = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Muli-Regular.ttf");

            // The adapter receives categoriesContainers and bannersArray by reference, which is
            // why they are never reassigned after this.
            adapter = new CategoryGridAdapter(getActivity(), fontMuliRegular, rowCount, 0, categoriesContainers, bannersArray, new CategoryGridAdapter.ItemClickListner() {
                @Override
                public void onItemClick(int position, int int_pos) {

                    if (position >= 0) {

                        System.out.println("positionnnnnn:" + position + "|" + int_pos);
                        // Converts the adapter position back to a container index.
                        CategoryContainers categorypos = categoriesContainers.get(position - 2);


                        Intent subCategory;
                        // An empty category type defaults to "1" and is written back to the
                        // container.
                        if (TextUtils.isEmpty(categorypos.getCategoryType())) {
                            categorypos.setCategoryType("1");
                        }
                        // Type "1" opens ChooseSubCategory with a random banner and the
                        // fixed-banner flag; "2" opens CategoryProjectsActivity; any other type
                        // opens ProductListTabActivity.
                        if (categorypos.getCategoryType().equalsIgnoreCase("1")) {
                            subCategory = new Intent(getActivity(), ChooseSubCategory.class);
                            subCategory.putExtra("category_id", categorypos.getCatId());
                            if (bannersArray.size() > 0) {
                                // Picks a banner index in the range 0 to size - 1.
                                int index = new Random().nextInt(bannersArray.size());
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("banner", bannersArray.get(index));
                                subCategory.putExtras(mBundle);
                            }
                            subCategory.putExtra("IS_BANNER_FIX", categorypos.getBannerFixed());
                        } else if (categorypos.getCategoryType().equalsIgnoreCase("2")) {
                            subCategory = new Intent(getActivity(), CategoryProjectsActivity.class);
                            subCategory.putExtra("category_id", categorypos.getCatId());

                        } else {
                            subCategory = new Intent(getActivity(), ProductListTabActivity.class);
                            subCategory.putExtra("category_id", categorypos.getCatId());

                        }
                        // These extras are added for every type; the advertise types are copied
                        // into a new ArrayList before being added.
                        subCategory.putExtra("category_type", new ArrayList<>(categorypos.getCategoryAdvertiseTypes()));
                        subCategory.putExtra("category_name", categorypos.getCatName());
                        subCategory.putExtra("countOfProducts", categorypos.getCountOfProducts());
                        subCategory.putExtra("product_filter_type", categorypos.getProductFilterType());

                        startActivity(subCategory);
                    }
                }

                @Override
                public void bannerClick(Banners banner) {
                    // Reports the banner click to the server; the empty handler ignores the
                    // result.
                    ServerManager.addBannerCount(getActivity(), banner.getId(), new JsonHttpResponseHandler());
                    // Only click type 3 looks up the category's advertise types; other types pass
                    // an empty list.
                    AppUtility.handleBannerClicks(requireActivity(), banner.getClickType(), banner.getUserNumber(), banner.getProductId(), banner.getCategoryId(),
                            banner.getCategoryName(), banner.getProductWebsiteUrl(), banner.getIsSimpleView(), banner.getIsAd(), banner.getClickType() == 3 ? categoryType(banner.getCategoryId()) : new ArrayList<CategoryAdvertiseType>());

                }
            });
            categoryGrid.setAdapter(adapter);
            categoryGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            // Returning false lets the grid handle every touch as usual.
            categoryGrid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Searches every group's categories for one whose catId, as text, equals categoryId, and
     * returns that category's advertise types. With no match it returns an empty list.
     */
    private List<CategoryAdvertiseType> categoryType(String categoryId) {
        List<CategoryAdvertiseType> categoryAdvertiseTypes = new ArrayList<>();
        for (int index = 0; index < categories.size(); index++) {
            for (Category categories2 : categories.get(index).getCategories()) {
                if (categoryId.equals("" + categories2.getCatId()))
                    return categories2.getCategoryAdvertiseTypes();
            }
        }
        return categoryAdvertiseTypes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After registration succeeds, confirms with a toast and opens the new ad screen.
        if (requestCode == REQUEST_REGISTER_ACTION) {

            if (resultCode == getActivity().RESULT_OK) {
                Toast.makeText(getActivity(), getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
                openAddAdv();
            }
        }
    }




    @Override
    public void onClick(View v) {
    }




    /**
     * Creates the dialog once, with no title and not cancelable, and reuses it with a new message
     * on later calls.
     */
    public void showProgressDialog(final String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Fetches the registered user's profile and saves it as the stored user, but only while the
     * fragment is attached.
     */
    private void requestDataFromWeb(final User user) {
        if (isAdded()) {
            ServerManager.requestUserDetails(mActivity, user, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                    super.onSuccess(statusCode, headers, jsonResponse);
                    System.out.println("jsonresponseFrgmnt::" + jsonResponse);
                    ServerResultProduct serverResult = ResponseParser.parseProductListResponse(jsonResponse, true);

                    // Without a last update time, nothing is saved.
                    if (serverResult.getLastUpdateTime() == null)
                        return;
                    // Builds a new User from the response fields, saves it and marks the user as
                    // loaded.
                    User user = new User();
                    user.setUserName(serverResult.getUserName());
                    user.setUserCountryCode(serverResult.getUserCountry());
                    user.setUserPhoto(serverResult.getUserPhoto());
                    user.setUserNumber(serverResult.getUserNumber());
                    user.setEmail(serverResult.getUserEmail());
                    user.setUserNumberOfAds(serverResult.getUserNumberofAds());
                    user.setUserShortDescription(serverResult.getUserShortDescription());
                    user.setIsCompnany(serverResult.getIsCompany());
                    user.setLatitude(serverResult.getLatitude());
                    user.setLongitude(serverResult.getLongitide());
                    user.setLocationName(serverResult.getLocationName());
                    user.setUserProfileUrl(serverResult.getUserProfileUrl());
                    user.setIsFollowed(serverResult.getIsFollowed());
                    user.setFollowers(serverResult.getFollowers());
                    user.setFollowing(serverResult.getFollowing());
                    UserHelper.saveUser(user);
                    UserHelper.setUserLoad(true);
                }
            });
        }
    }


    /**
     * Registers for notifications and finds the grid and progress bar in the inflated view.
     */
    private void initialize() {
        initNotifications();
        categoryGrid = (RecyclerView) view.findViewById(R.id.grid);

        ActionItem slideMenuItem = new ActionItem(ID_DOWN, "Slide Menu", null);
        ActionItem freeAdvItem = new ActionItem(ID_DOWN, "Free Advertisement", null);
        ActionItem searchItem = new ActionItem(ID_DOWN, "Search Items", null);
        slideMenuItem.setSticky(true);
        freeAdvItem.setSticky(true);
        searchItem.setSticky(true);

        progressBar_of_view = (ProgressBar) view.findViewById(R.id.progressBar_of_view);

    }

    /**
     * Expects the activity to have a focused view, whose window token is used to close the
     * keyboard.
     */
    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Makes this fragment the listener, so notificationLoaded receives results and updates the
     * badge.
     */
    private void initNotifications() {

        notificationManager = UserNotificationManager.getInstance(getActivity());
        notificationManager.setListner(this);
    }

    /**
     * Opens the ad editor to create a new ad rather than edit one.
     */
    private void openAddAdv() {

        Intent intentFreeAdvertisement = new Intent(getActivity(), AddEditAdvertiseActivity.class);

        intentFreeAdvertisement.putExtra("IS_EDIT_ADVERTISE", false);
        intentFreeAdvertisement.putExtra("PRODUCT_ISAD", "1");
        startActivity(intentFreeAdvertisement);
    }

    /**
     * Returns the default display's width in pixels.
     */
    public int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.widthPixels;

    }

    @Override
    public void onPause() {
        super.onPause();
        App.activityPaused();
        // Saves the current column count in SharedData; any exception is ignored so the pause
        // still completes.
        try {
            SharedData.number_columns = SharedData.getCategoryGridColumnCount(getActivity());
        } catch (Exception ignore) {

        }

        // Stops auto scroll, matching the restart in onResume.
        if (adapter.viewPager != null)
            adapter.viewPager.viewPager.stopAutoScroll();
    }

    /**
     * Casts the host to HomeBaseActivity, so this fragment must be hosted by one; nothing happens
     * when detached.
     */
    public void setNotificationIcon(final String count) {
        if (getActivity() != null) {
            ((HomeBaseActivity) getActivity()).updateNotificationCount(count);
        }
    }

    /**
     * A null result leaves the badge unchanged.
     */
    @Override
    public void notificationLoaded(String requestString, ServerResultNotification serverResult) {
        if (serverResult != null) {
            setNotificationIcon(serverResult.getNotificationCount());
        }
    }

    /**
     * Reads the asset catResponse.json into a UTF-8 string, sizing the buffer from available();
     * returns null on IOException.
     */
    private String loadJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("catResponse.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Logs a "HomePage" screen view once the view is created.
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "HomePage");
    }
}
