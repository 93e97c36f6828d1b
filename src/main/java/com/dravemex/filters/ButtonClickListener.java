/*
 * Turns a tap on a filter row into a chooser launch whose extras carry the item's ids, hints and
 * error messages along with the value the screen already holds for that filter. Before launching,
 * it records the tapped button on the shared FilterChooser as resultBtn and, for the first level,
 * the linked second- and third-level buttons too. Any mode other than 0 or 1 falls through to the
 * map picker, and the third level opens only after both higher levels have a value.
 */
package com.dravemex.filters;

import android.content.Intent;
import android.view.View;

import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.dravemex.dravemex.activities.InfoWarningActivity;
import com.dravemex.dravemex.R;
import com.dravemex.models.FilterItem;
import com.dravemex.models.Property;
import com.dravemex.models.SortByFilterItem;
import com.dravemex.utils.CustomButton;
import com.dravemex.utils.ResponseParser;
import com.google.gson.Gson;

import java.util.List;

/**
 * A tap on one of the filter screen's chooser rows; index is the filter item, mode the row: 0 the
 * first level of a two- or three-level filter, 1 its third level, 2 a location picker. The chooser
 * opened depends on the item's list type; its answer comes back to FilterChooser.onActivityResult
 * under the request code used here.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Both the Context of each launch intent and the activity that starts it; all selection state
     * read or written here lives on it.
     */
    public final FilterChooser chooser;
    /**
     * Position in chooser.sortByFilterItems; the element there is cast to SortByFilterItem.
     */
    public final int index;
    public final int mode;

    public ButtonClickListener(FilterChooser chooser, int index, int mode) {
        this.chooser = chooser;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        FilterChooser chooser = this.chooser;
        SortByFilterItem item = (SortByFilterItem) chooser.sortByFilterItems.get(index);
        switch (mode) {
            // The first-level button carries the rest of its row through view tags, so a single
            // tap updates all three result buttons.
            case 0: {
                // The first-level button's tag is the second-level button, and that one's tag the
                // third-level button (when the filter has a third level).
                chooser.resultBtn = (CustomButton) v;
                // Null when the tapped button has no tag; a non-null tag must be a CustomButton
                // for the cast to succeed.
                chooser.secondaryResultButton = (CustomButton) v.getTag();
                // Set to null rather than left as it was when the filter has no third level or the
                // second button has no tag, so a third button from an earlier tap is not kept.
                chooser.thirdLevelChooserResult = chooser.hasThirdLevel(item) && chooser.secondaryResultButton.getTag() != null
                        ? (CustomButton) chooser.secondaryResultButton.getTag() : null;
                String listType = item.getFilterListType();
                // Matched exactly and case-sensitively: "Subcategories" opens MotorChooser under
                // 12, "Cities" opens CityChooser under 51, and every other type is treated as a
                // custom list.
                if (listType.equals("Subcategories") || listType.equals("Cities")) {
                    boolean isMotor = listType.equals("Subcategories");
                    Intent intent = new Intent(chooser, isMotor ? MotorChooser.class : CityChooser.class);
                    intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
                    intent.putExtra("category_id", chooser.categoryId);
                    intent.putExtra("filter_error", item.getFilterErrorMsg());
                    intent.putExtra("second_hint", item.getFilterSecondLevelHintEnglish());
                    intent.putExtra("second_id", item.getFilterSecondLevelId());
                    intent.putExtra("second_name", item.getFilterSecondLevelName());
                    intent.putExtra("second_error", item.getFilterSecondLevelErrorMsg());
                    intent.putExtra("filter_id", item.getFilterId());
                    // The value the screen already holds for this filter id.
                    intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterId()));
                    intent.putExtra("filterSecondLevelListType", listType);
                    intent.putExtra("filter_name", item.getFilterHintEnglish());
                    intent.putExtra("applyCornerRadius", true);
                    intent.putExtra("is_third_level_filter_available", chooser.hasThirdLevel(item));
                    // Third-level extras are added only when hasThirdLevel is true, so the chooser
                    // gets no third_* keys otherwise.
                    if (chooser.hasThirdLevel(item)) {
                        intent.putExtra("third_id", item.getFilterThirdLevelId());
                        intent.putExtra("third_name", item.getFilterThirdLevelName());
                        intent.putExtra("third_error", item.getFilterThirdLevelErrorMsg());
                        intent.putExtra("third_hint", item.getFilterThirdLevelHintEnglish());
                    }
                    chooser.startActivityForResult(intent, isMotor ? 12 : 51);
                } else {
                    // Custom lists go to the chooser through shared preferences under
                    // "custom_values".
                    List<FilterItem> items = ResponseParser.getItemResponse(item.getFilterListValues(), chooser.isEnglishLocale());
                    // Written before the launch so the list is in place when FurnishedChooser
                    // starts; IndexClickListener stores under the same key.
                    SharedPreferencesHelper.getInstance().setString("custom_values", new Gson().toJson(items));
                    Intent intent = new Intent(chooser, FurnishedChooser.class);
                    intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
                    intent.putExtra("filter_error", item.getFilterErrorMsg());
                    intent.putExtra("filter_id", item.getFilterId());
                    intent.putExtra("filter_name", item.getFilterHintEnglish());
                    intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterId()));
                    intent.putExtra("applyCornerRadius", true);
                    // Same request code 16 as the custom list of IndexClickListener, so
                    // onActivityResult cannot tell these two launches apart by request code alone.
                    chooser.startActivityForResult(intent, 16);
                }
                break;
            }
            case 1: {
                chooser.resultBtn = (CustomButton) v;
                // Example: with level one chosen as "5" and level two still empty, selected2 is
                // empty, so the warning opens instead of SubSubSubCategoriesChooser.
                String selected1 = chooser.getSelectedId(item.getFilterId());
                String selected2 = chooser.getSelectedId(item.getFilterSecondLevelId());
                // The third level lists the children of both chosen levels, so both must be chosen
                // first.
                if (!selected1.isEmpty() && !selected2.isEmpty()) {
                    Intent intent = new Intent(chooser, SubSubSubCategoriesChooser.class);
                    intent.putExtra("selected_index_filter_level1", selected1);
                    intent.putExtra("selected_index_filter_level2", selected2);
                    intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
                    intent.putExtra("category_id", chooser.categoryId);
                    intent.putExtra("filter_error", item.getFilterThirdLevelErrorMsg());
                    intent.putExtra("filter_id", item.getFilterThirdLevelId());
                    // Taken from the tapped button's hint, unlike the first level, which sends the
                    // item's English hint.
                    intent.putExtra("filter_name", chooser.resultBtn.getHintText());
                    intent.putExtra("filter_id_value", chooser.getSelectedId(item.getFilterThirdLevelId()));
                    intent.putExtra("applyCornerRadius", true);
                    intent.putExtra("filterThirdLevelListType", item.getFilterThirdLevelListTypes());
                    // 53 marks a third-level answer.
                    chooser.startActivityForResult(intent, 53);
                } else {
                    // The warning always shows the second level's error message, even when the
                    // first level is the one left empty.
                    Intent intent = new Intent(chooser, InfoWarningActivity.class);
                    intent.putExtra("title_dialog", chooser.getString(R.string.show_alert));
                    intent.putExtra("msg_dialog", item.getFilterSecondLevelErrorMsg());
                    chooser.startActivity(intent);
                }
                break;
            }
            default: {
                // The stored location of this filter, or an empty one when none is chosen yet.
                Property selected = new Property();
                // The first entry whose filter id matches case-insensitively wins; with no match
                // the fresh Property's values are sent.
                for (Property property : chooser.propertyList) {
                    if (item.getFilterId().equalsIgnoreCase(property.getFilterId())) {
                        selected = property;
                        break;
                    }
                }
                Intent intent = new Intent(chooser, MapChooser.class);
                intent.putExtra("isAddAdvertise", chooser.isAddAdvertise);
                intent.putExtra("filter_error", item.getFilterErrorMsg());
                intent.putExtra("filter_id", item.getFilterId());
                intent.putExtra("filter_id_latitude", item.getFilterLatitude());
                intent.putExtra("filter_id_longitude", item.getFilterLongitude());
                intent.putExtra("filter_id_value", selected.getSelectedIdValue());
                intent.putExtra("filter_id_latitude_value", selected.getLatitude());
                intent.putExtra("filter_id_longitude_value", selected.getLongitude());
                intent.putExtra("applyCornerRadius", true);
                // 21 marks a location answer; unlike the other branches, no resultBtn is set here.
                chooser.startActivityForResult(intent, 21);
                break;
            }
        }
    }
}
