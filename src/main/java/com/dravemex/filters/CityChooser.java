/*
 * Shows a searchable list of cities, lets the user pick one or several, and returns the choice to
 * the calling screen as a result. onCreate reads the intent extras first, builds the views, wires
 * the select button, then loads the city list either from the cached response or from a POST to
 * "/get-cities". Both paths end in onSuccessAction, which refills the shared citiesAndRegions list
 * and builds a new adapter with the preselected ids ticked. A choice goes back through
 * passDataIntent, from the select button when multiple selection is on or from selectSingleValue;
 * back and close cancel with no data.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.dravemex.adapters.ChooseCityAdapter;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CityChooserData;
import com.dravemex.models.CityInterface;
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
 * Implements CityInterface so selectSingleValue can end the screen with one city, and handles its
 * own back and close clicks.
 */
public class CityChooser extends BaseActivity implements CityInterface, View.OnClickListener {

    private ProgressBar progressBar_of_view;
    private ListView lv;//list view to show the cities
    /**
     * Shared with the adapter; onSuccessAction clears and refills it, so it holds the latest
     * loaded list.
     */
    private ArrayList<CityChooserData> citiesAndRegions;
    private ChooseCityAdapter adapter;
    private LinearLayout backBtn;

    private ImageView ivClearSearch;
    private RelativeLayout real_time_search_layout;
    /**
     * When true, the first entry of each loaded list is dropped before the adapter is built.
     */
    private boolean isAddAdvertise = false;
    private CustomCardEditText searchQuery;
    private ImageView closeBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initialize, which reads filter_name, multiple and
        // applyCornerRadius.
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, com.lorlerex.R.attr.mzadNew_bgColor);
        setContentView(R.layout.city_motor_model_chooser);
        getIntentData();
        initialize();
        actionsEvents();
        loadDataInListView();
    }

    /**
     * Set from the intent; turns on both the opening slide animation in initialize and the reverse
     * animation in finish.
     */
    private boolean applyCornerRadius = false;


    @Override
    public void finish() {
        super.finish();
        if (applyCornerRadius) {
            // The reverse transition is applied after super.finish so it replaces the default
            // closing animation.
            overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
        }
    }

    private void initialize() {
        if (applyCornerRadius) {
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.extra_top_bg));
            }
            CardView cardView = (CardView) findViewById(R.id.cardView);
            cardView.setRadius(DimensionsUtils.dp(applyCornerRadius ? 30 : 0));
        }

        CustomTextView titleText = (CustomTextView) findViewById(com.lorlerex.R.id.tv_title_text);
        titleText.setText(filter_name);
        lv = (ListView) findViewById(R.id.city_motor_model_list);
        // The adapter is built only after data arrives, so the text watcher below checks it for
        // null before filtering.
        citiesAndRegions = new ArrayList<>();
        progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);
        backBtn = (LinearLayout) findViewById(com.lorlerex.R.id.back_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        select_btn = (Button) findViewById(R.id.select_btn);
        real_time_search_layout = (RelativeLayout) findViewById(R.id.real_time_search_layout);
        ivClearSearch = (ImageView) findViewById(R.id.ivClearSearch);
        ivClearSearch.setVisibility(View.GONE);
        searchQuery = (CustomCardEditText) findViewById(R.id.searchQuery);
        searchQuery.setTextColor(ContextCompat.getColor(this, R.color.search_edit_color));
        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchQuery.setText("");
                ivClearSearch.setVisibility(View.GONE);
            }
        });
        searchQuery.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (adapter != null) {
                    adapter.getFilter().filter(cs);
                }
                // The clear icon shows only while there is search text.
                ivClearSearch.setVisibility(cs.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Only the exact value "1" enables multiple selection; any other value hides the select
        // button.
        if (multiple.equals("1")) {
            select_btn.setVisibility(View.VISIBLE);
        } else {
            select_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancelling returns no intent, so the caller gets RESULT_CANCELED with no data.
        if (view == backBtn || view == closeBtn) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * These extras are copied from the launching intent and echoed back unchanged in the result.
     */
    private String error_message, second_hint, filter_name, filter_id, second_id, second_name, second_error;
    private Button select_btn;
    /**
     * id_list holds comma-separated city ids; it starts as the preselection and becomes the final
     * selection.
     */
    private String id_list = "", multiple = "0", filter_hint = "";

    private void actionsEvents() {
        select_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder builder = new StringBuilder();
                StringBuilder name_builder = new StringBuilder();
                for (int i = 0; i < citiesAndRegions.size(); i++) {
                    CityChooserData model = citiesAndRegions.get(i);
                    // City ids must be numeric strings, because parseInt throws
                    // NumberFormatException otherwise.
                    if (adapter.mCheckStates.get(Integer.parseInt(model.getCityId()))) {
                        builder.append(model.getCityId() + ",");
                        name_builder.append(model.getCityName() + ",");
                    }
                }
                if (!builder.toString().isEmpty()) {
                    // The trailing comma is cut off: ticking ids 3 and 7 builds "3,7," and returns
                    // "3,7".
                    id_list = builder.substring(0, builder.length() - 1);
                    passDataIntent(id_list, name_builder.substring(0, name_builder.length() - 1));
                } else {
                    // With nothing ticked, an empty filter_error lets the screen return an empty
                    // id with filter_hint as the name; otherwise a toast asks for a choice and the
                    // screen stays open.
                    if (error_message.isEmpty()) {
                        passDataIntent("", filter_hint);
                    } else {
                        Toast.makeText(CityChooser.this, "" + getString(R.string.please_select), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
    }

    /**
     * Runs after every load, replacing the adapter so it binds to the refreshed list.
     */
    public void searchFilter() {
        isAddAdveriseTreatment();
        adapter = new ChooseCityAdapter(this, citiesAndRegions, isAddAdvertise, multiple);
        lv.setAdapter(adapter);
        // An empty id_list splits into one empty string, which the isEmpty check skips; "3,7"
        // ticks ids 3 and 7.
        List<String> selections = Arrays.asList(id_list.split(","));
        for (int i = 0; i < selections.size(); i++) {
            if (!selections.get(i).isEmpty())
                adapter.mCheckStates.put(Integer.parseInt(selections.get(i)), true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The result carries the chosen ids and names under "choosed_city_id" and "choosed_city_name",
     * plus the echoed extras.
     */
    private void passDataIntent(String finalData, String finalNames) {
        Log.e("finalData", "" + finalData + "|" + finalNames);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("choosed_city_id", finalData);
        returnIntent.putExtra("choosed_city_name", finalNames);
        returnIntent.putExtra("filter_error", error_message);
        returnIntent.putExtra("second_hint", second_hint);
        returnIntent.putExtra("second_id", second_id);
        returnIntent.putExtra("second_name", second_name);
        returnIntent.putExtra("second_error", second_error);
        returnIntent.putExtra("filter_id", filter_id);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    private void loadData() {
        // Without a connection nothing is requested, so the list stays empty.
        if (AppUtility.isInternetConnected()) {
            requestDataFromWeb();
        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * onStart hides the list and search bar behind the progress bar; onSuccess and onFailure then
     * take it down.
     */
    JsonHttpResponseHandler CitiesAndRegionsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CityChooser.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
            progressBar_of_view.setVisibility(View.GONE);
        }


        @Override
        public void onStart() {
            lv.setVisibility(View.GONE);
            progressBar_of_view.setVisibility(View.VISIBLE);
            real_time_search_layout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // The list is shown first, then the raw response, device language and current update
            // time are cached for loadDataInListView.
            onSuccessAction(response);
            SharedPreferencesHelper.getInstance().setString("CitiesAndRegionsData", response.toString());
            SharedPreferencesHelper.getInstance().setString("CitiesAndRegionsCurrentLanguage", Locale.getDefault().getLanguage().toString());
            UserHelper.saveLastUpdateTimeForCitiesValue(SharedData.currentUpdateTimeForCities);
        }
    };

    private void requestDataFromWeb() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only Arabic is sent as such; every other device language requests the English list.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                jsonObject.put("language", "ar");
            } else {
                jsonObject.put("language", "en");
            }
            jsonObject.put("isShowAllText", "true");

        } catch (Exception ignored) {
        }

        AppRestClient.postOkHttp(this, "/get-cities", jsonObject, CitiesAndRegionsHandler);
    }

    private void onSuccessAction(JSONObject response) {
        // Clearing first keeps a repeated load, from cache or network, from duplicating cities.
        citiesAndRegions.clear();
        citiesAndRegions.addAll(ResponseParser.getCitiesAndRegionsResponse(response));
        searchFilter();
        progressBar_of_view.setVisibility(View.GONE);
        real_time_search_layout.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
    }


    public void loadDataInListView() {
        // Cached cities are reused only when the stored update time equals the current one and the
        // cached language matches the device language; otherwise the list is fetched again, and
        // the new time is stored once it arrives.
        if (UserHelper.getLastUpdateTimeForCitiesValue() == SharedData.currentUpdateTimeForCities && !SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsData", "").equals("null") && Locale.getDefault().getLanguage().equals(SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsCurrentLanguage", ""))) {
            try {
                // An empty cache passes the "null" check, but new JSONObject("") throws, so the
                // code falls through to a network load.
                onSuccessAction(new JSONObject(SharedPreferencesHelper.getInstance().getString("CitiesAndRegionsData", "")));
            } catch (JSONException e) {
                e.printStackTrace();
                loadData();
            }
        } else {

            // The current update time is stored only after a successful request, with the data.
            loadData();
        }
    }


    private void getIntentData() {
        isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
        error_message = getIntent().getStringExtra("filter_error");
        second_hint = getIntent().getStringExtra("second_hint");
        second_id = getIntent().getStringExtra("second_id");
        second_name = getIntent().getStringExtra("second_name");
        second_error = getIntent().getStringExtra("second_error");
        filter_id = getIntent().getStringExtra("filter_id");
        String filterIdValue = getIntent().getStringExtra("filter_id_value");
        // A missing preselection becomes "", so searchFilter ticks nothing.
        id_list = filterIdValue != null ? filterIdValue : "";
        if (getIntent().hasExtra("filter_hint")) {
            filter_hint = getIntent().getStringExtra("filter_hint");
        }
        if (getIntent().hasExtra("filter_multiple")) {
            multiple = getIntent().getStringExtra("filter_multiple");
        }
        if (getIntent().hasExtra("filter_name")) {
            filter_name = getIntent().getStringExtra("filter_name");
        } else {
            // Without a filter_name extra the title falls back to a string resource.
            filter_name = getString(R.string.city_chooser_btn_add);
        }
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);
    }

    private void isAddAdveriseTreatment() {

        // The size check keeps an empty response from throwing; the first entry is removed once
        // per load because each load refills the list.
        if (isAddAdvertise && citiesAndRegions.size() > 0) {
            citiesAndRegions.remove(0);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity attaches
        // it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    public void selectSingleValue(Integer id, String id_name) {
        // The integer id is turned into a string so single and multiple selection return the same
        // extra types.
        passDataIntent(id + "", id_name);
    }
}
