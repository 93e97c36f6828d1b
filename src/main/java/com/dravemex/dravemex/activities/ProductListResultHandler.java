/*
 * Sends results back into ProductListTabActivity from the filter screen, the search screen and the
 * chooser dialogs. Filter results overwrite the activity's filter JSON, filter flag and selected
 * properties. They then either rebuild the filter chips from cached localFiltersData or just
 * redraw the existing chips, and finally refresh the filter states. Search results replace
 * searchText, subCategoryId and subCategoryName and reload the current fragment. Chooser results
 * arrive as an Intent stored under key_intent in a Bundle.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import app.filter.AdvertiseTypeChooserCallback;
import app.filter.FilterResultListener;
import app.filter.PropertySubCategoriesCallback;

/**
 * Result handler for the product list screen. In onActivityResult, mode 0 handles a filter result
 * and any other mode a search result. onResult treats modes 1 and 3 alike and all other
 * modes another way.
 */
public final class ProductListResultHandler implements 
        ActivityResultCallback<ActivityResult>, PropertySubCategoriesCallback, 
        FilterResultListener, AdvertiseTypeChooserCallback {
    public final ProductListTabActivity activity;
    public final int mode;

    public ProductListResultHandler(ProductListTabActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ProductListTabActivity act = activity;
        ActivityResult res = result;
        
        if (mode == 0) {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            if (res.getResultCode() == Activity.RESULT_OK) {
                Intent data = res.getData();
                if (data != null) {
                    // getStringExtra returns null when filte_json is absent. A null filterJsonData
                    // then throws at contains below, the catch ends the block, and
                    // refreshFilterStates is skipped.
                    act.filterJsonData = data.getStringExtra("filte_json");
                    act.checkHasFilter = data.getStringExtra("checkHasFilter");

                    // Selected properties are replaced only when the extra is present, so a result
                    // without it keeps the earlier selection.
                    if (data.hasExtra("propertyList")) {
                        act.selectedProperties = data.getParcelableArrayListExtra("propertyList");
                    }

                    try {
                        // The productId in the filter JSON is compared with the current category.
                        // For example, with categoryId 12, productId "15" differs and the chips
                        // are rebuilt, while "12" only redraws them.
                        if (act.filterJsonData.contains("productId")) {
                            JSONObject jsonObject = new JSONObject(act.filterJsonData);
                            String productId = jsonObject.getString("productId");
                            // Appending "" turns categoryId into a String, so equals compares two
                            // strings.
                            if (!productId.equals(act.categoryId + "")) {
                                act.updateFilterTitle();
                                String filterData = SharedPreferencesHelper.getInstance()
                                        .getString("localFiltersData", "");
                                // The TypeToken subclass supplies the generic list type that Gson
                                // needs to read back the cached filter items.
                                TypeToken token = new ProductListTabActivity.SortByFilterItemListType();
                                ArrayList list = new ArrayList<>();
                                // With nothing cached, Gson returns null and the chips are built empty.
                                Collection cached = new Gson().fromJson(filterData, token.getType());
                                if (cached != null) {
                                    list.addAll(cached);
                                }
                                act.setupFilterAdapter(list);
                            } else {
                                // For the same category the adapter keeps its items and every row
                                // is rebound, so changed selections show.
                                act.filterAdapter.notifyItemRangeChanged(0, act.filterAdapter.items.size());
                            }
                        } else {
                            // Without a productId the chip list is left unchanged and only
                            // redrawn.
                            act.filterAdapter.notifyItemRangeChanged(0, act.filterAdapter.items.size());
                        }
                        // This runs after either branch but not when anything above throws,
                        // because the catch skips the rest of the block.
                        act.refreshFilterStates();
                    } catch (Exception ignore) {}
                }
            }
        } else {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            if (res.getResultCode() == Activity.RESULT_OK) {
                Intent data = res.getData();
                if (data != null) {
                    // searchStr is stored as given, null included, and becomes subCategoryName as
                    // well.
                    act.searchText = data.getStringExtra("searchStr");
                    // A missing sub_category_id falls back to 0 and is stored as the text "0".
                    act.subCategoryId = "" + data.getIntExtra("sub_category_id", 0);
                    // The tab switches only when the result names one and the pager exists;
                    // otherwise the current tab stays selected.
                    if (data.hasExtra("sub_category_tab_id") && act.viewPager != null) {
                        act.subCategoryTabId = data.getIntExtra("sub_category_tab_id", 0);
                        act.viewPager.setCurrentItem(act.subCategoryTabId);
                    }
                    act.subCategoryName = act.searchText;
                    act.refreshCurrentFragment();
                }
            } else {
                // Any result other than RESULT_OK hides the keyboard and leaves the search state
                // untouched.
                act.hideKeyboard();
            }
        }
    }

    @Override
    public void onResult(Bundle bundle) {
        // Modes 1 and 3 pass the chosen sub-category Intent to handleSubCategoryResult. A bundle
        // without key_intent is ignored.
        if (mode == 1) {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            Intent intent = bundle.getParcelable("key_intent");
            if (intent != null) activity.handleSubCategoryResult(intent);
        } else if (mode == 3) {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            Intent intent = bundle.getParcelable("key_intent");
            if (intent != null) activity.handleSubCategoryResult(intent);
        } else {
            int defaultValue = ProductListTabActivity.DEFAULT_VALUE;
            Intent intent = bundle.getParcelable("key_intent");
            // Choosing an advertise type first saves the choice under filter_id, then applies it
            // to the item held in productFilterItem at productFilterIndex.
            if (intent != null) {
                String typeId = intent.getStringExtra("choosed_category_advertise_type_id");
                String typeName = intent.getStringExtra("choosed_category_advertise_type_name");
                String filterId = intent.getStringExtra("filter_id");
                // typeId + "" turns a missing id into the text "null" for saveFilterValue, while
                // applyFilter receives the raw typeId, which may be null.
                activity.saveFilterValue(filterId, typeId + "", typeName);
                activity.applyFilter(activity.productFilterItem, activity.productFilterIndex, typeId, typeName);
            }
        }
    }
}
