/*
 * Runs a search screen: typed text is debounced, sent with the selected category id to the server,
 * and the returned suggestions are listed under a "search for" entry built from the text. Category
 * state (catId, typeId, subCategoryId and their display names) starts from the launching intent,
 * can be replaced through SearchCategoryActivity, and is read whenever a suggestion, the keyboard
 * search action or the "go to" row opens ProductListTabActivity. Two category caches in shared
 * preferences are used: the "Categories" list feeds the category picker, and the locale-specific
 * full category tree supplies the type tabs for the product list. When that tree is missing or
 * lacks the category, a web request refills it and navigation is skipped for that tap.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.SearchItemAdapterTred;
import com.dravemex.adapters.SearchItemTextAdapter;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.SearchInterface;
import com.dravemex.models.SearchObject;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.MyExceptionHandler;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchInterface, AdapterView.OnItemSelectedListener {

    private boolean isFromSubCategory = false;
    private EditText search_edit;
    private ImageView back_btn;

    private RecyclerView item_text_list;
    private LinearLayoutManager linearLayoutManager;
    private SearchItemAdapterTred adapterTred;
    private SearchItemTextAdapter adapter;
    private ArrayList<SearchObject> searchObjects, searchTextObjects;
    private ListView item_list;
    /**
     * Category state shared by every navigation path: catId "0" selects all categories and typeId
     * "-1" means no advertise type was passed in, which routes taps to the all-types product list.
     */
    private String searchKey = "", catId = "0", mTextRespectedType = "", mTextCategoryName = "", mSubCategoryName = "", subCategoryId = "0", typeId = "-1"
            , onTimeCategoryName = "";
    private RelativeLayout layout_goto;
    private TextView txt_goto_path, trending_text, txt_goto_text;
    private ProgressBar search_pb;
    private RelativeLayout search_relative;
    private LinearLayout empty_search_txt;
    /**
     * The "search for" marker entry (type id "-1") that is placed at index 0 of the suggestions;
     * it is rebuilt on every non-empty text change.
     */
    private SearchObject setFirstSearchModel;
    private CustomTextView spinner;
    /**
     * Request code matched in onActivityResult for the category picker.
     */
    private int ATTRIB_CATEGORY = 101;
    /**
     * Picker entries: index 0 is the "all categories" placeholder, followed by the cached
     * categories kept by setSpinnerAdapter.
     */
    ArrayList<Category> catList = new ArrayList<>();
    public boolean isClicked = false;
    /**
     * Caches the full category tree under a language-specific key so openProductTabList can find
     * it on a later tap; failures are ignored and the cache stays empty.
     */
    JsonHttpResponseHandler categoryHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResCategory) {
            System.out.println("jsonResCategory" + jsonResCategory);
            // The key is chosen from the language at response time, so an "ar" device fills
            // "AllCategoriesAr" and any other language fills "AllCategories".
            if (Locale.getDefault().getLanguage().equals("ar")) {
                SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", jsonResCategory.toString());
            } else {
                SharedPreferencesHelper.getInstance().setString("AllCategories", jsonResCategory.toString());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(SearchActivity.this, R.attr.bgColorGray);
        setContentView(R.layout.activity_search);
        setFirstSearchModel = new SearchObject();
        // Starts the full-tree download early if it is not cached, so it is likely ready before
        // the user taps a result.
        checkCategoriesData();
        (findViewById(com.lorlerex.R.id.tv_title_text)).setVisibility(View.VISIBLE);
        ((TextView) (findViewById(com.lorlerex.R.id.tv_title_text))).setText(R.string.btn_search);
        // init must run before getIntentData, which writes into search_edit and spinner and would
        // fail on unbound views.
        init();
        getIntentData();
        setCategoryData();
        // This handler is set for the whole process, not only for this screen, until onDestroy
        // puts the previous one back.
        installExceptionHandler(new MyExceptionHandler(this));
    }

    /**
     * Builds the picker list from the cached "Categories" JSON, falling back to a network request
     * when nothing is cached.
     */
    private void setCategoryData() {
        String catJson = SharedPreferencesHelper.getInstance().getString("Categories", null);

        if (catJson == null) {
            loadCategoryData();

        } else {
            JSONObject categoryResObj = null;
            try {
                categoryResObj = new JSONObject(catJson);
                setSpinnerAdapter(categoryResObj);

            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable cached JSON is treated like a missing cache and refetched.
                loadCategoryData();
            }
        }
    }

    /**
     * Replaces catList wholesale, so repeated calls never accumulate entries.
     */
    private void setSpinnerAdapter(JSONObject jsonResponse) {

        List<Category> catList2 = ResponseParser.parseCategoryResponse(jsonResponse);
        catList = new ArrayList<>();
        catList.add(new Category(getString(R.string.all_category)));
        for (int i = 0; i < catList2.size(); i++) {
            // Only categories whose isAd flag is something other than "0" reach the picker; for
            // example flags "1", "0", "2" keep the first and third.
            if (!catList2.get(i).getIsAd().equalsIgnoreCase("0")) {
                catList.add(catList2.get(i));
                if (("" + catList2.get(i).getCatId()).equalsIgnoreCase(catId)) {

                }
            }
        }

    }

    /**
     * No failure override, so a failed request leaves catList with its current contents.
     */
    private void loadCategoryData() {
        ServerManager.requestCategoriesData(SearchActivity.this, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject catResponse) {
                // Cached first so the next onCreate can build the list without the network.
                SharedPreferencesHelper.getInstance().setString("Categories", catResponse.toString());
                setSpinnerAdapter(catResponse);
            }
        });
    }

    /**
     * Each extra overrides its field default only when present, so a launch with no extras
     * searches all categories with no type.
     */
    private void getIntentData() {
        isFromSubCategory = getIntent().getBooleanExtra("isFromSubCategory", false);
        if (getIntent().hasExtra("category_id")) {
            catId = getIntent().getStringExtra("category_id");
        }
        if (getIntent().hasExtra("searchStr")) {
            searchKey = getIntent().getStringExtra("searchStr");
            // Setting the text fires the debounced text-change stream in init, which starts a
            // search for the passed string.
            search_edit.setText("" + searchKey);
        }
        if (getIntent().hasExtra("sub_category_name")) {
            mSubCategoryName = getIntent().getStringExtra("sub_category_name");
        }
        if (getIntent().hasExtra("category_type")) {
            mTextCategoryName = getIntent().getStringExtra("category_type");
            spinner.setText(mTextCategoryName);
        }
        if (getIntent().hasExtra("choosed_category_advertise_type_name")) {
            mTextRespectedType = getIntent().getStringExtra("choosed_category_advertise_type_name");
        }

        if (getIntent().hasExtra("sub_category_id")) {
            subCategoryId = getIntent().getStringExtra("sub_category_id");
        }
        if (getIntent().hasExtra("choosed_category_advertise_type_id")) {
            typeId = getIntent().getStringExtra("choosed_category_advertise_type_id");
        }

        // Analytics and product lists need a category name, so the "all categories" label stands
        // in when none was passed.
        onTimeCategoryName = mTextCategoryName.isEmpty() ? getString(R.string.all_category) : mTextCategoryName;

    }

    /**
     * Fetches suggestions for searchKey within catId and swaps the list between results and the
     * empty or "go to" view.
     */
    private void getSearchData() {

        // Only keys of three or more characters are logged: "ab" is skipped, "abc" is logged; the
        // request below is sent either way.
        if (!searchKey.isEmpty() && searchKey.length() > 2) {
            AnalyticsDataHandle.logSearchDataClickEvent(this, searchKey, catId, onTimeCategoryName
                    , "", "", AnalyticsDataHandle.AnalyticsDataEcomm.MZAD_SEARCH);
        }
        ServerManager.requestSearchText(this, searchKey, catId, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("jsonResponseS.", "" + errorResponse);
                // On failure the list keeps whatever it showed before; only the progress bar is
                // hidden.
                search_pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                Log.e("jsonResponseS.:", "" + jsonResponse);
                search_pb.setVisibility(View.GONE);
                searchTextObjects.clear();
                // The parsed list replaces the old one, so the adapter must be rebuilt in
                // setTextAdapter to see it.
                searchTextObjects = ResponseParser.parseSearchTrending(jsonResponse);
                // The box is checked again because it may have been cleared while the request was
                // in flight; an empty box shows the empty view even with results.
                if (searchTextObjects.size() > 0 && !search_edit.getText().toString().isEmpty()) {

                    // The marker goes first so both the keyboard search action and
                    // removeFirstObject can find it at index 0.
                    searchTextObjects.add(0, setFirstSearchModel);
                    setTextAdapter();
                    layout_goto.setVisibility(View.GONE);
                    item_text_list.setVisibility(View.VISIBLE);
                    empty_search_txt.setVisibility(View.GONE);
                } else {
                    layout_goto.setVisibility(View.VISIBLE);
                    item_text_list.setVisibility(View.GONE);
                    empty_search_txt.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * A new adapter is created per result set because searchTextObjects is a new list each time.
     */
    private void setTextAdapter() {
        adapter = new SearchItemTextAdapter(this, searchTextObjects, "text");
        item_text_list.setAdapter(adapter);

    }

    private void init() {
        spinner = findViewById(R.id.spinner);
        spinner.setOnClickListener(this);

        layout_goto = findViewById(R.id.layout_goto);
        txt_goto_path = findViewById(R.id.txt_goto_path);
        searchObjects = new ArrayList<>();
        searchTextObjects = new ArrayList<>();
        item_list = findViewById(R.id.item_list);
        txt_goto_text = findViewById(R.id.txt_goto_direct_category);
        layout_goto.setOnClickListener(this);
        item_text_list = findViewById(R.id.item_text_list);
        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle taps.
        item_text_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideShowKeyboard(false);
                return false;
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        item_text_list.setLayoutManager(linearLayoutManager);

        findViewById(com.lorlerex.R.id.notification_layout).setVisibility(View.GONE);
        back_btn = findViewById(com.lorlerex.R.id.back_btn);
        back_btn.setOnClickListener(this);
        search_pb = findViewById(R.id.search_pb);
        trending_text = findViewById(R.id.trending_text);
        search_relative = findViewById(R.id.search_relative);
        empty_search_txt = findViewById(R.id.empty_search_txt);
        search_edit = findViewById(R.id.search_edit);
        search_edit.setFocusable(true);
        search_edit.requestFocus();
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideShowKeyboard(false);
                    // With a marker at the top, the search runs as if that entry were tapped;
                    // otherwise the "go to" row handles it through onClick.
                    if (searchTextObjects != null && searchTextObjects.size() > 0 && searchTextObjects.get(0).getType_id().equalsIgnoreCase("-1")) {
                        searchClicked(searchTextObjects.get(0), 0, "text");     // type_id -1 marks the "search for" entry at the top of the list
                    } else {
                        layout_goto.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // text change listener
        RxTextView.textChanges(search_edit)
                .debounce(100, TimeUnit.MILLISECONDS)// default Scheduler is Schedulers.computation()
                .subscribe(charSequence -> runOnUiThread(() -> {
                    // UI Thread work here

                    if (!TextUtils.isEmpty(charSequence)) {
                        // The debounce runs on a background scheduler, so this state is updated
                        // inside runOnUiThread before touching views.
                        searchKey = "" + charSequence;
                        search_relative.setVisibility(View.VISIBLE);
                        // A fresh marker per change keeps the title in step with the current text;
                        // the sub-category label below depends on whether catId is "0".
                        setFirstSearchModel = new SearchObject();
                        setFirstSearchModel.setType_id("-1");
                        setFirstSearchModel.setTitle(getString(R.string.txt_search_for) + searchKey);
                        txt_goto_text.setText(getString(R.string.txt_search_for) + searchKey);
                        // catId "0" shows the all-categories label, any other id the
                        // all-subcategories label, for example "12" gives in_all_subcat.
                        String strInAll = getResources().getString(catId.equals("0") ? R.string.in_all_cat : R.string.in_all_subcat);
                        mSubCategoryName = strInAll;
                        txt_goto_path.setText(strInAll);
                        setFirstSearchModel.setSub_category_name(strInAll);
                        // Each debounced change starts its own request, so typing "abc" slowly can
                        // issue up to three.
                        getSearchData();
                    } else {
                        // Clearing the box hides the results, drops the marker and shows the empty
                        // view without contacting the server.
                        search_relative.setVisibility(View.GONE);
                        removeFirstObject();
                        txt_goto_text.setText("");
                        item_text_list.setVisibility(View.GONE);
                        empty_search_txt.setVisibility(View.VISIBLE);
                    }
                }));


    }

    /**
     * Removes only the marker at index 0, leaving server suggestions in place.
     */
    private void removeFirstObject() {
        if (searchTextObjects != null && searchTextObjects.size() > 0 && searchTextObjects.get(0).getType_id().equalsIgnoreCase("-1")) {
            searchTextObjects.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * Hiding uses the search box's window token; showing toggles the keyboard with SHOW_FORCED.
     */
    public void hideShowKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!show) {
            imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * Reports RESULT_CANCELED to the caller after closing the keyboard.
     */
    @Override
    public void onBackPressed() {
        hideShowKeyboard(false);
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * The toolbar back button finishes without setting a result, unlike onBackPressed.
     */
    @Override
    public void onClick(View view) {
        if (view == back_btn) {
            hideShowKeyboard(false);
            finish();
        } else if (view == layout_goto) {
            // Without a type from the intent, the keyword search opens in all types; with one, a
            // marker object is filled from the current selection.
            if (typeId.equalsIgnoreCase("-1")) {
                openProductListForAll();
            } else {
                SearchObject searchObject = new SearchObject();
                searchObject.setType_id("-1");      // filled from the current category selection
                openProductTabList(searchObject);
            }
        } else if (view == spinner) {
            // The picker receives the current catList and answers through onActivityResult with
            // ATTRIB_CATEGORY.
            Intent intent = new Intent(this, SearchCategoryActivity.class);
            intent.putParcelableArrayListExtra("propertyList", catList);
            startActivityForResult(intent, ATTRIB_CATEGORY);
        }
    }

    /**
     * Mirrors onActivityResult: updates the category from the chosen catList entry, refreshes the
     * path label and reruns the search if text is present.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowValue) {
        catId = "" + catList.get(position).getCatId();
        onTimeCategoryName = catList.get(position).getCatName();
        String strInAll = getResources().getString(catId.equals("0") ? R.string.in_all_cat : R.string.in_all_subcat);
        mSubCategoryName = strInAll;
        txt_goto_path.setText(strInAll);
        setFirstSearchModel.setSub_category_name(strInAll);
        if (!search_edit.getText().toString().isEmpty()) {
            getSearchData();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Applies the category chosen in SearchCategoryActivity; other results and cancellations leave
     * the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ATTRIB_CATEGORY) {
            if (resultCode == RESULT_OK) {
                // The returned id must be numeric, since the open methods parse catId with
                // Integer.parseInt.
                catId = data.getStringExtra("CATEGORY_ID");
                onTimeCategoryName = data.getStringExtra("CATEGORY_NAME");
                spinner.setText(onTimeCategoryName);
                String strInAll = getResources().getString(catId.equals("0") ? R.string.in_all_cat : R.string.in_all_subcat);
                mSubCategoryName = strInAll;
                txt_goto_path.setText(strInAll);
                setFirstSearchModel.setSub_category_name(strInAll);
                // Re-queries so the suggestions match the new category without the user retyping.
                if (!search_edit.getText().toString().isEmpty()) {
                    getSearchData();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDataHandle.logEventForScreenViews(this,
                "AdvertiseSearchPage");
    }

    /**
     * Logs a result click with the given category data, but only when a search key has been typed.
     */
    public void fireEventForSearchItemCLicked(String category_id, String category_name, String sub_category_id,
                                              String sub_cat_name) {
        if (!searchKey.isEmpty()) {
            AnalyticsDataHandle.logSearchDataClickEvent(this, searchKey, category_id, category_name
                    , sub_category_id, sub_cat_name, AnalyticsDataHandle.AnalyticsDataEcomm.MZAD_SEARCH_CLICKED);
        }
    }

    /**
     * Looks up the product filter type for a category in the language-specific "Categories" cache;
     * any exception or a missing id yields 0.
     */
    private int getFilterType(int catId) {
        try {
            // An "ar" device reads "Categories_ar" and any other language reads "Categories".
            String catJson = Locale.getDefault().getLanguage().equals("ar")
                    ? SharedPreferencesHelper.getInstance().getString("Categories_ar", null)
                    : SharedPreferencesHelper.getInstance().getString("Categories", null);
            List<Category> catList2 = ResponseParser.parseCategoryResponse(new JSONObject(catJson));
            for (int i = 0; i < catList2.size(); i++) {
                int catIdOfList = catList2.get(i).getCatId();
                if (catIdOfList == catId) {
                    return catList2.get(i).getProductFilterType();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    //  the "search for" entry opens the keyword search in the selected category, other entries open their own category
    @Override
    public void searchClicked(SearchObject object, int postion, String type) {
        // Only a marker tapped while no type was passed opens the all-types list; a marker with a
        // type set falls through to openProductTabList, which fills it.
        if (object.getType_id().equalsIgnoreCase("-1")
                && typeId.equalsIgnoreCase("-1")) {
            openProductListForAll();
        } else {
            if (object != null) {
                openProductTabList(object);
            }
        }

    }

    /**
     * Opens the product list for the keyword across all types, with a single "all types" tab of id
     * "0" in grid view, selected as tab 0.
     */
    private void openProductListForAll() {
        fireEventForSearchItemCLicked(catId, onTimeCategoryName, subCategoryId, mSubCategoryName);
        Intent intent = new Intent(this, ProductListTabActivity.class);
        intent.putExtra("FROM", "1");
        intent.putExtra("searchStr", "" + searchKey);
        // catId, typeId and subCategoryId are parsed as integers, so they must hold numeric
        // strings; the defaults "0", "-1" and "0" parse cleanly.
        intent.putExtra("category_id", Integer.parseInt(catId));
        intent.putExtra("product_filter_type", Integer.parseInt(typeId));
        intent.putExtra("sub_category_id", Integer.parseInt(subCategoryId));
        intent.putExtra("sub_category_name", mSubCategoryName);
        ArrayList<CategoryAdvertiseType> categoryTypes = new ArrayList<>();
        CategoryAdvertiseType c1 = new CategoryAdvertiseType();
        c1.setCategoryAdvertiseTypeId("0");
        c1.setCategoryAdvertiseTypeName(getString(R.string.all_types_txt));
        c1.setCategoryAdvertiseTypeDefaultView("grid");
        categoryTypes.add(c1);
        intent.putExtra("sub_category_tab_id", 0);
        intent.putParcelableArrayListExtra("category_type", categoryTypes);
        startActivity(intent);
    }


    //  opens the product list for the clicked entry's category, sub category and type
    private void openProductTabList(SearchObject object) {
        // Prefers the language-specific tree and falls back to "AllCategories", so an "ar" device
        // with only the other cache still proceeds.
        String categoriesJson = "";
        ArrayList<Category> categories = null;
        try {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                categoriesJson = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
            } else {
                categoriesJson = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
            }
            if (categoriesJson == null) {
                categoriesJson = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
            }
            if (categoriesJson != null) {
                categories = (ArrayList<Category>) ResponseParser.parseAllCategoryResponse(new JSONObject(categoriesJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no usable tree a download is started and this tap opens nothing; a later tap can
        // use the cached result.
        if (categories == null) {
            requestDataFromWeb();
            return;
        }

        // A marker object takes the current screen selection, its title becoming the typed text as
        // the search string.
        if (object.getType_id().equalsIgnoreCase("-1")) {
            object.setCategory_id(catId);
            if (!TextUtils.isEmpty(onTimeCategoryName)) {
                object.setCategory_name(onTimeCategoryName);
            }
            object.setSub_category_name(mSubCategoryName);
            object.setType_id(typeId);
            object.setSub_category_id(subCategoryId);
            object.setTitle(search_edit.getText().toString());
        }
        // The click is logged before the category lookup, so it is recorded even when that lookup
        // returns early.
        fireEventForSearchItemCLicked(object.getCategory_id(), object.getCategory_name(),
                object.getSub_category_id(), object.getSub_category_name());
        Intent intent = new Intent(this, ProductListTabActivity.class);
        intent.putExtra("FROM", "1");
        intent.putExtra("category_id", Integer.parseInt(object.getCategory_id()));
        // The clicked category must exist in the cached tree; otherwise the tree is refetched and
        // nothing opens.
        int selectedCatIndex = findIndexByCategoryId(Integer.parseInt(object.getCategory_id()), categories);
        if (selectedCatIndex < 0) {
            requestDataFromWeb();
            return;
        }

        // The tabs are the type list of the matched category, copied into an ArrayList for the
        // parcelable extra.
        intent.putParcelableArrayListExtra("category_type", new ArrayList<>(categories.get(selectedCatIndex).getCategoryAdvertiseTypes()));
        intent.putExtra("product_filter_type", getFilterType(Integer.parseInt(object.getCategory_id())));
        intent.putExtra("searchStr", "" + object.getTitle());
        intent.putExtra("sub_category_id", Integer.parseInt(object.getSub_category_id()));
        intent.putExtra("sub_category_name", object.getSub_category_name());
        // Chooses which type tab opens first, counted in the order findIndexByCategoryType uses
        // for the current language.
        intent.putExtra("sub_category_tab_id", findIndexByCategoryType(object.getType_id(), categories, Integer.parseInt(object.getCategory_id())));
        startActivity(intent);

    }

    /**
     * Fetches the full category tree; categoryHandler stores it for later taps.
     */
    private void requestDataFromWeb() {
        ServerManager.requestAllCategoriesFromWeb(SearchActivity.this, categoryHandler);
    }

    /**
     * Downloads the full tree only when the current language's cache is empty, without falling
     * back to the other language's key.
     */
    public void checkCategoriesData() {
        String categoriesJson = "";
        String loc = Locale.getDefault().getLanguage();
        if (loc.equals("ar")) {
            categoriesJson = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
        } else {
            categoriesJson = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
        }
        Log.e("requestrespcategoryJson", loc + "|" + categoriesJson);
        if (categoriesJson == null) {
            requestDataFromWeb();
        }

    }

    /**
     * Returns the position of the category with the given id, or -1 when none matches; for ids [5,
     * 9, 12], looking up 9 gives 1.
     */
    private int findIndexByCategoryId(int choosed_category_id, ArrayList<Category> categories) {
        int index = -1;
        for (Category category : categories) {
            index++;
            if (category.getCatId() == choosed_category_id) {
                return index;
            }

        }
        return -1;
    }

    /**
     * Returns the tab position of categoryTypeId within the given category's types, or -1 when the
     * category is absent.
     */
    private int findIndexByCategoryType(String categoryTypeId, ArrayList<Category> categories, int categoryId) {
        int index = -1;
        for (Category category : categories) {

            if (category.getCatId() == categoryId) {
                List<CategoryAdvertiseType> types = category.getCategoryAdvertiseTypes();
                // On an "ar" device the types are reversed before counting: for [A, B, C], C is
                // index 2 normally but 0 in Arabic, while B stays 1.
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    Collections.reverse(types);
                }
                for (int indexCat = 0; indexCat < types.size(); indexCat++) {
                    index++;
                    if (types.get(indexCat).getCategoryAdvertiseTypeId().equalsIgnoreCase(categoryTypeId)) {
                        return index;
                    }
                }
                // When the type is not found, the last counted position is returned, which is the
                // final tab (size minus one) or -1 for an empty type list.
                return index;
            }
        }
        return index;
    }

    /**
     * Asks the window to keep the soft keyboard visible through its input mode rather than through
     * InputMethodManager.
     */
    private void showKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * Wraps the base context through LocaleHelper before the activity loads its resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
