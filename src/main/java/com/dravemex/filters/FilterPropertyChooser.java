/*
 * Screen that collects property filter choices (city, region, subcategory, furnished type,
 * advertise type, price and room ranges) and hands them back to the activity that started it, in
 * one of two modes. In search mode it returns the picks as result extras and also keeps them in
 * static Reset_ fields, which the next instance reads back to prefill the form. In add mode it
 * checks the required picks and writes them into AddEditAdvertiseActivity.productItemToUpload.
 * Each pick is made in a separate chooser activity started for a result and recorded in
 * onActivityResult as an id field plus the button label. Field titles and hints come from a filter
 * JSON that is cached in shared preferences and fetched from the server only when the cache is
 * missing or unreadable.
 */
package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Plain Activity that pairs startActivityForResult with onActivityResult through the request codes
 * declared below.
 */
public class FilterPropertyChooser extends Activity {
    /**
     * Static, so these outlive a finished instance within the same process;
     * requiredFieldsVerification writes them in search mode and resetPreviousFilterData reads them
     * back. Each name/id pair is restored only when the name is non-empty, and the id is then
     * parsed as an int.
     */
    public static String Reset_CityName_value     = "";
    public static String Reset_CityId_value       = "";

    public static String Reset_RegionName_value   = "";
    public static String Reset_RegionId_value     = "";

    public static String Reset_SubcategoryName_value = "";
    public static String Reset_SubcategoryId_value   = "";

    public static String Reset_FurnishedName_value = "";
    public static String Reset_FurnishedId_value   = "";

    /**
     * Raw text of the price and room range boxes, stored exactly as typed; an empty value is
     * simply not restored.
     */
    public static String Reset_price_from_value = "";
    public static String Reset_price_to_value   = "";

    public static String Reset_NumberOfRooms_from_value = "";
    public static String Reset_NumberOfRooms_to_value   = "";

    /**
     * onActivityResult tells the chooser results apart only by these codes, so each must stay
     * distinct.
     */
    private final int REQUEST_CITY_CHOOSED                  = 10;
    private final int REQUEST_REGION_CHOOSED                = 11;
    private final int REQUEST_PROPERTYSUBCATEGORY_CHOOSED   = 15;
    private final int REQUEST_FURNISHED_CHOOSED             = 16;
    private final int REQUEST_ADV_TYPE_CHOOSED              = 17;

    /**
     * Zero means nothing chosen: the region button guard, the city-change reset and add-mode
     * validation all test against 0.
     */
    private int     choosed_city_id                 ;
    private int     choosed_region_id               ;
    private int     choosed_property_subcategory_id ;
    /**
     * -1 together with an empty name means no advertise type picked; validation requires both
     * before it reports the type as missing.
     */
    private int     choosed_adv_type_id = -1 ;
    private String  choosed_adv_type_name =  "" ;
    /**
     * Gates the region chooser together with choosed_city_id; set by a city result, by an edited
     * product or by restored values.
     */
    private boolean city_is_choosed = false;
    /**
     * 0 by default in search mode; isAddAdvertiseTreatment sets it to -1 in add mode, the value
     * validation treats as unpicked.
     */
    private int     choosed_furnished_id = 0;
    /**
     * Static and public, so a category id set by one launch carries into later ones whose intent
     * has no category_id; it starts at 3 and is sent to the server and to the type and subcategory
     * choosers.
     */
    static  public int     catId = 3;


    Button  all_subcategories_chooser_btn , region_chooser_btn ,
            cities_chooser_btn            , furnished_chooser_btn ,
            btn_property_chooser_search_done  , backBtn , adv_type_chooser_btn;

    EditText editText_room , editText_price_from , editText_price_to
    ,editText_room_from, editText_room_to;

    private TextView textView_rooms ,textView_furnished , textView_region , textView_cities;
    TextView textView_price , textView_adv_type;

    LinearLayout price_linearlayout , room_linearlayout ;

    private boolean isAddAdvertise = false ;
    private boolean isEditAdvertise = false ;
    private Product product ;

    /**
     * sortByFilter holds the parsed filter groups; filterItems is the second group's item list,
     * which setData reads by position.
     */
    private List<CategorySortByFilter>       sortByFilter;
    private List<SortByFilterItem>    filterItems;

