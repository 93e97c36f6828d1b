/*
 * Shows the signed-in user's favorite products in a vertical list that pages through the
 * "/get-user-favorites" endpoint, and lets the user open, report or remove a favorite. handleData
 * picks the path: an unregistered user is sent to a registration screen, and onActivityResult
 * starts the first load on success. A first load runs loadMyProducts, then requestDataFromWeb,
 * then myHandler, which appends to the list; once lastUpdateTime is set, refreshGrid re-requests
 * every loaded page in one call and refreshHandler replaces the list. Scroll paging is coordinated
 * by the shared fields page, previousTotal, loading, stopLoadingData and refreshFlag, and removal
 * runs through a confirmation activity, then "/delete-favorite", then a refresh.
 */
package com.dravemex.dravemex;

import com.dravemex.dravemex.fragments.BaseFragment;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.ActionSheetDialog;
import com.dravemex.models.MyProductListItemEnum;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.FavoriteActivity;
import com.dravemex.adapters.ProductListGridAdapter;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.ResponseParser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the adapter's DeleteEditAdvListener and as the notification manager's listener, so
 * notification counts loaded by the first page request reach the badge through notificationLoaded.
 */
public class ProfileFavoriteAdsFragment extends BaseFragment implements View.OnClickListener, DeleteEditAdvListener, UserNotificationManager.NotifcationManagerNotifier {
    //*****************************************************************************
    //##################################VARIABLES##################################
    //*****************************************************************************
    //*************************************DATA************************************
    //local Data
    private final int REQUEST_CONFIRMATION_OF_ACTION = 51;
    /**
     * Request code for the registration screen. RESULT_OK starts the first load, and
     * RESULT_CANCELED sets the home activity's selectFirstTabTag, which makes onResume skip
     * loading.
     */
    private final int REQUEST_REGISTER_ACTION = 101;
    //ServerParameter
    private static int numberPerPage = 50;
    /**
     * Zero until a response carries a last update time; handleData treats zero as "nothing loaded
     * yet" and does a full first load instead of a refresh.
     */
    private long lastUpdateTime = 0;
    /**
     * One-based count of pages requested so far. loadMoreScroll increments it before a scroll
     * request, myHandler rolls it back on failure, and the refresh request multiplies the page
     * size by it.
     */
    private int page = 1;
    private String userCountry, userNumber;
    /**
     * loading blocks new scroll requests until the item count grows past previousTotal;
     * stopLoadingData ends paging once a response brings no items; refreshFlag lets the next
     * scroll callback clear loading after a refresh, even if the count did not grow.
     */
    private boolean loading = true, stopLoadingData = false, refreshFlag = false;
    private ArrayList<Product> products;
    /**
     * Id of the product awaiting the removal confirmation, kept between starting
     * ConfirmationDialog and handling its result.
     */
    private int product_id;
    private UserNotificationManager notificationManager;

    private LinearLayoutManager linearLayoutManager;
    //*************************************VIEW************************************
    private RecyclerView productGrid;
    private ProductListGridAdapter adapter;
    private LinearLayout lin_favorite_ads_not_found;
    private ProgressBar progressBar_of_view;


    private View view;
    //progress dialog
    private ProgressDialog progressDialog;

    //*****************************************************************************
    //###################################METHODS###################################
    //*****************************************************************************

    public ProfileFavoriteAdsFragment() {
    }

    /**
     * Loads only when hosted by QatarAuctionHomeTabActivityNew with selectFirstTabTag false. If
     * onActivityCreated or loadMyProducts has just started a load, the flag makes this resume skip
     * handleData once and then clears it, so the same data is not requested twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with App.activityPaused in onPause.
        App.activityResumed();
        //set Notification icon.
        setNotificationIcon(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));
        if (mActivity instanceof QatarAuctionHomeTabActivityNew) {
            if (!((QatarAuctionHomeTabActivityNew) mActivity).selectFirstTabTag) {
                if (!stopLoadingProductOnScroll) {
                    handleData();
                }
                stopLoadingProductOnScroll = false;
            }
        }
    }

    /**
     * Item count recorded the last time loadMoreScroll cleared loading.
     */
    private int previousTotal = 0;
    /**
     * One-shot flag set by onActivityCreated and loadMyProducts and consumed by onResume.
     */
    private boolean stopLoadingProductOnScroll = false;

