/*
 * Handles activity results for HomeBaseActivity. Mode 0 handles a search result: on RESULT_OK with
 * data, it opens ProductListTabActivity with the returned query and a single "find all" advertise
 * type shown as a grid. Any other mode calls refreshContent on RESULT_OK. Results that are not
 * RESULT_OK, and mode 0 results with no Intent, do nothing.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public final class HomeResultCallback implements ActivityResultCallback {
    public final HomeBaseActivity activity;
    public final int mode;

    public HomeResultCallback(HomeBaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(Object result) {
        HomeBaseActivity act = activity;
        // The callback is raw, so the cast requires a contract whose result is ActivityResult; any
        // other result type throws ClassCastException here.
        ActivityResult res = (ActivityResult) result;
        if (mode == 0) {
            ImageView toolbarIcon = HomeBaseActivity.menuIcon;
            if (res.getResultCode() == Activity.RESULT_OK) {
                Intent data = res.getData();
                if (data != null) {
                    // getStringExtra returns null when SEARCH_KEY is absent, and that null is
                    // passed on unchanged as searchStr.
                    String query = data.getStringExtra("SEARCH_KEY");
                    Intent intent = new Intent(act, ProductListTabActivity.class);
                    // Category id 0 is sent together with the search text instead of a specific
                    // category.
                    intent.putExtra("category_id", 0);
                    intent.putExtra("searchStr", query);
                    // The list screen receives exactly one advertise type: grid view, an empty id,
                    // the translated find_all text as its name, and price-with-comma set to 0.
                    CategoryAdvertiseType catType = new CategoryAdvertiseType();
                    catType.setCategoryAdvertiseTypeDefaultView("grid");
                    catType.setCategoryAdvertiseTypeId("");
                    catType.setCategoryAdvertiseTypeName(AppUtility.translate(act, act.getString(R.string.find_all)));
                    catType.setCategoryAdvertiseTypePriceWithComma(0);
                    ArrayList<CategoryAdvertiseType> typeList = new ArrayList<>();
                    typeList.add(catType);
                    intent.putParcelableArrayListExtra("category_type", typeList);
                    act.startActivity(intent);
                }
            }
        } else {
            ImageView toolbarIcon = HomeBaseActivity.menuIcon;
            if (res.getResultCode() == Activity.RESULT_OK) {
                act.refreshContent();
            }
        }
    }
}