    private ProgressBar filter_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_property_chooser);

        // Order matters: views must be bound first, the intent flags must be read before loadData
        // picks the add or view variant and catId, and the prefill steps run last so edit-product
        // values and then restored values override labels set earlier, including hints from a
        // cached setData.
        initialize();
        getIntentData();
        loadData();
        eventsActions();
        isAddAdvertiseTreatment();
        isEditAdvertiseTreatment();
        resetPreviousFilterData();
    }
    /**
     * The default "null" string is not a JSON object, so a missing cache throws, is caught and
     * leaves obj null. Concatenating with "" turns a null obj into "null", which triggers the
     * server fetch; otherwise setData runs at once with the cached object.
     */
    private void loadData(){
        JSONObject obj = null;
        try {
            obj = new JSONObject(SharedPreferencesHelper.getInstance().getString("jsonFilterData", "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ((""+obj).equalsIgnoreCase("null"))
            ServerManager.getCategoriesFilter(FilterPropertyChooser.this, ""+catId, isAddAdvertise ? "add" : "view", new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, e, errorResponse);
                    // On failure the progress bar is hidden and no titles or hints are applied, so
                    // the layout's own texts stay.
                    filter_pb.setVisibility(View.GONE);
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    filter_pb.setVisibility(View.GONE);
                    System.out.println("jsonresponseFiltr:" + response);
                    // Caching before setData means the next launch reads this response from
                    // preferences instead of the network.
                    SharedPreferencesHelper.getInstance().setString("jsonFilterData", response.toString());
                    setData(response);
                }
            });
        else
            setData(obj);
    }
    /**
     * Expects at least two groups and at least five items in the second group, in the order city,
     * region, furnished, price, rooms; fewer throws IndexOutOfBoundsException. The parse flag is
     * true for any non-Arabic locale.
     */
    private void setData(JSONObject response) {

        sortByFilter = ResponseParser.parseSortByFilterResponse2(response, !Locale.getDefault().getLanguage().equals("ar"));
        filterItems  = sortByFilter.get(1).getSortByFilterItems() ; 

        // An Arabic locale uses the Arabic title and hint getters; every other language uses the
        // English ones. Price and rooms take a second hint for their upper-bound box.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            textView_cities.setText(filterItems.get(0).getFilterTitleArabic());
            cities_chooser_btn.setText(filterItems.get(0).getFilterHintArabic());

            textView_region.setText(filterItems.get(1).getFilterTitleArabic());
            region_chooser_btn.setText(filterItems.get(1).getFilterHintArabic());

            textView_furnished.setText(filterItems.get(2).getFilterTitleArabic());
            furnished_chooser_btn.setText(filterItems.get(2).getFilterHintArabic());

            textView_price.setText(filterItems.get(3).getFilterTitleArabic());
            editText_price_from.setHint(filterItems.get(3).getFilterHintArabic());
            editText_price_to.setHint(filterItems.get(3).getFilterSecondFieldHintArabic());

            textView_rooms.setText(filterItems.get(4).getFilterTitleArabic());
            editText_room_from.setHint(filterItems.get(4).getFilterHintArabic());
            editText_room_to.setHint(filterItems.get(4).getFilterSecondFieldHintArabic());

        } else {
            textView_cities.setText(filterItems.get(0).getFilterTitleEnglish());
            cities_chooser_btn.setText(filterItems.get(0).getFilterHintEnglish());

            textView_region.setText(filterItems.get(1).getFilterTitleEnglish());
            region_chooser_btn.setText(filterItems.get(1).getFilterHintEnglish());

            textView_furnished.setText(filterItems.get(2).getFilterTitleEnglish());
            furnished_chooser_btn.setText(filterItems.get(2).getFilterHintEnglish());

            textView_price.setText(filterItems.get(3).getFilterTitleEnglish());
            editText_price_from.setHint(filterItems.get(3).getFilterHintEnglish());
            editText_price_to.setHint(filterItems.get(3).getFilterSecondFieldHintEnglish());

            textView_rooms.setText(filterItems.get(4).getFilterTitleEnglish());
            editText_room_from.setHint(filterItems.get(4).getFilterHintEnglish());
            editText_room_to.setHint(filterItems.get(4).getFilterSecondFieldHintEnglish());
        }
    }

    /**
     * Binds every view before any other step touches them; the lists start empty so they are
     * non-null until setData fills them.
     */
    private void initialize(){
        textView_rooms           = (TextView) findViewById(R.id.textView_rooms);
        textView_furnished       = (TextView) findViewById(R.id.textView_furnished);
        textView_region          = (TextView) findViewById(R.id.textView_region);
        textView_cities          = (TextView) findViewById(R.id.textView_cities);

        adv_type_chooser_btn                = (Button) findViewById(R.id.adv_type_chooser_btn);
        cities_chooser_btn                  = (Button) findViewById(R.id.cities_chooser_btn);
        region_chooser_btn                  = (Button) findViewById(R.id.region_chooser_btn);
        all_subcategories_chooser_btn       = (Button) findViewById(R.id.all_subcategories_chooser_btn);
        furnished_chooser_btn               = (Button) findViewById(R.id.furnished_chooser_btn);
        btn_property_chooser_search_done    = (Button) findViewById(R.id.btn_property_chooser_search_done);

        editText_price_from = (EditText) findViewById(R.id.editText_price_from);
        editText_price_to   = (EditText) findViewById(R.id.editText_price_to);

        editText_room_from= (EditText) findViewById(R.id.editText_room_from);
        editText_room_to  = (EditText) findViewById(R.id.editText_room_to);

        backBtn                             = (Button) findViewById(R.id.back_btn);
        editText_room                       = (EditText) findViewById(R.id.editText_room);
        textView_price                      = (TextView) findViewById(R.id.textView_price);
        textView_adv_type                   = (TextView) findViewById(R.id.textView_adv_type);

        price_linearlayout      = (LinearLayout) findViewById(R.id.price_linearlayout);
        room_linearlayout       = (LinearLayout) findViewById(R.id.room_linearlayout);
        // Cleared on every open; only the back button sets it to true again, so the flag ends true
        // only after a back-button exit.
        AddEditAdvertiseActivity.filters_not_selected       = false ;
        filter_pb = (ProgressBar) findViewById(R.id.filter_pb);

        sortByFilter = new ArrayList<>();
        filterItems = new ArrayList<>();
    }

    /**
     * Wires each picker button to its chooser activity; the picks come back through
     * onActivityResult, keyed by the request codes.
     */
    private void eventsActions(){

        adv_type_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent adv_type_chooser = new Intent(FilterPropertyChooser.this , AdvTypeChooser.class);
                // The advertise type list is requested for the current category.
                adv_type_chooser.putExtra("category_id" , catId);

                startActivityForResult(adv_type_chooser , REQUEST_ADV_TYPE_CHOOSED);
            }
        });
        cities_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent city_chooser = new Intent(FilterPropertyChooser.this , CityChooser.class);
                // Each chooser is told whether the screen is in add mode.
                city_chooser.putExtra("isAddAdvertise" , isAddAdvertise);
                startActivityForResult(city_chooser, REQUEST_CITY_CHOOSED);

            }
        });
        region_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // A region pick needs a city: both the flag and a non-zero id are required,
                // otherwise InfoWarningActivity is started with a title and message instead of the
                // region chooser.
                if (city_is_choosed && choosed_city_id != 0) {

                    Intent region_chooser = new Intent(FilterPropertyChooser.this, RegionChooser.class);
                    region_chooser.putExtra("index_of_choosed_city_in_array", choosed_city_id);
                    region_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                    startActivityForResult(region_chooser, REQUEST_REGION_CHOOSED);
                } else {

                    Intent warning_intent = new Intent(FilterPropertyChooser.this, InfoWarningActivity.class);
                    warning_intent.putExtra("title_dialog", getString(R.string.show_alert));
                    warning_intent.putExtra("msg_dialog", getString(R.string.empty_city));
                    startActivity(warning_intent);
                }
            }
        });


        all_subcategories_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent property_subcategory_chooser = new Intent(FilterPropertyChooser.this, PropertySubCategoriesChooser.class);
                property_subcategory_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                property_subcategory_chooser.putExtra("category_id", catId);
                startActivityForResult(property_subcategory_chooser, REQUEST_PROPERTYSUBCATEGORY_CHOOSED);
            }
        });
        furnished_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent furnished_chooser = new Intent(FilterPropertyChooser.this, FurnishedChooser.class);
                furnished_chooser.putExtra("isAddAdvertise", isAddAdvertise);
                startActivityForResult(furnished_chooser, REQUEST_FURNISHED_CHOOSED);
            }
        });


        btn_property_chooser_search_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation either finishes with a result or leaves the screen open with the
                // missing picks marked.
                requiredFieldsVerification();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Finishing without setResult hands the caller RESULT_CANCELED; the shared flag
                // records this back exit.
                AddEditAdvertiseActivity.filters_not_selected = true ;
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each block handles one request code and only RESULT_OK, so a cancelled chooser leaves
        // the previous pick untouched. Every block stores the id, shows the returned name on its
        // button and clears any error mark left by validation.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CITY_CHOOSED && resultCode == RESULT_OK) {

            // A missing extra gives 0, which validation treats as unpicked.
            choosed_city_id = data.getIntExtra("choosed_city_id" , 0);

            String choosed_city_name = data.getStringExtra("choosed_city_name");
            cities_chooser_btn.setText(choosed_city_name);
            cities_chooser_btn.setError(null);

            // The right-hand arrow drawable is added only for non-Arabic layouts.
            if (!Locale.getDefault().getLanguage().equals("ar")) {
                cities_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_v2, 0);
            }

            // A new city invalidates any region of the old one, so the region id returns to 0 and
            // the button to its starting text, and validation asks for a region again.
            city_is_choosed = true;
            choosed_region_id = 0 ; // reset(0) region id when choosed a new city
            region_chooser_btn.setText(getResources().getString(R.string.region_chooser_btn)); // reset the value to its initialization when choosed a new city
        }
        if (requestCode == REQUEST_REGION_CHOOSED && resultCode == RESULT_OK) {

            choosed_region_id = data.getIntExtra("choosed_region_id" , 0);

            String choosed_region_name = data.getStringExtra("choosed_region_name");
            region_chooser_btn.setText(choosed_region_name); 
            region_chooser_btn.setError(null);

            if (!Locale.getDefault().getLanguage().equals("ar")) {
                region_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_v2, 0);
            }
        }
        if (requestCode == REQUEST_PROPERTYSUBCATEGORY_CHOOSED && resultCode == RESULT_OK) {

            choosed_property_subcategory_id = data.getIntExtra("choosed_property_subcategory_id",0);

            String choosed_subcategory_name  = data.getStringExtra("choosed_property_subcategory_name");
            all_subcategories_chooser_btn.setText(choosed_subcategory_name);
            all_subcategories_chooser_btn.setError(null);

            if (!Locale.getDefault().getLanguage().equals("ar")) {
                all_subcategories_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_v2, 0);
            }
        }
        if (requestCode == REQUEST_FURNISHED_CHOOSED && resultCode == RESULT_OK) {
            // Example: in add mode a returned 0 is stored as 1 and 2 as 3, so the stored id is one
            // above the chooser index and a picked first entry is not taken for the -1 unpicked
            // marker; search mode keeps the index as returned.
            choosed_furnished_id = data.getIntExtra("choosed_furnished_id", 0);

            if (isAddAdvertise)
                choosed_furnished_id ++ ; // shift the returned index by one when adding an advertisement
            String choosed_furnished_name  = data.getStringExtra("choosed_furnished_name");
            furnished_chooser_btn.setText(choosed_furnished_name);
            furnished_chooser_btn.setError(null);

            if (!Locale.getDefault().getLanguage().equals("ar")) {
                furnished_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }
        }

        if (requestCode == REQUEST_ADV_TYPE_CHOOSED && resultCode == RESULT_OK) {

            // The type id arrives as a string extra and is parsed here; a non-numeric or missing
            // value makes parseInt throw.
            choosed_adv_type_id   = Integer.parseInt(data.getStringExtra("choosed_category_advertise_type_id"));
            choosed_adv_type_name = data.getStringExtra("choosed_category_advertise_type_name");
            adv_type_chooser_btn.setText(choosed_adv_type_name );
            adv_type_chooser_btn.setError(null);
        }
    }

    /**
     * Both mode flags default to false, which means search mode; catId changes only when the
     * caller supplied category_id, otherwise the earlier static value or 3 remains.
     */
    private void getIntentData(){
        isAddAdvertise     = getIntent().getBooleanExtra("isAddAdvertise" , false);
        isEditAdvertise    = getIntent().getBooleanExtra("IS_EDIT_ADVERTISE" , false);
        // Read only by isEditAdvertiseTreatment, in edit mode.
        product     = getIntent().getParcelableExtra("PRODUCT");

        if (getIntent().hasExtra("category_id"))
            catId = getIntent().getIntExtra("category_id" , catId);
    }

    /**
     * Add mode swaps the price and room ranges for a single room count, shows the advertise type
     * picker and replaces the button labels with add-mode prompts.
     */
    private void isAddAdvertiseTreatment(){

        if (isAddAdvertise){
            btn_property_chooser_search_done.setText(getString(R.string.done));
            textView_price.setVisibility(View.GONE);
            price_linearlayout.setVisibility(View.GONE);
            room_linearlayout.setVisibility(View.GONE);
            editText_room.setVisibility(View.VISIBLE);
            adv_type_chooser_btn.setVisibility(View.VISIBLE);
            textView_adv_type.setVisibility(View.VISIBLE);

            cities_chooser_btn.setText(getResources().getString(R.string.city_chooser_btn_add));
            region_chooser_btn.setText(getResources().getString(R.string.region_chooser_btn_add));
            all_subcategories_chooser_btn.setText(getResources().getString(R.string.subcategory_chooser_btn_add));
            furnished_chooser_btn.setText(getResources().getString(R.string.furnished_chooser_btn_add));

            // Marks furnished as unpicked for add-mode validation, since picks in this mode are
            // stored shifted up by one.
            choosed_furnished_id = -1 ;
        }

    }

    /**
     * Copies each non-empty field of the passed product into its button and id; ids arrive as
     * strings and are parsed, except the subcategory id, which is already an int. It runs after
     * the add-mode setup, so product values override the add prompts.
     */
    private void isEditAdvertiseTreatment(){
        if (isEditAdvertise){
            if (!product.getCategoryAdvertiseTypeName().equals("")){
                adv_type_chooser_btn.setText(product.getCategoryAdvertiseTypeName());
                choosed_adv_type_id =  Integer.parseInt(product.getCategoryAdvertiseTypeId());
            }

            if (!product.getNumberOfRooms().equals("")){
                editText_room.setText(product.getNumberOfRooms());
            }
            if (!product.getCityName().equals("")){
                cities_chooser_btn.setText(product.getCityName());
                choosed_city_id = Integer.parseInt(product.getCityId());
                city_is_choosed = true ;
            }
            if (!product.getRegionName().equals("")){
                region_chooser_btn.setText(product.getRegionName());
                choosed_region_id = Integer.parseInt(product.getRegionId());
            }
            if (!product.getProductSubCategoryName().equals("")){
                all_subcategories_chooser_btn.setText(product.getProductSubCategoryName());
                choosed_property_subcategory_id =  product.getSubcategoryId();
            }
            if (!product.getFurnishedTypeName().equals("")){
                furnished_chooser_btn.setText(product.getFurnishedTypeName());
                choosed_furnished_id = Integer.parseInt(product.getFurnishedType());
            }
        }
    }

    /**
     * Only add mode checks anything; in search mode verificationDone stays true and the picks are
     * returned even if all are empty. Each missing pick marks its button with an error and appends
     * a "-message" line to one toast text; a filled pick gets the arrow drawable instead in
     * non-Arabic layouts. Example: if only city and region are missing, the toast reads "-<city
     * error>\n-<region error>\n" and no result is set.
     */
    private void requiredFieldsVerification(){
        String toastErrorMessage = "";
        boolean verificationDone = true ;

        if (isAddAdvertise){

            if (choosed_adv_type_id == -1 && choosed_adv_type_name.equals("") ) {
                    adv_type_chooser_btn.setError(getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN));
                    toastErrorMessage += "-" + getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN) + "\n";
                    verificationDone = false;
            }
            if (choosed_city_id == 0 ) {
                    cities_chooser_btn.setError(getString(R.string.ERROR_CITY_NOT_CHOOSEN));
                    toastErrorMessage += "-" + getString(R.string.ERROR_CITY_NOT_CHOOSEN) + "\n";
                    verificationDone = false;
            }else
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    cities_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }

            if (choosed_region_id == 0 ) {
                    region_chooser_btn.setError(getString(R.string.ERROR_REGION_NOT_CHOOSESN));
                    toastErrorMessage += "-" + getString(R.string.ERROR_REGION_NOT_CHOOSESN) + "\n";
                    verificationDone = false;
            }else
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    region_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }

            if (choosed_property_subcategory_id == 0 ) {
                    all_subcategories_chooser_btn.setError(getString(R.string.ERROR_SUBCATEGORY_NOT_CHOOSESN));
                    toastErrorMessage += "-" + getString(R.string.ERROR_SUBCATEGORY_NOT_CHOOSESN) + "\n";
                    verificationDone = false;
            }else
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    all_subcategories_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }

            if (choosed_furnished_id == -1) {
                    furnished_chooser_btn.setError(getString(R.string.ERROR_FURNISHED_TYPE_NOT_CHOOSESN));
                    toastErrorMessage += "-" + getString(R.string.ERROR_FURNISHED_TYPE_NOT_CHOOSESN) + "\n";
                    verificationDone = false;
            }else
                if (!Locale.getDefault().getLanguage().equals("ar")) {
                    furnished_chooser_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_v2, 0);
            }

            // The toast text is complete before the room check, so an empty room count is marked
            // on its field but not listed in the toast.
            SharedData.showToastMessageError(getApplication() , toastErrorMessage);

            if (TextUtils.isEmpty(editText_room.getText().toString())){
                editText_room.setError(getString(R.string.ERROR_NUMBER_OF_ROOMS_NOT_CHOOSESN));
                verificationDone = false ;
            }


        }

        // Any failed check skips this block, leaving the activity open for corrections.
        if (verificationDone) {

            if (isAddAdvertise) {

                Intent returnIntent = new Intent();
                // The returned intent carries only a done flag; the picked data travels through
                // productItemToUpload.
                returnIntent.putExtra("filter_of_category_choosed_done", true);

                // Writes straight into the static product held by AddEditAdvertiseActivity; ids
                // become strings through "" + id, and names are taken from the button texts.
                AddEditAdvertiseActivity.productItemToUpload.setCityId(      "" + choosed_city_id);
                AddEditAdvertiseActivity.productItemToUpload.setCityName(    cities_chooser_btn.getText().toString());

                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeId(  "" + choosed_adv_type_id);
                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeName(  adv_type_chooser_btn.getText().toString());


                AddEditAdvertiseActivity.productItemToUpload.setSubcategoryId(choosed_property_subcategory_id);
                AddEditAdvertiseActivity.productItemToUpload.setProductSubCategoryName(     all_subcategories_chooser_btn.getText().toString());

                AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryId(""); // set sub sub category id and name to default value.
                AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryName("");  // set sub sub category id and name to default value.
                AddEditAdvertiseActivity.productItemToUpload.setManfactureYear("");      // set manufacture year to default value.
                AddEditAdvertiseActivity.productItemToUpload.setKm("");                  // set moving kilometer to default value.

                AddEditAdvertiseActivity.productItemToUpload.setRegionId(    "" + choosed_region_id);
                AddEditAdvertiseActivity.productItemToUpload.setRegionName(  region_chooser_btn.getText().toString());

                AddEditAdvertiseActivity.productItemToUpload.setFurnishedType(      "" + choosed_furnished_id);
                AddEditAdvertiseActivity.productItemToUpload.setFurnishedTypeName(  furnished_chooser_btn.getText().toString());

                AddEditAdvertiseActivity.productItemToUpload.setNumberOfRooms(     editText_room.getText().toString());


                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                // Search mode saves the form into the static Reset_ fields so the next open shows
                // the same filter. Example: with no city picked, the button's starting text and id
                // "0" are saved; on restore the text is non-empty, so the label comes back and the
                // id parses back to 0.
                Reset_NumberOfRooms_from_value = editText_room_from.getText().toString();
                Reset_NumberOfRooms_to_value = editText_room_to.getText().toString();

                Reset_price_from_value = editText_price_from.getText().toString();
                Reset_price_to_value = editText_price_to.getText().toString();

                Reset_CityName_value  = cities_chooser_btn.getText().toString();
                Reset_CityId_value     = "" + choosed_city_id;

                Reset_SubcategoryName_value = all_subcategories_chooser_btn.getText().toString();
                Reset_SubcategoryId_value   = "" + choosed_property_subcategory_id;

                Reset_RegionName_value = region_chooser_btn.getText().toString();
                Reset_RegionId_value = "" + choosed_region_id;

                Reset_FurnishedName_value = furnished_chooser_btn.getText().toString();
                Reset_FurnishedId_value   = "" + choosed_furnished_id;

                Intent search_adv_with_filter_option = new Intent();
                // Ids go as ints, while prices and room bounds go as raw text, so empty boxes come
                // back as empty strings.
                search_adv_with_filter_option.putExtra("choosed_city_id"                , choosed_city_id);
                search_adv_with_filter_option.putExtra("choosed_region_id"              , choosed_region_id);
                search_adv_with_filter_option.putExtra("sub_category_id"                , choosed_property_subcategory_id);
                search_adv_with_filter_option.putExtra("sub_category_name"              , Reset_SubcategoryName_value);
                search_adv_with_filter_option.putExtra("choosed_furnished_id"           , choosed_furnished_id);
                search_adv_with_filter_option.putExtra("choosed_price_from"             , editText_price_from.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_price_to"               , editText_price_to.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_number_of_room_from"    , editText_room_from.getText().toString());
                search_adv_with_filter_option.putExtra("choosed_number_of_room_to"      , editText_room_to.getText().toString());
                setResult(RESULT_OK, search_adv_with_filter_option);
                finish();
            }
        }
    }

    /**
     * Runs last in onCreate so restored picks override labels set by a cached setData and by the
     * add-mode prompts.
     */
    private void resetPreviousFilterData(){
        // Search mode restores from the static Reset_ values saved by the last done tap; each pair
        // is applied only when its name is non-empty.
        if (!isAddAdvertise) {
            if (!Reset_NumberOfRooms_from_value.equals(""))
                editText_room_from.setText(Reset_NumberOfRooms_from_value);

            if (!Reset_NumberOfRooms_to_value.equals(""))
                editText_room_to.setText(Reset_NumberOfRooms_to_value);

            if (!Reset_price_from_value.equals(""))
                editText_price_from.setText(Reset_price_from_value);

            if (!Reset_price_to_value.equals(""))
                editText_price_to.setText(Reset_price_to_value);

            if (!Reset_CityName_value.equals("")) {
                cities_chooser_btn.setText(Reset_CityName_value);
                // Restoring a city also sets city_is_choosed, so the region button works without a
                // fresh city pick.
                choosed_city_id     = Integer.parseInt(Reset_CityId_value);
                city_is_choosed = true ;
            }

            if (!Reset_RegionName_value.equals("")) {
                region_chooser_btn.setText(Reset_RegionName_value);
                choosed_region_id = Integer.parseInt(Reset_RegionId_value);
            }

            if (!Reset_SubcategoryName_value.equals("")) {
                all_subcategories_chooser_btn.setText(Reset_SubcategoryName_value);
                choosed_property_subcategory_id = Integer.parseInt(Reset_SubcategoryId_value);
            }

            if (!Reset_FurnishedName_value.equals("")) {
                furnished_chooser_btn.setText(Reset_FurnishedName_value);
                choosed_furnished_id = Integer.parseInt(Reset_FurnishedId_value);
            }
        }else {
            // Add mode restores from productItemToUpload, so reopening the screen while composing
            // an advertisement shows the earlier picks. Any exception, such as a null getter
            // result or a non-numeric id, ends the restore at that field and leaves the later
            // fields at their defaults.
            try {
                if (!AddEditAdvertiseActivity.productItemToUpload.getNumberOfRooms().equals(""))
                    editText_room.setText(AddEditAdvertiseActivity.productItemToUpload.getNumberOfRooms());

                if (!AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName().equals("")) {
                    all_subcategories_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName());
                    choosed_property_subcategory_id = AddEditAdvertiseActivity.productItemToUpload.getSubcategoryId();
                }

                if (!AddEditAdvertiseActivity.productItemToUpload.getCityName().equals("")) {
                    cities_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getCityName());
                    choosed_city_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCityId());
                    city_is_choosed = true;
                }

                if (!AddEditAdvertiseActivity.productItemToUpload.getRegionName().equals("")) {
                    region_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getRegionName());
                    choosed_region_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getRegionId());
                }

                if (!AddEditAdvertiseActivity.productItemToUpload.getFurnishedTypeName().equals("")) {
                    furnished_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getFurnishedTypeName());
                    // The stored furnished id was already shifted when saved, so it is parsed
                    // without another increment and stays distinct from -1.
                    choosed_furnished_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getFurnishedType());
                }

                if (!AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName().equals("")) {
                    adv_type_chooser_btn.setText(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName());
                    choosed_adv_type_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeId());
                }
            } catch (Exception e) {}
        }
    }
}
