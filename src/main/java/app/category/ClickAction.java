/*
 * Routes a click to one of two behaviours on the shared CategoryController, chosen by the int
 * fixed at construction: stepping back one level through the category lists, or resetting the
 * search. It reads and drives the controller's public views directly, and uses searchEditText and
 * emptyView without null checks.
 */
package app.category;

import android.app.Activity;
import android.view.View;

import com.dravemex.utils.AppUtility;

public final class ClickAction implements View.OnClickListener {

    // 0 = back navigation, anything else = clear the search field
    public final int action;

    public final CategoryController controller;

    public ClickAction(CategoryController categoryController, int i) {
        this.action = i;
        this.controller = categoryController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                CategoryController categoryController = this.controller;
                View recyclerView = categoryController.subCategoryRecyclerView;
                // A gone or invisible list falls through to the sub-subcategory check.
                if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                    // The subcategory list takes priority: when it is showing, back returns to the
                    // top categories and the sub-subcategory check is skipped.
                    categoryController.backToCategories();
                    return;
                } else {
                    // When neither list is visible, the click does nothing.
                    if (categoryController.isSubSubCategoryVisible()) {
                        categoryController.backToSubSubCategories();
                        return;
                    }
                    return;
                }
            default:
                CategoryController categoryController2 = this.controller;
                categoryController2.searchEditText.setText("");
                categoryController2.emptyView.setVisibility(View.VISIBLE);
                // When getActivity returns null, only the keyboard step is skipped; the text and
                // empty view have already been reset.
                Activity activity = categoryController2.getActivity();
                if (activity != null) {
                    AppUtility.hideKeyboard(activity, categoryController2.searchEditText);
                    return;
                }
                return;
        }
    }
}
