package app.adapters;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * An abstract RecyclerView adapter that keeps track of selected positions.
 */
public abstract class SelectionAdapter extends RecyclerView.Adapter {

    public final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Returns the selected positions.
     *
     * @return list of selected positions.
     */
    public final ArrayList getSelectedItems() {
        // Every key in the array is returned, including keys mapped to false, so a position stays
        // selected until its key is removed.
        int size = selectedPositions.size();
        ArrayList selectedValues = new ArrayList(size);
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedValues.add(selectedPositions.keyAt(i));
        }

        return selectedValues;
    }
}
