/*
 * Lists FilterItem choices with a selection mark, either as a checklist for several picks or as a
 * single-pick list, and narrows them by a text filter. data keeps the full list given to the
 * constructor, while shownItems is what the list displays; the filter's publishResults swaps
 * shownItems. Checked state lives in mCheckStates, keyed by each item's numeric id, so it survives
 * filtering even though filtering replaces the items with new objects. When multiple is "1", a tap
 * toggles that state; otherwise the tap goes straight to the activity through
 * CityInterface.selectSingleValue.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravemex.models.CityInterface;
import com.dravemex.models.FilterItem;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FurnishedAdapter extends BaseAdapter implements Filterable {
    /**
     * Static, so every instance shares it and a new adapter overwrites it. getCount, getItem and
     * getView read this adapter's own possibly filtered list, shownItems, not data.
     */
    public static List<FilterItem> filterItems;
    private List<FilterItem> shownItems;
    private LayoutInflater myInflater;
    private List<FilterItem> data;
    private Boolean isAddAdvertise;
    /**
     * Public map from an item's id (getFilterListValuesId parsed as an int) to checked. Ids absent
     * from the map count as unchecked.
     */
    public SparseBooleanArray mCheckStates;
    private CityInterface cityInterface;
    /**
     * Mode switch: "1" means several picks are allowed; any other value means single pick.
     */
    private String multiple = "0";
    Activity activity;

    public FurnishedAdapter(Activity context, List<FilterItem> _furnished_type,
                            boolean _isAddAdvertise, String multiple) {
        myInflater = LayoutInflater.from(context);
        filterItems = _furnished_type;
        shownItems = _furnished_type;
        data = _furnished_type;
        this.isAddAdvertise = _isAddAdvertise;
        this.multiple = multiple;
        if (_furnished_type != null) {
            mCheckStates = new SparseBooleanArray(_furnished_type.size());
        } else {
            mCheckStates = new SparseBooleanArray();
        }
        // The activity must implement CityInterface, because the cast throws ClassCastException
        // otherwise.
        cityInterface = (CityInterface) context;
        activity = context;

    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();

        // A fresh row is inflated on every call and convertView is not reused. Each row's state
        // therefore comes entirely from shownItems and mCheckStates every time.
        convertView = myInflater.inflate(R.layout.choose_category_item, null);
        holder.text01 = (TextView) convertView.findViewById(R.id.category_name);
        if (Locale.getDefault().getLanguage().equals("ar")) {
            holder.text01.setGravity(Gravity.RIGHT);
        } else {
            holder.text01.setGravity(Gravity.LEFT);
        }

        // The label is the English name in either locale; only the gravity changes.
        holder.text01.setText(shownItems.get(position)
                .getFilterListValuesNameEnglish());
        holder.selection_img = convertView.findViewById(R.id.selection_img);
        holder.unselect_img = convertView.findViewById(R.id.unselect_img);

        // The item id is stored as an Integer tag so the click handler can recover it without the
        // position. The id must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise. For example, id "17" becomes tag 17 and key 17 in
        // mCheckStates.
        holder.selection_img
                .setTag(Integer.parseInt(shownItems.get(position)
                        .getFilterListValuesId()));


        if (mCheckStates.get(
                Integer.parseInt(shownItems.get(position)
                        .getFilterListValuesId()), false)) {
            holder.selection_img.setVisibility(View.VISIBLE);
        } else {
            holder.selection_img.setVisibility(View.GONE);
        }

        Boolean isNightMode = AppUtility.isNightMode(activity);
        // Only rows in the several-picks mode switch both images to checkbox drawables, chosen by
        // night mode. Single-pick rows keep the layout's own images.
        if (multiple.equals("1")) {
            holder.unselect_img.setImageResource(isNightMode ? com.lorlerex.R.drawable.ic_check_unchecked_dark : com.lorlerex.R.drawable.ic_check_unchecked);
            holder.selection_img.setImageResource(isNightMode ? com.lorlerex.R.drawable.ic_check_checked_dark : com.lorlerex.R.drawable.ic_check_checked);
        }

        convertView.setTag(holder);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ViewHolder vHolder = (ViewHolder) v.getTag();
                Log.e("multiplemultiple", ">" + multiple);
                if (multiple.equals("1")) {
                    // The current value is taken from whether the check image is visible. It is
                    // then flipped both in mCheckStates and on screen, so the two stay equal.
                    Boolean isChecked = vHolder.selection_img.getVisibility() == View.VISIBLE;
                    mCheckStates.put((Integer) vHolder.selection_img.getTag(), !isChecked);
                    vHolder.selection_img.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                } else {
                    // Single pick reports the id tag and the shown label text, which is the
                    // English name.
                    cityInterface.selectSingleValue((Integer) vHolder.selection_img.getTag(),
                            vHolder.text01.getText().toString()
                    );
                }

            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView text01;
        ImageView selection_img;
        ImageView unselect_img;
    }

    @Override
    public android.widget.Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contraint,
                                          FilterResults results) {
                // Overwrites the static filterItems as well as this adapter's shownItems, then
                // redraws.
                filterItems = (ArrayList<FilterItem>) results.values;
                shownItems = filterItems;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing here and on each name makes the match case-insensitive, so "fur"
                // matches "Furnished".
                constraint = constraint.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<FilterItem> filteredItems = new ArrayList<FilterItem>();
                    ArrayList<FilterItem> originalItems = new ArrayList<FilterItem>();
                    // Copies data first, so the loop walks a snapshot.
                    synchronized (this) {
                        originalItems.addAll(data);
                    }
                    for (int i = 0, l = originalItems.size(); i < l; i++) {
                        // Each match is a new FilterItem carrying only the id and the English
                        // name. Other fields of the source item are not copied.
                        FilterItem items = new FilterItem();
                        items.setFilterListValuesId(originalItems.get(i)
                                .getFilterListValuesId());
                        items.setFilterListValuesNameEnglish(originalItems
                                .get(i).getFilterListValuesNameEnglish());
                        if (originalItems.get(i)
                                .getFilterListValuesNameEnglish().toLowerCase()
                                .contains(constraint))
                            filteredItems.add(items);
                    }

                    oReturn.count = filteredItems.size();
                    oReturn.values = filteredItems;
                } else {
                    // An empty constraint publishes data itself, not a copy, which restores the
                    // full list.
                    synchronized (this) {
                        oReturn.count = data.size();
                        oReturn.values = data;
                    }
                }
                return oReturn;
            }
        };
        return filter;
    }


}
