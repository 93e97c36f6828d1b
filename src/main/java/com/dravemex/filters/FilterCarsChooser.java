/*
 * Collects car search filters or new-advertise details on one screen and hands them back to the
 * activity that started it. onCreate finds the views, reads the launching intent, wires the
 * buttons, adapts the layout for add mode, fills fields from a product being edited, and then
 * restores earlier choices. City, motor, model, year and advertise type are picked in child
 * chooser screens. Their results come back through onActivityResult and land in the choosed_*
 * fields and button texts. The done button runs requiredFieldsVerification. In add mode it writes
 * the choices into AddEditAdvertiseActivity.productItemToUpload; in search mode it copies them
 * into the static Reset_ fields and a result intent, where the next instance reads them again.
 */
package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.models.CategorySortByFilter;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.dravemex.AddEditAdvertiseActivity;
import com.dravemex.dravemex.InfoWarningActivity;
import com.dravemex.dravemex.KnowPriceKm;
import com.dravemex.dravemex.R;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.beldetro.pro.uikit.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The km value is entered as nine single-digit boxes, one per decimal place; setPriceText splits a
 * number into them and kmText joins them back.
 */
public class FilterCarsChooser extends Activity {


    /**
     * Search values saved when a search is confirmed, and read by the next non-add instance in
     * resetPreviousFilterData. Empty text means nothing was saved. Each Id string is parsed back
     * to int only when its matching name is not empty.
     */
    public static String Reset_Km_from_value = "";
    public static String Reset_Km_to_value = "";
    public static String Reset_price_from_value = "";
    public static String Reset_price_to_value = "";
    public static String Reset_ManfactureYear_from_value = "";
    public static String Reset_ManfactureYear_to_value = "";
    public static String Reset_Year = "";
    public static String Reset_CityName_value = "";
    public static String Reset_CityId_value = "";
    public static String Reset_SubcategoryName_value = "";
    public static String Reset_SubcategoryId_value = "";
    public static String Reset_SubsubcategoryName_value = "";
    public static String Reset_SubsubcategoryId_value = "";
    /**
     * Category sent to the motor and advertise type choosers and to the filter request. It keeps
     * the value of the last intent that carried category_id, and stays 1 until one does.
     */
    public static int categoryId = 1;

    /**
     * Request codes that let onActivityResult tell which chooser screen answered.
     */
    private final int REQUEST_CITY_CHOOSED = 10;
    private final int REQUEST_MOTOR_CHOOSED = 12;
    private final int REQUEST_MODEL_CHOOSED = 14;
    private final int REQUEST_ADV_TYPE_CHOOSED = 15;
    private final int REQUEST_YEAR_CHOOSED = 25;
    TextView textView_price, textView_km;
    Button adv_type_chooser_btn, cities_chooser_btn, motors_chooser_btn, model_chooser_btn, btn_car_chooser_search_done, backBtn, year_chooser_btn;
    EditText editText_price_from, editText_price_to, editText_km_from, editText_km_to;
    LinearLayout price_linearlayout, km_linear, man_year_linearlayout, layout_km_picker;
    TextView km_txt;
    private TextView textView_Man_year, textView_cities, textView_motors, textView_adv_type;
    /**
     * Set once a motor is known; the model chooser only opens when this is true and
     * choosed_motor_id is non-zero.
     */
    private boolean motor_is_choosed = false;
    /**
     * Zero means no choice; in add mode validation rejects a zero city, motor or model id.
     */
    private int choosed_city_id, choosed_motor_id, choosed_model_id, choosed_year_id;
    /**
     * -1 together with an empty name marks that no advertise type has been picked yet.
     */
    private int choosed_adv_type_id = -1;
    private String choosed_adv_type_name = "";
    /**
     * Read from the launching intent; isAddAdvertise switches the screen between building an
     * advertise and filtering a search.
     */
    private boolean isAddAdvertise = false, isEditAdvertise=false;
    private Product product;
    private ProgressBar filter_pb;
    private List<CategorySortByFilter> sortByFilter;
    private List<SortByFilterItem> filterItems;

    /**
     * editText_km1 to editText_km9 hold the km value one digit each, from the hundred-millions
     * place down to the units place.
     */
    EditText editText_km, editText_km1, editText_km2, editText_km3, editText_km4, editText_km5, editText_km6, editText_km7, editText_km8, editText_km9;
    EditText editText_year, editText_year_from, editText_year_to;

