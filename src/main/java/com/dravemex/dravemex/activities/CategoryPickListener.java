/*
 * Handles a tap on a category row by returning that category's id and name to the activity that
 * started ChooseCategory, then closing it.
 */
package com.dravemex.dravemex.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravemex.models.Category;

import java.util.ArrayList;

public final class CategoryPickListener implements AdapterView.OnItemClickListener {
    public final ChooseCategory chooseCategory;

    public CategoryPickListener(ChooseCategory chooseCategory2) {
        this.chooseCategory = chooseCategory2;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArrayList arrayList = ChooseCategory.categoryAdverts;
        ChooseCategory activity = this.chooseCategory;
        Intent returnedIntent = new Intent();
        // The tapped position indexes the static ChooseCategory.categoryAdverts list, so that list
        // must hold the same rows, in the same order, as the list on screen.
        returnedIntent.putExtra("CATEGORY_ID", ((Category) ChooseCategory.categoryAdverts.get(position)).getCatId());
        returnedIntent.putExtra("CATEGORY_NAME", ((Category) ChooseCategory.categoryAdverts.get(position)).getCatName());
        // The caller reads CATEGORY_ID and CATEGORY_NAME.
        activity.setResult(Activity.RESULT_OK, returnedIntent);
        activity.finish();
    }
}
