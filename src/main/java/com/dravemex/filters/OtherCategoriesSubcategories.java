/*
 * Lists the subcategories of one parent category for selection. onCreate reads the parent id and
 * the isAddAdvertise flag from the launching intent. A missing or unparsable cached string falls
 * back to a fetch through ApiClient. Both paths end in showCategories, which finds the parent in
 * the parsed list and binds its subcategories to the list view. Successful downloads are written
 * back to SharedPreferences together with the current language. Back and close finish with
 * RESULT_CANCELED, while item clicks and search are handled by separate listener classes.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Category;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.ApiClient;
import com.dravemex.utils.CategoryParser;
import com.dravemex.utils.NotificationIntentUtils;
import adapters.CategoryAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the subcategories of the category passed as "category_id". The category JSON comes from
 * the cached copy when SharedData.isGetAllCategoriesFromServer() is false, otherwise from the server.
 */
public class OtherCategoriesSubcategories extends BaseActivity implements View.OnClickListener {

    public ListView categoryListView;
    public ArrayList<Category> categories;
    public ProgressBar progressBar;
    public LinearLayout backButton;
    public ImageView closeButton;
    public CategoryAdapter categoryAdapter;
    public ImageView clearSearchButton;
    public CustomCardEditText searchQuery;
    /**
     * Used when the intent has no "category_id"; ids are compared as ints against
     * Category.getCatId.
     */
    public static final int DEFAULT_ID = 0;

    public int categoryId = DEFAULT_ID;
    public boolean isAddAdvertise = false;


    /**
     * Replaces categories with the parsed list and finds the parent by linear search. With ids [3,
     * 7, 9] and categoryId 7 the loop stops at index 1. With categoryId 4 nothing matches, the
     * loop runs to the end, and index is 2, the last element.
     */
    public final void showCategories(JSONObject jsonObject) {
        categories.clear();
        categories = CategoryParser.parseCategories(jsonObject);
        if (categories.size() > 0) {

            int index = -1;
            for (Category category : categories) {
                index++;
                if (category.getCatId() == categoryId)
                    break;
            }
            if (isAddAdvertise){
                // Removes the first subcategory from the parsed model before the adapter gets it.
                // The list must not be empty here, or remove(0) throws.
                categories.get(index).getSubCategoryList().remove(0);
            }

            categoryAdapter = new CategoryAdapter(OtherCategoriesSubcategories.this, (ArrayList) categories.get(index).getSubCategoryList());
            categoryListView.setAdapter(categoryAdapter);
            categoryListView.setOnItemClickListener(new CategoryItemClickListener(OtherCategoriesSubcategories.this));
        } else {
            Toast.makeText(OtherCategoriesSubcategories.this, "Please try again later!", Toast.LENGTH_LONG).show();
        }

        // Runs on both branches, so the spinner is hidden after either a successful bind or the
        // retry toast.
        progressBar.setVisibility(View.GONE);
        categoryListView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void finish() {
        super.finish();
        // Applies the reverse slide pair on exit; onCreate applies slide_up and slide_down on
        // entry.
        overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the two stored fields.
        if (view == backButton || view == closeButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_motor_model_chooser);

        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        getWindow().setStatusBarColor(ContextCompat.getColor(OtherCategoriesSubcategories.this, R.color.extra_top_bg));

        categoryListView = findViewById(R.id.city_motor_model_list);
        categories = new ArrayList<>();

        progressBar = findViewById(R.id.progressBar_of_view);
        backButton = findViewById(R.id.back_btn);
        closeButton = findViewById(R.id.close_btn);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        clearSearchButton = findViewById(R.id.ivClearSearch);
        clearSearchButton.setVisibility(View.GONE);

        searchQuery = findViewById(R.id.searchQuery);

        clearSearchButton.setOnClickListener(new OnClearSearchClickListener(this));

        searchQuery.addTextWatcher(new SearchTextWatcher(this));
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id", DEFAULT_ID);
        isAddAdvertise = intent.getBooleanExtra("isAddAdvertise", false);


        if (!SharedData.isGetAllCategoriesFromServer()) {
            String categoriesString = SharedPreferencesHelper.getInstance().getString("AllCategories", null);
            // When i_2.x("ar") is true, the AllCategoriesAr key replaces AllCategories, matching
            // where onSuccess stores responses.
            if (androidx.fragment.app.i_2.x("ar")) {
                categoriesString = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
            }
            try {
                // A missing preference becomes "", and new JSONObject("") throws JSONException,
                // which routes to the network fetch below. Without a network, only a toast is
                // shown.
                JSONObject jsonObject = new JSONObject(categoriesString != null ? categoriesString : "");
                showCategories(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                if (NotificationIntentUtils.isNetworkAvailable())
                    ApiClient.getAllCategories(this, categoriesResponseHandler);
                else
                    Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
            }

        } else {
            if (NotificationIntentUtils.isNetworkAvailable())
                ApiClient.getAllCategories(this, categoriesResponseHandler);
            else
                Toast.makeText(this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Callbacks for ApiClient.getAllCategories; onStart shows the spinner that showCategories or
     * onFailure later hides.
     */
    public final JsonHttpResponseHandler categoriesResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OtherCategoriesSubcategories.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    categoryListView.setVisibility(View.VISIBLE);
                }
            };
            // Posted with runOnUiThread because the toast and view changes must run on the main
            // thread.
            OtherCategoriesSubcategories.this.runOnUiThread(runnable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
            super.onSuccess(statusCode, headers, responseString);
            final String responseString1 = responseString.toString();

            // Caches the response under the same key onCreate picks with this check, and records
            // LocaleHelper.getLanguage under AllCategoriesLanguageNew.
            if (androidx.fragment.app.i_2.x("ar")) {
                SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", responseString1);
            } else {
                SharedPreferencesHelper.getInstance().setString("AllCategories", responseString1);
            }
            SharedPreferencesHelper.getInstance().setString("AllCategoriesLanguageNew", LocaleHelper.getLanguage(App.appContext));

            showCategories(responseString);
        }
    };


}
