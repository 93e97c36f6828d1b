/*
 * Builds and runs a side-drawer category menu with two lists: a main expandable list of categories
 * and a second sub-list that animates in over it. Category JSON comes either from a server request
 * handled by menuListHandler, which caches the reply per language, or from that cache in shared
 * preferences. loadDataInMenu turns the JSON into a header row followed by the parsed categories.
 * Clicking a category either starts a screen or, for type "1", shows its sub categories in the
 * second list, and clicking one of those starts the product list. Both constructors run initialize
 * before setListners because the listeners use the views that initialize looks up.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.adapters.MenuAdapterClassList;
import com.dravemex.apprater.ShareDialog;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryItem;
import com.dravemex.models.LeftMenuHeader;
import com.dravemex.models.LeftMenuItemType;
import com.dravemex.models.SharedData;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.simonvt.widget.MenuDrawerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuListClass {

	DrawerLayout            mDrawerLayout;
	private boolean         isAskForStoragePermission  = false;

	/**
	 * Filled from the "Categories" preference and used only by findProductFilterType; each load
	 * appends to it rather than replacing it.
	 */
	private ArrayList<Category> categories             = new ArrayList<>();

	/**
	 * Rows of the main list; after loadDataInMenu, index 0 is the header, so group positions index
	 * this list directly.
	 */
	private List<CategoryItem> list_products;
	private MenuAdapterClassList menu_adapter;
	private ExpandableListView expListView;

	/**
	 * Static, so it is shared by every instance and holds the view found by the most recently
	 * constructed one.
	 */
	public static ExpandableListView         expSubListView;
	/**
	 * onStart shows the spinner and hides the list, and both failure callbacks undo that so the
	 * list never stays hidden.
	 */
	public JsonHttpResponseHandler menuListHandler=new JsonHttpResponseHandler(){
	@Override
	public void onStart() {
		pb.setVisibility(View.VISIBLE);
		expListView.setVisibility(View.GONE);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
				pb.setVisibility(View.GONE);
				expListView.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		pb.setVisibility(View.GONE);
		expListView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonResCategoryAll) {
		super.onSuccess(statusCode, headers, jsonResCategoryAll);
		JSONObject jsonRes=jsonResCategoryAll;
		System.out.println("jsonResCategoryAll:"+ jsonRes);
		String stringCategoriesResponse=jsonRes.toString();
		// Cache the response per language so the menu can be rebuilt offline
		if (Locale.getDefault().getLanguage().equals("ar")) {
			SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", stringCategoriesResponse);
		}
		else{
			SharedPreferencesHelper.getInstance().setString("AllCategories", stringCategoriesResponse);
		}
		// Records which language the cached reply was written for, alongside the per-language keys
		// above.
		SharedPreferencesHelper.getInstance().setString("AllCategoriesLanguageNew", Locale.getDefault().getLanguage().toString());
	    // Builds the menu from the same string that was just cached.
	    loadDataInMenu(stringCategoriesResponse);
	}
};
	private ProgressBar pb;
	static ProgressDialog progressDialog;

	/**
	 * menuDrawer is not stored, so mDrawerLayout stays null for menus built with this constructor.
	 */
	public MenuListClass(Activity activityTemp, MenuDrawerManager menuDrawer) {
		this.activity = activityTemp;
		initialize();
		setListners();
	}

	private Activity activity;

	public MenuListClass(Activity activityTemp,
			DrawerLayout mDrawerLayout) {
		this.mDrawerLayout = mDrawerLayout;
		this.activity = activityTemp;
		initialize();
		setListners();
	}

	private void setListners() {
		// Both animations are loaded once and reused on every click.
		final Animation animation = AnimationUtils.loadAnimation(activity,R.anim.grow_from_bottomright_to_topleft);
		final Animation animation2 = AnimationUtils.loadAnimation(activity,R.anim.shrink_from_topleft_to_bottomright);
		final ExpandableListView expSubList = expSubListView;
		// The parent category is read from the tag the main list's group click sets; the child id
		// is used as the index into that category's sub category list, so it must match the
		// child's position.
		expSubListView.setOnChildClickListener((parent, childView, groupPosition, childPosition, id) -> {

			Category category = (Category) expListView.getTag();

			Intent intent = new Intent(activity,ProductListTabActivity.class);
			intent.putExtra("category_id", category.getCatId());
			intent.putParcelableArrayListExtra("category_type",
					new ArrayList<>(category.getCategoryAdvertiseTypes()));
			intent.putExtra(
					"sub_category_id",
					(category.getSubCategoryList()).get((int) id)
							.getCatId());
			intent.putExtra(
					"sub_category_name",
					(category.getSubCategoryList()).get((int) id)
							.getCatName());
			intent.putExtra("product_filter_type",
					findProductFilterType(category.getCatId()));
			intent.putExtra("searchStr", "");

			// Appends the stored category list again before leaving; findProductFilterType returns
			// the first match, so repeats do not change the lookup.
			LoadCategoriesDataFromLocale();
			activity.startActivity(intent);

			// Returning false leaves the click unconsumed.
			return false;
		});

		// Clicking the sub list's single group, the parent category, hides the sub list; returning
		// true stops the group from collapsing.
		expSubListView.setOnGroupClickListener((listView, itemView, position, id) -> {

			expSubList.startAnimation(animation2);
			expSubList.setVisibility(View.GONE);
			return true;
		});


		// Header rows do nothing. Type "2" opens the projects screen and any other type except "1"
		// opens the product list; for example, type "3" starts ProductListTabActivity with the
		// category's id, name, count and filter type.
		expListView.setOnGroupClickListener((listView, selectedView, groupPosition, id) -> {

			if (list_products.get(groupPosition).getType() == LeftMenuItemType.HEADER) {

			} else {
				MenuAdapterClassList adapter;
				Category category = (Category) list_products.get(groupPosition);
				expListView.setTag(category);
				Intent intent = null;
				// Categories of type "1" open their sub categories in the side list instead of a new screen
				if (!category.getCategoryType().equalsIgnoreCase("1")) {

					if (category.getCategoryType().equalsIgnoreCase("2")) {
						intent = new Intent(activity,CategoryProjectsActivity.class);
						intent.putExtra("category_id", category.getCatId());

					} else {
						intent = new Intent(activity,ProductListTabActivity.class);
						intent.putExtra("category_id", category.getCatId());

					}
					intent.putExtra("category_type", new ArrayList(category.getCategoryAdvertiseTypes()));
					intent.putExtra("category_name", category.getCatName());
					intent.putExtra("countOfProducts",category.getCountOfProducts());
					intent.putExtra("product_filter_type",category.getProductFilterType());

					activity.startActivity(intent);
					return true;
				}


				// The sub list gets a one-group adapter holding only the chosen category, and
				// expandGroup(0) shows its sub categories at once.
				List<CategoryItem> list_prod = new ArrayList<CategoryItem>();
				list_prod.add(category);
				adapter = new MenuAdapterClassList(activity, list_prod);
				expSubList.setVisibility(View.VISIBLE);
				expSubList.setAdapter(adapter);
				expSubList.expandGroup(0);
				expSubList.startAnimation(animation);

			}
			// Always consumed, so main list groups never expand in place.
			return true;
		});
	}

	/**
	 * Reopens the share dialog only when the permission flag is set and the gallery permission
	 * check passes; clearing the flag first means it is shown once per request. The cast requires
	 * the activity to be a FragmentActivity.
	 */
	public void performShareIntentAgain() {
		if (isAskForStoragePermission && AppUtility.requestGallryPermission(activity)) {

			isAskForStoragePermission = false;
			ShareDialog.newInstance().show(((FragmentActivity)activity).getSupportFragmentManager(),
					activity.getResources().getString(R.string.menu_share_mzad));
		}
	}

	private void initialize() {
		// Each new instance starts its list empty.
		list_products = new ArrayList<CategoryItem>();

		// These ids must exist in the activity's current layout; the sub list starts hidden until
		// a type "1" category is clicked.
		expListView = (ExpandableListView) activity.findViewById(R.id.lvExp);
		expListView.setVisibility(View.VISIBLE);
		expSubListView = (ExpandableListView) activity.findViewById(R.id.lvExpSub);
		expSubListView.setVisibility(View.GONE);
		pb = (ProgressBar) activity.findViewById(R.id.pb_leftdrawer);
		if (categories.isEmpty()) {
			LoadCategoriesDataFromLocale();
		}

	}
	/**
	 * Chooses between a network fetch and the cached reply; in cache mode an Arabic locale reads
	 * the "AllCategoriesAr" key instead of "AllCategories".
	 */
	public void loadDataInSideMenu(){

		if(SharedData.isGetAllCategoriesFromServer()){
			loadDataFromServer();
		}
		else{
			String stringCategoriesResponse = SharedPreferencesHelper.getInstance().getString("AllCategories",null);
			String stringCategoriesResponseAr = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr",null);
			if (Locale.getDefault().getLanguage().equals("ar")) {
				stringCategoriesResponse=stringCategoriesResponseAr;
			}
			loadDataInMenu(stringCategoriesResponse);

		}

	}
	private void loadDataFromServer() {

		// Without a connection the handler's onStart never runs, so the spinner is not shown and
		// only the toast and dialog dismissal happen.
		if(AppUtility.isInternetConnected()){
			ServerManager.requestAllCategoriesFromWeb(activity, menuListHandler);
		}else{
			Toast.makeText(activity, R.string.internet_connection_error_text, Toast.LENGTH_LONG).show();
			dismissProgressDialog();
		}
	}

	/**
	 * Dismissal is sent through a Handler so the dialog is touched on that handler's thread rather
	 * than the caller's.
	 */
	private static void dismissProgressDialog() {
		dismissDialgohandler.sendEmptyMessage(0);
	}

	private static Handler dismissDialgohandler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The null and isShowing checks make the call a no-op when no dialog is open, and
			// clearing the reference keeps a later call from dismissing it twice.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};
	/**
	 * Rebuilds the list from scratch: clear, add the header, then the parsed categories. If
	 * parsing fails, the adapter is still set, so the menu shows only the header.
	 */
	public void loadDataInMenu(String strGetResponse) {
		expListView.setVisibility(View.VISIBLE);
		list_products.clear();
		LeftMenuHeader header = new LeftMenuHeader();
		header.setHeaderText(activity.getResources().getString(R.string.title_categories_tab));
		list_products.add(header);
		pb.setVisibility(View.GONE);
		try {

			JSONObject jsonRes = new JSONObject(strGetResponse);
			List<Category> list = ResponseParser.parseAllCategoryResponse(jsonRes);
			list_products.addAll(list);
		} catch (JSONException e) {
			e.printStackTrace();

		}

		menu_adapter = new MenuAdapterClassList(activity, list_products);
		expListView.setAdapter(menu_adapter);
	}
	private void LoadCategoriesDataFromLocale() {
		JSONObject jsonRes;
		try {
			// If the stored text is missing or not valid JSON, the JSONException is caught and
			// categories keeps whatever it already held.
			jsonRes = new JSONObject(SharedPreferencesHelper.getInstance().getString("Categories", ""));
			categories.addAll(ResponseParser.parseCategoryResponse(jsonRes));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Linear search that returns the first category with a matching id; with no match, for example
	 * when categories is empty, it returns 0.
	 */
	private int findProductFilterType(int choosed_category_id) {
		for (Category category : categories) {
			if (category.getCatId() == choosed_category_id) {
				return category.getProductFilterType();
			}
		}
		return 0;
	}
}
