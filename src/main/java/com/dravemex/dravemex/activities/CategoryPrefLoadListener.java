/*
 * Fills the map screen's two selector lists from cached category data. The cached JSON is parsed
 * into categories and one is picked by the activity's categoryId. Its sub-categories, led by an
 * added "All" entry, feed subCategoryList, and its advertise types feed categoryList. Each adapter
 * selects the entry matching the activity's subCategoryId or categoryTypeId, and ads are reloaded.
 * Everything is written straight into the activity's fields, so those fields must be set before
 * the cache is read.
 */
package com.dravemex.dravemex.activities;

import android.text.TextUtils;

import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.SubCategory;
import com.dravemex.models.callback.DataLoadFromPrefAPI;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;

import app.adapters.CategoryAdvertiseAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryPrefLoadListener implements DataLoadFromPrefAPI {
    public final MapViewActivity activity;

    public CategoryPrefLoadListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrefFetchFailed() {
    }

    @Override
    public void onPrefFetchSuccess(JSONObject response) {
        String json = response.toString();
        int defaultIndex = MapViewActivity.DEFAULT_INDEX;
        ArrayList categories = new ArrayList<>();

        // The response is turned back into text and reparsed. On a JSONException the list stays
        // empty and the method stops below, since onPrefFetchFailed does nothing.
        try {
            categories = ResponseParser.parseCategories(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (categories.isEmpty()) {
            onPrefFetchFailed();
            return;
        }

        MapViewActivity activity = this.activity;
        String categoryId = activity.categoryId;
        int typePosition = 0;
        int categoryIndex = 0;
        // A categoryId that is not an integer skips the search and leaves categoryIndex at 0, so
        // the first category is used.
        findCategory: {
            int parsedId;
            try {
                parsedId = Integer.parseInt(categoryId);
            } catch (Exception e) {
                break findCategory;
            }

            // stops on the matching category, otherwise ends on the last one
            int size = categories.size();
            // Starting at -1 makes categoryIndex equal the index of the last category read: with
            // ids 3, 8, 12 and categoryId "8" the loop stops with categoryIndex 1.
            categoryIndex = -1;
            int next = 0;
            while (next < size) {
                Category category = (Category) categories.get(next);
                next++;
                categoryIndex++;
                if (category.getCatId() == parsedId) {
                    break;
                }
            }
        }

        ArrayList<SubCategory> subCategories = (ArrayList) ((Category) categories.get(categoryIndex)).getSubCategoryList();
        String allLabel = AppUtility.translate(activity, activity.getString(R.string.all));
        SubCategory allSubCategory = new SubCategory();
        allSubCategory.setCatId(-1);
        allSubCategory.setCatName(allLabel);
        // The "All" entry with id -1 goes to index 0 of the list the category returned, shifting
        // every real sub-category up by one position.
        subCategories.add(0, allSubCategory);
        ArrayList categoryTypes = activity.categoryTypes;
        if (categoryTypes != null && categoryTypes.isEmpty()) {
            activity.categoryTypes.addAll(((Category) categories.get(categoryIndex)).getCategoryAdvertiseTypes());
        }

        // A categoryTypeId of "-1" is replaced by the first held type's id whenever any types are
        // held.
        if (!TextUtils.isEmpty(activity.categoryTypeId) && activity.categoryTypeId.equals("-1")) {
            ArrayList types = activity.categoryTypes;
            if (types != null && !types.isEmpty()) {
                activity.categoryTypeId = ((CategoryAdvertiseType) activity.categoryTypes.get(0)).getCategoryAdvertiseTypeId();
            }
        }

        CategoryAdvertiseAdapter subCategoryAdapter = activity.adapter = new CategoryAdvertiseAdapter(subCategories, activity);
        String subCategoryId = activity.subCategoryId;
        int subCategoryCount = subCategories.size();
        int subCategoryPosition = 0;
        int nextSubCategory = 0;
        // With entries All(-1), 5, 7 and subCategoryId "7" the loop ends at position 2, and "-1"
        // picks All at 0. No match yields -1, which also skips the scroll below.
        while (true) {
            if (nextSubCategory >= subCategoryCount) {
                subCategoryPosition = -1;
                break;
            }
            SubCategory subCategory = subCategories.get(nextSubCategory);
            nextSubCategory++;
            if (subCategoryId.equalsIgnoreCase("" + subCategory.getCatId())) {
                break;
            }
            subCategoryPosition++;
        }

        subCategoryAdapter.selectedPosition = subCategoryPosition;
        activity.subCategoryList.setAdapter(activity.adapter);
        int selectedPosition = activity.adapter.selectedPosition;
        if (selectedPosition != -1) {
            activity.subCategoryList.scrollToPosition(selectedPosition);
        }

        CategoryAdvertiseAdapter typeAdapter = activity.secondaryAdapter = new CategoryAdvertiseAdapter(activity, activity.categoryTypes);
        ArrayList types = activity.categoryTypes;
        String categoryTypeId = activity.categoryTypeId;
        int typeCount = types.size();
        int typeIndex = 0;
        int nextType = 0;
        // Unlike the sub-category search, an unmatched categoryTypeId leaves typePosition at 0, so
        // the first type is selected.
        while (nextType < typeCount) {
            CategoryAdvertiseType type = (CategoryAdvertiseType) types.get(nextType);
            nextType++;
            if (categoryTypeId.equalsIgnoreCase("" + type.getCategoryAdvertiseTypeId())) {
                typePosition = typeIndex;
                break;
            }
            typeIndex++;
        }

        typeAdapter.selectedPosition = typePosition;
        activity.categoryList.setAdapter(activity.secondaryAdapter);
        activity.categoryList.scrollToPosition(activity.secondaryAdapter.selectedPosition);
        if (activity.googleMap != null && activity.isFetchAllowed) {
            activity.loadAdsInBounds();
        }
    }
}
