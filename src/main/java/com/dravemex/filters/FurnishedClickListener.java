/*
 * Handles the two buttons of a FurnishedChooser, chosen by mode. Mode 0 clears the search text and
 * hides the clear button. Any other mode joins, with commas, the IDs and English names of the
 * values checked in the adapter's checkedStates. If nothing is checked, it finishes with an empty
 * ID and the hint when filterError is empty, and otherwise shows a translated error toast.
 */
package com.dravemex.filters;

import android.view.View;
import android.widget.Toast;

import com.dravemex.models.FilterItem;
import com.dravemex.utils.AppUtility;

public final class FurnishedClickListener implements View.OnClickListener {
    public final int mode;
    public final FurnishedChooser chooser;

    public FurnishedClickListener(FurnishedChooser chooser, int mode) {
        this.mode = mode;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
FurnishedChooser furnishedChooser = chooser;
                furnishedChooser.searchField.setText("");
                furnishedChooser.clearButton.setVisibility(View.GONE);
                break;
            default:
FurnishedChooser furnishedChooser1 = chooser;
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        // furnishedValues is read as a static field of FurnishedChooser, not from this chooser
        // instance.
        for (int i = 0; i < FurnishedChooser.furnishedValues.size(); i++) {
            FilterItem item = (FilterItem) FurnishedChooser.furnishedValues.get(i);
            // checkedStates is keyed by the numeric value ID, so a non-numeric ID throws
            // NumberFormatException.
            if (furnishedChooser1.adapter.checkedStates.get(Integer.parseInt(item.getFilterListValuesId()))) {
                idBuilder.append(item.getFilterListValuesId() + ",");
                nameBuilder.append(item.getFilterListValuesNameEnglish() + ",");
            }
        }
        if (!idBuilder.toString().isEmpty()) {
            // Cuts the trailing comma, so "2,5," becomes "2,5"; the names are cut the same way.
            furnishedChooser1.selectedIds = idBuilder.substring(0, idBuilder.length() - 1);
            String selectedName = nameBuilder.substring(0, nameBuilder.length() - 1);
            furnishedChooser1.finishWithSelection(furnishedChooser1.selectedIds, selectedName);
        } else {
            if (furnishedChooser1.filterError.isEmpty()) {
                furnishedChooser1.finishWithSelection("", furnishedChooser1.hint);
            } else {
                Toast.makeText(furnishedChooser1, AppUtility.translate(furnishedChooser1, furnishedChooser1.getString(R.string.default_error_msg)), Toast.LENGTH_SHORT).show();
            }
        }
        break;
        }
    }
}
