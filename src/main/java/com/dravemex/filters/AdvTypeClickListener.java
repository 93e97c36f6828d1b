/*
 * Handles the two buttons of an AdvTypeChooser, chosen by mode. Mode 0 clears the search text and
 * hides the clear button. Any other mode collects the advertise types whose flag is set in the
 * adapter's selectedFlags and joins their IDs and names with commas. If none are flagged, it
 * finishes with an empty ID and the chooser's hint when filterError is empty, and otherwise shows
 * a translated error toast.
 */
package com.dravemex.filters;

import android.view.View;
import android.widget.Toast;

import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.utils.AppUtility;

public final class AdvTypeClickListener implements View.OnClickListener {
    /**
     * 0 runs the clear-search action; any other value runs the apply action.
     */
    public final int mode;
    public final AdvTypeChooser chooser;

    public AdvTypeClickListener(AdvTypeChooser chooser, int mode) {
        this.mode = mode;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
AdvTypeChooser advTypeChooser = chooser;
                advTypeChooser.searchField.setText("");
                advTypeChooser.clearButton.setVisibility(View.GONE);
                break;
            default:
AdvTypeChooser advTypeChooser1 = chooser;
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        // Walks advertiseTypes in list order, so the output follows that order and not the order
        // of taps.
        for (int i = 0; i < advTypeChooser1.advertiseTypes.size(); i++) {
            CategoryAdvertiseType item = (CategoryAdvertiseType) advTypeChooser1.advertiseTypes.get(i);
            // selectedFlags is keyed by the numeric ID; a non-numeric ID throws
            // NumberFormatException.
            if (advTypeChooser1.adapter.selectedFlags.get(Integer.parseInt(item.getCategoryAdvertiseTypeId()))) {
                idBuilder.append(item.getCategoryAdvertiseTypeId() + ",");
                nameBuilder.append(item.getCategoryAdvertiseTypeName() + ",");
            }
        }
        if (!idBuilder.toString().isEmpty()) {
            // Drops the trailing comma: with IDs 4 and 9 flagged the builder holds "4,9," and this
            // gives "4,9". The same cut is made on the names.
            advTypeChooser1.selectedIds = idBuilder.substring(0, idBuilder.length() - 1);
            String selectedName = nameBuilder.substring(0, nameBuilder.length() - 1);
            advTypeChooser1.finishWithSelection(advTypeChooser1.selectedIds, selectedName);
        } else {
            // An empty filterError lets the user finish with nothing picked, with the hint as the
            // name.
            if (advTypeChooser1.filterError.isEmpty()) {
                advTypeChooser1.finishWithSelection("", advTypeChooser1.hint);
            } else {
                Toast.makeText(advTypeChooser1, AppUtility.translate(advTypeChooser1, advTypeChooser1.getString(R.string.default_error_msg)), Toast.LENGTH_SHORT).show();
            }
        }
        break;
        }
    }
}
