/*
 * Shows a paged, staggered grid of products for one category, which can be narrowed by search
 * text, subcategory, product language and sort order, all fetched from the "/get-category-data"
 * endpoint. onCreate reads the launching intent, binds the views, builds an adapter over one
 * shared products list and requests the first page. As the user scrolls, the endless scroll
 * listener calls loadMore, which moves to the next page and appends results through myHandler
 * until an empty page sets stopLoadingData. Each filter chooser returns through onActivityResult
 * and starts a new session that clears the list and the paging state. A new search opens another
 * instance of this activity instead of reloading this one.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.LocaleHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.NewProductGridAdapter;
import com.dravemex.models.Product;
import com.dravemex.models.ServerResultProduct;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.notification.NotificationFragment;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppRestClient;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.EndlessRecyclerViewScrollListener;
import com.dravemex.utils.MyExceptionHandler;
import com.dravemex.utils.ResponseParser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductListActivity extends BaseActivity implements OnClickListener {
	
	private Button search_btn, btn_change_lang, btn_change_categ ,btn_change_sort_categ ;
	private ImageView backBtn;
	private Button addAddvertiseBtn,  notifications_btn; 
	private EditText search_input;
	/**
	 * Stays 0 until it is set from the intent's "sub_category_id" extra or from the subcategory
	 * chooser; it is sent as subCategoryId.
	 */
	private int sub_categoryId = 0;
	/**
	 * Sent as sortByFilterId and replaced by the id the sort chooser returns; it starts at 0.
	 */
	private int sort_by_choice = 0;
	private RecyclerView productGrid;
	/**
	 * One list shared by every adapter built here; the response handler appends to it or clears
	 * it, then notifies the adapter.
	 */
	private List<Product> products;
	private NewProductGridAdapter adapter;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	/**
	 * True means the next tap on the search button clears the field and opens the keyboard, and
	 * false means the next tap runs the search.
	 */
	private boolean tap_btn_search_number;
	/**
	 * Static, so every instance shares it. Each chooser result sets it to true, and refreshHandler
	 * reads it to decide whether to show the loading dialog and clears it after a success.
	 */
	public static boolean show_hide_refresh_pb = false;
	private Context context;
	private TextView textView_no_advert , notifications_size_txt;
	private ProgressBar progressBar_of_view;
	private LinearLayout linear_layout_bar_language ;
	private FrameLayout mNotificationFrameLayout;
	protected UserNotificationManager mNotificationManager;

	private int categoryId;
	private String searchStr = "";
	/**
	 * Static, so the value adjusted in initialize carries over to the next instance of this
	 * activity as its starting value.
	 */
	private static int numberPerPage=50;
	/**
	 * Reset to 0 for each new session; after that it holds the server's last update time and is
	 * sent with the next page request.
	 */
	private long lastUpdateTime = 0;
	/**
	 * One-based page number; loadMore increments it before each follow-up request.
	 */
	private int page = 1;
	private int isNewUpdate=1;
	/**
	 * Paging gates: loadMore clears and then sets onScrollIsloading within the same call,
	 * refreshFlag forces a page advance even when the item count has not grown, and
	 * stopLoadingData ends paging until a new session starts.
	 */
	private boolean  onScrollIsloading = true, stopLoadingData = false , refreshFlag = false ;
	private String update_language = "" ;

	/**
	 * These values only tell the three chooser results apart in onActivityResult.
	 */
	private int chooseLanguageRequestCode = 5, subcategoryRequestCode = 6,sortByRequestCode= 7 ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_activity_layout);
		mNotificationFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
		// The order matters: getIntentData supplies categoryId and searchStr, initialize binds the
		// views and creates the products list, resetFilterButtonsData needs both of those, and the
		// grid must exist before the first request.
		getIntentData();
		initialize();
		resetFilterButtonsData();
		setUpGrid();
		requestDataFromWeb(true);
		// This handler applies process-wide to every thread that has no handler of its own, until
		// onDestroy puts the previous one back.
		installExceptionHandler(new MyExceptionHandler(this));

		System.out.println("activity- productListActivity");

	}

	private void resetFilterButtonsData(){

		initializeLangButton();

		if (getIntent().hasExtra("sub_category_id"))
			sub_categoryId = getIntent().getIntExtra("sub_category_id", 0);

			if(getIntent().hasExtra("sub_category_name")){
				String subCategoryName = getIntent().getStringExtra("sub_category_name");
				btn_change_categ.setText(subCategoryName);
			}

		// A launch with no category id (0) makes the category button unclickable and gives it a
		// fixed colour.
		if (categoryId == 0){
			btn_change_categ.setClickable(false);
			btn_change_categ.setBackgroundColor(Color.parseColor("#8060253f"));
		}
		
	}
	
	private void getIntentData() {
		// getStringExtra returns null when the extra is absent, which replaces the "" default; the
		// request then omits searchStr, because putting null into an org.json object removes the
		// key.
		categoryId=getIntent().getIntExtra("category_id", 0);
		searchStr=getIntent().getStringExtra("searchStr");
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with App.activityPaused in onPause.
		App.activityResumed();
	}

	private int previousTotal=0;

	/**
	 * Trace: after page 1 shows 50 items, a call with 50 finds 50 > previousTotal (0), so page
	 * becomes 2 and previousTotal becomes 50. Further calls at 50 change nothing until the new
	 * rows raise the count or refreshFlag is set.
	 */
	public void loadMore(int totalItemCount) {
		if (onScrollIsloading && (totalItemCount > previousTotal || refreshFlag )) {
			onScrollIsloading = false;
			refreshFlag = false;
			previousTotal = totalItemCount;
			page++;
		}
		// This runs only when the block above has just cleared the flag. Once stopLoadingData is
		// true, the flag stays false, so later calls do nothing until requestDataFromWeb(true)
		// resets both flags.
		if (!stopLoadingData && !onScrollIsloading) {
			onScrollIsloading = true;
			requestDataFromWeb(false);
		}
	}

	private ProgressDialog progressDialog;

	public void showProgressDialog(final String message) {
		// The dialog is built lazily and reused until it is dismissed; the no-title feature is
		// requested before the first show.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Dismissal is posted to dismissDialgohandler rather than done directly.
		dismissDialgohandler.sendEmptyMessage(0);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage runs there.
	 */
	private Handler dismissDialgohandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// Clearing the field makes the next showProgressDialog build a new dialog.
				progressDialog = null;
			}
		}
	};
	
	private void initialize() {
		// The page size is rescaled from its current value for SharedData.number_columns.
		numberPerPage=SharedData.initProductListCountBasedOnColCount(numberPerPage, SharedData.number_columns);
		context=this;
		tap_btn_search_number = true;
		products=new ArrayList<Product>();
		productGrid=(RecyclerView)findViewById(R.id.product_grid);
		// The column count comes from getCategoryGridColumnCount here, while the adapter and the
		// request use SharedData.number_columns.
		staggeredGridLayoutManager=
				new StaggeredGridLayoutManager(SharedData.getCategoryGridColumnCount(this),StaggeredGridLayoutManager.VERTICAL);
		productGrid.setLayoutManager(staggeredGridLayoutManager);
		productGrid.setHasFixedSize(true);
		productGrid.setItemViewCacheSize(20);
		productGrid.setDrawingCacheEnabled(true);

		// The page the listener passes in is ignored; this class tracks its own page in loadMore.
		productGrid.addOnScrollListener(new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				loadMore(totalItemsCount);
			}
		});

		backBtn = (ImageView)findViewById(com.lorlerex.R.id.back_btn);
		backBtn.setOnClickListener(this);
		notifications_btn= (Button)findViewById(R.id.notifications_btn);
		notifications_btn.setOnClickListener(this);
		addAddvertiseBtn = (Button)findViewById(R.id.add_addvertise_btn);
		addAddvertiseBtn.setOnClickListener(this);
		search_btn = (Button)findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		btn_change_lang = (Button)findViewById(R.id.btn_change_lang);
		btn_change_lang.setOnClickListener(this);
		btn_change_categ = (Button)findViewById(R.id.btn_change_categ);
		// The category button starts hidden.
		btn_change_categ.setVisibility(View.GONE);
		btn_change_sort_categ = (Button)findViewById(R.id.btn_change_sort_categ);
		// The sort button gets its own listener rather than this activity's onClick.
		btn_change_sort_categ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showSortCategoryDialog();
			}
		});
		linear_layout_bar_language=(LinearLayout)findViewById(R.id.linear_layout_bar_language);
		search_input = (EditText) findViewById(R.id.search_input);
		textView_no_advert = (TextView)findViewById(R.id.textView_no_advert);
		progressBar_of_view = (ProgressBar)findViewById(R.id.progressBar_of_view);
		notifications_size_txt=(TextView)findViewById(R.id.notifications_size_txt);

		search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 3 is the value of EditorInfo.IME_ACTION_SEARCH. Blank text only hides the
				// keyboard, and the action is consumed in both cases.
				if(actionId == 3){
					if (!search_input.getText().toString().equals("")) {
						searchStr = search_input.getText().toString();
						HideSoftKeyboard();
						openNewProductListForSearch();
					}else {
						HideSoftKeyboard();
					}

					// Returns the search button to its first-tap state.
					tap_btn_search_number = true;

					return true;
				}
				return false;
			}
		});

	};
	
	private void setUpGrid() {

		// The adapter wraps the products list itself, so each item click maps back to an index in
		// that list.
		adapter=new NewProductGridAdapter((Activity) context, 0,
				products,SharedData.number_columns,false ,
				null,1, new NewProductGridAdapter.ItemClickListner() {
			@Override
			public void onItemClick(int position) {
				performClickEvent(position);
			}
			@Override
			public void onInnerBannerClick(int position) {
			}
		});
		productGrid.setAdapter(adapter);
	}
	
	private void performClickEvent(int position) {
		AppUtility.openProductDetailsScreen(context,ProductListActivity.this,products.get(position),
				products.get(position).getId(), position, -1);
	}
	
	private void requestDataFromWeb(boolean isNewSession) {
		// When offline, only a toast appears; a new session's reset is skipped too, so the current
		// list and paging state stay as they were.
		if(AppUtility.isInternetConnected()){
		JSONObject object=new JSONObject();

		try {
			// A new session restarts at page 1 with no update time, empties the list, installs a
			// fresh adapter over the same list and reopens paging.
			if (isNewSession) {
				lastUpdateTime = 0;
				page = 1;
				products.clear();
				previousTotal=0;
				adapter=new NewProductGridAdapter((Activity) context, 0,
						products,SharedData.number_columns,false ,null,1, new NewProductGridAdapter.ItemClickListner() {
					@Override
					public void onItemClick(int position) {
						performClickEvent(position);
					}
					@Override
					public void onInnerBannerClick(int position) {
					}
				});
				productGrid.setAdapter(adapter);
				onScrollIsloading = true;
				stopLoadingData = false;
			}

			// Large and extra-large screen layouts request "large" ads; every other size, such as
			// a normal phone, requests "medium".
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
					== Configuration.SCREENLAYOUT_SIZE_LARGE
					||
					(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
							== Configuration.SCREENLAYOUT_SIZE_XLARGE){

				object.put("advertiseResolution", "large");
			}else{
				object.put("advertiseResolution", "medium");
			}
			object.put("countOfRow", SharedData.number_columns);
			object.put("isAdsSupported",true);
			object.put("numberperpage", numberPerPage);
			object.put("lastupdatetime", lastUpdateTime);
			object.put("page", page);
			// The category id is sent under the key productId.
			object.put("productId", categoryId);
			object.put("subCategoryId", sub_categoryId);
			object.put("isNewUpdate",isNewUpdate);
			object.put("searchStr",searchStr);
			// The product language comes from the stored user, not from update_language.
			object.put("productsLang",
					UserHelper.getStoredUser().getCurrentUserProductsLanguage());
			object.put("sortByFilterId",sort_by_choice);


				
		} catch (Exception e) {
		}
		// If a put or the stored-user lookup throws, the remaining fields are skipped, but the
		// post still goes out with the fields already added.
		AppRestClient.postOkHttp(ProductListActivity.this, "/get-category-data", object, myHandler);
		}else{
			Toast.makeText(context, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
		}
	}
	JsonHttpResponseHandler myHandler=new JsonHttpResponseHandler(){

		@Override
		public void onStart() {
			// The grid is hidden behind the progress bar only for the first page; later pages load
			// while the grid stays visible.
			if(products.size()==0){
				productGrid.setVisibility(View.GONE);
				linear_layout_bar_language.setVisibility(View.GONE);
				progressBar_of_view.setVisibility(View.VISIBLE);
			}
			
		};
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject jsonResponse) {
			
			
			System.out.println("jsonCategoryResponse-" + jsonResponse);
			ServerResultProduct serverResult = ResponseParser
					.parseProductListResponse(jsonResponse, false);
			// Long.parseLong throws NumberFormatException if the server value is not numeric.
			lastUpdateTime = Long.parseLong(serverResult.getLastUpdateTime());
			
			List<Product> productList = serverResult.getProducts();

			if (productList.size() != 0) {

				textView_no_advert.setVisibility(View.GONE);

				// Results are appended, so earlier pages stay in place.
				products.addAll(productList);
				adapter.notifyDataSetChanged();

			} else{
				// The empty-state text appears only when nothing at all has loaded; any empty page
				// stops further paging.
				if (products.size() == 0) {
					textView_no_advert.setVisibility(View.VISIBLE);

				}
					stopLoadingData = true;
			} 
			
			// Either branch restores the normal layout.
			progressBar_of_view.setVisibility(View.GONE);
			productGrid.setVisibility(View.VISIBLE);
			linear_layout_bar_language.setVisibility(View.VISIBLE);
		};
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			progressBar_of_view.setVisibility(View.GONE);
			productGrid.setVisibility(View.VISIBLE);
			linear_layout_bar_language.setVisibility(View.VISIBLE);
			// The failure toast is posted through runOnUiThread. Only the string-body failure
			// overload is overridden in this handler.
			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(ProductListActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();

				}
			});
		}
		
	};

	// Replaces the whole list with the server result instead of appending a page
	JsonHttpResponseHandler refreshHandler=new JsonHttpResponseHandler(){

		@Override
		public void onStart() {
			if(show_hide_refresh_pb){
				showProgressDialog(getString(R.string.loading_dialog_text));
			}
		};

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject jsonResponse) {

			ServerResultProduct serverResult = ResponseParser
					.parseProductListResponse(jsonResponse, false);
			lastUpdateTime = Long.parseLong(serverResult.getLastUpdateTime());

			List<Product> productList = serverResult.getProducts();
			products.clear();

			if (productList.size() != 0) {

				textView_no_advert.setVisibility(View.GONE);
				btn_change_categ.setClickable(true);
				btn_change_categ.setBackgroundResource(R.drawable.call_sms_commenter_btn_selector);

				products.addAll(productList);
				refreshFlag = true;
				adapter.notifyDataSetChanged();

			} else{
				textView_no_advert.setVisibility(View.VISIBLE);
				if (categoryId == 0) {
					btn_change_categ.setClickable(true);
					btn_change_categ.setBackgroundResource(R.drawable.call_sms_commenter_btn_selector);
				}
				stopLoadingData = true;
				adapter.notifyDataSetChanged();
			}

			dismissProgressDialog();
			show_hide_refresh_pb = false;
		};

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(ProductListActivity.this, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();

				}
			});
		}

	};
	
	@Override
	public void onClick(View v) {
		
		// The keyboard is hidden first on every click, even for the search button, which may
		// reopen it below.
		HideSoftKeyboard();
		
		// These are separate identity checks with no else, so each one is evaluated for every
		// click.
		if (v == backBtn) {
			finish();
		}
		if (v == addAddvertiseBtn) {

			// Unregistered users are sent to registration with request code 101 instead of the
			// advert form.
			if(UserHelper.isRegistered()){
				Intent intent=new Intent(ProductListActivity.this,AddEditAdvertiseActivity.class);
				intent.putExtra("IS_EDIT_ADVERTISE", false);
				intent.putExtra("PRODUCT_ISAD", "1");
				context.startActivity(intent);
			}else{
				openRegisterScreen(101);
			}

		}
		
		if (v == search_btn) {

			// Two-tap search: the first tap clears the field and opens the keyboard, and the
			// second tap searches if the text is non-blank; either way the button then returns to
			// its first-tap state.
			if(tap_btn_search_number){
				search_input.setText("");
				tap_btn_search_number = false;
				showSoftKeyboard();

			}else {
				if (!tap_btn_search_number) {
					if (!search_input.getText().toString().equals("")) {
						searchStr = search_input.getText().toString();
						openNewProductListForSearch();
					}
					tap_btn_search_number = true;

				}
			}

		}

		if (v == btn_change_lang) {
			showLanguageDialog();
		}

		if (v == btn_change_categ) {
			showCategoryDialog();

		}

		if (v == btn_change_sort_categ) {
			showSortCategoryDialog();
	
		}

		if (v == notifications_btn) {
			// The button toggles the container. Each time it is shown, a new NotificationFragment
			// replaces the old one and is added to the back stack.
			if (mNotificationFrameLayout.getVisibility() == View.VISIBLE){
				mNotificationFrameLayout.setVisibility(View.GONE);
			}else {
				mNotificationFrameLayout.setVisibility(View.VISIBLE);

				NotificationFragment mNotificationFragment = new NotificationFragment();

				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.fragment_container, mNotificationFragment);
				ft.addToBackStack(null);
				// commitAllowingStateLoss lets the commit go through even after the activity's
				// state has been saved.
				ft.commitAllowingStateLoss();
			}
		}
	}

	private void openNewProductListForSearch() {
		// The search runs in a new instance of this activity that carries the current category and
		// subcategory, and this instance stays underneath it.
		Intent intent=new Intent(context, ProductListActivity.class);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("searchStr", search_input.getText().toString());
		intent.putExtra("sub_category_id", sub_categoryId);
		intent.putExtra("sub_category_name" , btn_change_categ.getText());
		this.startActivity(intent);

	}

	public void HideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_input.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	public void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(search_input.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);
		search_input.requestFocus();
	}

	public void initializeLangButton(){
		try {


			update_language = UserHelper.getStoredUser().getUserProductsLanguage();
			// A missing, "null", empty or "aren" code shows the all-languages label, "en" shows
			// English and "ar" shows Arabic; any other code leaves the button text unchanged.
			if(update_language == null || update_language.equals("null") || update_language.equals("")){

				String lang = "" +getString(R.string.all_lang);
				btn_change_lang.setText(lang);
				return;
			}
			if (update_language.equals("aren")) {

				String lang = "" +getString(R.string.all_lang);
				btn_change_lang.setText(lang);

			}else {
				if (update_language.equals("en")){
					String lang = "" +getString(R.string.eng_lang);
					btn_change_lang.setText(lang);

				}
			}

			if (update_language.equals("ar")){

				String lang = "" +getString(R.string.arabic_lang);
				btn_change_lang.setText(lang);

			}
		}catch (Exception e){
			// Any exception during the lookup, such as from the stored user, falls back to the
			// all-languages label.
			String lang = "" +getString(R.string.all_lang);
			btn_change_lang.setText(lang);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The label uses the same mapping as initializeLangButton, but without the null or empty
		// case.
		if (requestCode == chooseLanguageRequestCode && resultCode == Activity.RESULT_OK) {
			show_hide_refresh_pb = true;
			update_language = data.getStringExtra("lang_show_adver");

			if (update_language.equals("aren")) {

				String lang = "" +getString(R.string.all_lang);
				btn_change_lang.setText(lang);

			}else {
				if (update_language.equals("en")){
					String lang = "" +getString(R.string.eng_lang);
					btn_change_lang.setText(lang);

				}
			}

			if (update_language.equals("ar")){

				String lang = "" +getString(R.string.arabic_lang);
				btn_change_lang.setText(lang);

			}
			// Like the other two results, this one starts a new session.
			requestDataFromWeb(true);

		}

		if (requestCode == subcategoryRequestCode && resultCode == Activity.RESULT_OK) {
			show_hide_refresh_pb = true;
			int subCategoryId = data.getIntExtra("sub_category_id", 0);
			String subCategoryName = data.getStringExtra("sub_category_name");
			// The chosen subcategory id goes into the next request, and its name becomes the
			// button label.
			sub_categoryId = subCategoryId;
			btn_change_categ.setText(subCategoryName);
			requestDataFromWeb(true);
		}
		if(requestCode == sortByRequestCode && resultCode == Activity.RESULT_OK){
			show_hide_refresh_pb = true;
			int filterId = data.getIntExtra("sort_by_filter_id", 0);
			String filterName = data.getStringExtra("sort_by_filter_name");
			// The chosen filter id is sent as sortByFilterId from now on.
			sort_by_choice=filterId;
			btn_change_sort_categ.setText(filterName);
			requestDataFromWeb(true);
		}
	}

	private void showLanguageDialog() {
		Intent chooseLangIntent = new Intent(getApplication(), ChooseLanguageFilter.class);
		startActivityForResult(chooseLangIntent, chooseLanguageRequestCode);
	
		}
	
	private void showCategoryDialog() {
		Intent chooseLangIntent = new Intent(getApplication(), ChooseSubCategory.class);
		// The current category is passed to the subcategory chooser.
		chooseLangIntent.putExtra("category_id" , categoryId);
		startActivityForResult(chooseLangIntent, subcategoryRequestCode);

	}

	public void showSortCategoryDialog() {
		Intent chooseLangIntent = new Intent(getApplication(), ChooseSortByFilter.class);
		startActivityForResult(chooseLangIntent, sortByRequestCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.activityPaused();
	}

	public void setNotificationIcon(int newNotificationCount) {
		// A count of zero clears the badge text.
		if(newNotificationCount == 0) {
			notifications_size_txt.setText("");
			return;
		}
		// The "" + concatenation passes a string; setText with a bare int would treat the number
		// as a resource id.
		notifications_size_txt.setText("" + newNotificationCount);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The base context is swapped for the one LocaleHelper.onAttach returns before the
		// activity resolves any resources.
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}
}
