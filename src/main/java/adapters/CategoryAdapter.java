/*
 * Backs a sub category list with one inflated row per entry and a filter that rebuilds the visible
 * list from a private copy. The constructor keeps the caller's list as the visible list and copies
 * it into data. Each filter pass scans data, and publishResults swaps the result in as filtered
 * and redraws. Count, item, id and row all read filtered, so they agree with the last published
 * result.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.dravemex.custom.CustomTextView;
import com.dravemex.dravemex.R;
import com.dravemex.models.SubCategory;

import java.util.ArrayList;

/**
 * The sub category list of OtherCategoriesSubcategories: one name a row, narrowed by the search
 * field (case-insensitive substring of the name); the screen's item listener handles taps.
 */
public class CategoryAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater inflater;
    /**
     * Fixed at construction: entries the caller later adds or removes reach filtered only until
     * the first filter result replaces it, and never reach data.
     */
    private final ArrayList<SubCategory> data;
    private ArrayList<SubCategory> filtered;

    public CategoryAdapter(Activity activity, ArrayList<SubCategory> subCategories) {
        this.inflater = LayoutInflater.from(activity);
        this.filtered = subCategories;
        this.data = new ArrayList<>(subCategories);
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
        // Row ids are the category ids, so two entries with the same catId share an id.
        return filtered.get(position).getCatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.choose_category_item, parent, false);
        ((CustomTextView) row.findViewById(R.id.category_name)).setText(filtered.get(position).getCatName());
        // The selection marker of the row layout is hidden on every row, including reused ones.
        row.findViewById(R.id.selection_img).setVisibility(View.GONE);
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty query keeps every entry, for example "" after the field is
                // cleared; otherwise "Car" becomes "car" and matches "Sports cars".
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<SubCategory> found = new ArrayList<>();
                for (SubCategory subCategory : data) {
                    if (query.isEmpty() || subCategory.getCatName().toLowerCase().contains(query)) {
                        found.add(subCategory);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list reference is replaced, not edited, so the adapter reads either the old
                // rows or the new ones until notifyDataSetChanged redraws.
                filtered = (ArrayList<SubCategory>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
