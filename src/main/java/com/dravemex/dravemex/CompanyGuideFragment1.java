/*
 * Shows a paged, searchable, category-filtered list of companies from the server. onCreateView
 * binds views, loads any category list cached in shared preferences, then requests page 1. Each
 * successful reply is cached under "companies", appended through setAdapter, and advances page.
 * The scroll listener asks for the next page once the first visible row passes a threshold.
 * Search, pull-to-refresh and a category picked in ChooseCategory each call resetFlags before
 * reloading from page 1, and the static searchStr carries the last search into every later
 * request.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.User;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.CompaniesListAdapter;
import com.dravemex.models.Category;
import com.dravemex.models.Companies;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyGuideFragment1 extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CompaniesListAdapter.OnViewCompanyProfileListener {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Holds the same list object as companies until resetFlags swaps that field for a new list;
     * setAdapter then builds a new adapter around it.
     */
    CompaniesListAdapter adapter;
    private ProgressBar companyPb;
    private View view;
    private Button addCompanyBtn;
    String lastUpdateTime = "0";
    String userDeviceLanguage = "en";
    private ArrayList<Companies> companies;
    private List<Category> categories;
    /**
     * Request code matched in onActivityResult to pick out the category chooser's result.
     */
    private final int REQUEST_CODE_CATEGORY_CHOOSED = 3;
    private EditText searchEdit;
    private Button filterBtn;
    private TextView noItemTxt;
    private SwipeRefreshLayout refreshLayout;

    // paging
    int page = 1;
    /**
     * Page size sent to the server and used in the scroll listener's threshold. page is the next
     * page to request and goes up by one after each successful reply.
     */
    int numberPerPage = 50;
    int previousTotal = 0;
    /**
     * True while a page load is pending. It starts true so the first scroll events only record the
     * item count.
     */
    private boolean onScrollIsloading = true;
    public static String searchStr = "";
    /**
     * When true, the scroll listener requests no more pages; resetFlags clears it.
     */
    private boolean stopLoadingData = false;
    private boolean refreshFlag = false;
    /**
     * Category filter sent with each request; 0 matches the "all" entry built in
     * openCategoryChooser.
     */
    private int categoryId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_guide1, container, false);
        init(view);
        getIntentData();
        // Passes true as the refresh flag, so the first load shows no progress bar and ends by
        // clearing the refresh spinner.
        getCompanyData(true, searchStr);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getIntentData() {
        // get if there category data saved insharedpreferences
        String categoryStr = SharedPreferencesHelper.getInstance().getString("Categories", null);
        // A missing key or bad JSON leaves categories null, which openCategoryChooser treats as an
        // empty list.
        if (categoryStr != null) {
            try {
                JSONObject responseObject = new JSONObject(categoryStr);
                categories = ResponseParser.parseCategoryResponse(responseObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void init(View view) {
        searchEdit = view.findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only this editor action starts a search, but every action is reported as handled
                // by returning true.
                if (action == 6) {
                    searchStr = searchEdit.getText().toString();
                    // resetFlags runs before the request, so the search results start at page 1 in
                    // a new list instead of being appended to the old ones.
                    resetFlags(categoryId);
                    getCompanyData(true, searchStr);
                    hideKeyBoard();
                }
                return true;
            }
        });
        addCompanyBtn = view.findViewById(R.id.add_company_btn);
        addCompanyBtn.setOnClickListener(this);
        filterBtn = view.findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);

        companyPb = view.findViewById(R.id.company_pb);
        recyclerView = view.findViewById(R.id.company_list);
        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);

        // One column, so one company per row. The scroll listener casts the layout manager to
        // GridLayoutManager and relies on this type.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        companies = new ArrayList<>();
        adapter = new CompaniesListAdapter(getActivity(), companies, this);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(mScrollListenerList);

        recyclerView.setAdapter(adapter);
        noItemTxt = view.findViewById(R.id.no_item_txt);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus, which is the search field
        // when this is called from its editor action.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    private void getCompanyData(final boolean startedFromRefreshLayout, String searchKey) {

        System.out.println("searchKey:"+searchKey);
        // The locale is read on every call, so a language change reaches the next page request.
        userDeviceLanguage = Locale.getDefault().getLanguage();
        ServerManager.requestCompanyDirectory(getActivity(), lastUpdateTime, page + "", numberPerPage + "", userDeviceLanguage, categoryId, searchKey,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress bar shows only for a page-1 load that did not come from
                        // pull-to-refresh, as in resetData. Later pages and refreshes load without
                        // it.
                        if (companyPb != null && page == 1 && !startedFromRefreshLayout) {
                            companyPb.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        System.out.println("jsonresponsetype " + errorResponse);
                        if (companyPb != null) {
                            companyPb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // For a load started by pull-to-refresh, this failure path also stops the
                        // swipe spinner.
                        if (startedFromRefreshLayout) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (companyPb != null) {
                            companyPb.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("jsonresponsetype: " + response);

                        // A refresh-started load clears the swipe spinner; any other load hides
                        // the progress bar.
                        if(startedFromRefreshLayout){
                            refreshLayout.setRefreshing(false);
                        }else {
                            companyPb.setVisibility(View.GONE);
                        }
                        // The raw reply is stored under "companies" in shared preferences, and
                        // each page overwrites the last.
                        SharedPreferencesHelper.getInstance().setString("companies", response.toString());
                        setAdapter(ResponseParser.parseCompanyDirectory(response));
                        // page rises only after a success, so a failed request leaves it
                        // unchanged.
                        page++;
                        // Reads the fragment's companies field after setAdapter has appended to
                        // it, so the empty text shows only when no loaded page has returned any
                        // company.
                        if(companies.size()>0){
                            noItemTxt.setVisibility(View.GONE);
                        }else{
                            noItemTxt.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setAdapter(ArrayList<Companies> companies) {
        // Taken before the new items are added, so it is the insert position. With 50 shown and 50
        // more returned, notifyItemRangeInserted(50, 50) covers positions 50 to 99.
        int curSize = adapter.getItemCount();

        boolean isEmpty = false;
        // After resetFlags the field is a new empty list that the current adapter does not hold. A
        // new adapter is therefore built around it instead of notifying the old one.
        if (this.companies.size() == 0) {
            isEmpty = true;
        }

        this.companies.addAll(companies);
        if (isEmpty) {
            adapter = new CompaniesListAdapter(getActivity(), this.companies, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyItemRangeInserted(curSize, companies.size());
        }

    }

    @Override
    public void onClick(View view) {

        if (addCompanyBtn == view) {
            Intent intent = new Intent(getActivity(), CompanyRegisterActivity.class);
            startActivity(intent);
        }else if (filterBtn == view){
            openCategoryChooser();
        }

    }

    private void openCategoryChooser() {
        ArrayList<Category> categories_list = new ArrayList<>();

        // Index -1 adds the "all" entry with id 0 first, so it is always at position 0. Then each
        // cached category whose isAd value is not "0" follows in order. With no cached categories
        // the list holds only the "all" entry.
        for (int i = -1; i < (this.categories == null ? 0 : this.categories.size()); i++) {

            if (i == -1) {
                Category allCategory = new Category();
                allCategory.setCatName(getString(R.string.all_category));
                allCategory.setCatId(0);
                categories_list.add(allCategory);
            } else {
                if (!categories.get(i).getIsAd().equalsIgnoreCase("0"))
                    categories_list.add(categories.get(i));
            }
        }
        // The list is handed over through a static field on ChooseCategory, not the intent; the
        // current categoryId goes in the intent as CAT_ID.
        ChooseCategory.categories_list = categories_list;
        Intent intent = new Intent(getActivity(), ChooseCategory.class);
        intent.putExtra("CAT_ID", categoryId);
        startActivityForResult(intent, REQUEST_CODE_CATEGORY_CHOOSED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CATEGORY_CHOOSED && resultCode == Activity.RESULT_OK) {
            int categorySelectedIndex = data.getIntExtra("categorySelectedIndex", 0);
            String categoryName = data.getStringExtra("CATEGORY_NAME");
            // A missing CATEGORY_ID falls back to 0, the "all" filter.
            int selectedCategoryId = data.getIntExtra("CATEGORY_ID", 0);
            categoryId = selectedCategoryId;

            // resetFlags also stores categoryId, so the list reloads from page 1 filtered by the
            // new category and the current search.
            resetFlags(categoryId);
            getCompanyData(true, searchStr);
        }
    }

    //==========================Paging listener===================================================
    private RecyclerView.OnScrollListener mScrollListenerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Loading gate: while onScrollIsloading is true, the listener waits until the adapter
            // holds more items than previousTotal, or refreshFlag is set. It then clears the flag
            // and records the new total.
            int totalItems = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (onScrollIsloading) {
                if ((totalItems > previousTotal) || refreshFlag) {
                    onScrollIsloading = false;
                    refreshFlag = false;
                    previousTotal = totalItems;
                }
            }
            // The next-page threshold grows with the pages loaded. After page 1, page is 2 and the
            // limit is 50 × 1 × 0.3 = 15, so scrolling past row 15 loads page 2. After that page
            // is 3 and the limit is 30.
            double percentage = 0.3;
            if (!stopLoadingData && !onScrollIsloading && firstVisibleItem > (numberPerPage * (page - 1) * percentage) && companies.size() != 0) {
                Log.d("get offer", "***********************");
                // Set before the request, so further scroll events send no second request while
                // this one is pending.
                onScrollIsloading = true;
                getCompanyData(false, searchStr);
            }
        }
    };

    private User extractUserFromProduct(Companies companies) {
        User user = new User();
        user.setUpdateTime(0);
        user.setUserId(0);
        // The country and number from the Companies entry identify the user handed to
        // UserProductsActivity.
        user.setUserCountryCode(companies.getUserCountry());
        user.setUserNumber(companies.getUserNumber());
        return user;
    }

    public void resetFlags(int categoryId) {
        // Resets paging to page 1 with a new empty list. The adapter keeps the old list until
        // setAdapter sees the new empty one on the next successful reply.
        previousTotal = 0;
        companies = new ArrayList<>();
        page = 1;
        this.categoryId = categoryId;
        onScrollIsloading = true;
        stopLoadingData = false;
        refreshFlag = false;
    }

    public void resetData() {
        // Clears the category filter to 0 and reloads without the refresh flag, so the progress
        // bar shows for page 1. The search string is kept.
        resetFlags(0);
        getCompanyData(false, searchStr);
    }

    @Override
    public void onRefresh() {
        // Keeps the current category and search and restarts from page 1.
        resetFlags(categoryId);
        getCompanyData(true, searchStr);
    }

    @Override
    public void viewCompnayProfile(Companies company) {
        // Opens the product screen for the tapped company; IS_MYPRODUCT is put as false only for a
        // registered user.
        Intent intent = new Intent(getActivity(), UserProductsActivity.class);
        User newUser = extractUserFromProduct(company);
        newUser.setUserCountryCode(company.getUserCountry());
        newUser.setUserNumber(company.getUserNumber());
        intent.putExtra("USER", newUser);
        if (UserHelper.isRegistered()) {
            intent.putExtra("IS_MYPRODUCT", false);
        }
        startActivity(intent);
    }

    /**
     * Same flow as viewCompnayProfile, except that the company is looked up by its position in
     * companies.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent(getActivity(), UserProductsActivity.class);
            User newUser = extractUserFromProduct(companies.get(position));
            newUser.setUserCountryCode(companies.get(position).getUserCountry());
            newUser.setUserNumber(companies.get(position).getUserNumber());
            intent.putExtra("USER", newUser);
            if (UserHelper.isRegistered()) {
                intent.putExtra("IS_MYPRODUCT", false);
            }
            startActivity(intent);

        }
    };


}
