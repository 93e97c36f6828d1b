/*
 * Ends the sub category screen with the tapped entry as its result.
 */
package com.dravemex.filters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dravemex.models.SubCategory;

/**
 * A tap on a sub category of OtherCategoriesSubcategories returns it to the caller
 * ("choosed_subcategory_id", "choosed_subcategory_name") and closes the screen.
 */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final OtherCategoriesSubcategories chooser;

    public CategoryItemClickListener(OtherCategoriesSubcategories chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read from the adapter rather than a separate list, so the position is matched against
        // what the adapter currently holds, including a list narrowed by the search field.
        SubCategory subCategory = (SubCategory) chooser.categoryAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("choosed_subcategory_id", subCategory.getCatId());
        intent.putExtra("choosed_subcategory_name", subCategory.getCatName());
        // The result is set before finish so the caller receives RESULT_OK with both extras.
        chooser.setResult(Activity.RESULT_OK, intent);
        chooser.finish();
    }
}
