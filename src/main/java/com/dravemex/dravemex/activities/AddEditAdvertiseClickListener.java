/*
 * Routes taps on the add/edit advert screen to one of three pickers, chosen by the type fixed at
 * construction. Each branch packs the activity's current selection into an Intent and starts it
 * through one of the activity's result launchers, so the answer arrives in a result callback
 * rather than here. The filter branch needs a category to be chosen first and shows a warning
 * screen otherwise. No state is kept beyond the type and the activity.
 */
package com.dravemex.dravemex.activities;

import android.content.Intent;
import android.view.View;

import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

// Type 0 opens the category chooser, type 1 the filter editor, others the language chooser.
public final class AddEditAdvertiseClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls through to the language
     * chooser.
     */
    public final int type;
    public final AddEditAdvertiseActivity activity;

    public AddEditAdvertiseClickListener(AddEditAdvertiseActivity addEditAdvertiseActivity, int i) {
        this.type = i;
        this.activity = addEditAdvertiseActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        AddEditAdvertiseActivity addEditAdvertiseActivity = this.activity;
        switch (i) {
            case 0:
                ArrayList arrayList = new ArrayList();
                // A category is offered only when its isAd flag is something other than "0"
                // (compared ignoring case). The filtered list reaches the chooser through the
                // static ChooseCategory.categoryAdverts field, not through the Intent.
                for (int i2 = 0; i2 < addEditAdvertiseActivity.controller.categories.size(); i2++) {
                    if (!addEditAdvertiseActivity.controller.categories.get(i2).getIsAd().equalsIgnoreCase("0")) {
                        arrayList.add(addEditAdvertiseActivity.controller.categories.get(i2));
                    }
                }
                ChooseCategory.categoryAdverts = arrayList;
                Intent intent2 = new Intent(addEditAdvertiseActivity, ChooseCategory.class);
                // The current id is passed along; it is -1 while nothing has been chosen, the same
                // value the filter branch checks.
                intent2.putExtra("CAT_ID", addEditAdvertiseActivity.categoryId);
                addEditAdvertiseActivity.categoryLauncher.launch(intent2);
                return;
            case 1:
                // A categoryId of -1 means no category yet, so the warning screen is started and
                // the filter editor is not launched.
                if (addEditAdvertiseActivity.categoryId == -1) {
                    Intent intent3 = new Intent(addEditAdvertiseActivity, InfoWarningActivity.class);
                    intent3.putExtra("title_dialog", AppUtility.translate(addEditAdvertiseActivity, addEditAdvertiseActivity.getString(2132084520)));
                    intent3.putExtra("msg_dialog", AppUtility.translate(addEditAdvertiseActivity, addEditAdvertiseActivity.getString(2132083136)));
                    addEditAdvertiseActivity.startActivity(intent3);
                    return;
                }
                Intent intent4 = new Intent(addEditAdvertiseActivity.getApplication(), EditFilterActivity.class);
                intent4.putExtra("isAddAdvertise", true);
                intent4.putExtra("category_id", addEditAdvertiseActivity.categoryId);
                intent4.putExtra("filte_json", addEditAdvertiseActivity.originalPropertiesJson);
                // putParcelableArrayListExtra takes an ArrayList, so the property list is wrapped
                // in a fresh one; the editor also gets the raw filter JSON it started from.
                intent4.putParcelableArrayListExtra("propertyList", new ArrayList<>(addEditAdvertiseActivity.properties));
                addEditAdvertiseActivity.filterLauncher.launch(intent4);
                return;
            default:
                addEditAdvertiseActivity.getClass();
                Intent intent5 = new Intent(addEditAdvertiseActivity, ChooseLanguageAddAdvertise.class);
                intent5.putExtra("PRODUCT_LANGUAGE", addEditAdvertiseActivity.productLanguage);
                addEditAdvertiseActivity.languageLauncher.launch(intent5);
                return;
        }
    }
}
