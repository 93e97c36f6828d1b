/*
 * Builds the sub-category step of the ad form from filter definitions the server returns for the
 * host activity's category, then hands the chosen values back to that activity. updateData reads
 * the current state from AddEditAdvertiseActivityNew and calls loadData, whose response drives
 * setDataADD. setDataADD adds one group of controls per filter. Picker buttons open chooser
 * screens, and onActivityResult writes their picks back. Text fields write on every keystroke
 * through TextWatchers. All writes go through the updateParam family, which keeps jsonObject
 * (filter id to value) and propertyList (display names and errors) in step.
 * requiredFieldsVerification checks validation_msg or per-property errors before passing both to
 * setStep3SubCategoryDataAndNext.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomCardIconifiedTextView;
import com.dravemex.custom.CustomEditText;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.AdvTypeChooser;
import com.dravemex.filters.CityChooser;
import com.dravemex.filters.FurnishedChooser;
import com.dravemex.filters.MapChooser;
import com.dravemex.filters.ModelChooser;
import com.dravemex.filters.MotorChooser;
import com.dravemex.filters.PropertySubCategoriesChooser;
import com.dravemex.filters.RegionChooser;
import com.dravemex.models.FilterItem;
import com.dravemex.models.Property;
import com.dravemex.models.SharedData;
import com.dravemex.models.CategorySortByFilter;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.CustomButton;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEditAd3ChooseSubCategory extends Fragment {

    /**
     * Request codes for the chooser screens this fragment starts. onActivityResult switches on
     * them, so each chooser must be started with the code whose result handler reads the extras it
     * returns.
     */
    private final int REQUEST_CITY_CHOOSED = 10;
    private final int REQUEST_MOTOR_CHOOSED = 12;
    private final int REQUEST_MODEL_CHOOSED = 14;
    private final int REQUEST_ADV_TYPE_CHOOSED = 15;
    private final int REQUEST_FURNISHED_CHOOSED = 16;
    private final int REQUEST_PROPERTYSUBCATEGORY_CHOOSED = 17;
    private final int REQUEST_CITY_CHOOSED_FOR_TYPE0 = 51;
    private final int REQUEST_REGION_CHOOSED_FOR_TYPE0 = 52;
    private final int REQUEST_LOCATION_CHOOSED = 21;
    /**
     * Values of a filter's list type that pick which chooser opens. Both spellings of the
     * sub-categories value go to the same case in the type "1" handler. The type "0" first-level
     * handler only matches the first spelling.
     */
    private final String ATTRIB_SUBCATEGORIES = "Subcategories";
    private final String ATTRIB_SUBATEGORIES = "Subategories";
    private final String ATTRIB_CITIES = "Cities";
    private final String ATTRIB_CUSTOM = "Custom";
    private final String ATTRIB_REGIONS = "Regions";
    private final String ATTRIB_SUBSUBCATEGORIES = "subsubCategories";
    private final String ATTRIB_ADTYPE = "adType";

    private ProgressBar filter_pb;
    private LinearLayout lay_main;

    /**
     * Shared layout params, recreated by initialiseViewForFilterType before each filter is built.
     * Margins and heights set on one filter's params therefore do not leak into the next filter's
     * views.
     */
    private LinearLayout.LayoutParams
            layoutParams,
            param_edittext,
            param_custom_btn,
            layoutParamsforType3,
            layoutParamsforType4
            ;

    /**
     * These view fields are reassigned each time a filter of the same type is built, so after
     * setDataADD they refer only to the last filter of each type. Click handlers use the clicked
     * view instead, and watchers capture the filter index.
     */
    private CustomTextView
            txt_filter0_1,
            txt_filter0_2,
            txt_filter1_1,
            txt_filter2_1,
            txt_filter2_2,
            txt_filter3_1,
            txt_filter4_1,
            txt_filter4_2,
            txt_filter5_1

            ;

    /**
     * btn_temp is the button whose chooser is open; onActivityResult writes the returned name into
     * it. btn_temp_second_leval is the dependent second-level button of a type "0" pair, found
     * through the first button's tag.
     */
    private CustomButton
            btn_custom_filter0_1,
            btn_custom_filter0_2,
            btn_custom_filter1_1,
            btn_temp,
            btn_temp_second_leval
            ;
    private CustomCardIconifiedTextView btn_custom_filter5_1;
    private CustomCardButton btn_car_chooser_search_done;

    /**
     * The text fields for filter types 2, 3 and 4. updateData sets edit_filter3_1 to null, and
     * requiredFieldsVerification only checks it when it is not null.
     */
    private CustomEditText edit_filter2_1,
            edit_filter2_2,
            edit_filter3_1,
            edit_filter4_1;
    private LinearLayout lay_filter2,lay_filter4;
    /**
     * filterItems holds the filter definitions for the current category, and sortByFilter holds
     * every category parsed from the response. Listeners look up their filter by index in
     * filterItems, so the list must not be replaced while those views are shown.
     */
    private List<SortByFilterItem> filterItems;
    private List<CategorySortByFilter> sortByFilter;
    /**
     * Selected values with display names, latitude and longitude, and per-field range errors.
     * getIntentData replaces this with the activity's own list object, so the updates made here
     * change that list directly.
     */
    private ArrayList<Property> propertyList=new ArrayList<>();

    /**
     * sel_name is a scratch value reused for each filter in setDataADD. The choosed_* fields keep
     * the last names and ids returned by the choosers.
     */
    private String sel_name="", choosed_city_name = "", choosed_year_name = "", choosed_adv_type_id = "",choosed_model_name="";
    private String choosed_adv_type_name = "",choosed_furnished_name = "",choosed_subcategory_name;
    /**
     * True when the form creates a new ad and false when it edits one. It is derived in
     * getIntentData, chooses the "add" or "view" request in loadData, and selects which validation
     * requiredFieldsVerification runs.
     */
    private boolean isAddAdvertise =false;
    /**
     * Error messages of required picker filters that have no value yet. setDataADD adds them, and
     * onActivityResult removes one occurrence per chosen value using the returned filter_error
     * extra. Its non-empty entries are what block the next step when adding.
     */
    private ArrayList<String> validation_msg=new ArrayList<>();
    /**
     * Filter id to selected value, as sent back to the activity in the filte_json extra. Range
     * filters of the "new" age kind store a two-element JSONArray here instead of a string.
     */
    private JSONObject jsonObject=new JSONObject();
    /**
     * Every type "4" text field built in the current load, so requiredFieldsVerification can check
     * each one; the field itself holds only the last.
     */
    private ArrayList<EditText> edit_type4=new ArrayList<>();
    /**
     * Read once in initialize; it picks the dark or light rounded background for the built fields.
     */
    private Boolean isNightMode = false;


    public AddEditAd3ChooseSubCategory() {}

    /**
     * Rebuilds the whole form. onCreateView must already have run, because eventsActions and the
     * network callbacks use the views found in initialize without checking for null. The per-load
     * lists are reset here so entries from an earlier category do not carry over into validation.
     */
    public void updateData() {

        if (lay_main!=null){
            lay_main.removeAllViews();
        }
        if (btn_car_chooser_search_done!=null){
            btn_car_chooser_search_done.setVisibility(View.GONE);
        }
        // getIntentData runs before loadData, so propertyList and jsonObject already hold the
        // saved selections when setDataADD reads them to prefill the controls.
        getIntentData();
        edit_type4=new ArrayList<>();
        validation_msg=new ArrayList<>();
        // Cleared so the required check on a single-text field is skipped unless this load builds
        // a type "3" filter again.
        edit_filter3_1 =null;

        // The flag picks the server request and the preferences key the response is cached under.
        loadData(isAddAdvertise?"add":"view");
        // The done button is wired again on every load; a new listener replaces the old one, so
        // calling updateData twice does not run validation twice.
        eventsActions();
        isAddAdvertiseTreatment();
    }


    /**
     * Requests the filter definitions for the activity's categoryId and renders them. The progress
     * bar is shown on start and hidden on success or failure. The done button becomes visible only
     * after a successful response, so a failed request leaves the form without a way to continue.
     */
    private void loadData(final String flag) {
        ServerManager.getCategoriesFilter(getActivity(), ((AddEditAdvertiseActivityNew) getActivity()).categoryId + "", flag, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                filter_pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                filter_pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                filter_pb.setVisibility(View.GONE);
                btn_car_chooser_search_done.setVisibility(View.VISIBLE);
                //Cache Logic
                if (flag.equals("add")) {
                    SharedPreferencesHelper.getInstance().setString("jsonFilterDataAdd", response.toString());
                } else {
                    SharedPreferencesHelper.getInstance().setString("jsonFilterData", response.toString());
                }
                // The views are built only while the activity is still alive, because setDataADD
                // casts getActivity() and creates views with it.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    setDataADD(response);
                }

                System.out.println("loaddata onSuccess-" + response);
            }
        });
    }


    /**
     * Both checks use the JVM default locale. setEditTextGravity uses LocaleHelper's language
     * instead, so the two can differ if the app language is changed without changing the default
     * locale.
     */
    public Boolean isEnglish() {
        return Locale.getDefault().getLanguage().equals("en");
    }

    public Boolean isArabic() {
        return Locale.getDefault().getLanguage().equals("ar");
    }

    /**
     * Clears the container and adds controls for each filter of the entry whose category id
     * matches the activity's categoryId, in the order given. Types run from "0" to "5": a
     * two-level picker pair, a single picker, a two-field range, a single text field, a text field
     * with a subtitle, and a map location. Other types are skipped. Picker filters with no saved
     * value add their error message to validation_msg.
     */
    private void setDataADD(JSONObject response) {
        if (lay_main!=null){
            lay_main.removeAllViews();
        }
        // The boolean picks the English or the other language's texts during parsing, which is why
        // the English getters below can still show localised text.
        sortByFilter = ResponseParser.parseSortByFilterResponse2(response, isEnglish());
        for (int j = 0; j < sortByFilter.size(); j++) {
            // The activity's categoryId is turned into a string with + "" so it can be compared
            // with the string ids from the response.
            if (sortByFilter.get(j).getCategoryId().equals(((AddEditAdvertiseActivityNew) getActivity()).categoryId + "")) {
                filterItems = sortByFilter.get(j).getSortByFilterItems();
                for (int i = 0; i < filterItems.size(); i++) {
                    // Reset for each filter so a name found for the previous filter is never shown
                    // on this one.
                    sel_name="";
                    switch (filterItems.get(i).getFilterType()) {

                        // A first-level picker and a second-level picker that depends on it. The
                        // second button's Regions and subsubCategories choosers receive the first
                        // filter's selected id, and they show a warning instead when nothing is
                        // chosen yet.
                        case "0":
                            initialiseViewForFilterType("0");
                            createViewForFilterType("0");

                            txt_filter0_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            txt_filter0_2.setText(filterItems.get(i).getFilterSecondLevelTitleEnglish());
                            btn_custom_filter0_1.setHintText(filterItems.get(i).getFilterHintEnglish());
                            btn_custom_filter0_2.setHintText(filterItems.get(i).getFilterSecondLevelHintEnglish());
                            // nameFromPropery also writes a found selection back into jsonObject
                            // through updateParam, so restored choices appear in the final JSON
                            // even if the user never touches them.
                            sel_name = nameFromPropery(filterItems.get(i).getFilterId());
                            if(!sel_name.isEmpty()){
                                btn_custom_filter0_1.setText(sel_name);
                            }else {
                                validation_msg.add(filterItems.get(i).getFilterErrorMsg());
                            }
                            sel_name = nameFromPropery(filterItems.get(i).getFilterSecondLevelId());
                            if(!sel_name.isEmpty()){
                                btn_custom_filter0_2.setText(sel_name);
                            }else {
                                validation_msg.add(filterItems.get(i).getFilterSecondLevelErrorMsg());
                            }

                            // The second button is stored as the first button's tag so the click
                            // handler can set btn_temp_second_leval. The first-level result
                            // handlers use it to clear the dependent second level.
                            btn_custom_filter0_1.setTag(btn_custom_filter0_2);
                            // The loop index is copied into a local variable so each listener
                            // keeps the index of its own filter after the loop moves on.
                            int productIndex = i;
                            btn_custom_filter0_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clicks within one second of the last accepted click are
                                    // ignored, so a double tap does not open two choosers.
                                    if (checkPrevClick()){
                                        return;
                                    }
                                    btn_temp = (CustomButton) v;
                                    btn_temp_second_leval = (CustomButton)v.getTag();

                                    // MotorChooser and CityChooser also receive the second level's
                                    // id, hint and error. Their result handlers echo these back so
                                    // onActivityResult can reset the second level without knowing
                                    // which filter was clicked.
                                    switch (filterItems.get(productIndex).getFilterListType()){
                                        case ATTRIB_SUBCATEGORIES:
                                            Intent intent1 = new Intent(getActivity(), MotorChooser.class);
                                            intent1.putExtra("isAddAdvertise", isAddAdvertise);
                                            intent1.putExtra("category_id", ((AddEditAdvertiseActivityNew) getActivity()).categoryId);
                                            intent1.putExtra("filter_error", filterItems.get(productIndex).getFilterErrorMsg());
                                            intent1.putExtra("second_hint", filterItems.get(productIndex).getFilterSecondLevelHintEnglish());
                                            intent1.putExtra("second_id", filterItems.get(productIndex).getFilterSecondLevelId());
                                            intent1.putExtra("second_name", filterItems.get(productIndex).getFilterSecondLevelName());
                                            intent1.putExtra("second_error", filterItems.get(productIndex).getFilterSecondLevelErrorMsg());
                                            intent1.putExtra("filter_id", filterItems.get(productIndex).getFilterId());
                                            // The current selected id is passed so the chooser can
                                            // mark the existing choice; it is an empty string when
                                            // nothing is chosen yet.
                                            intent1.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterId()));
                                            intent1.putExtra("applyCornerRadius", true);

                                            intent1.putExtra("filter_name", filterItems.get(productIndex).getFilterHintEnglish());
                                            getActivity().startActivityForResult(intent1, REQUEST_MOTOR_CHOOSED);
                                            break;
                                        case ATTRIB_CITIES:
                                            Intent intent = new Intent(getActivity(), CityChooser.class);
                                            intent.putExtra("isAddAdvertise", isAddAdvertise);
                                            intent.putExtra("filter_error", filterItems.get(productIndex).getFilterErrorMsg());
                                            intent.putExtra("second_hint", filterItems.get(productIndex).getFilterSecondLevelHintEnglish());
                                            intent.putExtra("second_id", filterItems.get(productIndex).getFilterSecondLevelId());
                                            intent.putExtra("second_name", btn_temp_second_leval.getHintText());
                                            intent.putExtra("second_error", filterItems.get(productIndex).getFilterSecondLevelErrorMsg());
                                            intent.putExtra("filter_id", filterItems.get(productIndex).getFilterId());
                                            intent.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterId()));
                                            intent.putExtra("applyCornerRadius", true);

                                            intent.putExtra("filter_name", btn_temp.getHintText());
                                            getActivity().startActivityForResult(intent, REQUEST_CITY_CHOOSED_FOR_TYPE0);
                                            break;
                                        // Any other list type, including an unknown one, is
                                        // treated as a custom list. The values are written to the
                                        // custom_values preference as JSON for FurnishedChooser to
                                        // read, so only one custom chooser's values can be pending
                                        // at a time.
                                        case ATTRIB_CUSTOM:
                                        default:
                                            List<FilterItem> items1 = new ArrayList<>();
                                            items1 = ResponseParser.getItemResponse(filterItems.get(productIndex).getFilterListValues(), isEnglish());
                                            String urlsJson1 = new Gson().toJson(items1);
                                            SharedPreferencesHelper.getInstance().setString("custom_values", urlsJson1);
                                            Intent intent4 = new Intent(getActivity(), FurnishedChooser.class);
                                            intent4.putExtra("isAddAdvertise", isAddAdvertise);
                                            intent4.putExtra("filter_error", filterItems.get(productIndex).getFilterErrorMsg());
                                            intent4.putExtra("filter_id", filterItems.get(productIndex).getFilterId());
                                            intent4.putExtra("filter_name", btn_temp_second_leval.getHintText());
                                            intent4.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterId()));
                                            intent4.putExtra("applyCornerRadius", true);
                                            getActivity().startActivityForResult(intent4, REQUEST_FURNISHED_CHOOSED);
                                            break;
                                    }

                                }
                            });
                            // The second-level button only sets btn_temp, because it has no
                            // dependent level of its own.
                            btn_custom_filter0_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkPrevClick()){
                                        return;
                                    }
                                    btn_temp = (CustomButton) v;

                                    switch (filterItems.get(productIndex).getFilterSecondLevelListType()){
                                        case ATTRIB_CUSTOM:
                                        default:
                                            List<FilterItem> items = new ArrayList<>();
                                            items = ResponseParser.getItemResponse(filterItems.get(productIndex).getFilterSecondLevelListValue(), isEnglish());
                                            String urlsJson = new Gson().toJson(items);
                                            SharedPreferencesHelper.getInstance().setString("custom_values", urlsJson);
                                            Intent intent2 = new Intent(getActivity(), FurnishedChooser.class);
                                            intent2.putExtra("isAddAdvertise", isAddAdvertise);
                                            intent2.putExtra("filter_error", filterItems.get(productIndex).getFilterSecondLevelErrorMsg());
                                            intent2.putExtra("filter_id", filterItems.get(productIndex).getFilterSecondLevelId());
                                            intent2.putExtra("filter_name", btn_temp.getHintText());
                                            intent2.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterSecondLevelId()));
                                            intent2.putExtra("applyCornerRadius", true);
                                            getActivity().startActivityForResult(intent2, REQUEST_FURNISHED_CHOOSED);
                                            break;
                                        // The id of the first level's selected value is sent to
                                        // ModelChooser, so the second list depends on the first
                                        // choice. With nothing chosen, a warning screen shows the
                                        // first filter's error message instead.
                                        case ATTRIB_SUBSUBCATEGORIES:
                                            String idsubcategory=valueFromFilterId(filterItems.get(productIndex).getFilterId());
                                            if (!idsubcategory.isEmpty()) {
                                                Intent intent8 = new Intent(getActivity(), ModelChooser.class);
                                                intent8.putExtra("index_of_choosed_subcategory_in_array", idsubcategory);
                                                intent8.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent8.putExtra("category_id", ((AddEditAdvertiseActivityNew) getActivity()).categoryId);
                                                intent8.putExtra("filter_error", filterItems.get(productIndex).getFilterSecondLevelErrorMsg());
                                                intent8.putExtra("filter_id", filterItems.get(productIndex).getFilterSecondLevelId());
                                                intent8.putExtra("filter_name", btn_temp.getHintText());
                                                intent8.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterSecondLevelId()));
                                                intent8.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent8, REQUEST_MODEL_CHOOSED);
                                            }else{
                                                Intent intent = new Intent(getActivity(), InfoWarningActivity.class);
                                                intent.putExtra("title_dialog", getString(R.string.show_alert));
                                                intent.putExtra("msg_dialog",filterItems.get(productIndex).getFilterErrorMsg());
                                                startActivity(intent);
                                            }

                                            break;
                                        // Same dependency as above, with the first level's
                                        // selected city id sent to RegionChooser.
                                        case ATTRIB_REGIONS:
                                            String idStr=valueFromFilterId(filterItems.get(productIndex).getFilterId());
                                            if (!idStr.isEmpty()) {
                                                Intent intent6 = new Intent(getActivity(), RegionChooser.class);
                                                intent6.putExtra("index_of_choosed_city_in_array", idStr);
                                                intent6.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent6.putExtra("filter_error", filterItems.get(productIndex).getFilterSecondLevelErrorMsg());
                                                intent6.putExtra("filter_id", filterItems.get(productIndex).getFilterSecondLevelId());
                                                intent6.putExtra("filter_name", btn_temp.getHintText());
                                                intent6.putExtra("filter_id_value", valueFromFilterId(filterItems.get(productIndex).getFilterSecondLevelId()));
                                                intent6.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent6, REQUEST_REGION_CHOOSED_FOR_TYPE0);
                                            }else{
                                                Intent intent = new Intent(getActivity(), InfoWarningActivity.class);
                                                intent.putExtra("title_dialog", getString(R.string.show_alert));
                                                intent.putExtra("msg_dialog",filterItems.get(productIndex).getFilterErrorMsg());
                                                startActivity(intent);
                                            }
                                            break;
                                    }
                                }
                            });
                            break;
                        // A single picker. Its list type selects the chooser, and a list type with
                        // no matching case does nothing on click.
                        case "1":
                            initialiseViewForFilterType("1");
                            createViewForFilterType("1");

                            txt_filter1_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            btn_custom_filter1_1.setHintText(filterItems.get(i).getFilterHintEnglish());

                            // A non-empty saved name is shown, and it is also re-registered in
                            // jsonObject by nameFromPropery. Otherwise the filter counts as
                            // required and its error message is queued.
                            sel_name = nameFromPropery(filterItems.get(i).getFilterId());
                            if(!sel_name.equals("")){
                                btn_custom_filter1_1.setText(sel_name);
                            } else {
                                validation_msg.add(filterItems.get(i).getFilterErrorMsg());
                            }
                            final int i1 = i;
                            btn_custom_filter1_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkPrevClick()){
                                        return;
                                    }
                                    btn_temp = (CustomButton) v;
                                        switch (filterItems.get(i1).getFilterListType()){
                                            case ATTRIB_CITIES:
                                                Intent intent2 = new Intent(getActivity(), CityChooser.class);
                                                intent2.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent2.putExtra("filter_error", filterItems.get(i1).getFilterErrorMsg());
                                                intent2.putExtra("filter_id", filterItems.get(i1).getFilterId());
                                                intent2.putExtra("filter_name", btn_temp.getHintText());
                                                intent2.putExtra("filter_id_value", valueFromFilterId(filterItems.get(i1).getFilterId()));
                                                intent2.putExtra("filter_multiple", filterItems.get(i1).getMultiple());
                                                intent2.putExtra("filter_hint", filterItems.get(i1).getFilterHintEnglish());
                                                intent2.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent2, REQUEST_CITY_CHOOSED);
                                                break;
                                            case ATTRIB_CUSTOM:
                                                // For type "1" custom lists the values come from the
                                                // already parsed filter items rather than being
                                                // parsed from the raw list values as in type "0".
                                                List<FilterItem> items2 = new ArrayList<>();
                                                items2 = filterItems.get(i1).getFilterItems();
                                                String urlsJson2 = new Gson().toJson(items2);
                                                SharedPreferencesHelper.getInstance().setString("custom_values", urlsJson2);
                                                Intent intent5 = new Intent(getActivity(), FurnishedChooser.class);
                                                intent5.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent5.putExtra("filter_error", filterItems.get(i1).getFilterErrorMsg());
                                                intent5.putExtra("filter_id", filterItems.get(i1).getFilterId());
                                                intent5.putExtra("filter_name", btn_temp.getHintText());
                                                intent5.putExtra("filter_id_value", valueFromFilterId(filterItems.get(i1).getFilterId()));
                                                intent5.putExtra("filter_multiple", filterItems.get(i1).getMultiple());
                                                intent5.putExtra("filter_hint", filterItems.get(i1).getFilterHintEnglish());
                                                intent5.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent5, REQUEST_FURNISHED_CHOOSED);
                                                break;
                                            case ATTRIB_REGIONS:

                                                Intent intent7 = new Intent(getActivity(), RegionChooser.class);
                                                // No city index is known for a single-level region
                                                // picker, so 0 is sent. Its result is handled by the
                                                // same code as the type "0" second level, which does
                                                // not touch any second-level button.
                                                intent7.putExtra("index_of_choosed_city_in_array", 0);
                                                intent7.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent7.putExtra("filter_error", filterItems.get(i1).getFilterErrorMsg());
                                                intent7.putExtra("filter_id", filterItems.get(i1).getFilterId());
                                                intent7.putExtra("filter_name", filterItems.get(i1).getFilterName());
                                                intent7.putExtra("filter_id_value", valueFromFilterId(filterItems.get(i1).getFilterId()));
                                                intent7.putExtra("filter_multiple", filterItems.get(i1).getMultiple());
                                                intent7.putExtra("filter_hint", filterItems.get(i1).getFilterHintEnglish());
                                                intent7.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent7, REQUEST_REGION_CHOOSED_FOR_TYPE0);
                                                break;
                                            case ATTRIB_ADTYPE:
                                                Intent intent3 = new Intent(getActivity(), AdvTypeChooser.class);
                                                intent3.putExtra("category_id", ((AddEditAdvertiseActivityNew) getActivity()).categoryId);
                                                intent3.putExtra("filter_error", filterItems.get(i1).getFilterErrorMsg());
                                                intent3.putExtra("filter_id", filterItems.get(i1).getFilterId());
                                                intent3.putExtra("filter_name", btn_temp.getHintText());
                                                intent3.putExtra("filter_id_value", valueFromFilterId(filterItems.get(i1).getFilterId()));
                                                intent3.putExtra("filter_multiple", filterItems.get(i1).getMultiple());
                                                intent3.putExtra("filter_hint", filterItems.get(i1).getFilterHintEnglish());
                                                intent3.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent3, REQUEST_ADV_TYPE_CHOOSED);
                                                break;
                                            case ATTRIB_SUBCATEGORIES:
                                            case ATTRIB_SUBATEGORIES:
                                                Intent intent4 = new Intent(getActivity(), PropertySubCategoriesChooser.class);
                                                intent4.putExtra("isAddAdvertise", isAddAdvertise);
                                                intent4.putExtra("category_id", ((AddEditAdvertiseActivityNew) getActivity()).categoryId);
                                                intent4.putExtra("filter_error", filterItems.get(i1).getFilterErrorMsg());
                                                intent4.putExtra("filter_id", filterItems.get(i1).getFilterId());
                                                intent4.putExtra("filter_name", btn_temp.getHintText());
                                                intent4.putExtra("filter_id_value", valueFromFilterId(filterItems.get(i1).getFilterId()));
                                                intent4.putExtra("filter_multiple", filterItems.get(i1).getMultiple());
                                                intent4.putExtra("filter_hint", filterItems.get(i1).getFilterHintEnglish());
                                                intent4.putExtra("applyCornerRadius", true);
                                                getActivity().startActivityForResult(intent4, REQUEST_PROPERTYSUBCATEGORY_CHOOSED);
                                                break;
                                        }


                                }
                            });
                            break;
                        // Two text fields forming a range, such as from and to. Filters whose age
                        // is "new" store both values as one JSON array under the main filter id
                        // through updateParamType2. Other filters store each field under its own
                        // id and use errorHandleType2 to mark the pair when the first exceeds the
                        // second.
                        case "2":
                            initialiseViewForFilterType("2");
                            createViewForFilterType("2");

                            // Set after createViewForFilterType, which forces the number type, so
                            // the server's text-field type wins: "text" gives plain text and any
                            // other value gives numbers.
                            edit_filter2_1.setInputType(filterItems.get(i).getFilterTextFieldType().equalsIgnoreCase("text")?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_NUMBER);
                            edit_filter2_2.setInputType(filterItems.get(i).getFilterSecondTextFieldType().equalsIgnoreCase("text")?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_NUMBER);

                            txt_filter2_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            edit_filter2_1.setHint(filterItems.get(i).getFilterHintEnglish());
                            edit_filter2_2.setHint(filterItems.get(i).getFilterSecondLevelHintEnglish());
                            // The subtitle replaces the default requirement text set in
                            // createViewForFilterType; with an empty subtitle the line is hidden.
                            String sub_str_after_field = filterItems.get(i).getFilterSubtitle();
                            if (!sub_str_after_field.isEmpty()) {
                                txt_filter2_2.setText(sub_str_after_field);
                            } else {
                                txt_filter2_2.setVisibility(View.GONE);
                            }
                            // Captured index shared by both watchers of this range pair.
                            int year_index=i;
                            edit_filter2_1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // For the "new" kind, index 0 replaces the first slot of the
                                    // stored pair, so the second field's value is kept.
                                    if(filterItems.get(year_index).getFilterAge().equalsIgnoreCase("new")){
                                        updateParamType2(filterItems.get(year_index).getFilterTitleEnglish(),filterItems.get(year_index).getMainFilter(),s.toString(),0);
                                    }else{
                                        // The typed text is both the id value and the display
                                        // name. The error check is run against the second field's
                                        // stored value, so any error lands on the second field's
                                        // property.
                                        updateParam(filterItems.get(year_index).getFilterId(),s.toString(),s.toString());
                                        //Error handling code of firstfield
                                        errorHandleType2( filterItems.get(year_index).getFilterSecondLevelId(),filterItems.get(year_index).getFilterTitleEnglish(),s.toString(),true);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            edit_filter2_2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Index 1 replaces the second slot of the pair.
                                    if(filterItems.get(year_index).getFilterAge().equalsIgnoreCase("new")){
                                        updateParamType2(filterItems.get(year_index).getFilterTitleEnglish(),filterItems.get(year_index).getMainFilter(),s.toString(),1);
                                    }else {
                                        // Mirror of the first watcher: the first field's property
                                        // is looked up and the error is placed there.
                                        updateParam(filterItems.get(year_index).getFilterSecondLevelId(),s.toString(),s.toString());
                                        errorHandleType2(filterItems.get(year_index).getFilterId(),filterItems.get(year_index).getFilterTitleEnglish(),s.toString(),false);
                                    }

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            // The watchers are already attached, so the setText calls below
                            // trigger them. Restoring values therefore re-stores the pair and
                            // recomputes its error.
                            if(filterItems.get(i).getFilterAge().equalsIgnoreCase("new")){
                                sel_name = nameFromProperyType2(filterItems.get(i).getMainFilter());
                                JSONArray str_values;
                                // The stored value is expected to be a two-element JSON array of
                                // strings. With no saved value sel_name is empty, the JSONArray
                                // constructor throws, and both fields stay blank.
                                try {
                                    str_values = new JSONArray(sel_name);
                                    edit_filter2_1.setText(str_values.getString(0));
                                    edit_filter2_2.setText(str_values.getString(1));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // For the other kind, each field is restored from its own filter
                                // id, which also re-registers the value in jsonObject.
                                edit_filter2_1.setText(nameFromPropery(filterItems.get(i).getFilterId()));
                                edit_filter2_2.setText(nameFromPropery(filterItems.get(i).getFilterSecondLevelId()));
                            }

                            break;
                        // A single free text field. Its error message is kept in the title's tag,
                        // because requiredFieldsVerification reads it from there when the field is
                        // left empty.
                        case "3":
                            initialiseViewForFilterType("3");
                            createViewForFilterType("3");
                            edit_filter3_1.setInputType(filterItems.get(i).getFilterTextFieldType().equalsIgnoreCase("text")?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_NUMBER);

                            txt_filter3_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            edit_filter3_1.setHint(filterItems.get(i).getFilterHintEnglish());
                            txt_filter3_1.setTag(filterItems.get(i).getFilterErrorMsg());
                            int fieldindex=i;
                            // Each keystroke stores the text as both id value and name. Clearing
                            // the field stores an empty string rather than removing the key.
                            edit_filter3_1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    updateParam(filterItems.get(fieldindex).getFilterId(),s.toString(),s.toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            // Restored after the watcher is attached, so the saved text is stored
                            // again through the watcher as well.
                            sel_name = nameFromPropery(filterItems.get(i).getFilterId());

                            if(!sel_name.equals("")){
                                edit_filter3_1.setText(sel_name);
                            }
                            break;
                        // A text field with an optional subtitle, such as a price. The field's tag
                        // holds its error message, and the field is added to edit_type4 so every
                        // type "4" field is checked on submit.
                        case "4":
                            initialiseViewForFilterType("4");
                            createViewForFilterType("4");
                            edit_filter4_1.setTag(filterItems.get(i).getFilterErrorMsg());
                            txt_filter4_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            edit_filter4_1.setHint(filterItems.get(i).getFilterHintEnglish());
                            edit_type4.add(edit_filter4_1);
                            edit_filter4_1.setInputType(filterItems.get(i).getFilterTextFieldType().equalsIgnoreCase("text")?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_NUMBER);

                            int filter4index = i;
                            edit_filter4_1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    updateParam(filterItems.get(filter4index).getFilterId(),s.toString(),s.toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            // Same subtitle rule as type "2": text when given, hidden when empty.
                            String sub_str_after_price = filterItems.get(i).getFilterSubtitle();
                            if (!sub_str_after_price.isEmpty()) {
                                txt_filter4_2.setText(sub_str_after_price);
                            } else {
                                txt_filter4_2.setVisibility(View.GONE);
                            }
                            // Both branches end in setPriceText, so the field is set to the saved
                            // name or to an empty string; either call triggers the watcher and
                            // stores the value.
                            sel_name = nameFromPropery(filterItems.get(i).getFilterId());
                            if (!sel_name.equalsIgnoreCase("")) {
                                setPriceText(sel_name, filterItems.get(i).getFilterId());
                            } else {
                                setPriceText("", filterItems.get(i).getFilterId());
                            }

                            break;
                        // A map location picker. nameFromProperyType5 also rewrites the saved
                        // location id, latitude and longitude into jsonObject under the filter's
                        // own keys.
                        case "5":
                            initialiseViewForFilterType("5");
                            createViewForFilterType("5");

                            txt_filter5_1.setText(filterItems.get(i).getFilterTitleEnglish());
                            btn_custom_filter5_1.setHintText(filterItems.get(i).getFilterHintEnglish());

                            sel_name = nameFromProperyType5(filterItems.get(i).getFilterId(),filterItems.get(i).getFilterLatitude(),filterItems.get(i).getFilterLongitude());
                            if(!sel_name.equals("")){
                                btn_custom_filter5_1.setText(sel_name);
                            } else {
                                validation_msg.add(filterItems.get(i).getFilterErrorMsg());
                            }
                            int mapIndex = i;
                            btn_custom_filter5_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkPrevClick()){
                                        return;
                                    }
                                    // valueFromFilterIdMap returns an empty Property when nothing
                                    // is saved, so the extras below come from that new object
                                    // instead of a selection.
                                    Property selectedProperty = valueFromFilterIdMap(filterItems.get(mapIndex).getFilterId());
                                    Intent intent8 = new Intent(getActivity(), MapChooser.class);
                                    intent8.putExtra("isAddAdvertise", isAddAdvertise);
                                    intent8.putExtra("filter_error", filterItems.get(mapIndex).getFilterErrorMsg());
                                    intent8.putExtra("filter_id", filterItems.get(mapIndex).getFilterId());
                                    intent8.putExtra("filter_id_latitude", filterItems.get(mapIndex).getFilterLatitude());
                                    intent8.putExtra("filter_id_longitude", filterItems.get(mapIndex).getFilterLongitude());
                                    // The filter's latitude and longitude ids are sent along, and
                                    // the chooser echoes them back so REQUEST_LOCATION_CHOOSED can
                                    // store the coordinates under those keys.
                                    intent8.putExtra("filter_id_value", selectedProperty.getSelectedIdValue());
                                    intent8.putExtra("filter_id_latitude_value", selectedProperty.getLatitude());
                                    intent8.putExtra("filter_id_longitude_value", selectedProperty.getLongitude());
                                    intent8.putExtra("applyCornerRadius", true);
                                    getActivity().startActivityForResult(intent8, REQUEST_LOCATION_CHOOSED);
                                }
                            });
                            break;
                    }
                }
            }
        }
    }

    /**
     * Finds the first saved property for filterId and returns its display name, or an empty
     * string. On a match it re-stores the id value and coordinates, so a restored location is
     * always present in jsonObject with its latitude and longitude keys.
     */
    private String nameFromProperyType5(String filterId,String latid,String longid) {
        new Property();
        String str = "";
        // Matching ignores case. The loop stops at the first match, so if two entries share an id,
        // the earlier one wins.
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                Property proprty = propertyList.get(i);
                str = proprty.getValue();
                updateParamForMap(filterId,proprty.getSelectedIdValue(),latid,proprty.getLatitude(),longid,proprty.getLongitude(),str);
                break;
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Returns the display name of the first saved property for filterId, or an empty string. On a
     * match it calls updateParam, which removes that id's entries and appends a fresh one at the
     * end of propertyList.
     */
    private String nameFromPropery(String filterId) {
        new Property();
        String str = "";
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                Property proprty = propertyList.get(i);
                str = proprty.getValue();
                // The id value and name are re-stored as they were; only the entry's position in
                // propertyList and the jsonObject key change.
                updateParam(filterId,proprty.getSelectedIdValue(),str);
                break;
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Lookup only, with no write back, so updateParamType2 can read the current pair without
     * recursing into itself or reordering the list.
     */
    private String nameFromProperyType2(String filterId) {
        new Property();
        String str = "";
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                Property proprty = propertyList.get(i);
                str = proprty.getValue();
                break;
            } else {
                str = "";
            }
        }
        return str;
    }
    /**
     * Like nameFromPropery, but it returns the selected id value instead of the name and also
     * re-stores the match.
     */
    private String idFromPropery(String filterId) {
        new Property();
        String str = "";
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                Property proprty = propertyList.get(i);
                str = proprty.getSelectedIdValue();
                updateParam(filterId,str,proprty.getValue());
                break;
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Lookup only: returns the selected id value for filterId, or an empty string. The choosers
     * get this as the current choice, and the dependent second levels check it for emptiness.
     */
    private String valueFromFilterId(String filterId) {
        new Property();
        String str = "";
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                Property proprty = propertyList.get(i);
                str = proprty.getSelectedIdValue();
                break;
            } else {
                str = "";
            }
        }
        return str;
    }

    /**
     * Returns the first saved property for filterId, or a new empty Property, so callers never get
     * null.
     */
    private Property valueFromFilterIdMap(String filterId) {
        Property selectedProperty = new Property();
        for (int i = 0; i < propertyList.size(); i++) {
            if(filterId.equalsIgnoreCase(propertyList.get(i).getFilterId())){
                selectedProperty = propertyList.get(i);
                break;
            }
        }
        return selectedProperty;
    }

    /**
     * Creates new views for one filter of the given type, and new layout params for every type. It
     * must run before createViewForFilterType, which styles and adds these views. An unknown type
     * creates only the params.
     */
    private void initialiseViewForFilterType(String type) {
        layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_edittext=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        param_custom_btn=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsforType3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsforType4=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Types 2, 3 and 4 apply the field text style here and again in createViewForFilterType.
        switch (type) {
            case "0":
                txt_filter0_1 = new CustomTextView(getActivity());
                btn_custom_filter0_1 = new CustomButton(getActivity());
                btn_custom_filter0_2 = new CustomButton(getActivity());
                break;
            case "1":
                txt_filter1_1 = new CustomTextView(getActivity());
                btn_custom_filter1_1 = new CustomButton(getActivity());
                break;
            case "2":
                txt_filter2_1 = new CustomTextView(getActivity());
                txt_filter2_2 = new CustomTextView(getActivity());
                lay_filter2=new LinearLayout(getActivity());
                edit_filter2_1 = new CustomEditText(getActivity());
                edit_filter2_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);
                edit_filter2_2 = new CustomEditText(getActivity());
                edit_filter2_2.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;
            case "3":
                txt_filter3_1 = new CustomTextView(getActivity());
                edit_filter3_1 = new CustomEditText(getActivity());
                edit_filter3_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;
            case "4":
                txt_filter4_1 = new CustomTextView(getActivity());
                txt_filter4_2 = new CustomTextView(getActivity());
                lay_filter4=new LinearLayout(getActivity());
                edit_filter4_1 = new CustomEditText(getActivity());
                edit_filter4_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);
                break;
            case "5":
                txt_filter5_1 = new CustomTextView(getActivity());
                btn_custom_filter5_1 = new CustomCardIconifiedTextView(getActivity());
                break;
        }
    }

    /**
     * Styles the views made by initialiseViewForFilterType and appends them to lay_main in display
     * order. Paddings and heights are converted from dp through scale, so they stay the same
     * physical size on any screen density.
     */
    private void createViewForFilterType(String type) {
        switch (type) {
            case "0":
                txt_filter0_1.setLayoutParams(layoutParams);
                txt_filter0_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter0_1.setPadding(scale(20), scale(20), scale(20), scale(10));

                // The second-level title is created here rather than in
                // initialiseViewForFilterType, so it is also new for each type "0" filter.
                txt_filter0_2 = new CustomTextView(getActivity());
                txt_filter0_2.setLayoutParams(layoutParams);
                txt_filter0_2.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter0_2.setPadding(scale(20), scale(20), scale(20), scale(10));

                lay_main.addView(txt_filter0_1);
                lay_main.addView(btn_custom_filter0_1);
                lay_main.addView(txt_filter0_2);
                lay_main.addView(btn_custom_filter0_2);
                break;
            case "1":
                txt_filter1_1.setLayoutParams(layoutParams);
                txt_filter1_1.setPadding(scale(20), scale(20), scale(20), scale(10));
                txt_filter1_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                // Right alignment is chosen only for Arabic; every other language gets left
                // alignment.
                txt_filter1_1.setGravity(isArabic() ? Gravity.RIGHT : Gravity.LEFT);

                lay_main.addView(txt_filter1_1);
                lay_main.addView(btn_custom_filter1_1);
                break;
            case "2":

                txt_filter2_1.setLayoutParams(layoutParams);
                txt_filter2_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter2_1.setPadding(scale(20), scale(0), scale(20), scale(5));

                txt_filter2_2.setLayoutParams(layoutParams);
                txt_filter2_2.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter2_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                txt_filter2_2.setPadding(scale(20), 0, scale(20), 0);
                // This default requirement text is replaced or hidden by setDataADD depending on
                // the filter's subtitle.
                txt_filter2_2.setText(getResources().getString(R.string.textView_year_requirement));

                lay_filter2.setLayoutParams(layoutParams);
                lay_filter2.setOrientation(LinearLayout.HORIZONTAL);
                lay_filter2.setPadding(scale(10), 0, scale(10), 0);

                // Both range fields share the weight 1.0 params, so they split the row evenly, and
                // each is 50 dp high.
                param_edittext.setMargins(scale(6), 0, scale(6), 0);
                param_edittext.height=scale(50);

                edit_filter2_1.setLayoutParams(param_edittext);
                edit_filter2_1.setBackgroundResource(isNightMode?R.drawable.app_new_rounded_corner_white_back_dark:R.drawable.app_new_rounded_corner_white_back);
                setEditTextGravity(edit_filter2_1);
                edit_filter2_1.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_filter2_1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edit_filter2_1.setPadding(scale(10), scale(5), scale(10), scale(5));
                edit_filter2_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);

                edit_filter2_2.setLayoutParams(param_edittext);
                edit_filter2_2.setBackgroundResource(isNightMode?R.drawable.app_new_rounded_corner_white_back_dark:R.drawable.app_new_rounded_corner_white_back);
                setEditTextGravity(edit_filter2_2);
                edit_filter2_2.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_filter2_2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edit_filter2_2.setPadding(scale(10), scale(5), scale(10), scale(5));
                edit_filter2_2.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);

                // In English the first field is placed on the left. In any other language the
                // order is reversed, so the first field ends up on the right of the row.
                if(isEnglish()){
                    lay_filter2.addView(edit_filter2_1);
                    lay_filter2.addView(edit_filter2_2);
                }else{
                    lay_filter2.addView(edit_filter2_2);
                    lay_filter2.addView(edit_filter2_1);
                }
                lay_main.addView(txt_filter2_1);
                lay_main.addView(lay_filter2);
                lay_main.addView(txt_filter2_2);
                break;
            case "3":

                txt_filter3_1.setLayoutParams(layoutParams);
                txt_filter3_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter3_1.setPadding(scale(20), scale(20), scale(20), scale(10));

                // The single field spans the row with 16 dp side margins and a fixed 50 dp height.
                layoutParamsforType3.setMargins(scale(16), scale(0), scale(16), scale(0));
                layoutParamsforType3.height=scale(50);
                edit_filter3_1.setLayoutParams(layoutParamsforType3);
                edit_filter3_1.setBackgroundResource(isNightMode?R.drawable.app_new_rounded_corner_white_back_dark:R.drawable.app_new_rounded_corner_white_back);
                setEditTextGravity(edit_filter3_1);
                edit_filter3_1.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_filter3_1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                edit_filter3_1.setPadding(scale(10), scale(5), scale(10), scale(5));
                edit_filter3_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);

                lay_main.addView(txt_filter3_1);
                lay_main.addView(edit_filter3_1);
                break;
            case "4":
                txt_filter4_1.setLayoutParams(layoutParams);
                txt_filter4_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter4_1.setPadding(scale(20), scale(20), scale(20), scale(10));

                lay_filter4.setLayoutParams(layoutParams);
                lay_filter4.setOrientation(LinearLayout.HORIZONTAL);
                lay_filter4.setPadding(scale(10), 0, scale(10), 0);

                layoutParamsforType4.setMargins(scale(6), 0, scale(6), 0);
                layoutParamsforType4.height=scale(50);
                edit_filter4_1.setLayoutParams(layoutParamsforType4);

                edit_filter4_1.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_filter4_1.setImeOptions(EditorInfo.IME_ACTION_DONE);
                edit_filter4_1.setBackgroundResource(isNightMode?R.drawable.app_new_rounded_corner_white_back_dark:R.drawable.app_new_rounded_corner_white_back);
                setEditTextGravity(edit_filter4_1);
                edit_filter4_1.setPadding(scale(10), scale(5), scale(10), scale(5));
                edit_filter4_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditSubCatOptionDynamic);

                lay_filter4.addView(edit_filter4_1);

                txt_filter4_2.setLayoutParams(layoutParams);
                txt_filter4_2.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter4_2.setPadding(scale(20), scale(0), scale(20), scale(10));

                lay_main.addView(txt_filter4_1);
                lay_main.addView(lay_filter4);
                lay_main.addView(txt_filter4_2);
                break;
            case "5":
                txt_filter5_1.setLayoutParams(layoutParams);
                txt_filter5_1.setTextAppearance(getActivity(), R.style.styleAppNewAdEditOptionTitle);
                txt_filter5_1.setPadding(scale(20), scale(20), scale(20), scale(10));

                // The map button uses its own params with zero margins; the hint set here is
                // replaced by the filter's hint in setDataADD.
                param_custom_btn.setMargins(0, 0, 0, 0);
                btn_custom_filter5_1.setLayoutParams(param_custom_btn);
                btn_custom_filter5_1.setHintText(getString(R.string.txt_choose_here));
                btn_custom_filter5_1.setIconEnd(R.drawable.pin_map);
                btn_custom_filter5_1.setCustomBackground(isNightMode?R.drawable.app_new_rounded_corner_white_back_dark:R.drawable.app_new_rounded_corner_white_back);

                lay_main.addView(txt_filter5_1);
                lay_main.addView(btn_custom_filter5_1);
                break;

        }
    }

    /**
     * Text starts on the left for English and on the right for any other language, and is always
     * centred vertically.
     */
    private void setEditTextGravity(CustomEditText edit_filter){
        if(LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase("en")){
            edit_filter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }else{
            edit_filter.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

    }
    /**
     * Converts dp to pixels with rounding to the nearest whole pixel. For example, 20 dp at
     * density 2.0 gives 40.5 and is cut to 40, and 3 dp at density 1.5 gives 5.0, so 5.
     */
    private int scale(int value) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


    /**
     * Finds the container, done button and progress bar in the inflated layout. These must exist
     * before updateData runs.
     */
    private void initialize(View v) {

        isNightMode =AppUtility.isNightMode(this.getActivity());
        lay_main = (LinearLayout) v.findViewById(R.id.linear_layout_content);
        btn_car_chooser_search_done = (CustomCardButton) v.findViewById(R.id.btn_car_chooser_search_done);
        filter_pb=v.findViewById(R.id.filter_pb);
    }

    /**
     * The done button only triggers validation; moving to the next step happens inside
     * requiredFieldsVerification.
     */
    private void eventsActions() {
        btn_car_chooser_search_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requiredFieldsVerification();
            }
        });
    }

    /**
     * The theme is set before inflating so the layout's views pick up the current day or night
     * styles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtility.setAppTheme(getActivity());
        View v = inflater.inflate(R.layout.add_edit_ad_3_choose_sub_category_fragment_new, container, false);
        initialize(v);
        return v;
    }

    /**
     * Applies a chooser's result only when it returned RESULT_OK. Each case reads the id and name
     * the chooser returns, removes one copy of that filter's queued error, and stores the pick
     * with updateParam. It then shows the name on btn_temp, the button that opened the chooser. A
     * cancelled chooser leaves everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Single-level city pick. setError(null) clears any error indicator shown on the
                // button.
                case REQUEST_CITY_CHOOSED:
                    String choosed_city_id = data.getStringExtra("choosed_city_id");
                    choosed_city_name = data.getStringExtra("choosed_city_name");
                    // ArrayList.remove(Object) removes only the first equal message, so a message
                    // queued twice by two filters needs two picks to clear.
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    // Appending "" turns a missing id extra into the text null rather than a null
                    // value, so a key is still written to jsonObject.
                    updateParam(data.getStringExtra("filter_id"),choosed_city_id+"",choosed_city_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_city_name);
                        btn_temp.setError(null);
                    }
                    break;
                // Shared by the type "0" second-level region picker and the type "1" region
                // picker; neither resets another button.
                case REQUEST_REGION_CHOOSED_FOR_TYPE0:
                    String choosed_region_id = data.getStringExtra("choosed_region_id");
                    choosed_model_name = data.getStringExtra("choosed_region_name");
                    updateParam(data.getStringExtra("filter_id"),choosed_region_id+"",choosed_model_name);
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_model_name);
                    }
                    break;
                // The picked location text is both the id value and the name. The coordinates are
                // stored under the latitude and longitude filter ids the chooser echoes back.
                case REQUEST_LOCATION_CHOOSED:
                    String location = data.getStringExtra("location");
                    String latitude = data.getStringExtra("latitude");
                    String longitude = data.getStringExtra("longitude");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParamForMap(data.getStringExtra("filter_id"),location,data.getStringExtra("filter_id_latitude"),latitude,data.getStringExtra("filter_id_longitude"),longitude,location);
                    if (btn_custom_filter5_1 != null) {
                        btn_custom_filter5_1.setText(location);
                    }
                    break;

                // A new first-level city makes the old second-level pick stale. The second button
                // is cleared and gets the hint again, its stored value is set to empty strings,
                // and its error is queued again if missing. The user must then pick the second
                // level again before adding can pass.
                case REQUEST_CITY_CHOOSED_FOR_TYPE0:
                    String selcted_city_id = data.getStringExtra("choosed_city_id");
                    choosed_city_name = data.getStringExtra("choosed_city_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),selcted_city_id+"",choosed_city_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_city_name);
                    }
                    if (btn_temp_second_leval!=null){
                        btn_temp_second_leval.setText("");
                        btn_temp_second_leval.setHintText(data.getStringExtra("second_hint"));
                    }
                    // Stored as an empty string rather than removed, so the second-level key stays
                    // in jsonObject with no value.
                    updateParam(data.getStringExtra("second_id"),"","");
                    String err_mes = data.getStringExtra("second_error");
                    // The contains check keeps the second-level message from being queued twice
                    // when the first level is changed more than once.
                    if(!validation_msg.contains(err_mes)){
                        validation_msg.add(err_mes);
                    }
                    break;
                // First-level sub-category pick for type "0". It resets the dependent second level
                // the same way as the city case above.
                case REQUEST_MOTOR_CHOOSED:
                    String choosed_motor_id = data.getStringExtra("choosed_motor_id");
                    String choosed_motor_name = data.getStringExtra("choosed_motor_name");
                    choosed_subcategory_name = data.getStringExtra("choosed_motor_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),choosed_motor_id+"",choosed_motor_name);
                    updateParam(data.getStringExtra("second_id"),"","");
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_motor_name);
                    }
                    if (btn_temp_second_leval!=null){
                        btn_temp_second_leval.setText("");
                        btn_temp_second_leval.setHintText(data.getStringExtra("second_hint"));
                    }
                    String err_mes2 = data.getStringExtra("second_error");
                    if(!validation_msg.contains(err_mes2)){
                        validation_msg.add(err_mes2);
                    }
                    break;
                // Dependent second-level pick from ModelChooser; its id comes back in the
                // choosed_furnished_id extra.
                case REQUEST_MODEL_CHOOSED:
                    String choosed_furnished_id = data.getStringExtra("choosed_furnished_id");
                    choosed_model_name = data.getStringExtra("choosed_model_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),choosed_furnished_id+"",choosed_model_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_model_name);
                    }
                    break;
                // The advertise-type pick is kept in fields as well as in jsonObject.
                case REQUEST_ADV_TYPE_CHOOSED:
                    choosed_adv_type_id = data.getStringExtra("choosed_category_advertise_type_id");
                    choosed_adv_type_name = data.getStringExtra("choosed_category_advertise_type_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),choosed_adv_type_id+"",choosed_adv_type_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_adv_type_name);
                    }
                    break;
                // Result of every custom-list pick, for the first level, the second level and type
                // "1" custom lists alike. btn_temp tells which button gets the name.
                case REQUEST_FURNISHED_CHOOSED:
                    String choosed_furnished_id2 = data.getStringExtra("choosed_furnished_id");
                    choosed_year_name = data.getStringExtra("choosed_furnished_name");
                    choosed_furnished_name = data.getStringExtra("choosed_furnished_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),choosed_furnished_id2+"",choosed_year_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_furnished_name);
                    }
                    break;
                // Sub-category pick from the type "1" picker; it also clears the button's error
                // indicator.
                case REQUEST_PROPERTYSUBCATEGORY_CHOOSED:
                    String choosed_property_subcategory_id = data.getStringExtra("choosed_property_subcategory_id");
                    choosed_subcategory_name = data.getStringExtra("choosed_property_subcategory_name");
                    validation_msg.remove(data.getStringExtra("filter_error"));
                    updateParam(data.getStringExtra("filter_id"),choosed_property_subcategory_id+"",choosed_subcategory_name);
                    if (btn_temp != null) {
                        btn_temp.setText(choosed_subcategory_name);
                        btn_temp.setError(null);
                    }
                    break;
            }
        }
    }

    /**
     * Stores one selection: jsonObject maps filter_id to filter_id_value, and a new Property with
     * the name is appended to propertyList. Old propertyList entries for the id, matched ignoring
     * case, are removed only when jsonObject already has the key. Otherwise earlier entries stay
     * ahead of the new one, and the lookup helpers keep returning the first.
     */
    private void updateParam(String filter_id, String filter_id_value, String name) {
        // The index is stepped back after each removal so the element that slides into the freed
        // slot is still checked.
        if(jsonObject.has(filter_id)){
            jsonObject.remove(filter_id);
            for (int i=0;i<propertyList.size();i++){
                if(propertyList.get(i).getFilterId().equalsIgnoreCase(filter_id)){
                    propertyList.remove(i);
                    i--;
                }
            }
        }
        // The new Property gets no error text, so any range error stored on the replaced entry is
        // dropped.
        Property selectedProperty = new Property();
        selectedProperty.setFilterId(filter_id);
        selectedProperty.setSelectedIdValue(filter_id_value);
        selectedProperty.setValue(name);
        propertyList.add(selectedProperty);
        try {
            // JSONObject.put replaces any value under the same key, so jsonObject holds one value
            // per id.
            jsonObject.put(filter_id,filter_id_value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like updateParam, but it also stores the latitude and longitude under their own filter ids,
     * both in jsonObject and on the Property. The coordinate keys are removed first only when the
     * main key exists.
     */
    private void updateParamForMap(String filter_id, String filter_id_value, String filter_id_lat, String filter_id_value_lat,String filter_id_long, String filter_id_value_long, String name) {
        if(jsonObject.has(filter_id)){
            jsonObject.remove(filter_id);
            jsonObject.remove(filter_id_lat);
            jsonObject.remove(filter_id_long);
            for (int i=0;i<propertyList.size();i++){
                if(propertyList.get(i).getFilterId().equalsIgnoreCase(filter_id)){
                    propertyList.remove(i);
                    i--;
                }
            }
        }
        Property selectedProperty = new Property();
        selectedProperty.setFilterId(filter_id);
        selectedProperty.setSelectedIdValue(filter_id_value);
        selectedProperty.setValue(name);
        selectedProperty.setLatitude(filter_id_value_lat);
        selectedProperty.setLongitude(filter_id_value_long);
        propertyList.add(selectedProperty);
        try {
            jsonObject.put(filter_id,filter_id_value);
            jsonObject.put(filter_id_lat,filter_id_value_lat);
            jsonObject.put(filter_id_long,filter_id_value_long);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the range error on the stored property of the other field of a two-field pair. When the
     * first field is edited, isfirst is true, and the error is set if the stored second value is
     * below the typed first one. For example, a first field of 2010 and a second of 2005 gives
     * 2005 < 2010, so the error is set. When the second field is edited, the stored first value is
     * compared against it the other way round.
     */
    private void errorHandleType2(String filter_id,String name, String firstval, Boolean isfirst) {

        for (int i = 0; i < propertyList.size(); i++) {
            Property property = propertyList.get(i);
            // Unlike the other helpers this match is case-sensitive, and only the first property
            // with the id is updated.
            if(property.getFilterId().equals(filter_id)){
                String secondval=property.getValue();
                // If either value is empty the error is cleared. If both are present but one is
                // not a whole number, parsing fails and the old error is kept.
                if(!secondval.isEmpty() && !firstval.isEmpty()){
                    try {
                        if(isfirst){
                            property.setFilterError(Integer.parseInt(secondval)<Integer.parseInt(firstval)?name +" "+getString(R.string.must_be_less):"");
                        }else{
                            property.setFilterError(Integer.parseInt(secondval)>Integer.parseInt(firstval)?name +" "+getString(R.string.must_be_less):"");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else{
                    property.setFilterError("");
                }

                propertyList.set(i,property);
                break;
            }
        }

    }

    /**
     * Stores a range pair of the "new" kind as one two-element JSON array under filter_id. index
     * picks the slot that changes, while the other keeps its stored value. For example, with
     * ["2000","2010"] stored, typing 2015 in slot 0 gives ["2015","2010"]. Since 2015 > 2010, the
     * error becomes the name followed by the must_be_less text. An empty slot or non-numeric text
     * leaves no error.
     */
    private void updateParamType2(String name, String filter_id, String filter_id_value, int index) {
        String filterErrormsg="";
        // Reads without writing back, so the stored pair is not reordered before it is replaced.
        String main_str=nameFromProperyType2(filter_id);
        String[] str_values={"",""};
        // Without a stored pair both slots start empty. A stored value that is not a two-element
        // array leaves the slots that could not be read empty.
        if(!main_str.isEmpty()){
            JSONArray str_values_array;
            try {
                str_values_array = new JSONArray(main_str);

                str_values[0] = str_values_array.getString(0);
                str_values[1] = str_values_array.getString(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the edited slot is replaced; the other keeps what was stored.
        str_values[index]=filter_id_value;
        if(!str_values[0].isEmpty() && !str_values[1].isEmpty()){
            try {
                filterErrormsg=Integer.parseInt(str_values[0])>Integer.parseInt(str_values[1])?name +" "+getString(R.string.must_be_less):"";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The same array is stored as JSON text in the Property and as a JSONArray in jsonObject,
        // which is the form setDataADD parses when restoring the fields.
        JSONArray str = new JSONArray(Arrays.asList(str_values));

        // The same replace rule as updateParam: old entries are dropped only when jsonObject
        // already has the key.
        if(jsonObject.has(filter_id)){
            jsonObject.remove(filter_id);
            for (int i=0;i<propertyList.size();i++){
                if(propertyList.get(i).getFilterId().equalsIgnoreCase(filter_id)){
                    propertyList.remove(i);
                    i--;
                }
            }
        }
        Property selectedProperty = new Property();
        selectedProperty.setFilterId(filter_id);
        selectedProperty.setSelectedIdValue(str.toString());
        selectedProperty.setValue(str.toString());
        selectedProperty.setFilterError(filterErrormsg);
        propertyList.add(selectedProperty);
        try {
            jsonObject.put(filter_id, str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the mode, the saved filter JSON and the saved selections from the host activity, which
     * must be an AddEditAdvertiseActivityNew because every access here casts it.
     */
    private void getIntentData() {

        isAddAdvertise = !((AddEditAdvertiseActivityNew) getActivity()).isEditAdvertise;

        try {
            // If the saved string cannot be parsed, jsonObject keeps its previous contents, which
            // is an empty object on the first load.
            jsonObject=new JSONObject(((AddEditAdvertiseActivityNew) getActivity()).filter_json_string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity's list object itself is used here, so every selection made in this fragment
        // already shows in the activity's propertyList.
        propertyList=((AddEditAdvertiseActivityNew) getActivity()).propertyList;
        Log.e("JSONABJECT_LIST",propertyList+"");


    }

    /**
     * In add mode the done button reads as next; in edit mode it keeps the text from the layout.
     */
    private void isAddAdvertiseTreatment() {
        if (isAddAdvertise){
            btn_car_chooser_search_done.setText(getString(R.string.next));
        }
    }

    /**
     * Only the price text is used; the id does nothing here. Setting the text fires the field's
     * watcher, so the value is also stored.
     */
    private void setPriceText(String price, String id) {
        edit_filter4_1.setText(price);
    }


    /**
     * Runs when the done button is pressed. In add mode, queued required-field messages block the
     * step and are shown together in one error message. In edit mode only the range errors stored
     * on the properties are checked. When the check passes, jsonObject and propertyList go to the
     * activity's setStep3SubCategoryDataAndNext; add mode also sends a done flag and an empty
     * name.
     */
    private void requiredFieldsVerification() {
        boolean isValidated=true;
        if(isAddAdvertise){
            // Empty text fields are checked here at submit time, unlike picker filters, whose
            // messages are queued while loading. Removing first and then re-adding keeps exactly
            // one copy per field when the button is pressed again.
            if(edit_filter3_1 !=null){
                validation_msg.remove(txt_filter3_1.getTag().toString());
                if(edit_filter3_1.getText().toString().isEmpty()){
                    validation_msg.add(txt_filter3_1.getTag().toString());
                }
            }
            // Every type "4" field of this load is checked through its tag, which holds the
            // filter's error message.
            for (int i=0;i<edit_type4.size();i++) {
                EditText editText=edit_type4.get(i);
                if (editText != null) {
                    validation_msg.remove(editText.getTag().toString());
                    if (editText.getText().toString().isEmpty()) {
                        validation_msg.add(editText.getTag().toString());
                    }
                }
            }

            String msg="";

            // Empty messages are skipped and the others are joined with newlines, so a queued
            // empty message never blocks the step.
            for(int i=0;i<validation_msg.size();i++){
                if(!validation_msg.get(i).isEmpty())
                msg+= (!msg.isEmpty()?"\n":"")+validation_msg.get(i);
            }

            // Only the add branch can set isValidated to false; in edit mode it stays true and
            // errorMsgAvail decides.
            if (!TextUtils.isEmpty(msg)) {
                SharedData.showToastMessageError(getActivity(), msg);
                isValidated =false;
            }

        }

        if(isValidated){
            if(isAddAdvertise){
                Intent intent = new Intent();
                intent.putExtra("filter_of_category_choosed_done", true);
                intent.putExtra("filte_json", jsonObject.toString());
                intent.putExtra("filte_json_name", "");
                intent.putParcelableArrayListExtra("propertyList",propertyList);
                ((AddEditAdvertiseActivityNew) getActivity()).setStep3SubCategoryDataAndNext(intent);
            }else{
                // errorMsgAvail shows its message and returns true only when no property has a
                // range error.
                if(errorMsgAvail()){
                    Intent intent = new Intent();
                    intent.putExtra("filte_json", jsonObject.toString());
                    intent.putParcelableArrayListExtra("propertyList",propertyList);
                    ((AddEditAdvertiseActivityNew) getActivity()).setStep3SubCategoryDataAndNext(intent);
                }

            }

        }
    }

    /**
     * Joins every non-empty per-property error with newlines and shows it. The message is shown
     * even when the text is empty. Returns true when nothing was found.
     */
    private boolean errorMsgAvail() {
        String error_msg="";
        for (int i=0;i<propertyList.size();i++){
            if(!propertyList.get(i).getFilterError().isEmpty()){
                error_msg+=(error_msg.isEmpty()?"":"\n")+propertyList.get(i).getFilterError();
            }
        }
        SharedData.showToastMessageError(getActivity(), error_msg);
        return error_msg.isEmpty();
    }

    /**
     * Time of the last accepted click, on the clock that counts time since boot; 0 lets the first
     * click through.
     */
    private long mLastClickTime = 0;
    /**
     * Returns true to ignore a click within 1000 ms of the last accepted one, and only accepted
     * clicks move the mark. For example, clicks at 5000 and 5600 ms: the second is ignored because
     * 600 < 1000, and a click at 6100 ms passes because it is 1100 ms after 5000.
     */
    private Boolean checkPrevClick(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Logs a screen-view analytics event under a fixed screen name each time the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsDataHandle.logEventForScreenViews(requireActivity(), "MzadAddAdvStep2");
    }
}
