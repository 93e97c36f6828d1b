/*
 * Routes a tap on a filter's second-level button in FilterChooser to the right chooser screen.
 * Before anything opens, it records the tapped button and any third-level button on the chooser,
 * so the later activity result knows which buttons to update. The filter's second-level list type
 * decides the route. Models, sub-subcategories and regions need the first-level selection, which
 * is passed along. Any other list type is parsed from the item itself and handed to
 * FurnishedChooser through shared preferences.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.filters.FilterChooser;
import com.dravemex.filters.FurnishedChooser;
import com.dravemex.filters.ModelChooser;
import com.dravemex.filters.RegionChooser;
import com.dravemex.models.FilterItem;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.utils.CustomButton;
import com.dravemex.utils.ResponseParser;
import com.google.gson.Gson;

import java.util.List;

/**
 * A tap on the second-level row of the filter screen's filter item index. Models and regions list
 * the children of the first-level choice, so without one a warning with the first level's message
 * shows instead; other list types open the custom list chooser. The answer comes back to
 * FilterChooser.onActivityResult (14 model, 52 region, 16 custom list).
 */
public final class ItemClickListener implements View.OnClickListener {
    public final FilterChooser chooser;
    /**
     * Position of the tapped filter in chooser.sortByFilterItems; the item is looked up again on
     * each click, so the current list contents are used.
     */
    public final int index;
    public final int mode;

    public ItemClickListener(FilterChooser chooser, int index, int mode) {
        this.chooser = chooser;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        FilterChooser chooser = this.chooser;
        SortByFilterItem item = (SortByFilterItem) chooser.sortByFilterItems.get(index);
        CustomButton button = (CustomButton) v;
        // Kept on the chooser so the result of the screen opened below can write the chosen value
        // back onto this same button.
        chooser.resultBtn = button;
        // The second-level button's tag is the third-level button, when the filter has one.
        chooser.thirdLevelChooserResult = chooser.hasThirdLevel(item) && button.getTag() != null ? (CustomButton) button.getTag() : null;
        String listType = item.getFilterSecondLevelListType();
        // These three types depend on the first-level choice. Only "Regions" picks RegionChooser,
        // so "subsubCategories" and "modelList" both open ModelChooser.
        if (listType.equals("subsubCategories") || listType.equals("modelList") || listType.equals("Regions")) {
            String firstLevelId = chooser.getSelectedId(item.getFilterId());
            // An empty id means nothing is chosen at the first level yet. The warning then shows
            // the filter's first-level error message and no chooser opens.
            if (firstLevelId.isEmpty()) {
                Intent intent = new Intent(chooser, InfoWarningActivity.class);
                intent.putExtra("title_dialog", chooser.getString(R.string.show_alert));
                intent.putExtra("msg_dialog", item.getFilterErrorMsg());
                chooser.startActivity(intent);
                return;
            }
            boolean isRegion = listType.equals("Regions");
            Intent intent = new Intent(chooser, isRegion ? RegionChooser.class : ModelChooser.class);
            // The first-level id travels under a key that depends on the target; for example, a
            // region filter sends it as index_of_choosed_city_in_array.
            intent.putExtra(isRegion ? "index_of_choosed_city_in_array" : "index_of_choosed_subcategory_in_array", firstLevelId);
            intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
            intent.putExtra("category_id", chooser.categoryId);
            intent.putExtra("filter_error", item.getFilterSecondLevelErrorMsg());
            intent.putExtra("filter_id", item.getFilterSecondLevelId());
            intent.putExtra("filter_name", button.getHintText());
            // The second-level id chosen so far, looked up by the second-level filter id, so the
            // chooser can mark the current choice.
            intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterSecondLevelId()));
            intent.putExtra("applyCornerRadius", true);
            intent.putExtra("filterSecondLevelListType", listType);
            intent.putExtra("is_third_level_filter_available", chooser.hasThirdLevel(item));
            // Third-level extras are added only when the filter has a third level, matching the
            // is_third_level_filter_available flag sent just above.
            if (chooser.hasThirdLevel(item)) {
                intent.putExtra("third_id", item.getFilterThirdLevelId());
                intent.putExtra("third_name", item.getFilterThirdLevelName());
                intent.putExtra("third_error", item.getFilterThirdLevelErrorMsg());
                intent.putExtra("third_hint", item.getFilterThirdLevelHintEnglish());
            }
            chooser.startActivityForResult(intent, isRegion ? 52 : 14);
        } else {
            // The options come from the item's own second-level value, parsed for the current
            // locale. They are stored as JSON under custom_values for FurnishedChooser to read,
            // not put in the intent.
            List<FilterItem> items = ResponseParser.getItemResponse(item.getFilterSecondLevelListValue(), chooser.isEnglishLocale());
            SharedPreferencesHelper.getInstance().setString("custom_values", new Gson().toJson(items));
            Intent intent = new Intent(chooser, FurnishedChooser.class);
            intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
            intent.putExtra("filter_error", item.getFilterSecondLevelErrorMsg());
            intent.putExtra("filter_id", item.getFilterSecondLevelId());
            intent.putExtra("filter_name", button.getHintText());
            intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterSecondLevelId()));
            intent.putExtra("applyCornerRadius", true);
            chooser.startActivityForResult(intent, 16);
        }
    }
}
