/*
 * Backs a searchable city list that works as a single picker, or as a multi-select checklist when
 * multiple is "1". The constructor keeps the given list as the visible, filtered list and a
 * shallow clone as the full source; getFilter swaps the visible list for matches drawn from that
 * clone. Checked cities are tracked in mCheckStates by city id rather than row position, so checks
 * survive filtering. In single mode a tap reports the city id and name to the Activity through
 * CityInterface; in multi mode a tap only toggles the check.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CityChooserData;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class ChooseCityAdapter extends BaseAdapter implements Filterable {
    private static LayoutInflater inflater = null;
    /**
     * Maps a city id to whether it is checked; an id that is missing reads as unchecked.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private Activity activity;
    private ArrayList<CityChooserData> filtered;
    private ArrayList<CityChooserData> data;
    /**
     * Only the exact string "1" turns on multi-select; any other value means single selection.
     */
    private String multiple = "0";
    private Boolean isAddAdvertise;
    private CityInterface cityInterface;

    public ChooseCityAdapter(Activity activity, ArrayList<CityChooserData> cityData, boolean isAddAdvertise, String multiple) {

        this.activity = activity;
        this.filtered = cityData;
        // The clone copies the list but not the CityChooserData objects, so both lists hold the
        // same items and indexOf can match across them.
        this.data = (ArrayList<CityChooserData>) cityData.clone();
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckStates = new SparseBooleanArray(cityData.size());
        this.isAddAdvertise = isAddAdvertise;
        // Throws ClassCastException at construction if the Activity does not implement
        // CityInterface.
        cityInterface = (CityInterface) activity;
        this.multiple = multiple;
    }

    public int getCount() {
        return filtered.size();
    }

    public Object getItem(int position) {
        return filtered.get(position);
    }

    public long getItemId(int position) {
        // City ids must be decimal integer strings; otherwise parseInt throws
        // NumberFormatException, here and in getView.
        return Integer.parseInt(filtered.get(position).getCityId());
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView;

        // A new row is inflated on every call rather than reusing convertView, so its tag and
        // click listener always belong to this row.
        rowView = inflater.inflate(R.layout.choose_category_item, null);

        holder.header = (CustomTextView) rowView.findViewById(R.id.category_name);
        holder.selection_img = (ImageView) rowView.findViewById(R.id.selection_img);
        holder.unselect_img = (ImageView) rowView.findViewById(R.id.unselect_img);

        rowView.setTag(holder);
        CityChooserData data = filtered.get(position);
        // The city id stored in this tag is what the click handler reads back to identify the
        // city.
        holder.selection_img.setTag(Integer.parseInt(data.getCityId()));
        holder.selection_img.setVisibility(mCheckStates.get(Integer.parseInt(data.getCityId()), false) ? View.VISIBLE : View.GONE);
        holder.header.setText(data.getCityName());

        Boolean b = AppUtility.isNightMode(activity);

        // In multi-select mode the icons become checkbox images, using the dark variants when
        // night mode is on.
        if (multiple.equals("1")) {
            holder.unselect_img.setImageResource(b ? com.lorlerex.R.drawable.ic_check_unchecked_dark : com.lorlerex.R.drawable.ic_check_unchecked);
            holder.selection_img.setImageResource(b ? com.lorlerex.R.drawable.ic_check_checked_dark : com.lorlerex.R.drawable.ic_check_checked);
        }


        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is rowView, whose tag holds this row's holder.
                ViewHolder holder = (ViewHolder) v.getTag();

                if (!multiple.equals("1")) {
                    cityInterface.selectSingleValue((int) holder.selection_img.getTag(), holder.header.getText().toString());
                } else {
                    // Example: a checked city has its image visible, so status is true, its stored
                    // state becomes false and the image is hidden.
                    Boolean status = holder.selection_img.getVisibility() == View.VISIBLE ? true : false;
                    mCheckStates.put((int) holder.selection_img.getTag(), !status);
                    holder.selection_img.setVisibility(status ? View.GONE : View.VISIBLE);
                }
            }
        });

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; publishResults replaces the visible list with its
        // results and refreshes the widget.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                filtered = (ArrayList<CityChooserData>) results.values;
                ChooseCityAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching ignores case because both the query and each city name are lowercased;
                // for example, query "Ab" keeps "Abha" but not "Dubai".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<CityChooserData> filt = new ArrayList<>();
                    ArrayList<CityChooserData> Items = new ArrayList<>();
                    synchronized (this) {
                        Items.addAll(data);
                    }
                    for (int i = 0, l = Items.size(); i < l; i++) {
                        CityChooserData m = Items.get(i);
                        if (m.getCityName().toLowerCase().contains(constraint))
                            filt.add(m);
                    }
                    result.count = filt.size();
                    result.values = filt;
                } else {
                    // An empty query restores the full source list itself rather than a copy.
                    synchronized (this) {
                        result.count = data.size();
                        result.values = data;
                    }
                }
                return result;
            }
        };
    }


    static class ViewHolder {
        CustomTextView header;
        ImageView selection_img, unselect_img;
    }

    /**
     * Translates a position in the filtered list into the index of the same city in the full list,
     * or -1 if it is absent; with "Abha" as the only match, position 0 maps to Abha's index in the
     * full list.
     */
    public int getIndexOfCityInArray(int position) {
        return data.indexOf(filtered.get(position));
    }


}
