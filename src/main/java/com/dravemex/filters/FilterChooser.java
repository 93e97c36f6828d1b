/*
 * Android screen that builds a category's filter form at run time from a JSON description, read
 * from a cache or fetched from the server, and keeps the user's choices in two stores.
 * propertyList holds one Property per filter id with the selected id, the display value and, for
 * locations, coordinates. filterJson maps filter ids to the selected ids. onCreate reads the
 * category id, earlier selections and the mode from the launching intent, then loadFilterData
 * leads to populateFilters, which calls createViewsForType and then addViewsForType for each item
 * and restores saved values. Results from chooser screens arrive in onActivityResult, which stores
 * them with putFilterValue or putLocationFilterValue, updates the result buttons and adjusts
 * errorArray, the list of messages for choices still missing. Static helpers store or validate
 * from/to pairs and check whether a chosen sub-sub category has a further level.
 */
package com.dravemex.filters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.custom.CustomCardIconifiedTextView;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.models.Property;
import com.dravemex.models.CategorySortByFilter;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.CustomButton;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import app.analytics2.AnalyticsLogger;
import app.filter.SubCategoryLoader;
import callbacks.FilterRequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterChooser extends BaseActivity {


    /**
     * createViewsForType recreates these layout params for every filter item, so the margins and
     * heights that addViewsForType sets only affect the views of the item being built at that
     * moment.
     */
    public LinearLayout.LayoutParams fullWidthParams;
    public LinearLayout.LayoutParams weightedParams;
    public LinearLayout.LayoutParams iconParams;
    public LinearLayout.LayoutParams editParams;
    public LinearLayout.LayoutParams subEditParams;
    /**
     * Container from the layout that receives every filter row, appended in the order the items
     * are parsed.
     */
    public LinearLayout contentLayout;
    /**
     * All parsed per-category filter descriptions; populateFilters copies the items of the one
     * entry whose category id equals categoryId into sortByFilterItems.
     */
    public ArrayList sortByFilters;
    public List sortByFilterItems;
    /**
     * Each of these view fields points at the views of the most recent item of its type; views
     * built for earlier items stay in contentLayout while the field moves on to the newer ones.
     */
    public CustomTextView singleChoiceTitleView, firstTitleView, firstSubTitleView, thirdLevelTitleView;
    public CustomTextView yearTitleView, yearSubtitleView, textFieldTitleView, subCategoryTitleView, subCategorySubtitleView, locationTitleView;
    public CustomEditText subCategoryEdit, textFieldEdit;
    public CustomCardEditText priceFromEdit, priceToEdit;
    public int categoryId = 1;//this instance should get from intent extra start Activity Come with CatId means show this category filters of this categoryId
    public LinearLayout yearLayout, subCategoryLayout;
    public CustomButton button1;
    public CustomButton button2;
    public CustomButton button3;
    public CustomButton singleChoiceButton;
    public CustomButton resultBtn;
    public CustomCardButton searchDoneBtn;
    /**
     * Current selections. The list starts from the launching intent, and the put methods and
     * updateFilterValue rewrite it, appending a fresh Property per stored choice.
     */
    public ArrayList<Property> propertyList = new ArrayList<>();
    /**
     * Passed as the last argument of the IndexClickListener created for each single-choice row.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Scratch value for the item being restored; populateFilters resets it to empty before each
     * item.
     */
    public String currentValue = "";
    public ProgressBar progressBar;
    /**
     * Display names of the last chosen city, furnished option, region and advertise type, set from
     * chooser results.
     */
    public String cityName = "", furnishedName = "", region = "", advertise_type = "", furnishedDisplayName = "";
    /**
     * True when the screen edits an ad. It selects the 'add' request mode, the update label on the
     * done button and the preloading of third-level data for empty third levels.
     */
    public boolean isAddAdvertise = false;
    public ImageView back_btn;
    /**
     * Error messages of choices that are still empty. populateFilters adds one for each missing
     * restored value without checking for duplicates, while onActivityResult checks contains
     * before adding and removes entries when a choice is made or a level is hidden.
     */
    public final ArrayList errorArray = new ArrayList();
    /**
     * Maps filter id to selected id, or to a JSONArray for ranges. Whether a key is present
     * decides if the put methods first purge older propertyList entries with that id.
     */
    public JSONObject filterJson = new JSONObject();
    /**
     * Collects the edits of type '4' rows as populateFilters builds them.
     */
    public final ArrayList<CustomEditText> editTexts = new ArrayList<>();
    /**
     * Name of the last chosen motor model or property sub category.
     */
    public String selectedSubcategoryName;

    /**
     * Third-level result button. The motor, model and city results reset its text and hint, and
     * the model result also toggles its visibility.
     */
    public CustomButton thirdLevelChooserResult;
    /**
     * Read in onCreate; it selects the dark or light rounded background for edits and for the
     * location card.
     */
    public Boolean isDarkMode = false;

    /**
     * Card built for a type '5' row; location results write the chosen place into it.
     */
    public CustomCardIconifiedTextView locationChooserResult;

    /**
     * Reset label, made visible in onCreate and wired to FilterActionClickListener with mode 1.
     */
    public CustomTextView mTVReset;

    /**
     * Passes the base context through LocaleHelper.onAttach before the activity does any resource
     * lookup.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Dispatches each chooser screen's result by request code. Any result other than RESULT_OK
     * returns before data is read, and a request code with no case changes nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // Local alias of the shared errorArray, so additions and removals below change the field
        // itself.
        ArrayList errorArray = this.errorArray;

        switch (requestCode) {
            case 52: // region chooser
                String regionId = data.getStringExtra("choosed_region_id");
                region = data.getStringExtra("choosed_region_name");
                // The region id goes through the b_2.n helper with an empty string before it is
                // stored. Unlike most cases below, the key comes straight from the 'filter_id'
                // extra, and the error entry is removed explicitly on the next line.
                putFilterValue(data.getStringExtra("filter_id"), androidx.compose.foundation.layout.b_2.n(regionId, ""), region);
                errorArray.remove(data.getStringExtra("filter_error"));
                if (resultBtn != null) {
                    resultBtn.setText(region);
                }
                break;
            case 15: // advertise type chooser
                String advertise_id = data.getStringExtra("choosed_category_advertise_type_id");
                advertise_type = data.getStringExtra("choosed_category_advertise_type_name");
                // The filter key here is the return value of b_2.g, which receives the intent, the
                // 'filter_error' extra name, errorArray and the 'filter_id' extra name; most cases
                // below repeat this pattern.
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(advertise_id, ""), advertise_type);
                if (resultBtn != null) {
                    resultBtn.setText(advertise_type);
                }
                break;
            case 16: // furnished chooser
                String furnished_id = data.getStringExtra("choosed_furnished_id");
                furnishedName = data.getStringExtra("choosed_furnished_name");
                // Both furnished name fields receive the same extra; the display copy is what the
                // button shows.
                furnishedDisplayName = data.getStringExtra("choosed_furnished_name");
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(furnished_id, ""), furnishedName);

                if (resultBtn != null) {
                    resultBtn.setText(furnishedDisplayName);
                }
                break;
            case 10: // city chooser
                String city_id = data.getStringExtra("choosed_city_id");
                cityName = data.getStringExtra("choosed_city_name");
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(city_id, ""), cityName);
                if (resultBtn != null) {
                    resultBtn.setText(cityName);
                    // Clearing the error removes any error marker left on the button from an
                    // earlier validation.
                    resultBtn.setError(null);
                }
                break;
            case 12: // motor chooser
                // A new model invalidates the levels beneath it. The second level, and the third
                // when the flag is set, are stored with an empty id and value so that an earlier
                // child choice is not kept.
                boolean is_third_level_filter_available_motor_model = data.getBooleanExtra("is_third_level_filter_available", false);
                String modelId = data.getStringExtra("choosed_motor_id");
                String motorName = data.getStringExtra("choosed_motor_name");
                selectedSubcategoryName = data.getStringExtra("choosed_motor_name");

                // Here the model id is made a string by concatenation rather than through b_2.n.
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), "" + modelId, motorName);
                putFilterValue(data.getStringExtra("second_id"), "", "");

                if (is_third_level_filter_available_motor_model) {
                    putFilterValue(data.getStringExtra("third_id"), "", "");
                }

                if (resultBtn != null) {
                    resultBtn.setText(motorName);
                }
                // The secondary button is emptied and given the hint of the new second level, so
                // the old child choice no longer shows.
                if (secondaryResultButton != null) {
                    secondaryResultButton.setText("");
                    secondaryResultButton.setHintText(data.getStringExtra("second_hint"));
                }
                if (thirdLevelChooserResult != null) {
                    if (data.hasExtra("third_hint") && is_third_level_filter_available_motor_model) {
                        thirdLevelChooserResult.setText("");
                        thirdLevelChooserResult.setHintText(data.getStringExtra("third_hint"));
                    }
                }

                // Both dependent levels now need a choice again, so their messages go back into
                // errorArray; the contains checks stop repeated model changes from stacking
                // duplicates.
                String second_error = data.getStringExtra("second_error");
                String errorThird = data.getStringExtra("third_error");
                if (!errorArray.contains(second_error)) {
                    errorArray.add(second_error);
                }
                if (!errorArray.contains(errorThird)) {
                    errorArray.add(errorThird);
                }
                break;

            case 14: // model chooser
                // attr_has_children decides below whether the third-level button and its title are
                // shown or hidden.
                boolean is_third_level_filter_available = data.getBooleanExtra("is_third_level_filter_available", false);
                boolean hasChildren = data.getBooleanExtra("attr_has_children", false);
                String selectedModelId = data.getStringExtra("choosed_furnished_id");
                region = data.getStringExtra("choosed_model_name");

                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(selectedModelId, ""), region);

                if (resultBtn != null) {
                    resultBtn.setText(region);
                }
                // The same key, id and name are stored a second time, with the key read directly
                // from the 'filter_id' extra.
                putFilterValue(data.getStringExtra("filter_id"), androidx.compose.foundation.layout.b_2.n(selectedModelId, ""), region);

                if (is_third_level_filter_available) {
                    // The third level is cleared before its visibility is decided, so an earlier
                    // third choice is dropped in both branches.
                    putFilterValue(data.getStringExtra("third_id"), "", "");
                    String thirdError = data.getStringExtra("third_error");
                    if (thirdLevelChooserResult != null && data.hasExtra("third_hint")) {
                        // show or hide the third level button together with its title view placed before it
                        if (hasChildren) {
                            thirdLevelChooserResult.setText("");
                            thirdLevelChooserResult.setHintText(data.getStringExtra("third_hint"));
                            thirdLevelChooserResult.setVisibility(View.VISIBLE);
                            // Relies on the third-level title being the sibling just before the
                            // button in the same parent, which is the order addViewsForType uses
                            // when adding them.
                            ViewGroup parent = (ViewGroup) thirdLevelChooserResult.getParent();
                            parent.getChildAt(parent.indexOfChild(thirdLevelChooserResult) - 1).setVisibility(View.VISIBLE);
                            if (!errorArray.contains(thirdError)) {
                                errorArray.add(thirdError);
                            }
                        } else {
                            // With no children, the third level is hidden and its error message
                            // removed, so it no longer counts as a missing choice.
                            thirdLevelChooserResult.setVisibility(View.GONE);
                            ViewGroup parent = (ViewGroup) thirdLevelChooserResult.getParent();
                            parent.getChildAt(parent.indexOfChild(thirdLevelChooserResult) - 1).setVisibility(View.GONE);
                            errorArray.remove(thirdError);
                        }
                    }
                }
                break;

            case 21: // location picker
                // A location result carries three keys: the location filter itself plus separate
                // latitude and longitude filter ids.
                String location = data.getStringExtra("location");
                String lat = data.getStringExtra("latitude");
                String longi = data.getStringExtra("longitude");
                String filterId = com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id");
                String latId = data.getStringExtra("filter_id_latitude");
                String lngId = data.getStringExtra("filter_id_longitude");
                // The place text is passed as both the selected id and the display value, with the
                // coordinates stored beside it.
                putLocationFilterValue(filterId, location, latId, lat, lngId, longi, location);

                if (locationChooserResult != null) {
                    locationChooserResult.setText(location);
                }

                break;

            case 51: // city chooser with second and third levels
                // Mirrors the motor case for cities: the city is stored, the second level and
                // optionally the third are cleared, and the buttons get new hints. Only the
                // second-level error message is added back here.
                boolean is_third_level_filter_available_city = data.getBooleanExtra("is_third_level_filter_available", false);
                String cityId = data.getStringExtra("choosed_city_id");
                cityName = data.getStringExtra("choosed_city_name");

                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(cityId, ""), cityName);
                putFilterValue(data.getStringExtra("second_id"), "", "");

                if (is_third_level_filter_available_city) {
                    putFilterValue(data.getStringExtra("third_id"), "", "");
                }

                if (resultBtn != null) {
                    resultBtn.setText(cityName);
                }
                if (secondaryResultButton != null) {
                    secondaryResultButton.setText("");
                    secondaryResultButton.setHintText(data.getStringExtra("second_hint"));
                }
                if (thirdLevelChooserResult != null) {
                    if (data.hasExtra("third_hint") && is_third_level_filter_available_city) {
                        thirdLevelChooserResult.setText("");
                        thirdLevelChooserResult.setHintText(data.getStringExtra("third_hint"));
                    }
                }

                String second_cityError = data.getStringExtra("second_error");
                if (!errorArray.contains(second_cityError)) {
                    errorArray.add(second_cityError);
                }
                break;

            case 53: // model chooser without sub levels
                String furnishedModelId = data.getStringExtra("choosed_furnished_id");
                String chosenModelName = data.getStringExtra("choosed_model_name");
                // The id is made a string by concatenation, as in the motor case, and no dependent
                // levels are reset.
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), "" + furnishedModelId, chosenModelName);
                if (resultBtn != null) {
                    resultBtn.setText(chosenModelName);
                }
                break;

            case 17: // property sub category chooser
                String propertySubcategoryId = data.getStringExtra("choosed_property_subcategory_id");

                // The name is also kept in selectedSubcategoryName, and the button's error marker
                // is cleared once a sub category is chosen.
                selectedSubcategoryName = data.getStringExtra("choosed_property_subcategory_name");
                putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(propertySubcategoryId, ""), selectedSubcategoryName);
                if (resultBtn != null) {
                    resultBtn.setText(selectedSubcategoryName);
                    resultBtn.setError(null);
                }
                break;

        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtility.setAppThemeColor(this, com.beldetro.pro.uikit.R.attr.mzadNew_bgColor);

        setContentView(R.layout.filter_chooser);

        isDarkMode = AppUtility.isDarkMode(this);
        // The mode flag is read before loading because it decides between the 'add' and 'view'
        // requests.
        isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
        //Get CategoryId
        if (getIntent().hasExtra("category_id"))
            categoryId = getIntent().getIntExtra("category_id", categoryId);

        // The extra key is spelled 'filte_json'. Invalid JSON is logged, and filterJson stays the
        // empty object created with the field.
        try {
            if (getIntent().hasExtra("filte_json"))
                filterJson = new JSONObject(getIntent().getStringExtra("filte_json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Earlier selections. Without this extra the list stays empty, so every type '0', '1' and
        // '5' row adds its error message during populateFilters.
        if (getIntent().hasExtra("propertyList"))
            propertyList = getIntent().getParcelableArrayListExtra("propertyList");

        Log.e("JSONABJECT_LIST", "" + propertyList);

        // The shared header's notification area is hidden and its title set to the filters text.
        FrameLayout notificationLayout = findViewById(R.id.notification_layout);
        notificationLayout.setVisibility(View.GONE);
        ((CustomTextView) findViewById(R.id.tv_title_text)).setText(getString(R.string.txt_filters));
        contentLayout = findViewById(R.id.linear_layout_content);
        mTVReset = findViewById(R.id.tvReset);
        searchDoneBtn = findViewById(R.id.btn_car_chooser_search_done);
        back_btn = findViewById(R.id.back_btn);
        // The done button is hidden here; on the cached path loadFilterData makes it visible after
        // the rows are built.
        searchDoneBtn.setVisibility(View.GONE);
        mTVReset.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.filter_pb);

        loadFilterData();

        // One listener class handles done, reset and back, told apart by the mode numbers 0, 1 and
        // 2.
        searchDoneBtn.setOnClickListener(new FilterActionClickListener(this, 0));

        mTVReset.setOnClickListener(new FilterActionClickListener(this, 1));

        back_btn.setOnClickListener(new FilterActionClickListener(this, 2));
        // When editing an ad, the done button reads as an update action instead.
        if (isAddAdvertise) {
            searchDoneBtn.setText(getString(R.string.txt_update));
        }


    }

    /**
     * Styles and appends to contentLayout the views that createViewsForType has just made for the
     * same type, so it must follow that call for the same item. returnType is the item's
     * text-field type, 'number' or 'text', and it configures the edits. A type string outside '0'
     * to '5' maps to -1 and adds nothing.
     */
    public final void addViewsForType(String filterType, SortByFilterItem sortByFilterItem, String returnType) {
        int filterTypeValue = -1;
        // Type '0' is a two-level chooser with an optional third, '1' a single choice, '2' a
        // from/to pair of edits, '3' a text field, '4' an edit with a subtitle and '5' a location
        // picker.
        switch (filterType) {
            case "0":
                filterTypeValue = 0;
                break;
            case "1":
                filterTypeValue = 1;
                break;
            case "2":
                filterTypeValue = 2;
                break;
            case "3":
                filterTypeValue = 3;
                break;
            case "4":
                filterTypeValue = 4;
                break;
            case "5":
                filterTypeValue = 5;
                break;
        }
        switch (filterTypeValue) {
            case 0:

                firstTitleView.setLayoutParams(fullWidthParams);
                firstTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                firstTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                // The second-level title is created here rather than in createViewsForType, so
                // firstSubTitleView exists only after this call.
                firstSubTitleView = new CustomTextView(this);
                firstSubTitleView.setLayoutParams(fullWidthParams);
                firstSubTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                firstSubTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                contentLayout.addView(firstTitleView);
                contentLayout.addView(button1);
                contentLayout.addView(firstSubTitleView);
                contentLayout.addView(button2);
                // button3 exists only when the item has a third level, which matches the same
                // check in createViewsForType; thirdLevelTitleView is likewise created only in
                // that case.
                if (hasThirdLevel(sortByFilterItem)) {
                    thirdLevelTitleView = new CustomTextView(this);
                    thirdLevelTitleView.setLayoutParams(fullWidthParams);
                    thirdLevelTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                    thirdLevelTitleView.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(10));
                    contentLayout.addView(thirdLevelTitleView);
                    contentLayout.addView(button3);
                }
                break;


            case 1:
                singleChoiceTitleView.setLayoutParams(fullWidthParams);
                singleChoiceTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));
                singleChoiceTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                // An Arabic default locale right-aligns the title and every other language
                // left-aligns it. This check reads Locale.getDefault, while the edits below read
                // LocaleHelper.getLanguage.
                singleChoiceTitleView.setGravity(Boolean.valueOf(Locale.getDefault().getLanguage().equals("ar")) ? Gravity.RIGHT : Gravity.LEFT);

                contentLayout.addView(singleChoiceTitleView);
                contentLayout.addView(singleChoiceButton);
                break;
            case 2:
                yearTitleView.setLayoutParams(fullWidthParams);
                yearTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                yearTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                yearSubtitleView.setLayoutParams(fullWidthParams);
                yearSubtitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                // The subtitle is drawn smaller, at 12sp, below the pair of edits.
                yearSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                yearSubtitleView.setPadding(dpToPx(20), 10, dpToPx(20), 5);
                yearSubtitleView.setText(getResources().getString(R.string.textView_year_requirement));

                yearLayout.setLayoutParams(fullWidthParams);
                yearLayout.setOrientation(LinearLayout.HORIZONTAL);
                yearLayout.setPadding(dpToPx(10), 0, dpToPx(10), 0);

                // weightedParams has weight 1, so the from and to edits are 50dp high and share
                // the row equally.
                weightedParams.setMargins(dpToPx(6), 0, dpToPx(6), 0);
                weightedParams.height = dpToPx(50);

                priceFromEdit.setLayoutParams(weightedParams);
                // Both edits receive the text-field type, and their inner EditText gets the
                // matching input type and filter.
                priceFromEdit.setFilterValue(returnType);
                configureInputType(priceFromEdit.getEditText(), returnType);

                priceToEdit.setLayoutParams(weightedParams);
                priceToEdit.setFilterValue(returnType);
                configureInputType(priceToEdit.getEditText(), returnType);

                yearLayout.addView(priceFromEdit);
                yearLayout.addView(priceToEdit);
                contentLayout.addView(yearTitleView);
                contentLayout.addView(yearLayout);
                contentLayout.addView(yearSubtitleView);
                break;

            case 3:
                textFieldTitleView.setLayoutParams(fullWidthParams);
                textFieldTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                textFieldTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                editParams.setMargins(dpToPx(16), dpToPx(0), dpToPx(16), dpToPx(0));
                editParams.height = dpToPx(50);

                textFieldEdit.setLayoutParams(editParams);
                // The rounded background follows isDarkMode; the same two drawables are used for
                // the type '4' edit and the location card.
                textFieldEdit.setBackgroundResource(isDarkMode ? com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back_dark : com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back);
                // Only English left-aligns the text; every other language right-aligns it.
                if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
                    textFieldEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    textFieldEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                configureInputType(textFieldEdit, returnType);
                // The done action on the keyboard finishes input in this single-line field.
                textFieldEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                textFieldEdit.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                textFieldEdit.setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);

                contentLayout.addView(textFieldTitleView);
                contentLayout.addView(textFieldEdit);
                break;


            case 4:

                subCategoryTitleView.setLayoutParams(fullWidthParams);
                subCategoryTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                subCategoryTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));


                subCategoryLayout.setLayoutParams(fullWidthParams);
                subCategoryLayout.setOrientation(LinearLayout.HORIZONTAL);
                subCategoryLayout.setPadding(dpToPx(10), 0, dpToPx(10), 0);

                // The edit sits alone in a horizontal row with 6dp side margins and a 50dp height.
                subEditParams.setMargins(dpToPx(6), 0, dpToPx(6), 0);
                subEditParams.height = dpToPx(50);

                subCategoryEdit.setLayoutParams(subEditParams);
                configureInputType(subCategoryEdit, returnType);
                subCategoryEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                subCategoryEdit.setBackgroundResource(isDarkMode ? com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back_dark : com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back);
                if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
                    subCategoryEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    subCategoryEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                subCategoryEdit.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
                subCategoryEdit.setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);

                subCategoryLayout.addView(subCategoryEdit);


                subCategorySubtitleView.setLayoutParams(fullWidthParams);
                subCategorySubtitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                subCategorySubtitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                contentLayout.addView(subCategoryTitleView);
                contentLayout.addView(subCategoryLayout);
                contentLayout.addView(subCategorySubtitleView);

                break;

            case 5: // Location Picker

                locationTitleView.setLayoutParams(fullWidthParams);
                locationTitleView.setTextAppearance(this, R.style.styleAppNewAdEditOptionTitle);
                locationTitleView.setPadding(dpToPx(16), dpToPx(20), dpToPx(16), dpToPx(10));

                // The location card takes the full width with no margins, and its map-pin icon
                // sits at the end.
                iconParams.setMargins(0, 0, 0, 0);

                locationChooserResult.setLayoutParams(iconParams);
                locationChooserResult.setHintText(getString(R.string.txt_choose_here));
                locationChooserResult.setIconEnd(R.drawable.pin_map);
                locationChooserResult.setCustomBackground(isDarkMode ? com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back_dark : com.beldetro.pro.uikit.R.drawable.app_new_rounded_corner_white_back);

                contentLayout.addView(locationTitleView);
                contentLayout.addView(locationChooserResult);


        }
    }

    /**
     * Same handling as request code 16 in onActivityResult, for callers that already hold the
     * result intent.
     */
    public final void handleFurnishedResult(Intent data) {
        String furnished_id = data.getStringExtra("choosed_furnished_id");
        furnishedName = data.getStringExtra("choosed_furnished_name");
        furnishedDisplayName = data.getStringExtra("choosed_furnished_name");
        putFilterValue(com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "filter_id"), androidx.compose.foundation.layout.b_2.n(furnished_id, ""), furnishedName);
        if (resultBtn != null) {
            resultBtn.setText(furnishedDisplayName);
        }
    }

    /**
     * Second-level result button; the motor and city results empty it and set the hint for the new
     * second level.
     */
    public CustomButton secondaryResultButton;

    /**
     * Creates fresh layout params on every call and the new view objects for one item of the given
     * type. addViewsForType then styles and attaches these objects, so this call must come first
     * for each item.
     */
    public final void createViewsForType(String filterType, SortByFilterItem sortByFilterItem) {

        fullWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weightedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subEditParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int filterTypeValue = -1;
        switch (filterType) {
            case "0":
                filterTypeValue = 0;
                break;
            case "1":
                filterTypeValue = 1;
                break;
            case "2":
                filterTypeValue = 2;
                break;
            case "3":
                filterTypeValue = 3;
                break;
            case "4":
                filterTypeValue = 4;
                break;
            case "5":
                filterTypeValue = 5;
                break;
        }
        switch (filterTypeValue) {
            case 0:
                firstTitleView = new CustomTextView(this);
                button1 = new CustomButton(this);
                button2 = new CustomButton(this);
                // button3 is created only when the item has a third-level id, so it keeps an
                // earlier item's button otherwise.
                if (hasThirdLevel(sortByFilterItem)) {
                    button3 = new CustomButton(this);
                }
                break;
            case 1:
                singleChoiceTitleView = new CustomTextView(this);
                singleChoiceButton = new CustomButton(this);
                break;
            case 2:
                yearTitleView = new CustomTextView(this);
                yearSubtitleView = new CustomTextView(this);

                yearLayout = new LinearLayout(this);
                priceFromEdit = new CustomCardEditText(this);
                // The from and to edits share the dynamic option text style on their inner
                // EditText.
                priceFromEdit.getEditText().setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);

                priceToEdit = new CustomCardEditText(this);
                priceToEdit.getEditText().setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;

            case 3:
                textFieldTitleView = new CustomTextView(this);
                textFieldEdit = new CustomEditText(this);
                textFieldEdit.setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;
            case 4:
                subCategoryTitleView = new CustomTextView(this);
                subCategorySubtitleView = new CustomTextView(this);
                subCategoryLayout = new LinearLayout(this);
                subCategoryEdit = new CustomEditText(this);
                subCategoryEdit.setTextAppearance(this, R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;
            case 5: // Location Picker
                locationTitleView = new CustomTextView(this);
                locationChooserResult = new CustomCardIconifiedTextView(this);
        }
    }


    /**
     * Parses the filter description with the English flag from isEnglishLocale and builds rows
     * only for the entry whose category id, compared as a string, equals categoryId. For each of
     * its items it builds the views, fills titles and hints, restores values from propertyList and
     * registers listeners that carry the item index i. If no entry matches, nothing is built.
     */
    public final void populateFilters(JSONObject fullHashObject) {
        sortByFilters = new ArrayList(ResponseParser.parseSortByFilterResponse2(fullHashObject, isEnglishLocale()));
        for (int index = 0; index < sortByFilters.size(); index++) {
            // The int is turned into a string for the comparison: categoryId 3 matches an entry
            // whose id is "3".
            if (((CategorySortByFilter) sortByFilters.get(index)).getCategoryId().equals("" + categoryId)) {
                sortByFilterItems = ((CategorySortByFilter) sortByFilters.get(index)).getSortByFilterItems();
                ArrayList errorArray = this.errorArray;
                for (int i = 0; i < sortByFilterItems.size(); i++) {
                    // currentValue is cleared for each item so that one row's restored value
                    // cannot leak into the next.
                    currentValue = "";
                    String filterType = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterType();
                    int filterTypeValue = -1;
                    switch (filterType) {
                        case "0":
                            filterTypeValue = 0;
                            break;
                        case "1":
                            filterTypeValue = 1;
                            break;
                        case "2":
                            filterTypeValue = 2;
                            break;
                        case "3":
                            filterTypeValue = 3;
                            break;
                        case "4":
                            filterTypeValue = 4;
                            break;
                        case "5":
                            filterTypeValue = 5;
                            break;
                    }
                    switch (filterTypeValue) {
                        case 0:
                            createViewsForType("0", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("0", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());
                            firstTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            firstSubTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelTitleEnglish());
                            button1.setHintText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());
                            button2.setHintText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelHintEnglish());
                            // restoreFilterValue already re-stores the value it finds, and the
                            // next line stores it again using the id from getSelectedId.
                            currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId());
                            if (!currentValue.isEmpty()) {
                                button1.setText(currentValue);
                                putFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId(), getSelectedId(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId()), currentValue);
                            } else {
                                // A missing first-level value puts that level's message into
                                // errorArray, and the second and third levels do the same below.
                                errorArray.add(((SortByFilterItem) sortByFilterItems.get(i)).getFilterErrorMsg());
                            }

                            currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelId());
                            if (!currentValue.isEmpty()) {
                                button2.setText(currentValue);
                            } else {
                                errorArray.add(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelErrorMsg());
                            }

                            // The tags link each level to the next: button1 holds button2, and
                            // with a third level button2 holds button3.
                            button1.setTag(button2);
                            // The first and third levels get ButtonClickListener with modes 0 and
                            // 1, and the second level gets an ItemClickListener with mode 2; each
                            // one carries the item index.
                            button1.setOnClickListener(new ButtonClickListener(this, i, 0));
                            button2.setOnClickListener(new listeners.ItemClickListener(this, i, 2));

                            if (hasThirdLevel(((SortByFilterItem) sortByFilterItems.get(i)))) {
                                thirdLevelTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterThirdLevelTitleEnglish());
                                button3.setHintText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterThirdLevelHintEnglish());

                                currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterThirdLevelId());
                                if (!currentValue.isEmpty()) {
                                    button3.setText(currentValue);
                                } else {
                                    errorArray.add(((SortByFilterItem) sortByFilterItems.get(i)).getFilterThirdLevelErrorMsg());
                                }
                                // When editing an ad with no restored third-level value, the
                                // third-level data is preloaded: the progress bar shows and the
                                // done button is disabled. The second level's list type picks the
                                // source, 'subsubCategories' for sub categories and 'modelList'
                                // for motor models; any other type loads nothing.
                                if (isAddAdvertise && TextUtils.isEmpty(currentValue)) {
                                    SortByFilterItem sortByFilterItem = (SortByFilterItem) sortByFilterItems.get(i);
                                    if (sortByFilterItem.getFilterSecondLevelListType().equalsIgnoreCase("subsubCategories")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        searchDoneBtn.setBackgroundEnable(false);
                                        SubCategoryLoader.loadSubCategories(this, "", new CategoriesLoadCallback(this, sortByFilterItem, 0));
                                    } else if (sortByFilterItem.getFilterSecondLevelListType().equalsIgnoreCase("modelList")) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        searchDoneBtn.setBackgroundEnable(false);
                                        loadMotorModelData(this, new CategoriesLoadCallback(this, sortByFilterItem, 1));
                                    }
                                }

                                button2.setTag(button3);
                                button3.setOnClickListener(new ButtonClickListener(this, i, 1));
                            }
                            break;

                        case 1:
                            createViewsForType("1", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("1", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());

                            singleChoiceTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            singleChoiceButton.setHintText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());

                            // A restored value is shown on the button; otherwise the item's error
                            // message is recorded as missing.
                            currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId());
                            if (!currentValue.equals("")) {
                                singleChoiceButton.setText(currentValue);


                            } else {
                                errorArray.add(((SortByFilterItem) sortByFilterItems.get(i)).getFilterErrorMsg());
                            }

                            // The listener receives the item index twice and DEFAULT_INDEX.
                            singleChoiceButton.setOnClickListener(new IndexClickListener(i, i, DEFAULT_INDEX, this));
                            break;

                        case 2:

                            createViewsForType("2", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("2", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());

                            yearTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            priceFromEdit.setHint(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());
                            priceToEdit.setHint(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelHintEnglish());

                            // An empty subtitle hides the subtitle view instead of leaving a blank
                            // row.
                            String subtitle = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterSubtitle();
                            if (!subtitle.isEmpty()) {
                                yearSubtitleView.setText(subtitle);
                            } else {
                                yearSubtitleView.setVisibility(View.GONE);
                            }

                            // Only a filter whose id is 'priceFrom', in any case, turns on price
                            // formatting, and it does so for both edits.
                            if (((SortByFilterItem) sortByFilterItems.get(i)).getFilterId().equalsIgnoreCase("priceFrom")) {
                                priceFromEdit.enablePriceFormat();
                                priceToEdit.enablePriceFormat();
                            }

                            // Each watcher carries the item index and the side it watches: 1 for
                            // from, 2 for to.
                            priceFromEdit.addTextWatcher(new FilterTextWatcher(this, i, 1));
                            priceToEdit.addTextWatcher(new FilterTextWatcher(this, i, 2));


                            // Items whose age is 'new' store the pair as one JSON array under the
                            // main filter, so '["1000","5000"]' fills from with 1000 and to with
                            // 5000. An empty value fails to parse; the error is logged and both
                            // edits stay blank. Other items keep from and to under two separate
                            // ids.
                            if (((SortByFilterItem) sortByFilterItems.get(i)).getFilterAge().equalsIgnoreCase("new")) {
                                currentValue = getFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getMainFilter());
                                JSONArray newArray = null;
                                try {
                                    newArray = new JSONArray(currentValue);
                                    priceFromEdit.setText(newArray.getString(0));
                                    priceToEdit.setText(newArray.getString(1));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                priceFromEdit.setText(restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId()));
                                String currentValue2 = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterSecondLevelId());
                                priceToEdit.setText(currentValue2);
                            }
                            break;

                        case 3:

                            createViewsForType("3", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("3", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());

                            textFieldTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            textFieldEdit.setHint(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());
                            // Text rows add nothing to errorArray; their error message is kept in
                            // the title view's tag instead.
                            textFieldTitleView.setTag(((SortByFilterItem) sortByFilterItems.get(i)).getFilterErrorMsg());
                            textFieldEdit.addTextChangedListener(new FilterTextWatcher(this, i, 3));

                            currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId());
                            if (!currentValue.equals("")) {
                                textFieldEdit.setText(currentValue);
                            }


                            break;

                        case 4:
                            createViewsForType("4", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("4", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());

                            // The edit's tag holds the item's error message, and the edit is also
                            // collected in editTexts.
                            subCategoryEdit.setTag(((SortByFilterItem) sortByFilterItems.get(i)).getFilterErrorMsg());
                            subCategoryTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            subCategoryEdit.setHint(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());
                            editTexts.add(subCategoryEdit);
                            subCategoryEdit.addTextChangedListener(new FilterTextWatcher(this, i, 0));

                            String filterSubtitle = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterSubtitle();

                            if (!filterSubtitle.isEmpty()) {
                                subCategorySubtitleView.setText(filterSubtitle);
                            } else {
                                subCategorySubtitleView.setVisibility(View.GONE);
                            }

                            // An empty restored value still sets the text explicitly to "", so the
                            // edit starts blank.
                            this.currentValue = restoreFilterValue(((SortByFilterItem) sortByFilterItems.get(i)).getFilterId());
                            if (!currentValue.equalsIgnoreCase("")) {
                                subCategoryEdit.setText(this.currentValue);
                            } else {
                                subCategoryEdit.setText("");
                            }

                            break;

                        case 5:
                            // Add Location Picker
                            createViewsForType("5", (SortByFilterItem) sortByFilterItems.get(i));
                            addViewsForType("5", (SortByFilterItem) sortByFilterItems.get(i), ((SortByFilterItem) sortByFilterItems.get(i)).getFilterTextFieldType());

                            locationTitleView.setText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterTitleEnglish());
                            locationChooserResult.setHintText(((SortByFilterItem) sortByFilterItems.get(i)).getFilterHintEnglish());

                            // Location rows use three keys: the item's filter id plus separate
                            // latitude and longitude ids.
                            String keyLocation = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterId();
                            String keyLatitude = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterLatitude();
                            String keyLongitude = ((SortByFilterItem) sortByFilterItems.get(i)).getFilterLongitude();

                            currentValue = "";
                            Property property = new Property();
                            // The first property whose id matches, ignoring case, restores the
                            // place and its coordinates into both stores, and the loop stops
                            // there.
                            for (int index11 = 0; index11 < this.propertyList.size(); index11++) {
                                if (keyLocation.equalsIgnoreCase(this.propertyList.get(index11).getFilterId())) {
                                    property = this.propertyList.get(index11);
                                    putLocationFilterValue(keyLocation, property.getSelectedIdValue(), keyLatitude, property.getLatitude(), keyLongitude, property.getLongitude(), property.getValue());
                                    currentValue = property.getValue();
                                    break;
                                }
                            }

                            if (!currentValue.equals("")) {
                                locationChooserResult.setText(currentValue);
                            } else {
                                errorArray.add(((SortByFilterItem) sortByFilterItems.get(i)).getFilterErrorMsg());
                            }

                            // ButtonClickListener mode 2 is used for the location card, alongside
                            // modes 0 and 1 for the chooser levels.
                            locationChooserResult.setOnClickListener(new ButtonClickListener(this, i, 2));
                            break;
                    }

                }
            }
        }


    }

    /**
     * Returns the display value of the first property whose id matches key, ignoring case, or an
     * empty string if none does. It also re-stores that property through putFilterValue, which
     * appends a new entry. The return reads the object found before that call, so the removal
     * inside putFilterValue does not change the result. key must not be null.
     */
    public final String restoreFilterValue(String key) {
        String str = "";
        Property property = new Property();

        for (int index = 0; index < this.propertyList.size(); index++) {
            if (key.equalsIgnoreCase(this.propertyList.get(index).getFilterId())) {
                property = this.propertyList.get(index);
                putFilterValue(key, property.getSelectedIdValue(), property.getValue());
                return property.getValue();
            }
        }

        return str;
    }

    /**
     * Read-only lookup with the same first-match rule as restoreFilterValue, except that it stores
     * nothing.
     */
    public final String getFilterValue(String id) {
        String str = "";
        for (int index = 0; index < this.propertyList.size(); index++) {
            if (id.equalsIgnoreCase(this.propertyList.get(index).getFilterId())) {
                return this.propertyList.get(index).getValue();
            }
        }
        return str;
    }

    /**
     * Variant of request code 17 for a result intent passed in directly. Here b_2.g receives the
     * 'choosed_property_subcategory_id' extra name and its return is used as the id, while the key
     * comes from 'filter_id'.
     */
    public final void handlePropertySubCategoryResult(Intent data) {
        selectedSubcategoryName = data.getStringExtra("choosed_property_subcategory_name");
        String propertySubcategoryId = com.mp4parser.iso14496.part15.b_2.g(data, "filter_error", errorArray, "choosed_property_subcategory_id");
        putFilterValue(data.getStringExtra("filter_id"), androidx.compose.foundation.layout.b_2.n(propertySubcategoryId, ""), selectedSubcategoryName);
        if (resultBtn != null) {
            resultBtn.setText(selectedSubcategoryName);
            resultBtn.setError(null);
        }
    }

    /**
     * Same handling as request code 52: the region is stored under the 'filter_id' extra and its
     * error message is removed from errorArray.
     */
    public final void handleRegionResult(Intent data) {
        String regionId = data.getStringExtra("choosed_region_id");
        region = data.getStringExtra("choosed_region_name");
        putFilterValue(data.getStringExtra("filter_id"), androidx.compose.foundation.layout.b_2.n(regionId, ""), region);
        errorArray.remove(data.getStringExtra("filter_error"));
        if (resultBtn != null) {
            resultBtn.setText(region);
        }
    }

    /**
     * An empty third-level id means the item has only two levels; the id must not be null.
     */
    public final boolean hasThirdLevel(SortByFilterItem sortByFilterItem) {
        if (sortByFilterItem.getFilterThirdLevelId().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the selected id of the first property whose id matches, ignoring case, or "" when
     * none does; checkSubSubCategories and populateFilters compare ids with it.
     */
    public final String getSelectedId(String id) {
        for (int index = 0; index < this.propertyList.size(); index++) {
            if (id.equalsIgnoreCase(this.propertyList.get(index).getFilterId())) {
                return this.propertyList.get(index).getSelectedIdValue();
            }
        }
        return "";
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. With density 2.75, 16dp gives
     * 44.0 + 0.5 = 44.5, which truncates to 44; with density 1.5, 5dp gives 7.5 + 0.5 = 8.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Updates one side of a from/to range stored under key as a JSON array, where index 0 is from
     * and 1 is to. Example: the stored value '["100",""]' with index 1 and range '50' gives sides
     * 100 and 50. Since 100 > 50, error becomes the title, a space and the must_be_less text, and
     * '["100","50"]' is stored.
     */
    public static void updateFilterValue(FilterChooser filterChooser, String title, String key, String range, int index) {
        JSONArray newArray;
        String value = filterChooser.getFilterValue(key);
        String error = "";
        String[] ranges = new String[2];
        ranges[0] = "";
        ranges[1] = "";
        // With no stored value both sides start empty. A value that is not a two-element array is
        // logged, and whatever sides were read before the failure are kept.
        if (!value.isEmpty())
            try {
                newArray = new JSONArray(value);
                ranges[0] = newArray.getString(0);
                ranges[1] = newArray.getString(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // index must be 0 or 1; any other value is outside the two-element array and throws.
        ranges[index] = range;

        // The order check runs only when both sides are filled. Text that is not an integer throws
        // NumberFormatException, which is logged, and the error stays empty.
        if (!ranges[0].isEmpty() && !ranges[1].isEmpty()) {
            try {
                if (Integer.parseInt(ranges[0]) > Integer.parseInt(ranges[1]))
                    error = title + " " + filterChooser.getString(R.string.must_be_less);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        JSONArray jsonArray = new JSONArray(Arrays.asList(ranges));
        // Older propertyList entries for key are removed only when filterJson already holds key,
        // the same rule that putFilterValue follows.
        if (filterChooser.filterJson.has(key)) {
            filterChooser.filterJson.remove(key);
            for (int i = 0; i < filterChooser.propertyList.size(); i++)
                if (filterChooser.propertyList.get(i).getFilterId().equalsIgnoreCase(key)) {
                    filterChooser.propertyList.remove(i);
                    i--;
                }
        }
        Property property = new Property();
        property.setFilterId(key);
        property.setSelectedIdValue(jsonArray.toString());
        property.setValue(jsonArray.toString());
        property.setFilterError(error);
        filterChooser.propertyList.add(property);
        try {
            // filterJson receives the JSONArray object itself, while the Property keeps its string
            // form as both id and value.
            filterChooser.filterJson.put(key, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one choice in both stores: a Property with the id, selected id and display value is
     * appended to propertyList, and filterJson maps key to the selected id. If filterJson already
     * has key, every matching propertyList entry (ignoring case) is removed first; the index steps
     * back after each removal so the next element is not skipped.
     */
    public final void putFilterValue(String key, String selectedIdValue, String value) {
        if (filterJson.has(key)) {
            filterJson.remove(key);
            for (int i = 0; i < propertyList.size(); i++)
                if (propertyList.get(i).getFilterId().equalsIgnoreCase(key)) {
                    propertyList.remove(i);
                    i--;
                }
        }
        Property property = new Property();
        property.setFilterId(key);
        property.setSelectedIdValue(selectedIdValue);
        property.setValue(value);
        propertyList.add(property);
        try {
            filterJson.put(key, selectedIdValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a location under three JSON keys, id1 for the place id, id2 for latitude and id3 for
     * longitude, but as a single Property under id1 with the coordinates attached. Old entries are
     * purged only when id1 is already in filterJson, and all three JSON keys are removed then.
     */
    public final void putLocationFilterValue(String id1, String value1, String id2, String value2, String id3, String value3, String value) {
        if (filterJson.has(id1)) {
            filterJson.remove(id1);
            filterJson.remove(id2);
            filterJson.remove(id3);

            for (int index = 0; index < this.propertyList.size(); index++) {
                if (this.propertyList.get(index).getFilterId().equalsIgnoreCase(id1)) {
                    this.propertyList.remove(index);
                    index--;
                }
            }
        }
        Property property = new Property();
        property.setFilterId(id1);
        property.setSelectedIdValue(value1);
        property.setValue(value);
        property.setLatitude(value2);
        property.setLongitude(value3);
        this.propertyList.add(property);
        try {
            filterJson.put(id1, value1);
            filterJson.put(id2, value2);
            filterJson.put(id3, value3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the default locale, so it returns true only for the language code 'en'.
     */
    public final Boolean isEnglishLocale() {
        if (Locale.getDefault().getLanguage().equals("en")) {
            return true;
        }
        return false;
    }

    /**
     * 'number', in any case, gives a numeric keyboard and replaces the field's input filters with
     * a single DecimalInputFilter. 'text' gives plain text input. Any other type leaves the field
     * unchanged.
     */
    public final void configureInputType(CustomEditText field, String type) {
        if (type.equalsIgnoreCase("number")) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setFilters(new InputFilter[]{new DecimalInputFilter(this, field, 0)});
        } else if (type.equalsIgnoreCase("text")) {
            field.setInputType(InputType.TYPE_CLASS_TEXT);

        }

    }

    /**
     * addorView is 'add' or 'view', as chosen in loadFilterData. The callback receives this
     * activity, the mode and the number 5.
     */
    public final void requestFilters(String addorView) {
        ServerManager.getCategoriesFilter(this, categoryId + "", addorView, new FilterRequestCallback(this, addorView, 5));
    }

    /**
     * Uses the cached filter JSON stored under 'jsonFilterData' only when the screen was launched
     * with 'isFromTab' and the cache is not empty. A parse failure, an empty cache or a missing
     * extra falls back to a server request, in 'add' mode when editing an ad and 'view' otherwise.
     */
    public final void loadFilterData() {
        if (getIntent().hasExtra("isFromTab")) {
            String previousJson = SharedPreferencesHelper.getInstance().getString("jsonFilterData", "");
            if (!previousJson.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(previousJson);
                    populateFilters(jsonObject);

                    // On the cached path the rows already exist, so the spinner is hidden and the
                    // done button shown right away.
                    progressBar.setVisibility(View.GONE);

                    searchDoneBtn.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    requestFilters(isAddAdvertise ? "add" : "view");
                    e.printStackTrace();
                }
            } else {
                requestFilters(isAddAdvertise ? "add" : "view");
            }
        } else {
            requestFilters(isAddAdvertise ? "add" : "view");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground it is reported under the same screen
        // name.
        AnalyticsLogger.logScreenView(this, "AdvertiseFiltersPage");
    }


    /**
     * Sets or clears the validation error of the first property whose id equals key,
     * case-sensitively, by comparing its value with operand. With isGreaterThan true the error is
     * set when the value is smaller, for example 2010 against 2015; with false, when it is larger.
     * If no property matches, nothing changes.
     */
    public static void validateNumericRange(FilterChooser filterChooser, String key, String errorMessage, String operand, Boolean isGreaterThan) {
        for (int index = 0; index < filterChooser.propertyList.size(); index++) {
            Property property = filterChooser.propertyList.get(index);
            if (property.getFilterId().equals(key)) {
                String fromValue = property.getValue();
                // An empty value or an empty operand cannot be compared, so any earlier error is
                // cleared.
                if (fromValue.isEmpty() || operand.isEmpty()) {
                    property.setFilterError("");
                } else {
                    try {
                        if (isGreaterThan)
                            property.setFilterError(Integer.parseInt(fromValue) < Integer.parseInt(operand) ? errorMessage + " " + filterChooser.getString(R.string.must_be_less) : "");
                        else
                            property.setFilterError(Integer.parseInt(fromValue) > Integer.parseInt(operand) ? errorMessage + " " + filterChooser.getString(R.string.must_be_less) : "");

                    } catch (
                            NumberFormatException e) {
                        // Text that is not an integer is logged here and leaves the previous error
                        // in place.
                        e.printStackTrace();
                    }
                }
                // Writes the same object back into its slot, then stops after the first match.
                filterChooser.propertyList.set(index, property);
                return;
            }
        }
    }

    /**
     * Returns whether the chosen sub-sub category of the item has a further level, using the
     * category response to get the list of sub categories.
     */
    public static boolean checkCategoryAvailability(FilterChooser filterChooser, SortByFilterItem sortByFilterItem, JSONObject response) {

        ArrayList<Category> categoryList = new ArrayList<Category>();
        ArrayList<SubCategory> subCategoryList = new ArrayList<>();
        boolean status = false;

        if (sortByFilterItem.getFilterSecondLevelListType().equalsIgnoreCase("subsubCategories")) {
            categoryList.addAll(ResponseParser.parseCategories(response));
            // findIndexByCategoryId selects the entry for the activity's categoryId, and that
            // entry's sub categories become the list to search.
            subCategoryList.addAll(categoryList.get(filterChooser.findIndexByCategoryId(filterChooser.categoryId, categoryList)).getSubCategoryList());
            status = filterChooser.checkSubSubCategories(sortByFilterItem, subCategoryList);
        } else {
            try {
                status = filterChooser.checkSubSubCategories(sortByFilterItem, ResponseParser.parseSubCategories(response.getJSONArray("categories")));
            } catch (JSONException e) {
                // A response with no 'categories' array raises an unchecked RuntimeException
                // rather than returning false.
                throw new RuntimeException(e);
            }
        }
        return status;
    }

    /*
     * Sub SubCategories Check
     * */
    public final boolean checkSubSubCategories(SortByFilterItem item, ArrayList<SubCategory> subCat) {
        // Looks up the selected first-level and second-level ids with getSelectedId, finds the
        // matching sub category and then the matching sub-sub category, and returns true only if
        // that one has at least one child besides a leading placeholder.
        String subCatId = getSelectedId(item.getFilterId());
        String subSubCatId = getSelectedId(item.getFilterSecondLevelId());

        for (SubCategory subCategory : subCat) {
            if (String.valueOf(subCategory.getCatId()).equals(subCatId)) {
                for (Category sub : subCategory.getSubSubCategoryList()) {
                    if (String.valueOf(sub.getCatId()).equals(subSubCatId)) {
                        if (sub.getSubSubSubCategoryList() != null && sub.getSubSubSubCategoryList().size() > 0) {
                            // drop a leading placeholder entry (id -1 or 0)
                            List<Category> listWithRemoveFirstZeroItem = sub.getSubSubSubCategoryList();
                            // Example: children with ids 0 and 7 lose the 0 and keep one entry,
                            // giving true; a single child with id -1 leaves none, giving false.
                            // The removal is made on the list the getter returns.
                            if (listWithRemoveFirstZeroItem.get(0).getCatId() == -1 || listWithRemoveFirstZeroItem.get(0).getCatId() == 0) {
                                listWithRemoveFirstZeroItem.remove(0);
                            }
                            if (listWithRemoveFirstZeroItem.size() > 0) {
                                return true;
                            }
                        }
                    }
                }
                // Only the first sub category with the selected id is searched; the loop stops
                // after it whether or not a match was found inside.
                break;
            }
        }
        return false;
    }


}
