/*
 * Lists second-level categories, or a model list, and returns the single or multiple pick to the
 * caller. onCreate copies the intent extras, including the second- and third-level fields, into
 * fields, shows the progress bar and starts a load chosen by listType. handleCategoriesResponse
 * fills subCategories from the JSON and calls refreshList, which builds the adapter, pre-checks
 * ids from filter_id_value, and swaps the progress bar back for the list. finishWithSelection
 * returns RESULT_OK with the incoming extras plus the chosen id and name and the echoed level
 * fields.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.cardview.widget.CardView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.math.MathKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.MultiModeListAdapter;
import app.click.SwitchClickListener;
import app.filter.SubCategoryLoader;
import app.filter.SwitchingTextWatcher;

public class MotorChooser extends BaseActivity implements CityInterface, View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    public ListView listView;
    public LinearLayout cancelTxt;
    public ImageView backButton;
    public boolean addAdvertise = false;
    public CustomCardEditText et_search;
    public ArrayList categoryList;
    public ProgressBar progressBar;
    public RelativeLayout tabLayout;
    public String filterError;
    public String secondLevelHint;
    public String secondLevelCatId;
    public String secondLevelCatName;
    public String secondLevelError;
    public String third_id = "";
    public String third_name ="";
    public String third_error ="";

    /**
     * This stays null unless the third_hint extra is present, and it is then returned as null.
     */
    public String third_hint;

    public String filterID;

    public String listType = "";

    public String filter_id_value = "";

    public String filter_name;

    public ArrayList subCategories = new ArrayList<>();
    public MultiModeListAdapter adapter;

    public boolean applyCornerRadius=false;

    public int categoryId=1;

    public Button applyButton;

    public ImageView closeSearch;

    public String filter_multiple = "0";

    public String filter_hint="";

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public boolean is_third_level_filter_available = false;

    /**
     * Both lists are cleared first, so each response replaces what an earlier one produced.
     */
    public static void handleCategoriesResponse(MotorChooser chooser, JSONObject obj) {
        chooser.categoryList.clear();
        chooser.subCategories.clear();
        if (chooser.listType.equalsIgnoreCase("Subcategories")) {
            ArrayList categories = ResponseParser.parseCategories(obj);
            // categoryList is replaced by the parsed list, so the clear above does not affect this
            // branch.
            chooser.categoryList = categories;
            if (categories.size() > 0) {
                // the first entry shows the hint text
                Category firstCategory = (Category) categories.get(0);
                // filter_hint is "" unless the extra was given, and then the first entry's name
                // becomes empty.
                firstCategory.setCatName(chooser.filter_hint);
                categories.set(0, firstCategory);
            }
            // stays -1 when no category matches
            int currentPos = -1;
            for (int i = 0; i < chooser.categoryList.size(); i++) {
                if (((Category) chooser.categoryList.get(i)).getCatId() == chooser.categoryId) {
                    currentPos = i;
                    break;
                }
            }
            // With an empty response or no match the index stays -1, and the list stays empty.
            if (currentPos >= 0)
                chooser.subCategories = (ArrayList) ((Category) chooser.categoryList.get(currentPos)).getSubCategoryList();
            chooser.refreshList();
            // The return keeps the "categories" array parse below from also running.
            return;
        }
        try {
            // Any listType other than "Subcategories" expects a top-level "categories" array, and
            // a missing one is rethrown unchecked.
            chooser.subCategories = ResponseParser.parseSubCategories(obj.getJSONArray("categories"));
            chooser.refreshList();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_model_chooser);
        AppUtility.applyTopInset(this, R.color.backgroundColorSecondary);

        addAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
        categoryId = getIntent().getIntExtra("category_id",categoryId);
        filterError = getIntent().getStringExtra("filter_error");
        secondLevelHint = getIntent().getStringExtra("second_hint");
        secondLevelCatId = getIntent().getStringExtra("second_id");
        secondLevelCatName = getIntent().getStringExtra("second_name");
        secondLevelError = getIntent().getStringExtra("second_error");
        listType = getIntent().getStringExtra("filterSecondLevelListType");
        filterID = getIntent().getStringExtra("filter_id");
        filter_id_value = getIntent().getStringExtra("filter_id_value");
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);

        // Without a filter_name extra, the title falls back to the translated select_brand string.
        if( getIntent().hasExtra("filter_name") )
            filter_name = getIntent().getStringExtra("filter_name");
        else
            filter_name = AppUtility.translate(this,getString(R.string.select_brand));

        if( getIntent().hasExtra("filter_hint") )
            filter_hint = getIntent().getStringExtra("filter_hint");

        if( getIntent().hasExtra("filter_multiple") )
            filter_multiple = getIntent().getStringExtra("filter_multiple");


        if( getIntent().hasExtra("third_id") )
            third_id = getIntent().getStringExtra("third_id");

        if( getIntent().hasExtra("third_name") )
            third_name = getIntent().getStringExtra("third_name");

        if( getIntent().hasExtra("third_error") )
            third_error = getIntent().getStringExtra("third_error");

        if( getIntent().hasExtra("third_hint") )
            third_hint = getIntent().getStringExtra("third_hint");

        if( getIntent().hasExtra("is_third_level_filter_available") )
            is_third_level_filter_available = getIntent().getBooleanExtra("is_third_level_filter_available", false);


        if(applyCornerRadius){
            CardView tabLayout = findViewById(R.id.sheetCard);
            int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
            float cornerRadius = 0;
            if(applyCornerRadius)
                cornerRadius = 30;
            // Scaled by density: 480 dpi gives 90, and 420 dpi gives 78.75.
            float finalCornerRadius = cornerRadius * (densityDpi / 160f);
            tabLayout.setRadius(MathKt.roundToInt(finalCornerRadius));
        }

        CustomTextView header_title = findViewById(R.id.header_title);

        // When adding an advertisement the hint is the title, otherwise filter_name is.
        header_title.setText(addAdvertise?filter_hint:filter_name);

        listView = findViewById(R.id.listView);
        categoryList = new ArrayList<>();
        subCategories = new ArrayList<>();
        progressBar = findViewById(R.id.progress_bar);
        cancelTxt = findViewById(R.id.cancelTxt);
        backButton = findViewById(R.id.close_btn);
        cancelTxt.setOnClickListener(this);
        backButton.setOnClickListener(this);

        applyButton = findViewById(R.id.apply_btn);
        tabLayout = findViewById(R.id.tabLayout);
        closeSearch = findViewById(R.id.cancelSearch);
        closeSearch.setVisibility(View.GONE);
        et_search = findViewById(R.id.et_search);
        et_search.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        closeSearch.setOnClickListener(view -> {
            et_search.setText("");
            closeSearch.setVisibility(View.GONE);
        });


        et_search.addTextWatcher(new SwitchingTextWatcher(this, 16));

        // Only the exact string "1" shows the apply button.
        if (filter_multiple.equals("1")) {
            applyButton.setVisibility(View.VISIBLE);
        } else {
            applyButton.setVisibility(View.GONE);
        }


        applyButton.setOnClickListener(new SwitchClickListener(this, 9));



        // The comparison ignores case. Every other listType, including null-free values such as
        // "modelList", takes the network branch.
        if(listType.equalsIgnoreCase("Subcategories")){
            // The progress bar is shown and the list hidden before loading. refreshList reverses
            // both once data arrives.
            progressBar.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            SubCategoryLoader.loadSubCategories(this, String.valueOf(categoryId), new MotorChooserPrefCallback(this, 0));
        } else {
            if (AppUtility.isNetworkAvailable()) {
                progressBar.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                loadMotorModelData(this, new MotorChooserPrefCallback(this, 1));
            } else {
                // Offline, the progress bar stays visible and no list is loaded.
                AppUtility.showNoInternetToast();
            }


        }
    }


    @Override
    public void onClick(View v) {
        if (v == cancelTxt || v == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void selectSingleValue(Integer valueId, String value) {
        // For a single pick, the Integer is turned into text and returned as a one-id string.
        String selectedId = "" + valueId;
        String selectedName = value;
        finishWithSelection( selectedId, selectedName);
    }



    public final void finishWithSelection(String choosed_motor_id, String choosed_motor_name) {
        Intent intent = new Intent();
        try {
            Bundle bundle = getIntent().getExtras();
            Objects.requireNonNull(bundle);
            // Incoming extras go in first, and the named keys below override any duplicates. A
            // null bundle is swallowed, so only the named keys are then returned.
            intent.putExtras(bundle);
        } catch (Exception e) {}

        intent.putExtra("choosed_motor_id", choosed_motor_id);
        intent.putExtra("choosed_motor_name", choosed_motor_name);
        intent.putExtra("filter_error",filterError);

        intent.putExtra("second_hint",secondLevelHint);
        intent.putExtra("second_id",secondLevelCatId);
        intent.putExtra("second_name",secondLevelCatName);
        intent.putExtra("second_error",secondLevelError);

        intent.putExtra("filter_id", filterID);
        // listType is returned alongside the second- and third-level fields.
        intent.putExtra("filterSecondLevelListType", listType);
        intent.putExtra("third_id", third_id );
        intent.putExtra("third_name", third_name);
        intent.putExtra("third_error",third_error);
        intent.putExtra("third_hint",third_hint);
        intent.putExtra("is_third_level_filter_available",is_third_level_filter_available);
        setResult(RESULT_OK, intent);
        finish();
    }


    public final void refreshList() {
        // Unlike ModelChooser, the adapter shows subCategories directly, with no flattening or
        // filtering of -1 and 0 ids.
        adapter = new MultiModeListAdapter((android.app.Activity) this, subCategories, filter_multiple);
        listView.setAdapter(adapter);


        // A missing filter_id_value extra leaves this null, and then nothing is pre-checked.
        if( filter_id_value != null ) {


            List<String> multiSelectedValues = Arrays.asList(filter_id_value.split(","));


            for (int i = 0; i < multiSelectedValues.size(); i++) {
                if (!multiSelectedValues.get(i).isEmpty()) {
                    // Each non-empty token must parse as an integer id. For "4,9" the adapter
                    // marks ids 4 and 9 as checked.
                    int key = Integer.parseInt(multiSelectedValues.get(i));
                    adapter.checkedStates.put(key, true);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // This runs on every refresh, including an empty result, so the spinner always ends once a
        // response is handled.
        progressBar.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }


}
