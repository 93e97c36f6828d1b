package com.dravemex.filters;

import android.text.Editable;
import android.text.TextWatcher;

import com.dravemex.models.SortByFilterItem;

/**
 * Stores what is typed in a field of the filter screen's filter item index. Mode 1 is the "from"
 * and mode 2 the "to" field of a range; any other mode a single text field. Range ends are stored
 * without the price format's grouping commas; filters aged "new" keep both ends as one pair under
 * the main filter key, the others keep each end under its own key and check from <= to.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final FilterChooser chooser;
    public final int index;
    public final int mode;

    public FilterTextWatcher(FilterChooser chooser, int index, int mode) {
        this.chooser = chooser;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SortByFilterItem item = (SortByFilterItem) chooser.sortByFilterItems.get(index);
        switch (mode) {
            case 1: {
                String value = s.toString().replace(",", "");
                if (item.getFilterAge().equalsIgnoreCase("new")) {
                    FilterChooser.updateFilterValue(chooser, item.getFilterTitleEnglish(), item.getMainFilter(), value, 0);
                } else {
                    chooser.putFilterValue(item.getFilterId(), value, value);
                    FilterChooser.validateNumericRange(chooser, item.getFilterSecondLevelId(), item.getFilterTitleEnglish(), value, true);
                }
                break;
            }
            case 2: {
                String value = s.toString().replace(",", "");
                if (item.getFilterAge().equalsIgnoreCase("new")) {
                    FilterChooser.updateFilterValue(chooser, item.getFilterTitleEnglish(), item.getMainFilter(), value, 1);
                } else {
                    chooser.putFilterValue(item.getFilterSecondLevelId(), value, value);
                    FilterChooser.validateNumericRange(chooser, item.getFilterId(), item.getFilterTitleEnglish(), value, false);
                }
                break;
            }
            default:
                chooser.putFilterValue(item.getFilterId(), s.toString(), s.toString());
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
