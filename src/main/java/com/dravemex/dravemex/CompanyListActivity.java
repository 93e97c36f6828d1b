/*
 * Shows a two-column, paged list of companies for one category and search text, fetched from the
 * server 50 at a time. onCreate reads the category and search from the launching intent and
 * requests page 1. The scroll listener requests later pages. A keyboard search, a pull-to-refresh
 * and a chosen category each reset paging through resetFlags before asking again. Each successful
 * response is appended by setAdapter and advances page, while onScrollIsloading, previousTotal and
 * refreshFlag decide when the next request may start. A notification badge is kept current from
 * preferences, a local broadcast and the notification manager callback.
 */
package com.dravemex.dravemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CompaniesListAdapter;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Category;
import com.dravemex.models.Companies;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.RtlGridLayoutManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CompaniesListAdapter.OnViewCompanyProfileListener,
        UserNotificationManager.NotifcationManagerNotifier {

    CompaniesListAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<Category> categories;
    private CustomCardEditText searchEdit;
    private TextView notificationCountText;
    private FrameLayout notification_layout;
    private ArrayList<Companies> companies;
    private String categoryName;
    private RtlGridLayoutManager gridLayoutManager;
    /**
     * Category sent with every request; the launching intent's PRODUCT_ID replaces it, and so does
     * a category returned to onActivityResult.
     */
    private String categoryId = "0";
    /**
     * page is the next page to request, starting at 1 and advanced only on success; previousTotal
     * is the adapter item count recorded when loading last finished, which the scroll listener
     * compares against.
     */
    int page = 1, numberPerPage = 50, previousTotal = 0;
    String lastUpdateTime = "0";
    String userDeviceLanguage = "en";
    /**
     * Static, so the last search text is shared by every instance of this activity. It is
     * overwritten from the intent on create and from the search field on a search or refresh.
     */
    public static String searchStr = "";
    private TextView noItemTxt;
    private ProgressBar companyPb;
    private TextView tv_title_text;
    private ImageView backBtn;
    /**
     * onScrollIsloading starts true so no scroll request fires before page 1 arrives; refreshFlag
     * is raised after a failed fetch so the next scroll can clear the loading state and try again.
     */
    private boolean onScrollIsloading = true, stopLoadingData = false, refreshFlag = false;
    /**
     * Request code a category result must carry to reach the reload in onActivityResult.
     */
    private final int REQUEST_CODE_CATEGORY_CHOOSED = 3;
    private ImageButton notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(R.layout.activity_company_list);
        // init must run first: getIntentData writes into the search field and title view that init
        // looks up, and getCompanyData needs the category and search text that getIntentData sets.
        init();
        getIntentData();
        getCompanyData(false, searchStr);
        // Paired with the unregister in onDestroy; the receiver updates the badge whenever a
        // "notifications" broadcast arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReciever,
                new IntentFilter("notifications"));
    }

    private void init() {
        searchEdit = (CustomCardEditText) findViewById(R.id.search_edit);
        // Submitting a keyboard search restarts from page 1 with the typed text. Passing true
        // hands the end of the request to the swipe spinner instead of the centre ProgressBar, and
        // returning false leaves the action unconsumed.
        searchEdit.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            searchStr = searchEdit.getText();
            resetFlags(categoryId);
            getCompanyData(true, searchStr);
            hideKeyBoard(searchEdit);
            return false;
        });
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);
        companyPb = (ProgressBar) findViewById(R.id.company_pb);
        recyclerView = (RecyclerView) findViewById(R.id.company_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);
        // Two columns per row; the scroll listener reads visible positions from this manager.
        gridLayoutManager = new RtlGridLayoutManager(this, 2);
        companies = new ArrayList<>();
        // This first adapter shows the empty list; setAdapter replaces it when the first batch
        // arrives.
        adapter = new CompaniesListAdapter(this, companies, this);
        recyclerView.setLayoutManager(gridLayoutManager);


        recyclerView.addOnScrollListener(mScrollListenerList);
        recyclerView.setAdapter(adapter);
        noItemTxt = findViewById(R.id.no_item_txt);
        tv_title_text = findViewById(com.lorlerex.R.id.tv_title_text);
        notificationCountText = findViewById(R.id.notification_count);
        notification_layout = findViewById(com.lorlerex.R.id.notification_layout);
        initNotifications();
        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent catIntent = new Intent(CompanyListActivity.this, NotificationActivity.class);
                CompanyListActivity.this.startActivity(catIntent);
            }
        });

    }

    /**
     * Looks up the current categoryId in the category list cached as JSON under "Categories". A
     * missing cache or a parse error is caught and, like no match, returns an empty string.
     */
    public String getCategoryName() {
        try {
            String jsonString = SharedPreferencesHelper.getInstance().getString("Categories", null);
            List<Category> cats = ResponseParser.parseCategoryResponse(new JSONObject(jsonString));
            Iterator<Category> iterator = cats.iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                // A non-numeric category id throws here and yields an empty name
                if (category.getCatId() == Integer.parseInt(categoryId))
                    return category.getCatName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Registers this activity as the manager's listener, whose notificationLoaded callback updates
     * the badge, then shows the count last saved in preferences.
     */
    private void initNotifications() {
        notificationManager = UserNotificationManager.getInstance(this);
        notificationManager.setListner(this);
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
    }

    /**
     * Hides the badge for "0" in Western or Arabic-Indic digits. Otherwise numbers above 99 show
     * as "99+", so "150" becomes "99+" while "7" stays "7". Text that does not parse is shown
     * unchanged because the exception is swallowed.
     */
    public void updateNotificationCount(String notificationCount) {
        if (!notificationCount.equals("0") && !notificationCount.equals("٠")) {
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

        } else {
            notificationCountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();

        // Re-reads the saved count so the badge catches changes made while another screen was in
        // front, and rebinds the manager's notifier to this instance.
        String notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        if (notificationManager != null) {
            notificationManager.updateNotifier(this);
        }
        updateNotificationCount(notificationCount);

        recyclerView.refreshDrawableState();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReciever);
        super.onDestroy();
    }

    /**
     * Obtained in initNotifications; onResume checks it for null before use.
     */
    private UserNotificationManager notificationManager;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses it, so its resources
        // are resolved through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Requests one page for the current category and search key, with page and numberPerPage sent
     * as strings. startedFromRefreshLayout decides which indicator the callbacks manage: the swipe
     * spinner when true, otherwise the centre ProgressBar for a first page.
     */
    private void getCompanyData(final boolean startedFromRefreshLayout, String searchKey) {
        ServerManager.requestCompanyDirectory(this,
                lastUpdateTime, page + "", numberPerPage + "", categoryId, searchKey, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The centre spinner appears only for page 1 of a non-refresh load; later
                        // pages load silently while the user scrolls.
                        if (companyPb != null && page == 1 && !startedFromRefreshLayout)
                            companyPb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // This overload only hides the centre spinner.
                        if (companyPb != null)
                            companyPb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // On failure the spinners are hidden and scroll loading may try again. page
                        // is not advanced.
                        if (companyPb != null)
                            companyPb.setVisibility(View.GONE);
                        if (startedFromRefreshLayout)
                            refreshLayout.setRefreshing(false);
                        refreshFlag = true;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("jsonresponsetype: ", response + "");

                        // Only one indicator was in use for this request, so only that one is
                        // stopped.
                        if (startedFromRefreshLayout) {
                            refreshLayout.setRefreshing(false);
                        } else
                            companyPb.setVisibility(View.GONE);

                        // The raw response is cached under "companies", overwriting any earlier
                        // page.
                        SharedPreferencesHelper.getInstance().setString("companies", response.toString());
                        // Appending before page++ keeps page pointing at the next page to request.
                        // After page 1's 50 rows, for example, page is 2 and the scroll threshold
                        // becomes 15.
                        setAdapter(ResponseParser.parseCompanyDirectory(response));
                        page++;
                        // The empty-state text checks the list accumulated since the last reset,
                        // so it shows only when no page since then returned a company.
                        if (companies.size() <= 0)
                            noItemTxt.setVisibility(View.VISIBLE);
                        else
                            noItemTxt.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Appends a parsed batch to companies. startpos is taken before adding, so 50 shown rows plus
     * 50 new ones notify an insert of 50 items at position 50. When companies was empty
     * beforehand, a fresh adapter is built over it and attached instead of notifying.
     */
    private void setAdapter(ArrayList<Companies> companiesNew) {
        int startpos = adapter.getItemCount();
        boolean firstTime = false;
        if (companies.size() == 0) {
            firstTime = true;
        }

        companies.addAll(companiesNew);
        if (firstTime) {
            adapter = new CompaniesListAdapter(this, companies, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyItemRangeInserted(startpos, companiesNew.size());
        }


    }

    /**
     * Reads the category id from the PRODUCT_ID extra and the search text from SEARCH_STR, and
     * echoes the search text into the search field. The title is PRODUCT_NAME when present, else
     * the generic companies string.
     */
    private void getIntentData() {

        categoryId = getIntent().getStringExtra("PRODUCT_ID");
        searchStr = getIntent().getStringExtra("SEARCH_STR");
        searchEdit.setText(searchStr);

        // The categories cache is parsed only when present; a parse error is logged and leaves
        // categories unset.
        String jsonString = SharedPreferencesHelper.getInstance().getString("Categories", null);
        if (jsonString != null) {
            try {
                categories = ResponseParser.parseCategoryResponse(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("PRODUCT_NAME")) {
            categoryName = getIntent().getStringExtra("PRODUCT_NAME");

        } else
            categoryName = getString(R.string.companies);
        tv_title_text.setText(categoryName);

    }


    @Override
    public void onRefresh() {
        searchStr = searchEdit.getText();
        resetFlags(categoryId);
        getCompanyData(true, searchStr);
    }

    @Override
    public void onClick(View v) {
        if (backBtn == v) {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen category arrives as an int CATEGORY_ID, defaulting to 0. It is turned into the
        // string form sent to the server before paging restarts.
        if (requestCode == REQUEST_CODE_CATEGORY_CHOOSED && resultCode == RESULT_OK) {
            data.getIntExtra("categorySelectedIndex", 0);
            data.getStringExtra("CATEGORY_NAME");
            int getCategorySelectedId = data.getIntExtra("CATEGORY_ID", 0);

            categoryId = getCategorySelectedId + "";
            resetFlags(categoryId);
            getCompanyData(true, searchStr);
        }
    }

    /**
     * Returns paging to its starting state for catId: page 1, no previous total, and the loading
     * flag set so scrolling waits for the new first page.
     */
    public void resetFlags(String catId) {
        previousTotal = 0;
        // A new empty list is swapped in rather than clearing the old one. The next successful
        // response therefore takes setAdapter's first-batch path and attaches a new adapter over
        // it.
        companies = new ArrayList<>();
        page = 1;
        categoryId = catId;
        onScrollIsloading = true;
        stopLoadingData = false;
        refreshFlag = false;
    }

    private RecyclerView.OnScrollListener mScrollListenerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast requires the attached layout manager to be a GridLayoutManager.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int totalItemCount = gridLayoutManager.getItemCount();
            int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            // Clears the loading state once the item count has grown past previousTotal or a
            // failure raised refreshFlag. A successful but empty page leaves the count unchanged,
            // so loading stays set and scrolling requests nothing further.
            if (onScrollIsloading && (totalItemCount > previousTotal || refreshFlag)) {

                onScrollIsloading = false;
                refreshFlag = false;
                previousTotal = totalItemCount;
            }
            if (!stopLoadingData && !onScrollIsloading) {
                // Loads the next page once the first visible position passes 30% of the rows
                // expected so far: with page 2 due, 50 × 1 × 0.3 = 15; with page 3 due, 30. The
                // non-empty check stops a freshly reset list from triggering a request.
                if (firstVisibleItem > numberPerPage * (page - 1) * 0.3 && companies.size() != 0) {
                    {
                        // Set before the call so later scroll events do not start a second request
                        // for the same page.
                        onScrollIsloading = true;
                        getCompanyData(false, searchStr);
                    }
                }
            }

        }
    };

    @Override
    public void viewCompnayProfile(Companies model) {
        Intent intent = new Intent(this, UserProductsActivity.class);
        User user = extractUserFromProduct(model);
        user.setUserCountryCode(model.getUserCountry());
        user.setUserNumber(model.getUserNumber());
        intent.putExtra("USER", user);
        if (UserHelper.isRegistered())
            intent.putExtra("IS_MYPRODUCT", false);
        startActivity(intent);
    }

    /**
     * Builds a User with zero id and zero update time, carrying only the company's country code
     * and number.
     */
    private User extractUserFromProduct(Companies model) {
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        user.setUserCountryCode(model.getUserCountry());
        user.setUserNumber(model.getUserNumber());

        return user;
    }

    /**
     * Receives the "notifications" local broadcast with an int noti_count that defaults to 0. The
     * badge shows "99+" above 99 and hides at 0 or below.
     */
    public BroadcastReceiver notificationReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int notiCount = intent.getIntExtra("noti_count", 0);
            if (notificationCountText != null) {
                notificationCountText.setText(notiCount > 99 ? "99+" : (notiCount + ""));
                notificationCountText.setVisibility(notiCount <= 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * Uses the search view's window token to close the soft keyboard after a search.
     */
    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void notificationLoaded(String filterCatId, ServerResultNotification response) {
        if (response != null) {
            updateNotificationCount(response.getNotificationCount());
        }
    }

}
