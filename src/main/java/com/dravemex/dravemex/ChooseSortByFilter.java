/*
 * Lists sort-by options for the advert list and returns the one the user taps. Options come from a
 * cached JSON response in SharedPreferences when the check in onCreate allows it. Otherwise they
 * are fetched from "/get-sorting-filters" with the language and the stored user's country code and
 * number. Both the cache path and the network path go through onSuccessAction, which refills the
 * list the adapter was built on. A tapped row returns its filter name and id with RESULT_OK; back
 * finishes without setting a result.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.ChooseSortByFilterAdapter;
import com.dravemex.models.SharedData;
import com.dravemex.models.SortByFilter;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSortByFilter extends BaseActivity {

    ChooseSortByFilterAdapter adpt;
    ListView list_sort_by_adver;
    ImageView btn_back;

    private ArrayList<SortByFilter> sortByFilter;
    private int filterId;
    private ProgressBar progressBar_of_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.choose_sort_by_filter);
        Initialize();
        // Must run before actionsEvents, because the adapter is constructed with filterId.
        getIntentExtraData();
        actionsEvents();
        // The cache is used only when the saved sort-by stamp equals
        // SharedData.currentUpdateTimeForSortBy and the cached data was stored under the
        // current locale language.
        if (UserHelper.getFilterSortByValue() == SharedData.currentUpdateTimeForSortBy && !SharedPreferencesHelper.getInstance().getString("SortByFilterData", "").equals("null") && Locale.getDefault().getLanguage().equals(SharedPreferencesHelper.getInstance().getString("SortByFilterLanguage", ""))) {
            // If the cached string is not valid JSON, including an empty string, the JSONObject
            // constructor throws JSONException and the options are fetched again instead.
            try {
                JSONObject sortByFilterJsonObject = new JSONObject(SharedPreferencesHelper.getInstance().getString("SortByFilterData", ""));
                onSuccessAction(sortByFilterJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                loadData();
            }
        } else {
            loadData();
        }
    }

    private void getIntentExtraData() {
        Intent mIntent = getIntent();
        // Defaults to -1 when the caller passes no FILTER_ID; the value is only handed to the
        // adapter.
        filterId = mIntent.getIntExtra("FILTER_ID", -1);
    }

    public void Initialize() {
        list_sort_by_adver = (ListView) findViewById(R.id.listView_sort_by_adv);
        btn_back = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        // Created once and only modified in place afterward, because the adapter keeps this same
        // list; assigning a new list would leave the adapter showing the old one.
        sortByFilter = new ArrayList<>();
        progressBar_of_view = (ProgressBar) findViewById(R.id.progressBar_of_view);
    }

    public void actionsEvents() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built on the still-empty list; rows appear when onSuccessAction fills it and notifies
        // the adapter.
        adpt = new ChooseSortByFilterAdapter(ChooseSortByFilter.this, sortByFilter, filterId);
        //assign adapter to List
        list_sort_by_adver.setAdapter(adpt);
        list_sort_by_adver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent i = new Intent();
                // arg2 is the tapped row's position, which indexes sortByFilter directly since the
                // adapter is backed by that list.
                i.putExtra("sort_by_filter_name", sortByFilter.get(arg2).getFilterName());
                i.putExtra("sort_by_filter_id", sortByFilter.get(arg2).getFilterId());
                ChooseSortByFilter.this.setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void loadData() {
        // With no connection, only a toast is shown; the list stays empty and the progress bar is
        // never made visible.
        if (AppUtility.isInternetConnected()) {
            requestDataFromWeb();
        } else {
            Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    private void requestDataFromWeb() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        try {
            // Only an Arabic locale sends "ar"; any other language, for example "fr", sends "en".
            if (Locale.getDefault().getLanguage().equals("ar")) {
                nameValuePairs.add(new BasicNameValuePair("language", "ar"));
            } else {
                nameValuePairs.add(new BasicNameValuePair("language", "en"));
            }
            // An exception while reading the stored user is swallowed, so the request goes out
            // with whatever pairs were added before it, possibly only the language.
            nameValuePairs.add(new BasicNameValuePair("userCountryCode", UserHelper.getStoredUser().getUserCountryCode()));
            nameValuePairs.add(new BasicNameValuePair("userNumber", UserHelper.getStoredUser().getUserNumber()));
        } catch (Exception e) {
        }
        AppRestClient.getOkHttp(this, "/get-sorting-filters", nameValuePairs, sorByFilterHandler);
    }

    JsonHttpResponseHandler sorByFilterHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(final int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ChooseSortByFilter.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                }
            });
            progressBar_of_view.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            // Hides the list and shows the spinner while loading; onSuccessAction reverses both.
            list_sort_by_adver.setVisibility(View.GONE);
            progressBar_of_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
            System.out.println("jsonresponseFilter:" + jsonResponse);

            // Populates the list first, then caches. The three values written below are exactly
            // what onCreate compares on the next open: cached JSON, locale language and update
            // stamp.
            onSuccessAction(jsonResponse);
            SharedPreferencesHelper.getInstance().setString("SortByFilterData", jsonResponse.toString());
            SharedPreferencesHelper.getInstance().setString("SortByFilterLanguage", Locale.getDefault().getLanguage().toString());
            UserHelper.saveFilterSortByValue(SharedData.currentUpdateTimeForSortBy);
        }
    };

    private void onSuccessAction(JSONObject jsonResponse) {
        // Clearing before addAll keeps the list from holding duplicates when it is filled more
        // than once.
        sortByFilter.clear();
        sortByFilter.addAll(ResponseParser.parseSortByFilterResponse(jsonResponse));
        adpt.notifyDataSetChanged();
        progressBar_of_view.setVisibility(View.GONE);
        list_sort_by_adver.setVisibility(View.VISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
