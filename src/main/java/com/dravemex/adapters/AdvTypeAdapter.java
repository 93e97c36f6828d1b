/*
 * Adapter for picking advertise types, with name filtering and either single or multiple
 * selection. The full list and the filtered list start as the same list. The Filter builds a new
 * filtered list from name substrings and publishes it, and the count, item and view methods all
 * read that filtered list. In single mode a tap sends the type id and name to the host through
 * CityInterface. In multiple mode a tap toggles mCheckStates, which is keyed by numeric type id
 * rather than row position, so checks stay correct when the rows are filtered.
 */
package com.dravemex.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.CityInterface;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;

public class AdvTypeAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater myInflater;
    private List<CategoryAdvertiseType> types;
    private List<CategoryAdvertiseType> filtered;
    /**
     * Maps parsed type id to checked state. The constructor replaces this initial array with one
     * sized to the list. It is public so callers can read the selections.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * "1" turns on multiple selection and any other value means single. It is compared with
     * equals, so it must not be null.
     */
    private String multiple;
    private CityInterface cityInterface;
    private Context activity;

    public AdvTypeAdapter(Context ctx, List<CategoryAdvertiseType> _types, String multiple) {

        myInflater = LayoutInflater.from(ctx);
        // Both fields refer to the same list until the filter first publishes a result.
        this.types = filtered = _types;
        mCheckStates = new SparseBooleanArray(_types.size());
        this.multiple = multiple;
        // The context must implement CityInterface, or this cast throws ClassCastException.
        cityInterface = (CityInterface) ctx;
        activity = ctx;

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

    /**
     * Reads from the filtered list, so position counts rows as currently shown.
     */
    public String getCategoryAdvertiseTypeKey(int position) {
        return filtered.get(position).getCategoryAdvertiseTypeId();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                filtered = (ArrayList<CategoryAdvertiseType>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<CategoryAdvertiseType> FilteredArrList;
                // The constraint is lowercased once and each name per item, so matching ignores
                // case; "Car" matches "Used cars".
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                if (filterString != null && filterString.toString().length() > 0) {
                    FilteredArrList = new ArrayList<>();
                    ArrayList<CategoryAdvertiseType> list = new ArrayList<>();
                    // Copies the full list so the matching loop works on a snapshot.
                    synchronized (this) {
                        list.addAll(types);
                    }
                    for (int i = 0, l = list.size(); i < l; i++) {

                        CategoryAdvertiseType obj = list.get(i);
                        String filterableString = obj.getCategoryAdvertiseTypeName();
                        if (filterableString.toLowerCase().contains(filterString)) {
                            FilteredArrList.add(obj);
                        }
                    }
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                } else {
                    // An empty constraint restores the full list.
                    synchronized (this) {
                        results.count = types.size();
                        results.values = types;
                    }
                }

                return results;
            }
        };
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        convertView = myInflater.inflate(R.layout.choose_category_item, null);
        holder.text01 = (TextView) convertView.findViewById(R.id.category_name);
        holder.selection_img = (ImageView) convertView.findViewById(R.id.selection_img);
        holder.unselect_img = (ImageView) convertView.findViewById(R.id.unselect_img);
        convertView.setTag(holder);

        CategoryAdvertiseType singleItem = filtered.get(position);
        // The tag holds the numeric type id, which the click handler reads back. Each id must
        // parse as an int, or this throws NumberFormatException.
        holder.selection_img.setTag(Integer.parseInt(singleItem.getCategoryAdvertiseTypeId()));
        // The check mark shows only when mCheckStates holds true for this id; ids not yet toggled
        // default to unchecked.
        holder.selection_img.setVisibility(!mCheckStates.get(Integer.parseInt(singleItem.getCategoryAdvertiseTypeId()), false) ? View.GONE : View.VISIBLE);

        Boolean isNightModeEnabled = AppUtility.isNightMode(activity);
        // Check-box drawables are set only in multiple mode, with dark variants in night mode;
        // single mode keeps the layout's images.
        if (multiple.equals("1")) {
            holder.unselect_img.setImageResource(isNightModeEnabled ? com.lorlerex.R.drawable.ic_check_unchecked_dark : com.lorlerex.R.drawable.ic_check_unchecked);
            holder.selection_img.setImageResource(isNightModeEnabled ? com.lorlerex.R.drawable.ic_check_checked_dark : com.lorlerex.R.drawable.ic_check_checked);
        }
        holder.text01.setText(filtered.get(position).getCategoryAdvertiseTypeName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder comes from the tag set on this row above, not from the enclosing
                // variable.
                ViewHolder holder = (ViewHolder) v.getTag();

                if (!multiple.equals("1")) {
                    cityInterface.selectSingleValue((int) holder.selection_img.getTag(), holder.text01.getText().toString());
                } else {
                    // The current visibility decides the toggle. A visible mark stores false and
                    // hides; a hidden mark stores true and shows.
                    Boolean checked = holder.selection_img.getVisibility() == View.VISIBLE;
                    mCheckStates.put((Integer) holder.selection_img.getTag(), !checked);
                    holder.selection_img.setVisibility(checked ? View.GONE : View.VISIBLE);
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
}