    /**
     * Order matters: views must be found before any method touches them, and the intent flags must
     * be read before the add and edit treatments test them. resetPreviousFilterData runs last, so
     * the values it restores replace texts set by the earlier steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_car_chooser);
        initialize();
        getIntentData();
        eventsActions();
        isAddAdvertiseTreatment();
        isEditAdvertiseTreatment();
        resetPreviousFilterData();
    }

    /**
     * Loads the titles and hints for the filter fields. It uses the copy cached under
     * "jsonFilterData" when there is one; otherwise it asks the server for categoryId in "add" or
     * "view" mode.
     */
    private void getData() {
        JSONObject jsonFilterData = null;
        try {
            // When nothing is cached, the default "null" text is not a JSON object, so parsing
            // throws. The exception is only printed and jsonFilterData stays null.
            jsonFilterData = new JSONObject(SharedPreferencesHelper.getInstance().getString("jsonFilterData", "null"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns a null reference into the text "null", so this one test
        // covers both a failed parse and a missing cache.
        if (("" + jsonFilterData).equalsIgnoreCase("null")) {
            // The request is asynchronous, so setData runs later in onSuccess. On failure only the
            // progress bar is hidden, and the labels keep their layout text.
            ServerManager.getCategoriesFilter(FilterCarsChooser.this, categoryId + "", isAddAdvertise ? "add" : "view", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);
                    filter_pb.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    filter_pb.setVisibility(View.GONE);
                    System.out.println("jsonresponseFiltr:" + response);
                    // The raw response is cached before use so later calls skip the network; the
                    // cache key holds neither categoryId nor the mode.
                    SharedPreferencesHelper.getInstance().setString("jsonFilterData", response.toString());
                    setData(response);
                }


            });
        } else {
            // Cached data is applied at once, with no request and no change to the progress bar.
            setData(jsonFilterData);
        }

    }

