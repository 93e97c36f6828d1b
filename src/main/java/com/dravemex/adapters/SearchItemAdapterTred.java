/*
 * Supplies rows of SearchObject titles to a list view and filters them by a case-insensitive
 * substring of the title. The constructor keeps the given list as the displayed list and a copy as
 * the source for matching. The Filter swaps in a new displayed list and calls
 * notifyDataSetChanged. A tap on a row calls searchClicked on the Activity with the object, its
 * position and the trend string.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.SearchInterface;
import com.dravemex.models.SearchObject;
import com.dravemex.dravemex.R;

import java.util.ArrayList;

public class SearchItemAdapterTred extends BaseAdapter implements Filterable {
    static LayoutInflater inflater = null;
    /**
     * Both lists are static, so every instance shares them, and constructing another adapter
     * replaces them for earlier ones too. getCount and getView read filtered, and the filter
     * matches against searchObjects.
     */
    public static ArrayList<SearchObject> filtered;
    public static ArrayList<SearchObject> searchObjects;
    SearchInterface searchInterface;
    String trend;
    Activity activity;

    public SearchItemAdapterTred(Activity activity, ArrayList<SearchObject> items, String treds) {
        this.activity = activity;
        // filtered holds the caller's list object, while searchObjects gets its own copy, so
        // assigning filter results to filtered leaves the matching source intact.
        filtered = items;
        searchObjects = new ArrayList<SearchObject>();
        searchObjects.addAll(filtered);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws ClassCastException if the Activity does not implement SearchInterface.
        searchInterface = (SearchInterface) activity;
        this.trend = treds;
    }

    public int getCount() {
        return filtered.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder rowView;
        rowView = new ViewHolder();
        // A fresh row is inflated on every call instead of reusing the view passed in, so
        // ViewHolder only groups the lookups for this one call.
        view = inflater.inflate(R.layout.search_item, null);
        rowView.titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        rowView.pathTxt = (TextView) view.findViewById(R.id.pathTxt);
        rowView.item_relative = (RelativeLayout) view.findViewById(R.id.item_relative);
        rowView.titleTxt.setText(filtered.get(i).getTitle());


        rowView.item_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is captured when the row is built and indexes filtered as it stands when the
                // tap happens.
                searchInterface.searchClicked(filtered.get(i), i, trend);
            }
        });
        return view;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // maintain a global variable for filter data
                @SuppressWarnings("unchecked")
                ArrayList<SearchObject> resultsList = (ArrayList<SearchObject>) results.values;

                filtered = resultsList;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is lowercased once here and each title inside the loop, so "Car"
                // matches a title "sports CAR".
                CharSequence constraint2 = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                ArrayList<SearchObject> filteredItems = new ArrayList<SearchObject>();
                if (constraint2 != null && constraint2.toString().length() > 0) {
                    ArrayList<SearchObject> originList = new ArrayList<SearchObject>();
                    synchronized (this) {
                        // Matching runs over a snapshot of searchObjects taken while holding a
                        // lock on the Filter object.
                        originList.addAll(searchObjects);
                    }
                    for (int i = 0, l = originList.size(); i < l; i++) {
                        SearchObject counItem = originList.get(i);
                        if (counItem.getTitle().toLowerCase()
                                .contains(constraint2))
                            filteredItems.add(counItem);

                    }
                    results.count = filteredItems.size();

                    results.values = filteredItems;
                } else {
                    synchronized (this) {
                        results.count = searchObjects.size();
                        // An empty constraint makes the source list object itself, not a copy, the
                        // displayed list.
                        results.values = searchObjects;
                    }
                }
                return results;
            }
        };
    }

    public static class ViewHolder {
        public TextView titleTxt, pathTxt;
        public RelativeLayout item_relative;
    }


}