    /**
     * Called by the scroll listener. With loading true, previousTotal 0 and 50 items, loading
     * clears and previousTotal becomes 50; since stopLoadingData is false, page goes to 2, loading
     * is set again and page 2 is requested. The next call passes only after the count exceeds 50
     * or a refresh has set refreshFlag.
     */
    public void loadMoreScroll(int totalItemCount) {
        if (loading) {
            if (totalItemCount > previousTotal || refreshFlag) {
                loading = false;
                previousTotal = totalItemCount;
                refreshFlag = false;
            }
        }

        if (!stopLoadingData && !loading) {
            if (AppUtility.isInternetConnected()) {
                // page and loading change only when online; offline, requestDataFromWeb just shows
                // the connection toast and the same page is tried on the next scroll.
                page++;
                loading = true;
            }
            requestDataFromWeb();
        }
    }

    /**
     * Sets the flag before handleData so the onResume that follows does not start a second load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        stopLoadingProductOnScroll = true;
        handleData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode ==  Activity.RESULT_OK) {
                // Registration succeeded, so paging restarts from the first page through the
                // normal append path.
                page = 1;
                loadMyProducts();
            } else if (resultCode ==  Activity.RESULT_CANCELED) {
                if (mActivity instanceof QatarAuctionHomeTabActivityNew) {
                    ((QatarAuctionHomeTabActivityNew) mActivity).selectFirstTabTag = true;
                }
            }
        }
        if (requestCode == REQUEST_CONFIRMATION_OF_ACTION) {
            if (resultCode ==  Activity.RESULT_OK) {
                // product_id was stored by unFavoriteAds or onDeleteAdvPressed before the dialog
                // was opened.
                deleteProductFromFav(product_id);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retained instance keeps fields such as products, page and lastUpdateTime across
        // configuration changes; initialize reuses the existing list.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // The page size is derived from the column count through SharedData and is used by both
        // request methods.
        numberPerPage = SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);
    }

    /**
     * Offline, only a toast is shown and the current list stays as it is.
     */
    private void refreshGrid() {
        if (AppUtility.isInternetConnected()) {
            requestDataFromWebForRefresh();
        } else {
            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.activityPaused();
    }

    /**
     * load the products or ask for registration based on user logged in status.
     */
    private void handleData() {
        //if the user logged in, continue processing with it.
        if (UserHelper.isRegistered()) {
            // A nonzero lastUpdateTime means a load has already succeeded, so the list is rebuilt
            // through a refresh instead of appended to.
            if (lastUpdateTime != 0) {
                // Reopens paging and re-reads the user's country and number before the refresh
                // request uses them.
                initiateServerParameters();
                getUserDataFromPreference();
                refreshGrid();
            } else {
                loadMyProducts();
            }
        } else {
            // The result comes back in onActivityResult under REQUEST_REGISTER_ACTION.
            Intent registrationScreen = new Intent(mActivity, RegistrationActivity.class);
            startActivityForResult(registrationScreen, REQUEST_REGISTER_ACTION);
        }
    }

    /**
     * reload all pages loaded so far in one request starting from the first page.
     */
    private void requestDataFromWebForRefresh() {
        // A zero timestamp asks the server for the full list rather than a delta, because this
        // request replaces the whole list.
        // page already counts the pages loaded. At page 3 with 50 per page, the request asks for
        // page 1 with 150 items, and page stays at 3 so the next scroll load asks for page 4.
        //Create the JSON object
        JSONObject parameter = new JSONObject();
        try {

            // Screen size categories large and xlarge ask for large ad images; all others ask for
            // medium.
            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                    ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                            Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                parameter.put("advertiseResolution", "large");
            } else {
                parameter.put("advertiseResolution", "medium");
            }
            parameter.put("countOfRow", SharedData.number_columns);
            parameter.put("isAdsSupported", true);
            parameter.put("numberPerPage", page * numberPerPage);
            parameter.put("lastUpdateTime", 0);
            parameter.put("page", 1);
            parameter.put("userCountry", userCountry);
            parameter.put("userNumber", userNumber);
            // Expects a stored user, which handleData has checked through UserHelper.isRegistered.
            parameter.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());

        } catch (Exception e) {

        }
        // The response is handled by refreshHandler, which replaces the list instead of appending.
        AppRestClient.postOkHttp(mActivity, "/get-user-favorites", parameter, refreshHandler);
    }

    /**
     * load the products from server again.
     */
    private void loadMyProducts() {
        initiateServerParameters();
        getUserDataFromPreference();
        // Tells the next onResume that a load is already in progress.
        stopLoadingProductOnScroll = true;
        requestDataFromWeb();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be assigned before initialize, which looks up its children.
        view = inflater.inflate(R.layout.product_list_layout, container, false);
        initialize();
        return view;
    }


    /**
     * Resets paging so the next scroll callback waits for the item count to grow and further pages
     * are allowed again.
     */
    private void initiateServerParameters() {
        loading = true;
        stopLoadingData = false;
    }

    /**
     * Replaces the whole list with the refresh result. Example: after three 50-item pages
     * previousTotal is 150; a refresh that returns 150 items would not pass the count check in
     * loadMoreScroll, so refreshFlag is set to let paging resume.
     */
    JsonHttpResponseHandler refreshHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            super.onSuccess(statusCode, headers, jsonResponse);
            // The list is cleared before parsing, so an empty response leaves it empty and shows
            // the not-found layout.
            products.clear();
            ServerResultProduct serverResultProduct = ResponseParser.parseProductListResponse(jsonResponse, true);
            // lastUpdateTime changes only when the server sends a value; the value is parsed as a
            // long.
            if (serverResultProduct.getLastUpdateTime() != null) {
                lastUpdateTime = Long.parseLong(serverResultProduct.getLastUpdateTime());
            }
            List<Product> productsResult = serverResultProduct.getProducts();
            if (productsResult.size() != 0) {
                products.addAll(productsResult);
                adapter.notifyDataSetChanged();
                refreshFlag = true;
                lin_favorite_ads_not_found.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.GONE);
                productGrid.setVisibility(View.VISIBLE);

            } else {
                adapter.notifyDataSetChanged();
                // With no favorites left, scroll paging stops until initiateServerParameters
                // reopens it.
                stopLoadingData = true;
                lin_favorite_ads_not_found.setVisibility(View.VISIBLE);
                progressBar_of_view.setVisibility(View.GONE);
                productGrid.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Lets loadMoreScroll reopen paging, since the list was not rebuilt.
            refreshFlag = true;
        }


    };

    /**
     * get user data from shared preferences.
     */
    private void getUserDataFromPreference() {
        if (UserHelper.isRegistered()) {
            User userStored = UserHelper.getStoredUser();
            userCountry = userStored.getUserCountryCode();
            userNumber = userStored.getUserNumber();
        }
    }

    /**
     * Handles first-load and scroll-page responses by appending them to products.
     */
    JsonHttpResponseHandler myHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // The full-screen spinner replaces the list only when nothing has been loaded; later
            // pages load with the list still visible.
            if (products.size() == 0) {
                productGrid.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            ServerResultProduct serverResultProduct = ResponseParser.parseProductListResponse(jsonResponse, true);
            if (serverResultProduct.getLastUpdateTime() != null)
                lastUpdateTime = Long.parseLong(serverResultProduct.getLastUpdateTime());
            List<Product> productsResult = serverResultProduct.getProducts();
            if (productsResult.size() != 0) {
                products.addAll(productsResult);
                adapter.notifyDataSetChanged();
                lin_favorite_ads_not_found.setVisibility(View.GONE);
                progressBar_of_view.setVisibility(View.GONE);
                productGrid.setVisibility(View.VISIBLE);
            } else if (products.size() == 0) {
                adapter.notifyDataSetChanged();
                stopLoadingData = true;
                lin_favorite_ads_not_found.setVisibility(View.VISIBLE);
                progressBar_of_view.setVisibility(View.GONE);
                productGrid.setVisibility(View.GONE);

            } else {
                stopLoadingData = true;
            }

            // Notification counts are refreshed only with the first page, and the result arrives
            // in notificationLoaded.
            if (page == 1) {
                //check if there are new notifications.
                notificationManager.requestNotificationsFromWeb(UserNotificationManager.REQUEST_REFRESH_NOTIFICIATION_COUNT, 0, 1, 1);

            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed scroll page is rolled back so the next scroll requests it again.
            if (page > 1) {
                page--;
                loading = false;
            }
            // The spinner is hidden on every failure, including a first load, so the user is not
            // left with an endless progress bar.
            progressBar_of_view.setVisibility(View.GONE);
            if (mActivity != null) {
                // The toast is posted through the activity's UI thread; the null check covers a
                // fragment that is no longer attached.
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
     * showing dialog while loading.
     *
     * @param msg the message to be shown in the dialog.
     */
    public void showProgressDialog(final String msg) {

        // Created once and reused; dismissal clears the reference, so the next call builds a new
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();

    }

    /**
     * dismissing the progress dialog.
     */
    private void dismissProgressDialog() {
        // Dismissal goes through dismissDialgohandler, which is created without an explicit Looper
        // and so runs on the thread that constructed the fragment.
        dismissDialgohandler.sendEmptyMessage(0);
    }

    private Handler dismissDialgohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //hide progressDialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };

    /**
     * Notifications are wired first; products is created only when absent, so a retained instance
     * keeps its loaded items.
     */
    private void initialize() {
        initNotifications();
        if (products == null) {
            products = new ArrayList<>();
        }
        lin_favorite_ads_not_found = view.findViewById(R.id.lin_favorite_ads_not_found);
        progressBar_of_view = view.findViewById(R.id.progressBar_of_view);
        productGrid = view.findViewById(R.id.product_grid);
        //******************************************************
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        productGrid.setLayoutManager(linearLayoutManager);
        productGrid.setHasFixedSize(true);
        productGrid.setItemViewCacheSize(20);
        productGrid.setDrawingCacheEnabled(true);
        // The listener's own page argument is ignored; only the item count is passed on, and this
        // fragment keeps its own page counter.
        productGrid.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                loadMoreScroll(totalItemsCount);
            }
        });
        // Starts with the spinner showing until one of the response handlers sets the final
        // visibility.
        lin_favorite_ads_not_found.setVisibility(View.GONE);
        progressBar_of_view.setVisibility(View.VISIBLE);
        productGrid.setVisibility(View.GONE);

        setUpGrid();
    }

    private void initNotifications() {
        notificationManager = UserNotificationManager.getInstance(mActivity);
        notificationManager.setListner(this);
    }

    private void setUpGrid() {
        // The adapter is given the same products list, so the handlers' changes to it show up
        // after notifyDataSetChanged; this fragment is passed as the delete/edit listener.
        adapter = new ProductListGridAdapter(mActivity, 0, products, SharedData.number_columns, true, this, 0, new ProductListGridAdapter.ItemClickListner() {
            @Override
            public void onItemClick(int pos) {
                if (AppUtility.isInternetConnected()) {
                    AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(), mActivity, products.get(pos), products.get(pos).getId(), pos, 111);
                } else {
                    Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onItemClickMoreOption(int pos) {
                // The long-option menu receives the clicked position and looks up the product when
                // an item is chosen.
                showProdectMoreOptionDialog(pos);
            }

            @Override
            public void onInnerBannerClick(int pos) {

            }
        });
        productGrid.setAdapter(adapter);
    }

    /**
     * Only items of type ADS open details; any other item type is ignored.
     */
    private void viewProductDetails(int position) {

        if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {
            Product selectedProduct = products.get(position);
            if (AppUtility.isInternetConnected()) {
                AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(), mActivity, selectedProduct, selectedProduct.getId(), position, 111);
            } else {
                Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Each sheet item reads products at the captured position when it is tapped.
     */
    private void showProdectMoreOptionDialog(final int position) {
        new ActionSheetDialog(mActivity).setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(mActivity.getString(R.string.txt_view_ad_details),
                        item -> viewProductDetails(position))
                .addSheetItem(mActivity.getString(R.string.unfavorite),
                        item -> unFavoriteAds(products.get(position).getId(), products.get(position).getProductName()))
                .addSheetItem(mActivity.getString(R.string.report_adv),
                        item -> {
                            // Reporting works only for ADS items and only when the host is
                            // MyProductsActivity or FavoriteActivity; other hosts do nothing.
                            if (products.get(position).getItemType() == MyProductListItemEnum.ADS) {
                                Product selectedProduct = products.get(position);
                                if (mActivity instanceof MyProductsActivity) {
                                    ((MyProductsActivity) mActivity).reportProduct(selectedProduct.getId());
                                } else if (mActivity instanceof FavoriteActivity) {
                                    ((FavoriteActivity) mActivity).reportProduct(selectedProduct.getId());
                                }
                            }

                        })
                .updateCancelButton(mActivity.getString(R.string.close))
                .show();
    }

    /**
     * Only stores the id and asks for confirmation; the removal request is sent from
     * onActivityResult when the user confirms.
     */
    private void unFavoriteAds(Integer pro_id, String title) {
        if (AppUtility.isInternetConnected()) {
            product_id = pro_id;
            Intent confirmDialog = new Intent(mActivity, ConfirmationDialog.class);
            confirmDialog.putExtra("title_dialog", getString(R.string.confirmation_title));
            confirmDialog.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv_from_fav, title));
            startActivityForResult(confirmDialog, REQUEST_CONFIRMATION_OF_ACTION);
        } else {
            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * send request to get favorite products from web by calling service.
     */
    private void requestDataFromWeb() {
        // Offline, no request is sent and only a toast is shown.
        if (AppUtility.isInternetConnected()) {
            //Create the JSON object
            JSONObject parameter = new JSONObject();
            try {

                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                        ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                                Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                    parameter.put("advertiseResolution", "large");
                } else {
                    parameter.put("advertiseResolution", "medium");
                }
                parameter.put("countOfRow", SharedData.number_columns);
                parameter.put("isAdsSupported", true);
                parameter.put("numberPerPage", numberPerPage);
                // Sends the stored last update time and the current page, unlike the refresh
                // request, which always asks from page 1 with a zero time.
                parameter.put("lastUpdateTime", lastUpdateTime);
                parameter.put("page", page);
                parameter.put("userCountry", userCountry);
                parameter.put("userNumber", userNumber);
                parameter.put("productsLang", UserHelper.getStoredUser().getCurrentUserProductsLanguage());

            } catch (Exception e) {

            }
            AppRestClient.postOkHttp(mActivity, "/get-user-favorites", parameter, myHandler);


        } else {

            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the stored user's country code and number to identify whose favorite is removed.
     */
    private void deleteProductFromFav(int productId) {
        //Create the JSON object
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("productId", productId);
            parameter.put("userCountryCode", UserHelper.getStoredUser().getUserCountryCode());
            parameter.put("userNumber", UserHelper.getStoredUser().getUserNumber());

        } catch (Exception e) {
        }
        AppRestClient.postOkHttp(mActivity, "/delete-favorite", parameter, deleteHandler);
    }



    /**
     * On success the server message is shown, paging is reset and the list is rebuilt by a refresh
     * without the removed product.
     */
    JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            showProgressDialog(getString(R.string.processing_please_wait) + "...");


        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            String resultMessage = ResponseParser.parseDeleteAdvResponse(jsonResponse);
            // Concatenating with "" turns a null message into the text "null" instead of failing.
            Toast.makeText(mActivity, "" + resultMessage, Toast.LENGTH_LONG).show();
            initiateServerParameters();
            // refreshGrid re-requests all pages loaded so far, so the user keeps their scroll
            // depth minus the removed item.
            refreshGrid();
            dismissProgressDialog();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            dismissProgressDialog();
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.server_error_common, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    };

    @Override
    public void onEditAdvPressed(int position, Product product, String product_lang, String productIsAd) {

    }

    /**
     * Same confirmation flow as unFavoriteAds, started from the adapter's delete action.
     */
    @Override
    public void onDeleteAdvPressed(int position, Product product, String title) {
        if (AppUtility.isInternetConnected()) {
            product_id = product.getId();
            Intent confirmDialog = new Intent(mActivity, ConfirmationDialog.class);
            confirmDialog.putExtra("title_dialog", getString(R.string.confirmation_title));
            confirmDialog.putExtra("msg_dialog", getString(R.string.confirmation_of_delete_adv_from_fav, title));
            startActivityForResult(confirmDialog, REQUEST_CONFIRMATION_OF_ACTION);
        } else {
            Toast.makeText(mActivity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefreshAdvPressed(int position, Product product, String product_lang, Boolean isAdmin) {

    }

    /**
     * Opens details by id alone, with no Product object and -1 for position and request code.
     */
    @Override
    public void onSelectAdv(int productId, String productIsAd) {
        //if the network is connected.
        if (AppUtility.isInternetConnected()) {
            AppUtility.openProductDetailsScreen(mActivity.getApplicationContext(), mActivity, null, productId, -1, -1);

        } else {
            Toast.makeText(App.getContext(), R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a HomeBaseActivity host shows the count; with any other host, or when detached, nothing
     * happens.
     */
    public void setNotificationIcon(String notificationCount) {
        if (mActivity != null) {
            if (mActivity instanceof HomeBaseActivity) {
                ((HomeBaseActivity) mActivity).updateNotificationCount(notificationCount);
            }
        }

    }

    /**
     * A null result leaves the badge unchanged.
     */
    @Override
    public void notificationLoaded(String requestOption, ServerResultNotification notifiction) {
        if (notifiction != null) {
            setNotificationIcon(notifiction.getNotificationCount());
        }
    }


}