    /**
     * Fills titles and hints by fixed position in the first category's item list: 0 city, 1 motor,
     * 2 price, 3 manufacture year, 4 km. The response must hold at least one category with at
     * least five items, or get throws.
     */
    private void setData(JSONObject response) {
        // The second argument is true for every language except Arabic; what the parser does with
        // it is decided inside ResponseParser.
        sortByFilter = ResponseParser.parseSortByFilterResponse2(response, !Locale.getDefault().getLanguage().equals("ar"));
        filterItems = sortByFilter.get(0).getSortByFilterItems();
        // The Arabic locale takes the Arabic titles and hints; every other language takes the
        // English ones.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            textView_cities.setText(filterItems.get(0).getFilterTitleArabic());
            cities_chooser_btn.setText(filterItems.get(0).getFilterHintArabic());

            textView_motors.setText(filterItems.get(1).getFilterTitleArabic());
            motors_chooser_btn.setText(filterItems.get(1).getFilterHintArabic());

            textView_price.setText(filterItems.get(2).getFilterTitleArabic());
            editText_price_from.setHint(filterItems.get(2).getFilterHintArabic());
            editText_price_to.setHint(filterItems.get(2).getFilterSecondFieldHintArabic());

            textView_Man_year.setText(filterItems.get(3).getFilterTitleArabic());
            editText_year_from.setHint(filterItems.get(3).getFilterHintArabic());
            editText_year_to.setHint(filterItems.get(3).getFilterSecondFieldHintArabic());

            textView_km.setText(filterItems.get(4).getFilterTitleArabic());
            editText_km_from.setHint(filterItems.get(4).getFilterHintArabic());
            editText_km_to.setHint(filterItems.get(4).getFilterSecondFieldHintArabic());
        } else {
            textView_cities.setText(filterItems.get(0).getFilterTitleEnglish());
            cities_chooser_btn.setText(filterItems.get(0).getFilterHintEnglish());

            textView_motors.setText(filterItems.get(1).getFilterTitleEnglish());
            motors_chooser_btn.setText(filterItems.get(1).getFilterHintEnglish());

            textView_price.setText(filterItems.get(2).getFilterTitleEnglish());
            editText_price_from.setHint(filterItems.get(2).getFilterHintEnglish());
            editText_price_to.setHint(filterItems.get(2).getFilterSecondFieldHintEnglish());

            textView_Man_year.setText(filterItems.get(3).getFilterTitleEnglish());
            editText_year_from.setHint(filterItems.get(3).getFilterHintEnglish());
            editText_year_to.setHint(filterItems.get(3).getFilterSecondFieldHintEnglish());

            textView_km.setText(filterItems.get(4).getFilterTitleEnglish());
            editText_km_from.setHint(filterItems.get(4).getFilterHintEnglish());
            editText_km_to.setHint(filterItems.get(4).getFilterSecondFieldHintEnglish());

        }


    }

    /**
     * Finds every view, clears AddEditAdvertiseActivity.filters_not_selected, starts with empty
     * filter lists, and makes each km digit box clear itself when touched.
     */
    private void initialize() {
        textView_km = (TextView) findViewById(R.id.textView_km);
        textView_Man_year = (TextView) findViewById(R.id.textView_Man_year);
        textView_motors = (TextView) findViewById(R.id.textView_motors);
        textView_cities = (TextView) findViewById(R.id.textView_cities);
        cities_chooser_btn = (Button) findViewById(R.id.cities_chooser_btn);
        year_chooser_btn = (Button) findViewById(R.id.year_chooser_btn);
        motors_chooser_btn = (Button) findViewById(R.id.motors_chooser_btn);
        model_chooser_btn = (Button) findViewById(R.id.model_chooser_btn);
        adv_type_chooser_btn = (Button) findViewById(R.id.adv_type_chooser_btn);
        btn_car_chooser_search_done = (Button) findViewById(R.id.btn_car_chooser_search_done);
        backBtn = (Button) findViewById(R.id.back_btn);

        editText_price_from = (EditText) findViewById(R.id.editText_price_from);
        editText_price_to = (EditText) findViewById(R.id.editText_price_to);
        editText_year_from = (EditText) findViewById(R.id.editText_year_from);
        editText_year_to = (EditText) findViewById(R.id.editText_year_to);
        editText_km_from = (EditText) findViewById(R.id.editText_km_from);
        editText_km_to = (EditText) findViewById(R.id.editText_km_to);

        editText_km1 = (EditText) findViewById(R.id.editText_km1);
        editText_km2 = (EditText) findViewById(R.id.editText_km2);
        editText_km3 = (EditText) findViewById(R.id.editText_km3);
        editText_km4 = (EditText) findViewById(R.id.editText_km4);
        editText_km5 = (EditText) findViewById(R.id.editText_km5);
        editText_km6 = (EditText) findViewById(R.id.editText_km6);
        editText_km7 = (EditText) findViewById(R.id.editText_km7);
        editText_km8 = (EditText) findViewById(R.id.editText_km8);
        editText_km9 = (EditText) findViewById(R.id.editText_km9);
        editText_year = (EditText) findViewById(R.id.editText_year);

        textView_price = (TextView) findViewById(R.id.textView_price);
        textView_adv_type = (TextView) findViewById(R.id.textView_adv_type);
        man_year_linearlayout = (LinearLayout) findViewById(R.id.man_year_linearlayout);
        price_linearlayout = (LinearLayout) findViewById(R.id.price_linearlayout);
        layout_km_picker = (LinearLayout) findViewById(R.id.layout_km_picker);
        km_linear = (LinearLayout) findViewById(R.id.km_linear);

        // Starts false here. Only the back button sets it true, so once this screen closes the
        // flag tells whether it was left by the back button.
        AddEditAdvertiseActivity.filters_not_selected = false;
        km_txt = (TextView) findViewById(R.id.km_txt);
        // Adds the underline flag to the existing paint flags instead of replacing them, so the
        // text keeps its other paint settings.
        km_txt.setPaintFlags(km_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        filter_pb = (ProgressBar) findViewById(R.id.filter_pb);

        sortByFilter = new ArrayList<CategorySortByFilter>();
        filterItems = new ArrayList<SortByFilterItem>();


        // Every touch event clears the box, so a new digit can be typed in place of the old one.
        // Returning false leaves the event to the EditText, which still handles it as usual; boxes
        // 2 to 9 behave the same way.
        editText_km1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km1.setText("");
                return false;
            }
        });
        editText_km2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km2.setText("");

                return false;
            }
        });
        editText_km3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km3.setText("");
                return false;
            }
        });
        editText_km4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km4.setText("");
                return false;
            }
        });
        editText_km5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km5.setText("");
                return false;
            }
        });
        editText_km6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km6.setText("");
                return false;
            }
        });
        editText_km7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km7.setText("");
                return false;
            }
        });
        editText_km8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km8.setText("");
                return false;
            }
        });

        editText_km9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText_km9.setText("");
                return false;
            }
        });


    }

    /**
     * Wires each control to its action. Choosers are started for a result that onActivityResult
     * reads by request code; the km help screen and the warning screen are started without one.
     */
    private void eventsActions() {
        km_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(FilterCarsChooser.this, KnowPriceKm.class);
                startActivity(i);
            }
        });

        // The year chooser gets no extras; its answer returns under REQUEST_YEAR_CHOOSED.
        year_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent city_chooser = new Intent(FilterCarsChooser.this, YearChooser.class);
                startActivityForResult(city_chooser, REQUEST_YEAR_CHOOSED);
            }
        });
        // Passes isAddAdvertise on to the city chooser under the same key.
        cities_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent city_chooser = new Intent(FilterCarsChooser.this, CityChooser.class);
                city_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                startActivityForResult(city_chooser, REQUEST_CITY_CHOOSED);
            }
        });

        // Passes the mode and categoryId, under category_id, to the motor chooser.
        motors_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent motor_chooser = new Intent(FilterCarsChooser.this, MotorChooser.class);
                motor_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                motor_chooser.putExtra("category_id", categoryId);
                startActivityForResult(motor_chooser, REQUEST_MOTOR_CHOOSED);
            }
        });
        // A model can only be picked after a motor; otherwise a warning screen with the
        // empty-motor message is shown instead.
        model_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (motor_is_choosed && choosed_motor_id != 0) {
                    Intent model_chooser = new Intent(FilterCarsChooser.this, ModelChooser.class);
                    // The chosen motor id is passed under the key
                    // index_of_choosed_subcategory_in_array.
                    model_chooser.putExtra("index_of_choosed_subcategory_in_array", choosed_motor_id);
                    model_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                    startActivityForResult(model_chooser, REQUEST_MODEL_CHOOSED);
                } else {
                    Intent warning_intent = new Intent(FilterCarsChooser.this, InfoWarningActivity.class);
                    warning_intent.putExtra("title_dialog", getString(R.string.show_alert));
                    warning_intent.putExtra("msg_dialog", getString(R.string.empty_motor));
                    startActivity(warning_intent);
                }

            }
        });
        // The advertise type list is requested with the current categoryId.
        adv_type_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent adv_type_chooser = new Intent(FilterCarsChooser.this, AdvTypeChooser.class);
                adv_type_chooser.putExtra("category_id", categoryId);
                startActivityForResult(adv_type_chooser, REQUEST_ADV_TYPE_CHOOSED);
            }
        });
        // Validation also finishes the screen with a result when it passes.
        btn_car_chooser_search_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requiredFieldsVerification();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Marks the exit as a back press for AddEditAdvertiseActivity and closes without
                // setting a result.
                AddEditAdvertiseActivity.filters_not_selected = true;
                finish();
            }
        });


    }


    /**
     * Each block checks both its request code and RESULT_OK, so a cancelled chooser changes
     * nothing. The non-Arabic branches put the arrow drawable at the right end of the button; in
     * Arabic the drawables are left as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY_CHOOSED && resultCode == RESULT_OK) {
            // 0 is the default when the extra is missing, and validation treats 0 as no city.
            choosed_city_id = data.getIntExtra("choosed_city_id", 0);
            String choosed_city_name = data.getStringExtra("choosed_city_name");
            cities_chooser_btn.setText(choosed_city_name);
            // Clears any error left on the button by an earlier failed validation.
            cities_chooser_btn.setError(null);
            if (!Locale.getDefault().getLanguage().equals("ar")) {

                cities_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }
        }
        // Only the button text records the year; requiredFieldsVerification later reads the year
        // back from that text.
        if (requestCode == REQUEST_YEAR_CHOOSED && resultCode == RESULT_OK) {

            String choosed_city_name = data.getStringExtra("choosed_year_name");

            year_chooser_btn.setText(choosed_city_name);
            year_chooser_btn.setError(null);
            if (!Locale.getDefault().getLanguage().equals("ar")) {

                year_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }
        }

        if (requestCode == REQUEST_MOTOR_CHOOSED && resultCode == RESULT_OK) {


            choosed_motor_id = data.getIntExtra("choosed_motor_id", 0);
            String choosed_motor_name = data.getStringExtra("choosed_motor_name");
            motors_chooser_btn.setText(choosed_motor_name);
            motors_chooser_btn.setError(null);
            if (!Locale.getDefault().getLanguage().equals("ar")) {

                motors_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }
            // Setting this flag unlocks the model chooser.
            motor_is_choosed = true;
            // A new motor drops any earlier model, because the model list is opened for the motor
            // id. The id goes back to 0 and the button shows its add prompt, so validation asks
            // for a model again.
            choosed_model_id = 0;
            model_chooser_btn.setText(getResources().getString(R.string.model_chooser_btn_add));
        }

        if (requestCode == REQUEST_MODEL_CHOOSED && resultCode == RESULT_OK) {

            // The model id arrives under the key choosed_furnished_id.
            choosed_model_id = data.getIntExtra("choosed_furnished_id", 0);
            String choosed_model_name = data.getStringExtra("choosed_model_name");
            model_chooser_btn.setText(choosed_model_name);
            model_chooser_btn.setError(null);
            if (!Locale.getDefault().getLanguage().equals("ar")) {

                model_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }
        }

        if (requestCode == REQUEST_ADV_TYPE_CHOOSED && resultCode == RESULT_OK) {


            // The id comes as a string and is parsed here; text that is not a whole number throws
            // NumberFormatException.
            choosed_adv_type_id = Integer.parseInt(data.getStringExtra("choosed_category_advertise_type_id"));
            choosed_adv_type_name = data.getStringExtra("choosed_category_advertise_type_name");
            adv_type_chooser_btn.setText(choosed_adv_type_name);
            // Unlike the other choosers, no arrow drawable is set here; requiredFieldsVerification
            // adds it once the type passes.
            adv_type_chooser_btn.setError(null);


        }

    }


    /**
     * Both flags default to false when their extra is missing. product is the advertise to edit,
     * and is null when no PRODUCT extra is given.
     */
    private void getIntentData() {
        isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
        isEditAdvertise = getIntent().getBooleanExtra("IS_EDIT_ADVERTISE", false);
        product = getIntent().getParcelableExtra("PRODUCT");
        // Without a category_id extra, the static categoryId keeps its previous value.
        if (getIntent().hasExtra("category_id")) {
            categoryId = getIntent().getIntExtra("category_id", categoryId);
        }
    }


    /**
     * In add mode the price and manufacture-year range rows and the km range picker are hidden.
     * The nine-digit km row, the year button and the advertise type row are shown, and the buttons
     * get their add prompts. In search mode the layout stays as inflated.
     */
    private void isAddAdvertiseTreatment() {

        if (isAddAdvertise) {
            btn_car_chooser_search_done.setText(getString(R.string.done));
            km_linear.setVisibility(View.VISIBLE);
            year_chooser_btn.setVisibility(View.VISIBLE);
            km_txt.setVisibility(View.VISIBLE);
            man_year_linearlayout.setVisibility(View.GONE);
            price_linearlayout.setVisibility(View.GONE);
            layout_km_picker.setVisibility(View.GONE);
            textView_price.setVisibility(View.GONE);
            adv_type_chooser_btn.setVisibility(View.VISIBLE);
            textView_adv_type.setVisibility(View.VISIBLE);
            cities_chooser_btn.setText(getResources().getString(R.string.city_chooser_btn_add));
            year_chooser_btn.setText(getResources().getString(R.string.choose_year));
            motors_chooser_btn.setText(getResources().getString(R.string.motor_chooser_btn_add));
            model_chooser_btn.setText(getResources().getString(R.string.model_chooser_btn_add));
        }
    }


    /**
     * Copies an advertise being edited into the buttons and ids, taking each field only when its
     * name text is not empty. product and its getters must not be null when the edit flag is set,
     * and the id strings must be whole numbers, because nothing here catches exceptions.
     */
    private void isEditAdvertiseTreatment() {
        if (isEditAdvertise) {
            if (!product.getKm().equals("")) {
                setPriceText(product.getKm());
            }
            if (!product.getManfactureYear().equals("")) {
                year_chooser_btn.setText(product.getManfactureYear());
            }
            if (!product.getCityName().equals("")) {
                cities_chooser_btn.setText(product.getCityName());
                // The city id arrives as text and is parsed, while the subcategory id below is
                // already an int.
                choosed_city_id = Integer.parseInt(product.getCityId());
            }
            if (!product.getProductSubCategoryName().equals("")) {
                motors_chooser_btn.setText(product.getProductSubCategoryName());
                choosed_motor_id = product.getSubcategoryId();
                motor_is_choosed = true;
            }
            if (!product.getSubsubCategoryName().equals("")) {
                model_chooser_btn.setText(product.getSubsubCategoryName());
                choosed_model_id = Integer.parseInt(product.getSubsubCategoryId());
            }
            if (!product.getCategoryAdvertiseTypeName().equals("")) {
                adv_type_chooser_btn.setText(product.getCategoryAdvertiseTypeName());
                choosed_adv_type_id = Integer.parseInt(product.getCategoryAdvertiseTypeId());
            }
        }
    }

    /**
     * Splits the value into its nine decimal digits, one per box. Each step divides by a falling
     * power of ten and keeps the remainder for the next step. For 123456 the boxes read
     * 0,0,0,1,2,3,4,5,6. A value of 1000000000 or more leaves more than one digit in the first
     * box, and parseInt throws on text that is not a number.
     */
    private void setPriceText(String productPrice) {
        int price = Integer.parseInt(productPrice);
        editText_km1.setText(price / 100000000 + "");
        price = price % 100000000;
        editText_km2.setText(price / 10000000 + "");
        price = price % 10000000;
        editText_km3.setText(price / 1000000 + "");
        price = price % 1000000;
        editText_km4.setText(price / 100000 + "");
        price = price % 100000;
        editText_km5.setText(price / 10000 + "");
        price = price % 10000;
        editText_km6.setText(price / 1000 + "");
        price = price % 1000;
        editText_km7.setText(price / 100 + "");
        price = price % 100;
        editText_km8.setText(price / 10 + "");
        price = price % 10;
        editText_km9.setText(price + "");
    }

    /**
     * Reads the nine digit boxes and joins them into the km value. parseInt then drops the leading
     * zeros, so boxes 0,0,0,0,1,2,3,4,5 give "12345".
     */
    private String kmText() {
        String text1 = editText_km1.getText().toString().trim();
        String text2 = editText_km2.getText().toString().trim();
        String text3 = editText_km3.getText().toString().trim();
        String text4 = editText_km4.getText().toString().trim();
        String text5 = editText_km5.getText().toString().trim();
        String text6 = editText_km6.getText().toString().trim();
        String text7 = editText_km7.getText().toString().trim();
        String text8 = editText_km8.getText().toString().trim();
        String text9 = editText_km9.getText().toString().trim();

        // Every empty box is replaced by "0", so each digit keeps its place in the joined string.
        // With all nine boxes empty the result is "0".
        if (text9.equals("")) {
            text9 = "0";
        }
        if (text8.equals("")) {
            text8 = "0";
        }
        if (text7.equals("")) {
            text7 = "0";
        }
        if (text6.equals("")) {
            text6 = "0";
        }
        if (text5.equals("")) {
            text5 = "0";
        }
        if (text4.equals("")) {
            text4 = "0";
        }
        if (text3.equals("")) {
            text3 = "0";
        }
        if (text2.equals("")) {
            text2 = "0";
        }
        if (text1.equals("")) {
            text1 = "0";
        }

        // Nine single digits give at most 999999999, which fits in an int. A box holding several
        // digits makes the joined text longer, and parseInt then throws once the value passes the
        // int range.
        String price1 = text1 + text2 + text3 + text4 + text5 + text6 + text7 + text8 + text9;
        String price = Integer.parseInt(price1) + "";
        return price;
    }

    /**
     * In add mode this checks the advertise type, city, motor and model ids, the year text and the
     * km value, and puts an error on the control of each one that is missing. In search mode
     * nothing is checked, so the choices are always returned. On success, add mode writes the
     * result into AddEditAdvertiseActivity.productItemToUpload; search mode writes it into the
     * Reset_ fields and a result intent.
     */
    private void requiredFieldsVerification() {
        String toastErrorMessage = "";
        boolean verificationDone = true;
        if (isAddAdvertise) {
            // The type counts as missing only while the id is -1 and the name is also empty; an id
            // taken from a product being edited is enough.
            if (choosed_adv_type_id == -1 && choosed_adv_type_name.equals("")) {
                adv_type_chooser_btn.setError(getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN));
                // Each missing field adds a line of the form "-message" to the text that is shown
                // as a single toast.
                toastErrorMessage = toastErrorMessage + "-" + getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN) + "\n";
                verificationDone = false;
            } else {
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    adv_type_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
                }
            }
            // In the else branches, a field that passes gets the arrow drawable outside Arabic.
            if (choosed_city_id == 0) {
                cities_chooser_btn.setError(getString(R.string.ERROR_CITY_NOT_CHOOSEN));
                toastErrorMessage = toastErrorMessage + "-" + getString(R.string.ERROR_CITY_NOT_CHOOSEN) + "\n";
                verificationDone = false;
            } else {
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    cities_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
                }
            }
            if (choosed_motor_id == 0) {
                motors_chooser_btn.setError(getString(R.string.ERROR_MOTOR_NOT_CHOOSEN));
                toastErrorMessage = toastErrorMessage + "-" + getString(R.string.ERROR_MOTOR_NOT_CHOOSEN) + "\n";
                verificationDone = false;
            } else {
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    motors_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
                }
            }
            if (choosed_model_id == 0) {
                model_chooser_btn.setError(getString(R.string.ERROR_MODEL_NOT_CHOOSEN));
                toastErrorMessage = toastErrorMessage + "-" + getString(R.string.ERROR_MODEL_NOT_CHOOSEN) + "\n";
                verificationDone = false;
            } else {
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    model_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
                }
            }
            // The toast text holds only the advertise type, city, motor and model errors; year and
            // km errors below appear on their controls only.
            SharedData.showToastMessageError(getApplication(), toastErrorMessage);


            // A year text shorter than four characters, such as an empty one, is rejected.
            if (year_chooser_btn.getText().toString().length()<4) {

                year_chooser_btn.setError(getString(R.string.ERROR_YEAR_NOT_CHOOSEN_CORRECTLY));
                verificationDone = false;
            }
            if (TextUtils.isEmpty(kmText())) {
                editText_km1.setError(getString(R.string.ERROR_KM_NOT_CHOOSESN));
                verificationDone = false;
            }
        }

        if (verificationDone) {
            if (isAddAdvertise) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("filter_of_category_choosed_done", true);
                // Writes straight into the shared static product held by AddEditAdvertiseActivity.
                // The names are taken from the button texts, so they are whatever the buttons show
                // at this moment.
                AddEditAdvertiseActivity.productItemToUpload.setCityId(choosed_city_id + "");
                AddEditAdvertiseActivity.productItemToUpload.setCityName(cities_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeId(choosed_adv_type_id + "");
                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeName(adv_type_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setSubcategoryId(choosed_motor_id);
                AddEditAdvertiseActivity.productItemToUpload.setProductSubCategoryName(motors_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryId(choosed_model_id + "");
                AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryName(model_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setManfactureYear(year_chooser_btn.getText().toString() + "");
                AddEditAdvertiseActivity.productItemToUpload.setKm(kmText() + "");
                // Region, furnished type and number of rooms are filled with "-1", since this
                // screen does not collect them.
                AddEditAdvertiseActivity.productItemToUpload.setRegionId("-1");
                AddEditAdvertiseActivity.productItemToUpload.setFurnishedType("-1");
                AddEditAdvertiseActivity.productItemToUpload.setNumberOfRooms("-1");
                // The returned intent carries only the done flag; the chosen data travels through
                // productItemToUpload.
                setResult(RESULT_OK, returnIntent);
                finish();

            } else {
                // The entered values are saved in the static Reset_ fields before returning, so
                // the next search screen opens with them.
                Reset_Km_from_value = editText_km_from.getText().toString();
                Reset_Km_to_value = editText_km_to.getText().toString();
                Reset_price_from_value = editText_price_from.getText().toString();
                Reset_price_to_value = editText_price_to.getText().toString();
                Reset_ManfactureYear_from_value = editText_year_from.getText().toString();
                Reset_ManfactureYear_to_value = editText_year_to.getText().toString();
                Reset_Year = year_chooser_btn.getText().toString();
                Reset_CityName_value = cities_chooser_btn.getText().toString();
                Reset_CityId_value = choosed_city_id + "";
                Reset_SubcategoryName_value = motors_chooser_btn.getText().toString();
                Reset_SubcategoryId_value = choosed_motor_id + "";
                Reset_SubsubcategoryName_value = model_chooser_btn.getText().toString();
                Reset_SubsubcategoryId_value = choosed_model_id + "";
                // The ids go back as ints, and the range fields go back as typed text, which may
                // be empty.
                Intent search_adv_with_filter_option = new Intent();
                search_adv_with_filter_option.putExtra("choosed_city_id", choosed_city_id);
                search_adv_with_filter_option.putExtra("sub_category_id", choosed_motor_id);
                search_adv_with_filter_option.putExtra("sub_category_name", Reset_SubcategoryName_value);
                search_adv_with_filter_option.putExtra("choosed_sub_sub_category_id", choosed_model_id);
                search_adv_with_filter_option.putExtra("choosed_price_from", editText_price_from.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_price_to", editText_price_to.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_manfacture_year_from", editText_year_from.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_manfacture_year_to", editText_year_to.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_km_from", editText_km_from.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_km_to", editText_km_to.getText().toString());
                setResult(RESULT_OK, search_adv_with_filter_option);
                finish();
            }
        }

    }



    /*Reset previous data*/
    private void resetPreviousFilterData() {
        // Search mode restores the Reset_ values saved by the last confirmed search. Add mode
        // reloads what the current advertise already holds in productItemToUpload. Empty texts are
        // skipped, so those fields keep what earlier onCreate steps set.
        if (!isAddAdvertise) {
            if (!Reset_Km_from_value.equals("")) {
                editText_km_from.setText(Reset_Km_from_value);
            }

            if (!Reset_Km_to_value.equals("")) {
                editText_km_to.setText(Reset_Km_to_value);
            }

            if (!Reset_price_from_value.equals("")) {
                editText_price_from.setText(Reset_price_from_value);
            }

            if (!Reset_price_to_value.equals("")) {
                editText_price_to.setText(Reset_price_to_value);
            }

            if (!Reset_ManfactureYear_from_value.equals("")) {
                editText_year_from.setText(Reset_ManfactureYear_from_value);
            }

            if (!Reset_ManfactureYear_to_value.equals("")) {
                editText_year_to.setText(Reset_ManfactureYear_to_value);
            }

            if (!Reset_CityName_value.equals("")) {
                cities_chooser_btn.setText(Reset_CityName_value);
                // The id is parsed only when a city name was saved; requiredFieldsVerification
                // saves the two together.
                choosed_city_id = Integer.parseInt(Reset_CityId_value);
            }

            if (!Reset_Year.equals("")) {
                year_chooser_btn.setText(Reset_Year);
            }

            if (!Reset_SubcategoryName_value.equals("")) {
                motors_chooser_btn.setText(Reset_SubcategoryName_value);
                choosed_motor_id = Integer.parseInt(Reset_SubcategoryId_value);
                // A restored motor also unlocks the model chooser.
                motor_is_choosed = true;
            }

            if (!Reset_SubsubcategoryName_value.equals("")) {
                model_chooser_btn.setText(Reset_SubsubcategoryName_value);
                choosed_model_id = Integer.parseInt(Reset_SubsubcategoryId_value);
            }

        } else {

            // Any exception, such as a null getter result or an id that is not a number, is
            // swallowed, and the fields after the failing one are left untouched.
            try {
                /*Reset current data*/

                if (!AddEditAdvertiseActivity.productItemToUpload.getKm().equals("")) {
                    setPriceText(AddEditAdvertiseActivity.productItemToUpload.getKm());
                }
                if (!AddEditAdvertiseActivity.productItemToUpload.getManfactureYear().equals("")) {
                    year_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getManfactureYear());
                }
                if (!AddEditAdvertiseActivity.productItemToUpload.getCityName().equals("")) {
                    cities_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getCityName());
                    choosed_city_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCityId());
                }
                if (!AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName().equals("")) {
                    motors_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName());
                    choosed_motor_id = AddEditAdvertiseActivity.productItemToUpload.getSubcategoryId();
                    motor_is_choosed = true;
                }
                if (!AddEditAdvertiseActivity.productItemToUpload.getSubsubCategoryName().equals("")) {
                    model_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getSubsubCategoryName());
                    choosed_model_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getSubsubCategoryId());
                }
                if (!AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName().equals("")) {
                    adv_type_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName());
                    choosed_adv_type_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeId());
                }
            } catch (Exception mm) {
            }

        }

    }

}
