/*
 * Handles two buttons on SubSubSubCategoriesChooser, picked by variant. Variant 0 empties the
 * search field and hides the clear button. Any other value collects the ids and names of the
 * checked items into comma-joined strings, saves the ids in filterIdValue and passes both strings
 * to returnResult. With nothing checked, it shows a toast instead.
 */
package com.dravemex.filters;

import android.view.View;
import android.widget.Toast;

import com.dravemex.R;
import com.dravemex.models.Category;
import com.dravemex.utils.AppUtility;

public final class SubSubSubCategoriesClickListener implements View.OnClickListener {
    public final int variant;
    public final SubSubSubCategoriesChooser chooser;

    public SubSubSubCategoriesClickListener(SubSubSubCategoriesChooser chooser, final int i) {
        this.variant = i;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                SubSubSubCategoriesChooser chooser = this.chooser;
                chooser.searchField.setText("");
                chooser.clearButton.setVisibility(View.GONE);
                break;
            default:
                SubSubSubCategoriesChooser chooser2 = this.chooser;

                StringBuilder ids = new StringBuilder();
                StringBuilder values = new StringBuilder();

                // Only items in visibleItems are examined, so a checked item that is not in that
                // list is left out of the result.
                for (int i = 0; i < chooser2.visibleItems.size(); i++) {
                    Category cat = 
                            chooser2.visibleItems.get(i);

                    if (chooser2.adapter.checkedStates.get(cat.getCatId())) {
                        ids.append(cat.getCatId()).append(",");

                        values.append(cat.getCatName())
                                .append(",");
                    }
                }

                if (!ids.toString().isEmpty()) {
                    // The last comma is cut from both strings before they are returned, so
                    // "12,15," becomes "12,15".
                    chooser2.filterIdValue = ids.substring(0, ids.length() - 1);
                    chooser2.returnResult(
                            chooser2.filterIdValue,
                            values.substring(0, values.length() - 1)
                    );
                } else {
                    // There is no optional path here: an empty selection always shows the
                    // translated must_select_one toast and leaves the screen open.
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

                break;
        }
    }
}
