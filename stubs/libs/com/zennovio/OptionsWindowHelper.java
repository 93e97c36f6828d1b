// Stand-in for the two-level option picker library the app ships under com.zennovio (not served by
// the registry): builds a CharacterPickerWindow over a list of groups and, per group, a list of
// options, and reports the chosen pair to an OnOptionsSelectListener.
package com.zennovio;

import android.app.Activity;

import java.util.List;

public final class OptionsWindowHelper {
    private OptionsWindowHelper() {
    }

    /**
     * Receives the group and the option chosen in it, by position (current callers) or by the
     * shown names (the older sort picker). The picker reports both; each caller overrides one.
     */
    public interface OnOptionsSelectListener {
        default void onOptionsSelect(int groupPosition, int childPosition) {
        }

        default void onOptionsSelect(String option1, String option2) {
        }
    }

    /**
     * groups: one entry per group; items: for each group, the list of its options. Entries are
     * shown by their picker text (IPickerViewData), others by their toString().
     */
    public static CharacterPickerWindow builder(List<?> groups, List<?> items, Activity activity,
            OnOptionsSelectListener listener) {
        return new CharacterPickerWindow(activity, groups, items, listener);
    }

    /**
     * The older sort picker: the "most" choices on the first wheel and, for each of them, the
     * "time" choices on the second, shown by name.
     */
    public static CharacterPickerWindow builder(com.dravemex.models.SortByNew sortBy, Activity activity,
            OnOptionsSelectListener listener) {
        java.util.List<String> most = new java.util.ArrayList<>();
        java.util.List<String> time = new java.util.ArrayList<>();
        if (sortBy.getMostArray() != null) {
            for (com.dravemex.models.SortByNew.SortData data : sortBy.getMostArray()) most.add(data.getName());
        }
        if (sortBy.getTimeArray() != null) {
            for (com.dravemex.models.SortByNew.SortData data : sortBy.getTimeArray()) time.add(data.getName());
        }
        java.util.List<java.util.List<String>> items = new java.util.ArrayList<>();
        for (int i = 0; i < most.size(); i++) items.add(time);
        return new CharacterPickerWindow(activity, most, items, listener);
    }

    /** Selects the group and the option shown with these names; unknown names select nothing. */
    public static void setCurrentPositions(CharacterPickerWindow window, String option1, String option2) {
        window.setSelection(window.groupPositionOf(option1), window.childPositionOf(window.groupPositionOf(option1), option2));
    }

    public static void setCurrentPositions(CharacterPickerWindow window, int groupPosition, int childPosition) {
        window.setSelection(groupPosition, childPosition);
    }

    public static void notifyOptionChanged(OnOptionsSelectListener listener, int groupPosition, int childPosition) {
        listener.onOptionsSelect(groupPosition, childPosition);
    }
}
