/*
 * Lets the user pick one or more regions belonging to the cities passed in the launching intent,
 * and returns the choice as an activity result. onCreate reads the extras, binds the views, then
 * loadDataInListView either parses the cached cities JSON from SharedPreferences or posts to
 * /get-cities. Both paths end in onSuccessAction, which rebuilds citiesAndRegions and calls
 * searchFilter to build the region list and re-check the preselected ids. A single pick comes back
 * through selectSingleValue; a multi-pick comes from the select button reading
 * adapter.mCheckStates. Both leave through passDataIntent, and the search box filters the adapter.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.applozic.mobicomkit.uiwidgets.DimensionsUtils;
import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ChooseRegionAdapter;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CityChooserData;
import com.dravemex.models.CityInterface;
import com.dravemex.models.RegionsData;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.BaseActivity;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CityInterface callback target for ChooseRegionAdapter and as the click listener for
 * the back and close buttons.
 */
public class RegionChooser extends BaseActivity implements CityInterface, View.OnClickListener {

    // region variables
    private ListView lv;
    /**
     * Parsed cities response. arrayList reads it by city id, and its "0" case skips entry 0;
     * element 0 of each region list is treated as the leading "all" item.
     */
    private ArrayList<CityChooserData> citiesAndRegions;
    /**
     * The regions currently given to the adapter. The select button walks this full list, not the
     * filtered view, so a checked region hidden by the search text is still returned.
     */
    private ArrayList<RegionsData> allRegions;
    private ProgressBar progressBar_of_view;
    /**
     * When true, isAddAdveriseTreatment drops the first entry of a built region list.
     */
    private boolean isAddAdvertise = false;
    /**
     * index_of_choosed_city_in_array holds comma-separated city ids, where "0" means every city.
     * id_list holds comma-separated region ids to pre-check, replaced on confirm. An empty
     * error_message lets the user confirm with nothing checked.
     */
    private String index_of_choosed_city_in_array, id_list = "", error_message, filter_id, filter_name;
    private ChooseRegionAdapter adapter;
    private Button select_btn;
    /**
     * "1" turns on multi-select, which shows select_btn; it is also passed to the adapter.
     */
    private String multiple = "0";

    private LinearLayout backBtn;
    private ImageView closeBtn;
    private RelativeLayout real_time_search_layout;
    private CustomCardEditText searchQuery;
    private ImageView ivClearSearch;
    private String filter_hint = "";

    /**
     * When true, the screen slides in and out and the card gets a 30dp corner radius.
     */
    private boolean applyCornerRadius = false;
    // endregion

