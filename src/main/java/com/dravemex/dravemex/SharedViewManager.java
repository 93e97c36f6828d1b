/*
 * Builds launch intents for ProductListTabActivity from a category id, using the category list
 * cached as JSON under the "Categories" key of SharedPreferencesHelper. Each getProductListIntent
 * overload parses the cache through ResponseParser, finds the category whose id equals catId, and
 * fills the intent from it. The overloads differ only in the extra keys they add for map mode and
 * for a sub-category tab. When the cache is empty, cannot be parsed or lacks the category, the
 * overload asks the server for categories and returns null, so callers must handle null and try
 * again once data arrives. findIndexByTabId turns a tab id into a position among a category's
 * advertise types.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.dravemex.activities.ProductListTabActivity;
import com.dravemex.models.Category;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedViewManager {

    /**
     * With a caller handler, the response goes only to that handler and is not cached here.
     * Without one, a default handler stores a successful response as the new "Categories" string,
     * so a later call can find the category.
     */
    private static void requestDataFromWeb(Context activity, JsonHttpResponseHandler jsonResponse) {
        if (jsonResponse != null)
            ServerManager.requestCategoriesDataSync(activity, jsonResponse);
        else
            ServerManager.requestCategoriesDataSync(activity, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SharedPreferencesHelper.getInstance().setString("Categories", response.toString());
                }
            });
    }
    public static Intent getProductListIntent(Context activity, String catId,String isMap,JsonHttpResponseHandler jsonResponse) {
        Category category=null;
        ArrayList<Category> categories = new ArrayList<>();
        // A missing key gives null, which TextUtils.isEmpty treats like an empty string, so the
        // method skips straight to the server request.
        String string = SharedPreferencesHelper.getInstance().getString("Categories",null);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject response = new JSONObject(string);
                categories.addAll(ResponseParser.parseCategoryResponse(response));
                for (Category categoryOb: categories) {
                    // catId must be a decimal integer string. Only JSONException is caught, so a
                    // NumberFormatException from parsing it reaches the caller.
                    if (categoryOb.getCatId() == Integer.valueOf(catId)){
                        category = categoryOb;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (category != null) {
            Intent intent = new Intent(activity, ProductListTabActivity.class);
            intent.putExtra("category_id", Integer.valueOf(catId));
            intent.putExtra("product_filter_type", category.getProductFilterType());
            // Copies the category's advertise types into a new ArrayList for
            // putParcelableArrayListExtra.
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(category.getCategoryAdvertiseTypes()));
            intent.putExtra("searchStr", "");
            // is_map is passed through as the String the caller supplied.
            intent.putExtra("is_map",isMap);
            intent.putExtra("IS_FROM_PUSH", true);
            return intent;
        }else {
            // Returns null after handing the request to ServerManager, so the intent has to be
            // built by a later call once the cache is filled.
            requestDataFromWeb(activity, jsonResponse);
            return null;
        }
    }
    public static Intent getProductListIntent(Context activity, String catId,JsonHttpResponseHandler jsonResponse) {
        Category category=null;
        ArrayList<Category> categories = new ArrayList<>();
        String string = SharedPreferencesHelper.getInstance().getString("Categories",null);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject response = new JSONObject(string);
                categories.addAll(ResponseParser.parseCategoryResponse(response));
                for (Category categoryOb: categories) {
                    if (categoryOb.getCatId() == Integer.valueOf(catId)){
                        category = categoryOb;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (category != null) {
            Intent intent = new Intent(activity, ProductListTabActivity.class);
            intent.putExtra("category_id", Integer.valueOf(catId));
            intent.putExtra("product_filter_type", category.getProductFilterType());
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(category.getCategoryAdvertiseTypes()));
            intent.putExtra("searchStr", "");
            intent.putExtra("IS_FROM_PUSH", true);
            return intent;
        }else {
            // This is the same fallback as in the other overloads, and the null return below is
            // reached only on this path.
            requestDataFromWeb(activity, jsonResponse);
        }
        return null;
    }


    public static Intent getProductListIntent(Context activity, String catId, String tagId, String subCat,JsonHttpResponseHandler jsonResponse) {
        Category category = null;

        int index = 0;
        ArrayList<Category> categories = new ArrayList<>();

        String string = SharedPreferencesHelper.getInstance().getString("Categories",null);

        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject response = new JSONObject(string);
                categories.addAll(ResponseParser.parseCategoryResponse(response));
                // Computed before the category search from the same parsed list. If the cache is
                // empty, index stays 0, but then no intent is built.
                index = SharedViewManager.findIndexByTabId(categories, tagId, catId);
                for (Category categoryOb: categories) {
                    if (categoryOb.getCatId() == Integer.parseInt(catId)) {
                        category = categoryOb;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (category != null) {
            Intent intent = new Intent(activity, ProductListTabActivity.class);
            intent.putExtra("category_id", Integer.valueOf(catId));
            intent.putExtra("product_filter_type", category.getProductFilterType());
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(category.getCategoryAdvertiseTypes()));
            intent.putExtra("searchStr", "");
            // This is the position of the tab matching tagId among the category's advertise types,
            // as computed by findIndexByTabId.
            intent.putExtra("sub_category_tab_id", index);
            // subCat must also be a decimal integer string, or parsing throws to the caller.
            intent.putExtra("sub_category_id", Integer.parseInt(subCat));
            intent.putExtra("sub_category_name", "");
            intent.putExtra("IS_FROM_PUSH", true);
            return intent;
        }else {
            requestDataFromWeb(activity, jsonResponse);
            return null;
        }


    }
    public static Intent getProductListIntent(Context activity, String catId, String tagId, String subCat,String isMap,JsonHttpResponseHandler jsonResponse) {
        Category category = null;
        int index = 0;
        ArrayList<Category> categories = new ArrayList<>();

        String string = SharedPreferencesHelper.getInstance().getString("Categories",null);

        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject response = new JSONObject(string);
                categories.addAll(ResponseParser.parseCategoryResponse(response));
                index = SharedViewManager.findIndexByTabId(categories, tagId, catId);
                for (Category categoryOb: categories) {
                    if (categoryOb.getCatId() == Integer.parseInt(catId)) {
                        category = categoryOb;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (category != null) {
            Intent intent = new Intent(activity, ProductListTabActivity.class);
            intent.putExtra("category_id", Integer.valueOf(catId));
            intent.putExtra("product_filter_type", category.getProductFilterType());
            intent.putParcelableArrayListExtra("category_type", new ArrayList<>(category.getCategoryAdvertiseTypes()));
            intent.putExtra("searchStr", "");
            // Carries the same extras as the four-argument overload, plus is_map.
            intent.putExtra("sub_category_tab_id", index);
            intent.putExtra("sub_category_id", Integer.parseInt(subCat));
            intent.putExtra("sub_category_name", "");
            intent.putExtra("is_map",isMap);
            intent.putExtra("IS_FROM_PUSH", true);
            return intent;
        }else {
            requestDataFromWeb(activity, jsonResponse);
            return null;
        }


    }

    /**
     * Returns the 0-based position of the first advertise type, within the category matching
     * catId, whose id equals tabId ignoring case. For example, type ids "5", "9", "12" and tabId
     * "9" give 1. If no type matches, the count has run to the last position, so "99" gives 2. A
     * category with no types, or no category matching catId, gives -1.
     */
    public static int findIndexByTabId(ArrayList<Category> categories, String tabId, String catId) {
        int index = -1;

        for (Category categoryOb : categories) {
            // Logs, at error level, each category visited up to the match.
            Log.e("log_notiii", ">"+categoryOb.getCatId()+"|"+categoryOb.getCategoryType());
            if (categoryOb.getCatId() == Integer.parseInt(catId)) {

                // Only the first category with a matching id is examined, because the method
                // returns from inside this branch whether or not a type matches.
                int siz = categoryOb.getCategoryAdvertiseTypes().size();
                for (int i = 0; i < siz; i++) {
                    index++;
                    String categoryAdvertiseTypeId = categoryOb.getCategoryAdvertiseTypes().get(i).getCategoryAdvertiseTypeId();
                    if (categoryAdvertiseTypeId.equalsIgnoreCase(tabId)) {
                        return index;
                    }
                }
                return index;
            }
        }
        return index;
    }

}
