/*
 * Shows SearchObject results in a RecyclerView, each row with a title, a category path and an ads
 * count, plus a Filter that narrows them by title. filtered holds the full list from the
 * constructor, and searchObjects is what the rows display. getItemCount and onBindViewHolder read
 * searchObjects, while the filter matches against filtered and writes its result into
 * searchObjects. Row taps reach the Activity through SearchInterface.searchClicked with the
 * object, its layout position and the trend string.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.SearchInterface;
import com.dravemex.models.SearchObject;
import com.dravemex.dravemex.R;

import java.util.ArrayList;

public class SearchItemTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private LayoutInflater inflater = null;
    SearchInterface searchInterface;
    String trend;
    Activity activity;
    /**
     * Source for filtering. It is the caller's list object, and no shown code assigns it after the
     * constructor.
     */
    public ArrayList<SearchObject> filtered;
    /**
     * Displayed list. It starts as a copy of the caller's list and is replaced by each filter
     * result.
     */
    public ArrayList<SearchObject> searchObjects;

    public SearchItemTextAdapter(Activity activity, ArrayList<SearchObject> items, String treds) {
        this.activity = activity;
        filtered = items;
        searchObjects = new ArrayList<SearchObject>();
        searchObjects.addAll(filtered);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws ClassCastException if the Activity does not implement SearchInterface.
        this.searchInterface = (SearchInterface) activity;
        this.trend = treds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new ViewHolder(view);
    }

    public int getItemCount() {
        return searchObjects.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        // For type id "-1", compared ignoring case, the path is only the sub-category name.
        // Otherwise category, sub-category and type name are joined with the right_arraw string
        // and spaces. For example, A, B and C give "A x B x C", where x is that string.
        if (searchObjects.get(pos).getType_id().equalsIgnoreCase("-1")) {
            ((ViewHolder) holder).titleTxt.setText(searchObjects.get(pos).getTitle());
            ((ViewHolder) holder).pathTxt.setText(searchObjects.get(pos).getSub_category_name());
        } else {
            ((ViewHolder) holder).titleTxt.setText(searchObjects.get(pos).getTitle());
            ((ViewHolder) holder).pathTxt.setText(searchObjects.get(pos).getCategory_name() + " "
                    + activity.getString(R.string.right_arraw) + " " + searchObjects.get(pos).getSub_category_name() + " "
                    + activity.getString(R.string.right_arraw) + " " + searchObjects.get(pos).getTypename());
        }

        String number_of_ads = searchObjects.get(pos).getNumber_of_ads();
        // An empty ads count shows "0", and a null value would throw a NullPointerException at
        // isEmpty.
        if (number_of_ads.isEmpty()) {
            ((ViewHolder) holder).number_of_ads_txt.setText("0");
        } else {
            ((ViewHolder) holder).number_of_ads_txt.setText(number_of_ads);
        }
        // The first row never shows the count block and every other row does. Both branches are
        // needed because holders are recycled across positions.
        if (pos==0){
            ((ViewHolder) holder).count_linear.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).count_linear.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView number_of_ads_txt, titleTxt, pathTxt;
        public RelativeLayout item_relative;
        public LinearLayout count_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            number_of_ads_txt = (TextView) itemView.findViewById(R.id.number_of_ads_txt);
            titleTxt = (TextView) itemView.findViewById(R.id.titleTxt);
            pathTxt = (TextView) itemView.findViewById(R.id.pathTxt);
            item_relative = (RelativeLayout) itemView.findViewById(R.id.item_relative);
            count_linear = (LinearLayout) itemView.findViewById(R.id.count_linear);

            item_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not captured at bind time, and
                    // serves both to pick the object and as the reported position.
                    searchInterface.searchClicked(searchObjects.get(getLayoutPosition()), getLayoutPosition(), trend);
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // keep the filtered results
                @SuppressWarnings("unchecked")
                ArrayList<SearchObject> resultsList = (ArrayList<SearchObject>) results.values;


                // Swapping the list reference and then calling notifyDataSetChanged makes
                // getItemCount and binding use the new result.
                searchObjects = resultsList;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a lowercase substring test on the title, over the full filtered list.
                // An empty constraint returns a copy of filtered.
                CharSequence constraint2 = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                ArrayList<SearchObject> filteredItems = new ArrayList<SearchObject>();
                if (constraint2 != null && constraint2.toString().length() > 0) {
                    ArrayList<SearchObject> originList = new ArrayList<SearchObject>();
                    synchronized (this) {
                        // performFiltering runs on the Filter's worker thread, so the source is
                        // copied under a lock on the Filter object before matching.
                        originList.addAll(filtered);
                    }
                    for (int i = 0, l = originList.size(); i < l; i++) {
                        SearchObject counItem = originList.get(i);
                        // For example, the constraint "Ph" becomes "ph" and matches the title
                        // "iPhone case".
                        if (counItem.getTitle().toLowerCase().contains(constraint2))
                            filteredItems.add(counItem);

                    }
                    results.count = filteredItems.size();

                    results.values = filteredItems;
                } else {
                    synchronized (this) {
                        results.count = filtered.size();
                        results.values = new ArrayList<SearchObject>(filtered);
                    }
                }
                return results;
            }
        };
    }
}
