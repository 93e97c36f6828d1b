/*
 * Shows a list of companies fetched from the server, which the user can search and filter by
 * category, and lets the user open a company's products or start company registration. onCreate
 * sets up the views, loads the cached category list from shared preferences, then makes the first
 * request. Every later request goes through getCompanyData, which always sends the current
 * categoryId together with the given search text. Search text is committed only by the Done action
 * on searchEdit. categoryId changes only when ChooseCategory returns RESULT_OK. Each successful
 * response replaces both the companies list and the adapter, and item clicks index into that same
 * list.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.OnCloseListener;
import androidx.appcompat.widget.SearchView.SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.dravemex.adapters.ChooseAdTypeAdapter;
import com.dravemex.models.Category;
import com.dravemex.models.Companies;
import com.dravemex.models.User;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDirectory extends AppCompatActivity implements OnClickListener{

	private ProgressBar companyPb;
	private Button backBtn,addCompanyBtn;
	private TextView companyTxt;
	private ListView lv;
	private ImageView filterImg;
	private ArrayList<Companies>companies;
	ChooseAdTypeAdapter adapter;
	private SearchView search;
	private Toolbar toolbar;
	private EditText searchEdit;
	private List<Category>categories;
	/**
	 * Request code that onActivityResult checks, so only the category chooser's result changes the
	 * filter.
	 */
	private final int REQUEST_CODE_CATEGORY_CHOOSED=3;
	/**
	 * These paging values are sent unchanged with every request, so each call asks for page "1"
	 * with "50" rows and lastUpdateTime "0".
	 */
	String lastUpdateTime="0";
	String page="1";
	String numberPerPage="50";
	/**
	 * Overwritten with the device locale's language before each request, so "en" only holds until
	 * the first call.
	 */
	String userDeviceLanguage="en";
	/**
	 * -1 means no category is chosen, and it is also the fallback when the chooser result has no
	 * CATEGORY_ID.
	 */
	private int categoryId=-1;
	/**
	 * Last text committed with Done, reused when the category changes so that search and category
	 * filter combine.
	 */
	private String searchStr="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_directory);
		init();
		getIntentData();
		// init must run before the request, because the response callbacks use companyPb and lv,
		// which init looks up.
		getCompanyData(searchStr);
	}
	
	/**
	 * Reads the categories from the JSON string cached in shared preferences under "Categories".
	 * On a JSONException the stack trace is printed and categories is not assigned.
	 */
	private void getIntentData(){
		String categoryJson=SharedPreferencesHelper.getInstance().getString("Categories", null);
		try {
			categories=ResponseParser.parseCategoryResponse(new JSONObject(categoryJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		toolbar=(Toolbar) findViewById(R.id.actionBar);
		companyTxt=(TextView) toolbar.findViewById(R.id.company_txt);
		
		backBtn=(Button) toolbar.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		filterImg=(ImageView) findViewById(R.id.filter_img);
		filterImg.setOnClickListener(this);
		
		search=(SearchView) toolbar.findViewById(R.id.searchView1);
		
		
		// The SearchView's inner text field and icon are found by their child ids and restyled, so
		// hint and text show in white on the toolbar.
		SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)search.findViewById(R.id.search_src_text);
	    searchAutoComplete.setHintTextColor(Color.WHITE);
	    searchAutoComplete.setTextColor(Color.WHITE);
		ImageView searchButton = (ImageView) search.findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.toolbar_search_icon);
		search.setQueryHint(getString(R.string.search_btn_txt));
		// Opening the search view hides the title and back button to make room in the toolbar. The
		// close listener restores them and returns false, so the SearchView still closes normally.
		search.setOnSearchClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				companyTxt.setVisibility(View.GONE);
				backBtn.setVisibility(View.GONE);
			}
		});
		
		search.setOnCloseListener(new OnCloseListener() {
			
			@Override
			public boolean onClose() {
				companyTxt.setVisibility(View.VISIBLE);
				backBtn.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		// Both callbacks return false, so queries typed here are left to the SearchView's default
		// handling and send no request. Requests come only from searchEdit.
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		
		
		searchEdit=(EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only IME_ACTION_DONE saves the text and starts a request. The listener returns
				// true for every action, so each editor action counts as handled.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					searchStr=searchEdit.getText().toString();
					getCompanyData(searchStr);
					hideKeyBoard();
				}
					return true;
			}
		});
		
		addCompanyBtn=(Button) findViewById(R.id.add_company_btn);
		addCompanyBtn.setOnClickListener(this);
		companyPb=(ProgressBar) findViewById(R.id.company_pb);
		lv=(ListView) findViewById(R.id.company_list);
		lv.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * Hides the soft keyboard using the window token of whichever view currently has focus.
	 */
	private void hideKeyBoard(){
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
	private void getCompanyData(String searchKey){
		// The locale is read again on each call, so a language change applies to the next request.
		userDeviceLanguage=Locale.getDefault().getLanguage();
		ServerManager.requestCompanyDirectory(this, lastUpdateTime, page, numberPerPage, userDeviceLanguage,categoryId,searchKey, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
				companyPb.setVisibility(View.VISIBLE);
			}
			
			
			// On failure only the progress bar is hidden; the list shown from the last successful
			// response stays as it is.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, e, errorResponse);
				System.out.println("jsonresponsetype "+errorResponse);
				companyPb.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("jsonresponsetype: "+response);
				companyPb.setVisibility(View.GONE);
				// The raw response is cached under "companies" before parsing. The parsed list
				// replaces the field the item click listener indexes, so taps always match the
				// rows on screen.
				SharedPreferencesHelper.getInstance().setString("companies",
						response.toString());
				companies=ResponseParser.parseCompanyDirectory(response);
				setAdapter(companies);
			}
		});
	}
	
	
	/**
	 * Builds a new adapter for each response instead of updating the old one.
	 */
	private void setAdapter(ArrayList<Companies>companies){
		adapter=new ChooseAdTypeAdapter(this, companies);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		if(backBtn == v)
			finish();
		else if (filterImg == v){
			openCategoryChooser();
		}else if(addCompanyBtn==v){
			Intent intent=new Intent(this,CompanyRegisterActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Keeps only categories whose isAd flag is not "0" (compared ignoring case). For example,
	 * flags "1", "0", "1" leave two entries. The list is passed through the static
	 * ChooseCategory.categories_list, which is set before the activity starts. The current
	 * categoryId goes along as CAT_ID.
	 */
	private void openCategoryChooser() {
		ArrayList<Category> catList = new ArrayList<Category>();
		for (int i = 0; i < categories.size(); i++) {
			if (!categories.get(i).getIsAd()
					.equalsIgnoreCase("0")) {
				catList.add(categories.get(i));
			}
		}
		ChooseCategory.categories_list = catList;
		Intent activity_choose_category = new Intent(CompanyDirectory.this,
				ChooseCategory.class);
		activity_choose_category.putExtra("CAT_ID", categoryId);
		startActivityForResult(activity_choose_category,
				REQUEST_CODE_CATEGORY_CHOOSED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser leaves categoryId unchanged. A confirmed choice refetches with the
		// new category and the last committed search text.
		if (requestCode == REQUEST_CODE_CATEGORY_CHOOSED
				&& resultCode == RESULT_OK) {
			int categorySelected_index = data.getIntExtra(
					"categorySelectedIndex", -1);
			String categoryName = data.getStringExtra("CATEGORY_NAME");
			categoryId = data.getIntExtra("CATEGORY_ID", -1);
			getCompanyData(searchStr);
		}
	}


	private OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(
					CompanyDirectory.this,
					UserProductsActivity.class);
			// position indexes companies directly, which lines up with the adapter because both
			// come from the same response.
			User temp1=extractUserFromProduct(companies.get(position));
			temp1.setUserCountryCode(companies.get(position).getUserCountry());
			temp1.setUserNumber(companies.get(position).getUserNumber());
			intent.putExtra("USER",temp1);
			// IS_MYPRODUCT=false is added only for registered users.
			if (UserHelper.isRegistered()) {
				intent.putExtra("IS_MYPRODUCT", false);
			}
			startActivity(intent);
		}
	};
	
	/**
	 * Builds a User with update time and id both 0, carrying only the company's country code and
	 * number.
	 */
	private User extractUserFromProduct(Companies companies){
		User temp=new User();
		temp.setUpdateTime(0);
		temp.setUserId(0);
		temp.setUserCountryCode(companies.getUserCountry());
		temp.setUserNumber(companies.getUserNumber());
		return temp;
	}

}
