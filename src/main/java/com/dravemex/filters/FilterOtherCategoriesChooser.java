/*
 * Builds the filter screen for one category, where the user picks a city, a subcategory and, when
 * adding an advert, an advertise type; when searching, a price range is also entered. The screen
 * runs in one of two modes, set by the "isAddAdvertise" extra. Each picker button opens a chooser
 * for a result, and onActivityResult copies the chosen id and name into this activity's fields.
 * The done button runs requiredFieldsVerification. In add mode it writes those fields into the
 * static product held by AddEditAdvertiseActivity. In search mode it returns them as result extras
 * and keeps them in static Reset_* strings, which resetPreviousFilterData reads to prefill the
 * next instance.
 */
package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.dravemex.dravemex.R;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.beldetro.pro.uikit.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterOtherCategoriesChooser extends Activity {
	Button all_subcategories_chooser_btn, btn_others_chooser_search_done,
			cities_chooser_btn,adv_type_chooser_btn, backBtn;

    private List<CategorySortByFilter> sortByFilter;
    private  List<SortByFilterItem> filterItems;
	EditText editText_price_from, editText_price_to;
	LinearLayout price_linearlayout;
    private ProgressBar filter_pb;

	/**
	 * Request codes that let onActivityResult tell which chooser returned; each is distinct so a
	 * result updates only its own button.
	 */
	private final int REQUEST_CITY_CHOOSED = 10,
			REQUEST_OTHERS_SUBCATEGORY_CHOOSED = 12;
	private final int REQUEST_ADV_TYPE_CHOOSED = 15;

	/**
	 * Zero means no city chosen; requiredFieldsVerification tests for exactly 0, and
	 * onActivityResult uses 0 as the default when the extra is absent.
	 */
	private int choosed_city_id;
	/**
	 * Zero means no subcategory chosen, in the same way as choosed_city_id.
	 */
	private int choosed_othersSubcategory_id;
	/**
	 * The advertise type counts as not chosen only while the id is still -1 and the name is still
	 * empty.
	 */
	private int choosed_adv_type_id = -1;
	private String choosed_adv_type_name = "";

	public static String catId = "0";
	private boolean isAddAdvertise = false,isEditAdvertise = false;
	private int categoryId = 0;
	private Product product;
	private TextView textView_subcategories, textView_cities;
	TextView textView_price, textView_adv_type;


	// / Reset Data ///
	public static String Reset_CityName_value = "";
	/**
	 * Ids are kept as text and turned back into ints with Integer.parseInt when restored; for
	 * example, city id 7 is saved as "7" and read back as 7.
	 */
	public static String Reset_CityId_value = "";
	public static String Reset_SubcategoryName_value = "";
	public static String Reset_SubcategoryId_value = "";
	public static String Reset_price_from_value = "";
	public static String Reset_price_to_value = "";
	
	/**
	 * The order matters: views must be found before anything sets their text, and the intent flags
	 * must be read before the add and edit treatments test them. The restore step runs last, so
	 * saved or shared values overwrite the default button texts set by isAddAdvertiseTreatment and
	 * the product values set by isEditAdvertiseTreatment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_other_chooser);

		initialize();
        getIntentData();
        eventsActions();
        isAddAdvertiseTreatment();
        isEditAdvertiseTreatment();
        resetPreviousFilterData();
	}

    private void loadData() {
        JSONObject jsonFilterData = null;

        /** Filter Data  Json */
        try {
            jsonFilterData = new JSONObject(SharedPreferencesHelper.getInstance().getString("jsonFilterData",
                    "null"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (("" + jsonFilterData).equalsIgnoreCase("null")) {

            ServerManager.getCategoriesFilter(this, catId, isAddAdvertise ? "add" : "view",
                    new JsonHttpResponseHandler() {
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
                            SharedPreferencesHelper.getInstance().setString("jsonFilterData",
                                    response.toString());
                            setData(response);
                        }
                    });

        } else {
            setData(jsonFilterData);
        }
    }

    /**
     * Parses the filter JSON, asking for English text unless the device language is "ar". For the
     * entry whose category id string equals categoryId, it labels the city, subcategory and price
     * widgets from items 0, 1 and 2. That entry must therefore hold at least three items.
     */
    private void setData(JSONObject response) {
        sortByFilter = ResponseParser.parseSortByFilterResponse2(response, !Locale.getDefault().getLanguage().equals("ar"));

        for (int pos = 0; pos < sortByFilter.size(); pos++) {

            if (sortByFilter.get(pos).getCategoryId().equals("" + categoryId)) {

                filterItems = sortByFilter.get(pos).getSortByFilterItems();
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    textView_cities.setText(filterItems.get(0).getFilterTitleArabic());
                    cities_chooser_btn.setText(filterItems.get(0).getFilterHintArabic());

                    textView_subcategories.setText(filterItems.get(1).getFilterTitleArabic());
                    all_subcategories_chooser_btn.setText(filterItems.get(1).getFilterHintArabic());

                    textView_price.setText(filterItems.get(2).getFilterTitleArabic());
                    editText_price_from.setHint(filterItems.get(2).getFilterHintArabic());
                    editText_price_to.setHint(filterItems.get(2).getFilterSecondFieldHintArabic());


                } else {
                    textView_cities.setText(filterItems.get(0).getFilterTitleEnglish());
                    cities_chooser_btn.setText(filterItems.get(0).getFilterHintEnglish());

                    textView_subcategories.setText(filterItems.get(1).getFilterTitleEnglish());
                    all_subcategories_chooser_btn.setText(filterItems.get(1).getFilterHintEnglish());


                    textView_price.setText(filterItems.get(2).getFilterTitleEnglish());
                    editText_price_from.setHint(filterItems.get(2).getFilterHintEnglish());
                    editText_price_to.setHint(filterItems.get(2).getFilterSecondFieldHintEnglish());
                }

            }

        }
    }

    private void initialize() {

		textView_subcategories = (TextView) findViewById(R.id.textView_subcategories);
		textView_cities = (TextView) findViewById(R.id.textView_cities);

		adv_type_chooser_btn = (Button) findViewById(R.id.adv_type_chooser_btn);
		cities_chooser_btn = (Button) findViewById(R.id.cities_chooser_btn);
		all_subcategories_chooser_btn = (Button) findViewById(R.id.all_subcategories_chooser_btn);
		btn_others_chooser_search_done = (Button) findViewById(R.id.btn_others_chooser_search_done);

		editText_price_from = (EditText) findViewById(R.id.editText_price_from);
		editText_price_to = (EditText) findViewById(R.id.editText_price_to);
		backBtn = (Button) findViewById(R.id.back_btn);
		textView_price = (TextView) findViewById(R.id.textView_price);
		textView_adv_type = (TextView) findViewById(R.id.textView_adv_type);
		price_linearlayout = (LinearLayout) findViewById(R.id.price_linearlayout);

		// The flag is cleared each time the screen opens, and within this class only the back
		// button sets it to true.
		AddEditAdvertiseActivity.filters_not_selected = false;
        filter_pb =  (ProgressBar) findViewById(R.id.filter_pb);


        // Empty lists stand in for the filter data until setData replaces sortByFilter and
        // filterItems.
        sortByFilter = new ArrayList<CategorySortByFilter>();
        filterItems = new ArrayList<SortByFilterItem>();
	}

	/**
	 * Each chooser is started for a result with its own request code, and the extras give it
	 * context: the category id for the subcategory and type choosers, and the add flag for the
	 * city and subcategory choosers. The ids are read when the button is clicked, so they hold the
	 * values set at that moment.
	 */
	private void eventsActions() {
        adv_type_chooser_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent adv_type_chooser = new Intent(FilterOtherCategoriesChooser.this,
                        AdvTypeChooser.class);
                adv_type_chooser.putExtra("category_id", categoryId);
                startActivityForResult(adv_type_chooser,
                        REQUEST_ADV_TYPE_CHOOSED);
            }
        });

		cities_chooser_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent city_chooser = new Intent(FilterOtherCategoriesChooser.this,
						CityChooser.class);
				city_chooser.putExtra("isAddAdvertise", isAddAdvertise);
				startActivityForResult(city_chooser, REQUEST_CITY_CHOOSED);

			}
		});
		
		all_subcategories_chooser_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent OtherCategoriesSubcategories_chooser = new Intent(
						FilterOtherCategoriesChooser.this,
						OtherCategoriesSubcategories.class);
				OtherCategoriesSubcategories_chooser.putExtra("category_id",
						categoryId);
				OtherCategoriesSubcategories_chooser.putExtra("isAddAdvertise",
						isAddAdvertise);
				startActivityForResult(OtherCategoriesSubcategories_chooser,
						REQUEST_OTHERS_SUBCATEGORY_CHOOSED);

			}
		});
		
		btn_others_chooser_search_done.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				requiredFieldsVerification();
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddEditAdvertiseActivity.filters_not_selected = true;
				finish();
			}
		});
		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY_CHOOSED) {
            if (resultCode == RESULT_OK) {

                // A missing id extra gives 0, which verification treats the same as no choice.
                choosed_city_id = data.getIntExtra("choosed_city_id", 0);
                String choosed_city_name = data
                        .getStringExtra("choosed_city_name");

                cities_chooser_btn.setText(choosed_city_name);
                cities_chooser_btn.setError(null);
                if (!Locale.getDefault().getLanguage().equals("ar"))
                cities_chooser_btn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.arrow_v2,
                                0);
            }
        }

        if (requestCode == REQUEST_OTHERS_SUBCATEGORY_CHOOSED) {
            if (resultCode == RESULT_OK) {

                choosed_othersSubcategory_id = data.getIntExtra(
                        "choosed_subcategory_id", 0);
                String choosed_othersSubcategory_name = data
                        .getStringExtra("choosed_subcategory_name");

                all_subcategories_chooser_btn
                        .setText(choosed_othersSubcategory_name);
                all_subcategories_chooser_btn.setError(null);
                if (!Locale.getDefault().getLanguage().equals("ar"))
                all_subcategories_chooser_btn
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.arrow_v2, 0);
            }
        }

        if (requestCode == REQUEST_ADV_TYPE_CHOOSED) {
            if (resultCode == RESULT_OK) {

                // This chooser returns the type id as a string, so it is parsed here;
                // Integer.parseInt throws NumberFormatException when the text is not a whole
                // number.
                choosed_adv_type_id = Integer.parseInt(data
                        .getStringExtra("choosed_category_advertise_type_id"));
                choosed_adv_type_name = data
                        .getStringExtra("choosed_category_advertise_type_name");

                adv_type_chooser_btn.setText(choosed_adv_type_name);
                adv_type_chooser_btn.setError(null);
                if (!Locale.getDefault().getLanguage().equals("ar"))
                adv_type_chooser_btn
                        .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.arrow_v2,
                                0);
            }
        }
    }

	private void getIntentData() {

		
		System.out.println("extrasss:"+getIntent().getExtras());
		// Missing extras give defaults: both mode flags false and categoryId 0. For categoryId,
		// that means no category in the setData lookup, the subcategory chooser and the type
		// chooser.
		isAddAdvertise = getIntent().getBooleanExtra("isAddAdvertise", false);
		categoryId = getIntent().getIntExtra("category_id", 0);
		isEditAdvertise = getIntent().getBooleanExtra("IS_EDIT_ADVERTISE", false);
		// The product is read only by isEditAdvertiseTreatment, so it has to be present whenever
		// IS_EDIT_ADVERTISE is true.
		product = getIntent().getParcelableExtra("PRODUCT");

	}

	private void isAddAdvertiseTreatment() {
		
		// In add mode the price inputs are hidden and the advertise type row is shown. The buttons
		// get add-mode prompt texts, which later restored values may replace.
		if (isAddAdvertise) {
			btn_others_chooser_search_done.setText(getString(R.string.done));
			price_linearlayout.setVisibility(View.GONE);
			textView_price.setVisibility(View.GONE);
            adv_type_chooser_btn.setVisibility(View.VISIBLE);
            textView_adv_type.setVisibility(View.VISIBLE);
			cities_chooser_btn.setText(getResources().getString(
					R.string.city_chooser_btn_add));
			all_subcategories_chooser_btn
					.setText(getResources()
							.getString(R.string.subcategory_chooser_btn_add));
		}
	}

    private void isEditAdvertiseTreatment() {

        // Each field is copied from the product only when its name is non-empty, and the matching
        // id is set too, so a copied name always comes with its id. The type and city ids are
        // stored as strings and parsed, while the subcategory id is already an int.
        if (isEditAdvertise) {
            if (!product.getCategoryAdvertiseTypeName().equals("")) {
                adv_type_chooser_btn.setText(product.getCategoryAdvertiseTypeName());
                choosed_adv_type_id = Integer.parseInt(product.getCategoryAdvertiseTypeId());
            }

            if (!product.getCityName().equals("")) {
                cities_chooser_btn.setText(product.getCityName());
                choosed_city_id = Integer.parseInt(product.getCityId());
            }

            if (!product.getProductSubCategoryName().equals("")) {
                all_subcategories_chooser_btn.setText(product.getProductSubCategoryName());
                choosed_othersSubcategory_id = product.getSubcategoryId();
            }

        }
    }

    /**
     * Only add mode has required fields; in search mode verificationDone stays true, so the result
     * is always returned. Each missing field gets an error mark and adds one line of the form
     * "-<message>\n". For example, with no type and city 0, the message has two lines and
     * verificationDone becomes false.
     */
    private void requiredFieldsVerification() {
		
		String toastErrorMessage = "";

		boolean verificationDone = true;
		if (isAddAdvertise) {

            if ( (choosed_adv_type_id == -1) && choosed_adv_type_name.equals("")) {
                adv_type_chooser_btn.setError(getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN));
                toastErrorMessage += "-"
                        + getString(R.string.ERROR_ADVERTISE_TYPE_NOT_CHOOSEN)
                        + "\n";
                verificationDone = false;
            }
			// The else applies only to the language check after it. A chosen city thus gets the
			// arrow drawable on languages other than Arabic, and the error branch is left as it
			// is.
			if (choosed_city_id == 0) {
				cities_chooser_btn.setError(getString(R.string.ERROR_CITY_NOT_CHOOSEN));
				toastErrorMessage += "-"
						+ getString(R.string.ERROR_CITY_NOT_CHOOSEN) + "\n";
				verificationDone = false;
				
			} else 
                if (!Locale.getDefault().getLanguage().equals("ar"))

				cities_chooser_btn
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									R.drawable.arrow_v2,
									0);
			if (choosed_othersSubcategory_id == 0) {
				all_subcategories_chooser_btn.setError(getString(R.string.ERROR_SUBCATEGORY_NOT_CHOOSESN));
				toastErrorMessage += "-"
						+ getString(R.string.ERROR_SUBCATEGORY_NOT_CHOOSESN)
						+ "\n";
				verificationDone = false;
			} else if (!Locale.getDefault().getLanguage().equals("ar"))

			all_subcategories_chooser_btn
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.arrow_v2,
								0);
			
			// The error toast is shown on every add-mode press, after all three checks have run.
			SharedData.showToastMessageError(getApplication(), toastErrorMessage);
		}
		
		if (verificationDone) {

			if (isAddAdvertise) {

				// The result carries only a done flag, and the choices themselves go into the
				// product shared through AddEditAdvertiseActivity. The names are taken from the
				// button texts, which hold the chosen names after a pick or a restore.
				Intent returnIntent5 = new Intent();
				returnIntent5.putExtra("filter_of_category_choosed_done", true);

				AddEditAdvertiseActivity.productItemToUpload.setCityId(""+choosed_city_id);
				AddEditAdvertiseActivity.productItemToUpload.setCityName(cities_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeId(""+ choosed_adv_type_id);
                AddEditAdvertiseActivity.productItemToUpload.setCategoryAdvertiseTypeName(adv_type_chooser_btn.getText().toString());
                AddEditAdvertiseActivity.productItemToUpload.setSubcategoryId(choosed_othersSubcategory_id);
				AddEditAdvertiseActivity.productItemToUpload.setProductSubCategoryName(all_subcategories_chooser_btn.getText().toString());

				// Fields that this screen does not set are blanked, so values already held in the
				// shared product for those fields are not kept with this category's choices.
				AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryId("");
				AddEditAdvertiseActivity.productItemToUpload.setSubsubCategoryName("");
				AddEditAdvertiseActivity.productItemToUpload.setManfactureYear("");
				AddEditAdvertiseActivity.productItemToUpload.setKm("");
				AddEditAdvertiseActivity.productItemToUpload.setRegionId("");
				AddEditAdvertiseActivity.productItemToUpload.setRegionName("");
				AddEditAdvertiseActivity.productItemToUpload.setFurnishedType("");
				AddEditAdvertiseActivity.productItemToUpload.setFurnishedTypeName("");
				AddEditAdvertiseActivity.productItemToUpload.setNumberOfRooms("");

				setResult(RESULT_OK, returnIntent5);
				finish();

			} else {

				
				// Saves the search choices in the static fields, which live for the whole process,
				// so resetPreviousFilterData can prefill them the next time the screen opens in
				// search mode.
				FilterOtherCategoriesChooser.Reset_price_from_value = editText_price_from
						.getText().toString();
				FilterOtherCategoriesChooser.Reset_price_to_value = editText_price_to
						.getText().toString();
				FilterOtherCategoriesChooser.Reset_CityName_value = cities_chooser_btn.getText().toString();
				FilterOtherCategoriesChooser.Reset_CityId_value = ""+choosed_city_id;
				
				FilterOtherCategoriesChooser.Reset_SubcategoryName_value = all_subcategories_chooser_btn.getText().toString();
				FilterOtherCategoriesChooser.Reset_SubcategoryId_value = ""+choosed_othersSubcategory_id;
				
		
				// The prices are passed as the raw text from the inputs and may be empty strings.
				// The city and subcategory ids are passed as ints, where 0 means not chosen.
				Intent search_adv_with_filter_option = new Intent();
				
				search_adv_with_filter_option.putExtra(
						"choosed_city_id", choosed_city_id);
				search_adv_with_filter_option.putExtra(
						"sub_category_id", choosed_othersSubcategory_id);
				search_adv_with_filter_option.putExtra(
						"sub_category_name", 
						FilterOtherCategoriesChooser.Reset_SubcategoryName_value);

				search_adv_with_filter_option.putExtra(
						"choosed_price_from", editText_price_from.getText().toString());
				search_adv_with_filter_option.putExtra(
						"choosed_price_to", editText_price_to.getText()
								.toString());

				setResult(RESULT_OK, search_adv_with_filter_option);
				finish();
			}
		}

	}

	/**
	 * Search mode restores from the Reset_* fields saved by the last completed search, and add
	 * mode restores from the shared product. In both modes a value is restored only when its name
	 * is non-empty, so an empty field leaves the button's current text and id.
	 */
	private void resetPreviousFilterData() {

		if (!isAddAdvertise) {
			if (!FilterOtherCategoriesChooser.Reset_price_from_value.equals("")) {
				editText_price_from
						.setText(FilterOtherCategoriesChooser.Reset_price_from_value);
			}
			if (!FilterOtherCategoriesChooser.Reset_price_to_value.equals("")) {
				editText_price_to
						.setText(FilterOtherCategoriesChooser.Reset_price_to_value);
			}
			if (!FilterOtherCategoriesChooser.Reset_CityName_value.equals("")) {
				cities_chooser_btn
						.setText(FilterOtherCategoriesChooser.Reset_CityName_value);
				// The id string was saved together with the name, so a non-empty name means this
				// string holds the id text saved with it.
				choosed_city_id = Integer.parseInt(FilterOtherCategoriesChooser.Reset_CityId_value);

			}

			if (!FilterOtherCategoriesChooser.Reset_SubcategoryName_value.equals("")) {
				all_subcategories_chooser_btn
						.setText(FilterOtherCategoriesChooser.Reset_SubcategoryName_value);
				choosed_othersSubcategory_id = Integer.parseInt(FilterOtherCategoriesChooser.Reset_SubcategoryId_value);
			}

		} else {

            try{
			// Restores the advert's earlier choices from the shared product, overwriting the
			// add-mode prompts and any edit-mode values applied earlier in onCreate.
			if (!AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName().equals("")) {
				all_subcategories_chooser_btn
						.setText(AddEditAdvertiseActivity.productItemToUpload.getProductSubCategoryName());
				choosed_othersSubcategory_id = AddEditAdvertiseActivity.productItemToUpload.getSubcategoryId();
			}

			if (!AddEditAdvertiseActivity.productItemToUpload.getCityName().equals("")) {
				cities_chooser_btn
						.setText(AddEditAdvertiseActivity.productItemToUpload.getCityName());
				choosed_city_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCityId());

			}


            if (!AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName().equals("")) {
                adv_type_chooser_btn
                        .setText(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeName());
                choosed_adv_type_id = Integer.parseInt(AddEditAdvertiseActivity.productItemToUpload.getCategoryAdvertiseTypeId());

            }

            }catch (Exception e){}

		}

	}
}