    JsonHttpResponseHandler CitiesAndRegionsHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(final int statusCode, Header[] headers, final Throwable throwable, JSONObject errorResponse) {
            // Shows the toast and hides the spinner. The list and the search bar stay hidden,
            // because onStart hid them.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RegionChooser.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
            progressBar_of_view.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            // Hides the list and the search bar until the response arrives, so stale rows can't be
            // picked meanwhile.
            lv.setVisibility(View.GONE);
            progressBar_of_view.setVisibility(View.VISIBLE);
            real_time_search_layout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // The response is displayed first and cached afterwards. If parsing throws, nothing is
            // cached and the next open calls the API again.
            onSuccessAction(response);
            SharedPreferencesHelper.getInstance().setString("CitiesAndRegionsData", response.toString());
            SharedPreferencesHelper.getInstance().setString("CitiesAndRegionsCurrentLanguage", Locale.getDefault().getLanguage().toString());
            // Stores the update time together with the data and the language, so all three
            // conditions in loadDataInListView match only for a fully saved response.
            UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, com.lorlerex.R.attr.mzadNew_bgColor);
        setContentView(R.layout.city_motor_model_chooser);
        // getIntentData must run first, because initialize reads filter_name, multiple and
        // applyCornerRadius. initialize must finish before loading, because onSuccessAction
        // touches lv, the progress bar and the search layout.
        getIntentData();
        initialize();
        actionsEvents();
        loadDataInListView();
    }

    @Override
    public void onClick(View view) {
        // The back and close buttons both cancel, so the caller receives no extras.
        if (view == backBtn || view == closeBtn)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide-in set in initialize, so the exit matches the entry.
        if (applyCornerRadius) {
            overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
        }
    }

    private void initialize() {

        if (applyCornerRadius) {
            overridePendingTransition(R.anim.slide_up,
                    R.anim.slide_down);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.extra_top_bg));

            CardView cardView = findViewById(R.id.cardView);
            // Inside this block applyCornerRadius is always true, so the ternary yields 30dp.
            cardView.setRadius(DimensionsUtils.dp(applyCornerRadius ? 30.0F : 0.0F));
        }

        CustomTextView tv = (CustomTextView) findViewById(com.lorlerex.R.id.tv_title_text);
        tv.setText(filter_name);

        allRegions = new ArrayList<>();

        lv = (ListView) findViewById(R.id.city_motor_model_list);
        citiesAndRegions = new ArrayList<CityChooserData>();

        progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);

        //back btn
        backBtn = (LinearLayout) findViewById(com.lorlerex.R.id.back_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        select_btn = (Button) findViewById(R.id.select_btn);

        //	 region Handle Multi Select
        if (multiple.equals("1")) {
            select_btn.setVisibility(View.VISIBLE);
        } else {
            select_btn.setVisibility(View.GONE);
        }
        // endregion

        real_time_search_layout = (RelativeLayout) findViewById(R.id.real_time_search_layout);
        ivClearSearch = (ImageView) findViewById(R.id.ivClearSearch);
        ivClearSearch.setVisibility(View.GONE);
        searchQuery = (CustomCardEditText) findViewById(R.id.searchQuery);
        searchQuery.setTextColor(ContextCompat.getColor(this, R.color.search_edit_color));

        // Setting the text to "" fires onTextChanged, which clears the adapter filter.
        ivClearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchQuery.setText("");
                ivClearSearch.setVisibility(View.GONE);
            }
        });

        searchQuery.addTextWatcher(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Before the data loads the adapter is null, so any text typed then is neither
                // applied nor shows the clear icon.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                    ivClearSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void actionsEvents() {

        select_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuilder2 = new StringBuilder();
                // Collects the checked ids and names as comma lists and trims the trailing comma.
                // For example, checked regions 5 and 9 give "5,9," and then "5,9". Region ids must
                // be numeric, because they are parsed as int keys.
                for (int i = 0; i < allRegions.size(); i++) {
                    RegionsData region_data = allRegions.get(i);
                    if (adapter.mCheckStates.get(Integer.parseInt(region_data.getRegionId()))) {
                        stringBuilder.append(region_data.getRegionId() + ",");
                        stringBuilder2.append(region_data.getRegionName() + ",");
                    }
                }
                // An empty builder means nothing was checked.
                if (!stringBuilder.toString().isEmpty()) {
                    id_list = stringBuilder.substring(0, stringBuilder.length() - 1);
                    passDataIntent(id_list, stringBuilder2.substring(0, stringBuilder2.length() - 1));
                } else {
                    // With no error message the filter is optional: it returns an empty id and
                    // shows the hint text as the value.
                    if (error_message.isEmpty()) {
                        passDataIntent("", filter_hint);
                    } else
                        Toast.makeText(RegionChooser.this, "" + getString(R.string.please_select), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Echoes filter_error, filter_id and filter_name back, so the caller can tell which filter the
     * result belongs to. It then sets RESULT_OK and closes.
     */
    private void passDataIntent(String id_list, String value) {
        Intent intent = new Intent();
        intent.putExtra("choosed_region_id", id_list);
        intent.putExtra("choosed_region_name", value);
        intent.putExtra("filter_error", error_message);
        intent.putExtra("filter_id", filter_id);
        intent.putExtra("filter_name", filter_name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Creates a new adapter each time data arrives, so earlier check states are dropped and
     * rebuilt from id_list.
     */
    public void searchFilter() {
        allRegions = arrayList(index_of_choosed_city_in_array);
        adapter = new ChooseRegionAdapter(this, allRegions, isAddAdvertise, multiple);
        lv.setAdapter(adapter);

        // Empty pieces are skipped. For example, "3,,7" checks 3 and 7, and an empty id_list
        // checks nothing.
        List<String> ids = Arrays.asList(id_list.split(","));
        for (int i = 0; i < ids.size(); i++)
            if (!ids.get(i).isEmpty())
                adapter.mCheckStates.put(Integer.parseInt(ids.get(i)), true);
        adapter.notifyDataSetChanged();
    }

    private ArrayList<RegionsData> arrayList(String regionChoosed) {

        ArrayList<RegionsData> subSubCategoryList = new ArrayList<RegionsData>();

        // For "4,9", city 4 adds its element 0 and then its other regions; city 9 adds only from
        // element 1, so just one leading item appears. Ids with no matching city are skipped.
        List<String> indexListOfChoosed = new ArrayList<>(Arrays.asList(regionChoosed.split(",")));
        for (int j = 0; j < indexListOfChoosed.size(); j++) {

            String item = indexListOfChoosed.get(j);

            // case 0 => means that we clicked in all cities so we need all list item !
            if (item.equalsIgnoreCase("0")) {
                // The "0" case returns straight from here, so it never reaches
                // isAddAdveriseTreatment below.
                ArrayList<RegionsData> allRegions = new ArrayList<>();

                for (int i = 1; i < citiesAndRegions.size(); i++) { // -> i = 1 because we don't need cities !
                    ArrayList<RegionsData> currentCityRegions = citiesAndRegions.get(i).getRegionsData();
                    if (i == 1) // to add all cities item in first index of arrayList
                        allRegions.add(currentCityRegions.get(0));
                    for (int k = 1; k < currentCityRegions.size(); k++) {
                        allRegions.add(currentCityRegions.get(k));
                    }
                }
                return allRegions;
            } else if (!item.isEmpty()) {
                int found_index = findIndexByCityId(Integer.parseInt(item));
                if (found_index != -1) {
                    ArrayList<RegionsData> currentCityRegions = citiesAndRegions.get(found_index).getRegionsData();
                    if (j == 0) // to add all cities item in first index of arrayList
                        subSubCategoryList.add(currentCityRegions.get(0));
                    for (int k = 1; k < currentCityRegions.size(); k++) {
                        subSubCategoryList.add(currentCityRegions.get(k));
                    }
                }
            }
        }
        isAddAdveriseTreatment(subSubCategoryList);
        return subSubCategoryList;
    }

    private void onSuccessAction(JSONObject response) {
        // Clears first, so a second load replaces the list instead of appending to it.
        citiesAndRegions.clear();
        citiesAndRegions.addAll(ResponseParser.getCitiesAndRegionsResponse(response));
        searchFilter();
        progressBar_of_view.setVisibility(View.GONE);
        real_time_search_layout.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
    }

    private void getIntentData() {
        index_of_choosed_city_in_array = getIntent().getStringExtra("index_of_choosed_city_in_array");
        isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);

        error_message = getIntent().getStringExtra("filter_error");
        filter_id = getIntent().getStringExtra("filter_id");
        filter_name = getIntent().getStringExtra("filter_name");
        id_list = getIntent().getStringExtra("filter_id_value");

        // The hasExtra guards keep the defaults, "" for the hint and "0" for single mode, when the
        // caller omits these extras.
        if (getIntent().hasExtra("filter_hint"))
            filter_hint = getIntent().getStringExtra("filter_hint");
        if (getIntent().hasExtra("filter_multiple"))
            multiple = getIntent().getStringExtra("filter_multiple");
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);
    }

    private void loadData() {
        // When offline it only shows a toast. The handler's onStart never runs, so the spinner
        // isn't shown.
        if (AppUtility.isInternetConnected()) {
            requestDataFromWeb();
        } else
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
    }

    private void requestDataFromWeb() {

        JSONObject jsonObject = new JSONObject();
        try{
            String lang = Locale.getDefault().getLanguage();
            // Any device language other than Arabic requests English data.
            if(lang.equals("ar"))
                jsonObject.put("language", "ar");
            else
                jsonObject.put("language", "en");
            // Sent as the string "true", not as a JSON boolean.
            jsonObject.put("isShowAllText", String.valueOf(true));
        } catch (Exception e){}

        AppRestClient.postOkHttp(this, "/get-cities", jsonObject, CitiesAndRegionsHandler);
    }

    public void loadDataInListView() {

        // The cache is used only when the stored update time equals the current one, the stored
        // data isn't the text "null", and the stored language equals the device language. If the
        // data key is missing it reads as "", which passes the "null" check but fails to parse
        // below.
        if (UserHelper.getLastUpdateTimeForCitiesValue() == SharedData.currentUpdateTimeForCities && // lastUpdate Time is equal to current last Update Time (we don't need to call api or update sharedPreference)
                !SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsData", "").equals("null") && // if shard preference is not null
                Locale.getDefault().getLanguage().equals(SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsCurrentLanguage", ""))) // language in picker and shard preference are equal
        {
            try {
                JSONObject response = new JSONObject(SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsData", ""));
                onSuccessAction(response);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable cached JSON falls back to the network request, which then overwrites
                // the cache.
                loadData();
            }
        } else // otherwise we should call api and update sharedPreference
        {
            // The time is saved only after a successful request, together with the cached data.
            loadData();
        }
    }

    // region find CityAndRegions object
    private int findIndexByCityId(int choosedCityId) {

        // Linear search comparing string ids. It returns the first matching position, or -1 when
        // no city matches.
        int i = -1;
        for (CityChooserData citiesAndRegion : citiesAndRegions) {
            i++;
            if (citiesAndRegion.getCityId().equals(String.valueOf(choosedCityId)))
                return i;
        }
        return -1;
    }
    // endregion

    // region Handle Add Advertise
    private void isAddAdveriseTreatment(ArrayList<RegionsData> subSubCategoryList) {
        // Removes the leading item at index 0 of the built list.
        if (isAddAdvertise)
            subSubCategoryList.remove(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with LocaleHelper, so resources load in the app's chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void showAllRegions() {

        for (int i = 1; i < citiesAndRegions.size(); i++) {
            ArrayList<RegionsData> currentCityRegions = citiesAndRegions.get(i).getRegionsData();
            for (int j = 0; j < currentCityRegions.size(); j++) {

                if (isAddAdvertise && j == 0)
                    continue;
                allRegions.add(currentCityRegions.get(j));
            }
        }
    }
    // endregion

    @Override
    public void selectSingleValue(Integer position, String arch_name) {
        // Turns the Integer into a string for the id extra, for example 12 becomes "12", and
        // returns it with the given name.
        passDataIntent("" + position, arch_name);
    }
}
