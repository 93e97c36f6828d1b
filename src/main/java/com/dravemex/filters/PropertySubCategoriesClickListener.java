/*
 * Handles three buttons on PropertySubCategoriesChooser, picked by variant: 0 empties the search
 * field, 1 closes the screen, and any other value applies the selection. Applying walks the
 * sub-category list of the current category, collects the checked ids and names into two
 * comma-joined strings, stores the ids in filterIdValue and hands both strings to returnResult.
 * With nothing checked, the outcome depends on filterError: if it is empty the screen returns with
 * no choice, otherwise a toast asks for one.
 */
package com.dravemex.filters;

import android.view.View;
import android.widget.Toast;

import com.dravemex.R;
import com.dravemex.models.SubCategory;
import com.dravemex.utils.AppUtility;

import java.util.List;

public final class PropertySubCategoriesClickListener implements View.OnClickListener {
    public final int variant;
    public final PropertySubCategoriesChooser chooser;

    public PropertySubCategoriesClickListener(PropertySubCategoriesChooser chooser, final int i) {
        this.variant = i;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                PropertySubCategoriesChooser chooser = this.chooser;
                chooser.searchField.setText("");
                // The clear button is hidden once the field is empty.
                chooser.clearButton.setVisibility(View.GONE);
                break;
            case 1:
                this.chooser.finish();
                break;
            default:
                PropertySubCategoriesChooser chooser2 = this.chooser;

                // The two builders grow in step, one entry per checked sub-category, each entry
                // followed by a comma.
                StringBuilder ids = new StringBuilder();
                StringBuilder values = new StringBuilder();

                // Until the list has arrived there is nothing to apply; the earlier choice stays.
                if (chooser2.adapter == null) break;

                // Once the list is shown, categories holds its entry under the
                // replaceCategoryName key, and that entry's sub-category list is the one shown.
                List<SubCategory> subs =
                        (chooser2.categories
                                .get(chooser2.replaceCategoryName(chooser2.categoryId)))
                                .getSubCategoryList();

                for (int i = 0; i < subs.size(); i++) {

                    SubCategory sub = subs.get(i);

                    // Selection comes from the adapter's checkedStates keyed by category id. The
                    // result follows the list order, not the order of taps.
                    if (chooser2.adapter.checkedStates.get(sub.getCatId())) {
                        ids.append(sub.getCatId()).append(",");

                        values.append(sub.getCatName())
                                .append(",");
                    }
                }

                if (!ids.toString().isEmpty()) {
                    // Drops the trailing comma: checked ids 4 and 9 give "4,9," and then "4,9",
                    // and the names are trimmed the same way.
                    chooser2.filterIdValue = ids.substring(0, ids.length() - 1);
                    chooser2.returnResult(
                            chooser2.filterIdValue,
                            values.substring(0, values.length() - 1)
                    );
                } else {
                    // An empty filterError lets the screen close with nothing chosen, returning an
                    // empty id with filterHint as the shown text. Otherwise the translated
                    // must_select_one toast appears and the screen stays open.
                    if (chooser2.filterError.isEmpty()) {
                        chooser2.returnResult("", chooser2.filterHint);
                    } else {
                        Toast.makeText(
                                        chooser2,
                                        AppUtility.translate(
                                                chooser2,
                                                chooser2.getString(R.string.must_select_one)
                                        ),
                                        Toast.LENGTH_SHORT
                                )
                                .show();
                    }
                }
                break;
        }
    }
}
