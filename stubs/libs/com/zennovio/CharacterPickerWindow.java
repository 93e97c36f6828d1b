// Stand-in for the option picker library's popup (com.zennovio, not served by the registry): two
// wheels, the groups and the options of the selected group, and a done button that reports the
// pair to the listener and closes the window.
package com.zennovio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.List;

public class CharacterPickerWindow extends PopupWindow {
    private final List<?> groups;
    private final List<?> items;
    private final NumberPicker groupPicker;
    private final NumberPicker itemPicker;

    public CharacterPickerWindow(Activity activity, List<?> groups, List<?> items,
            OptionsWindowHelper.OnOptionsSelectListener listener) {
        super(activity);
        this.groups = groups;
        this.items = items;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        groupPicker = new NumberPicker(activity);
        itemPicker = new NumberPicker(activity);
        wheels.addView(groupPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(itemPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button done = new Button(activity);
        done.setText(android.R.string.ok);
        root.addView(done);
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setValues(groupPicker, groups);
        groupPicker.setOnValueChangedListener((picker, oldValue, newValue) -> showItems(newValue, 0));
        showItems(0, 0);
        done.setOnClickListener(v -> {
            dismiss();
            listener.onOptionsSelect(groupPicker.getValue(), itemPicker.getValue());
            listener.onOptionsSelect(labelAt(groups, groupPicker.getValue()),
                    labelAt(optionsOf(groupPicker.getValue()), itemPicker.getValue()));
        });
    }

    /** Selects a group and an option in it; out-of-range positions are ignored. */
    public void setSelection(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= groups.size()) return;
        groupPicker.setValue(groupPosition);
        showItems(groupPosition, childPosition);
    }

    public int getGroupPosition() {
        return groupPicker.getValue();
    }

    public int getChildPosition() {
        return itemPicker.getValue();
    }

    /** Position of the group shown with this name, or -1. */
    public int groupPositionOf(String name) {
        for (int i = 0; i < groups.size(); i++) if (label(groups.get(i)).equals(name)) return i;
        return -1;
    }

    /** Position of the option shown with this name in the group, or -1. */
    public int childPositionOf(int groupPosition, String name) {
        List<?> options = optionsOf(groupPosition);
        for (int i = 0; i < options.size(); i++) if (label(options.get(i)).equals(name)) return i;
        return -1;
    }

    private List<?> optionsOf(int groupPosition) {
        return groupPosition >= 0 && groupPosition < items.size() && items.get(groupPosition) instanceof List
                ? (List<?>) items.get(groupPosition) : java.util.Collections.emptyList();
    }

    private static String labelAt(List<?> values, int position) {
        return position >= 0 && position < values.size() ? label(values.get(position)) : null;
    }

    /** The text the wheels show for an item: its picker text, or its toString() for any other item. */
    private static String label(Object value) {
        return value instanceof IPickerViewData ? ((IPickerViewData) value).getPickerViewText() : String.valueOf(value);
    }

    private void showItems(int groupPosition, int childPosition) {
        List<?> options = optionsOf(groupPosition);
        setValues(itemPicker, options);
        if (childPosition >= 0 && childPosition < options.size()) itemPicker.setValue(childPosition);
    }

    private static void setValues(NumberPicker picker, List<?> values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, values.size() - 1));
        if (!values.isEmpty()) {
            String[] labels = new String[values.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = label(values.get(i));
            picker.setDisplayedValues(labels);
        }
        picker.setValue(0);
    }
}
