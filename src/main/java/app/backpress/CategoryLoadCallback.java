/*
 * Handles category data loaded from preferences or the API. It parses the categories, picks the
 * one matching the activity's category id, and fills two horizontal RTL grid lists on the
 * activity: that category's sub-categories, headed by an added All entry, and its advertise types,
 * each with a preselected position. The adapters and filter types are written back into the
 * activity's shared fields, and on the first load with a map ready it requests ads for the visible
 * area.
 */
package app.backpress;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.SubCategory;
import com.dravemex.models.callback.DataLoadFromPrefAPI;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ResponseParser;
import com.dravemex.widgets.RtlGridLayoutManager;

import java.util.ArrayList;

import app.adapters.CategoryAdvertiseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryLoadCallback implements DataLoadFromPrefAPI {
  public final HMSMapViewActivity activity;

  public CategoryLoadCallback(HMSMapViewActivity activity) {
    this.activity = activity;
  }

  @Override public void onPrefFetchFailed() {
  }

  @Override public void onPrefFetchSuccess(JSONObject response) {
    // The response is re-parsed from its string form, and a JSONException leaves the list empty.
    String json = response.toString();
    ArrayList<Category> categoryList = new ArrayList<>();
    try {
      categoryList = ResponseParser.parseCategories(new JSONObject(json));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Empty or unparsable data ends here through onPrefFetchFailed, which does nothing, so the
    // lists keep their previous adapters.
    if (categoryList.isEmpty()) {
      onPrefFetchFailed();
      return;
    }

    activity.subCategoryList.setLayoutManager(
        new RtlGridLayoutManager(activity, activity.mode, LinearLayoutManager.HORIZONTAL, false));
    activity.typeList.setLayoutManager(
        new RtlGridLayoutManager(activity, activity.mode, LinearLayoutManager.HORIZONTAL, false));

    // A non-numeric or null category id leaves hasCategoryId false, and the first category is
    // used.
    int tempCat = 0;
    boolean hasCategoryId = false;
    try {
      tempCat = Integer.parseInt(activity.categoryId);
      hasCategoryId = true;
    } catch (Exception e) {
      // non-numeric id: fall back to the first category
    }

    // The index starts at -1 and rises before each comparison, so it stops on the match. With ids
    // 5, 7, 9 and id 7 it gives 1, while an id that matches nothing ends on the last index, 2.
    int superCatIndex = 0;
    if (hasCategoryId) {
      superCatIndex = -1;
      for (Category category : categoryList) {
        superCatIndex++;

        if (category.getCatId() == tempCat) {
          break;
        }
      }
    }
    ArrayList<SubCategory> subCategoryList =
        (ArrayList<SubCategory>) categoryList.get(superCatIndex).getSubCategoryList();
    // A synthetic All entry with id -1 goes in front of the sub-categories, shifting every real
    // one up by one position.
    SubCategory subCategory = new SubCategory();
    subCategory.setCatId(-1);
    subCategory.setCatName(
        AppUtility.translate(activity, activity.getString(R.string.value_all_upper_case)));
    subCategoryList.add(0, subCategory);

    // Types are copied in only when the list exists and is empty, so types the activity already
    // holds are kept across reloads.
    if (activity.filterCategories != null && activity.filterCategories.isEmpty()) {
      activity.filterCategories.addAll(categoryList.get(superCatIndex).getCategoryAdvertiseTypes());
    }

    activity.mapHelper = new CategoryAdvertiseAdapter(subCategoryList, activity);
    // The sub-category selection stays -1 (nothing highlighted, no scroll) when no id string
    // matches, and an id of "-1" selects the All entry.
    int selectedSubCatIndex = -1;
    int subCatIndex = 0;
    for (SubCategory subCat : subCategoryList) {
      if (activity.subCategoryId.equalsIgnoreCase(subCat.getCatId() + "")) {
        selectedSubCatIndex = subCatIndex;
        break;
      }
      subCatIndex++;
    }
    activity.mapHelper.selectedPosition = selectedSubCatIndex;
    activity.subCategoryList.setAdapter(activity.mapHelper);
    if (activity.mapHelper.selectedPosition != -1) {
      activity.subCategoryList.scrollToPosition(
          activity.mapHelper.selectedPosition);
    }

    activity.clusterHelper =
        new CategoryAdvertiseAdapter(activity, activity.filterCategories);
    // Unlike sub-categories, the type selection defaults to 0, the first type, when no type id
    // matches.
    int selectedTypeIndex = 0;
    int typeIndex = 0;
    for (CategoryAdvertiseType categoryType : activity.filterCategories) {
      if (activity.categoryTypeId.equalsIgnoreCase(
          categoryType.getCategoryAdvertiseTypeId() + "")) {
        selectedTypeIndex = typeIndex;
        break;
      }
      typeIndex++;
    }
    activity.clusterHelper.selectedPosition = selectedTypeIndex;
    activity.typeList.setAdapter(activity.clusterHelper);
    activity.typeList.scrollToPosition(
        activity.clusterHelper.selectedPosition);

      // Ads load here only when the map exists and the first-load flag is set.
      if (activity.huaweiMap != null && activity.firstLoad) {
        activity.loadAdsInBounds();
      }
  }
}
