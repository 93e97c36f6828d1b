/*
 * Chooses a target activity and request code from the item's list type, then adds one shared set
 * of extras (category, filter id, error message, hint, multiple flag and the value already stored
 * for the filter) before starting it for a result. The tapped button becomes the chooser's
 * resultBtn before the type is checked.
 */
package com.dravemex.filters;

import android.content.Intent;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.models.FilterItem;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.utils.CustomButton;
import com.google.gson.Gson;

import java.util.List;

/**
 * A tap on a single-choice row of the filter screen (filter item index). The chooser opened
 * depends on the item's list type; a type not named here does nothing. The answer comes back to
 * FilterChooser.onActivityResult (10 city, 16 custom list, 52 region, 15 ad type, 17 property
 * sub category).
 */
public final class IndexClickListener implements View.OnClickListener {
    public final int position;
    public final int index;
    public final int kind;
    public final FilterChooser chooser;

    public IndexClickListener(int position, int index, int kind, FilterChooser chooser) {
        this.position = position;
        this.index = index;
        this.kind = kind;
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        FilterChooser chooser = this.chooser;
        // Position index must hold a SortByFilterItem in chooser.sortByFilterItems.
        SortByFilterItem item = (SortByFilterItem) chooser.sortByFilterItems.get(index);
        // Set before the switch, so even a list type that returns early replaces the previous
        // resultBtn.
        chooser.resultBtn = (CustomButton) v;
        Intent intent;
        int requestCode;
        switch (item.getFilterListType()) {
            case "Cities":
                intent = new Intent(chooser, CityChooser.class);
                requestCode = 10;
                break;
            case "Custom":
                // Unlike ButtonClickListener, which parses the raw list values, this stores the
                // item's ready FilterItem list.
                List<FilterItem> items = item.getFilterItems();
                SharedPreferencesHelper.getInstance().setString("custom_values", new Gson().toJson(items));
                intent = new Intent(chooser, FurnishedChooser.class);
                requestCode = 16;
                break;
            case "Regions":
                intent = new Intent(chooser, RegionChooser.class);
                // RegionChooser always starts from city index 0 here.
                intent.putExtra("index_of_choosed_city_in_array", 0);
                requestCode = 52;
                break;
            case "adType":
                intent = new Intent(chooser, AdvTypeChooser.class);
                requestCode = 15;
                break;
            case "Subcategories":
            // Both spellings open the same chooser under 17.
            case "Subategories":
                intent = new Intent(chooser, PropertySubCategoriesChooser.class);
                requestCode = 17;
                break;
            default:
                return;
        }
        intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
        intent.putExtra("category_id", chooser.categoryId);
        intent.putExtra("filter_error", item.getFilterErrorMsg());
        intent.putExtra("filter_id", item.getFilterId());
        // The title comes from the tapped button's hint, while filter_hint carries the item's
        // English hint.
        intent.putExtra("filter_name", chooser.resultBtn.getHintText());
        intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterId()));
        intent.putExtra("filter_multiple", item.getMultiple());
        intent.putExtra("filter_hint", item.getFilterHintEnglish());
        intent.putExtra("applyCornerRadius", true);
        // Request code 10 for cities differs from ButtonClickListener's 51, so single-level and
        // two-level city answers can be told apart.
        chooser.startActivityForResult(intent, requestCode);
    }
}
