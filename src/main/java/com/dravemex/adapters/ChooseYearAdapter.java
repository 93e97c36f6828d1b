/*
 * Shows a list of strings in a simple list view and narrows it by a text query. The constructor
 * keeps the caller's list as the visible list and a shallow clone as the full source, and the
 * count, item and view methods read only the visible list. The Filter from getFilter matches
 * against the full copy, and publishResults swaps in the new visible list and refreshes the view.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dravemex.dravemex.R;

import java.util.ArrayList;

public class ChooseYearAdapter extends BaseAdapter implements Filterable {

    private ArrayList<String> data;
    /**
     * Static, so one inflater is shared by every instance and is replaced by whichever constructor
     * ran last.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<String> filtered;


    public ChooseYearAdapter(Activity context, ArrayList<String> list) {
        activity = context;
        filtered = list;
        // The clone is the unfiltered source that filtering reads, while filtered stays the
        // caller's own list until the first filter result replaces it.
        data = (ArrayList<String>) filtered.clone();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public Object getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_rt, null);

        final TextView text = (TextView) convertView.findViewById(com.lorlerex.R.id.text1);
        text.setText(filtered.get(position));
        return convertView;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filtered = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Lowercasing both the query and each item makes the match case-insensitive; for
                // example, the query "02" keeps "2020" and "2021" but drops "2019".
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                if (filterString != null && filterString.toString().length() > 0) {

                    ArrayList<String> filt = new ArrayList<String>();
                    ArrayList<String> lItems = new ArrayList<String>();
                    // Copies the full list under the Filter object's lock before scanning it.
                    synchronized (this) {
                        lItems.addAll(data);
                    }
                    int itemSize = lItems.size();
                    for (int i = 0; i < itemSize; i++) {
                        String m = lItems.get(i);
                        if (m.toLowerCase().contains(filterString)) {
                            filt.add(m);
                        }
                    }


                    results.count = filt.size();
                    results.values = filt;
                } else {
                    // An empty query returns the full copy itself, not a new list, so after
                    // publishing, the visible list and the full copy are the same object.
                    synchronized (this) {
                        results.count = data.size();
                        results.values = data;
                    }
                }

                return results;
            }

        };
        return filter;
    }

    /**
     * indexOf returns the first equal string, so duplicate entries all map to the earliest
     * matching index in the full copy.
     */
    public int getIndexOfCityInArray(int position) {

        return data.indexOf(filtered.get(position));
    }

}
