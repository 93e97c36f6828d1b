// Stand-in for the two-level option picker library the app ships under com.zennovio (not served by
// the registry): builds a CharacterPickerWindow over a list of groups and, per group, a list of
// options, and reports the chosen pair to an OnOptionsSelectListener.
package com.zennovio;

import android.app.Activity;

import java.util.List;

public final class OptionsWindowHelper {
    private OptionsWindowHelper() {
    }

    /** Receives the group and the option chosen in it. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int groupPosition, int childPosition);
    }

    /**
     * groups: one entry per group; items: for each group, the list of its options. Entries are
     * shown by their toString().
     */
    public static CharacterPickerWindow builder(List<?> groups, List<?> items, Activity activity,
            OnOptionsSelectListener listener) {
        return new CharacterPickerWindow(activity, groups, items, listener);
    }

    public static void setCurrentPositions(CharacterPickerWindow window, int groupPosition, int childPosition) {
        window.setSelection(groupPosition, childPosition);
    }

    public static void notifyOptionChanged(OnOptionsSelectListener listener, int groupPosition, int childPosition) {
        listener.onOptionsSelect(groupPosition, childPosition);
    }
}
