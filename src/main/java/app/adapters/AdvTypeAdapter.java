/*
 * Backs a filterable list of advertise-type choices. getCount, getItem and getView all read
 * filteredItems, and getFilter returns a SearchFilter bound to this adapter, so whatever ends up
 * in filteredItems is what the list shows. A row's toggle icon is shown only when selectedFlags
 * holds true for the item's numeric id. In mode "1" both icons switch between day and night
 * images.
 */
package app.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import app.filter2.SearchFilter;
import app.pin.ClickDispatcher;
import com.dravemex.filters.AdvTypeChooser;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.utils.AppUtility;

import java.util.List;

public final class AdvTypeAdapter extends BaseAdapter implements Filterable {
    public AdvTypeChooser chooser;
    public AdvTypeChooser selectedChooser;
    public LayoutInflater inflater;
    /**
     * Keyed by the int value of each item's id string; true shows that row's toggle icon.
     */
    public SparseBooleanArray selectedFlags;
    public List allItems;
    public List filteredItems;
    public String filterMode;

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter(this, 1);
    }

    @Override
    public Object getItem(int position) {
        return this.filteredItems.get(position);
    }

    /**
     * The row position doubles as the id, so ids shift whenever the filtered list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AdvTypeViewHolder holder = new AdvTypeViewHolder();

        view = this.inflater.inflate(2131624129, null);

        holder.nameView = (TextView)view.findViewById(2131427827);
        holder.toggleIcon = (ImageView)view.findViewById(2131429625);
        holder.statusIcon = (ImageView)view.findViewById(2131430213);
        view.setTag(holder);

        CategoryAdvertiseType item = (CategoryAdvertiseType)this.filteredItems.get(position);
        // The id string must parse as an int, or Integer.parseInt throws NumberFormatException;
        // for example id "12" tags the toggle icon with the Integer 12.
        int categoryId = Integer.parseInt(item.getCategoryAdvertiseTypeId());
        holder.toggleIcon.setTag(categoryId);

        // Missing keys default to false, so an id never put in selectedFlags hides the icon as
        // GONE, which takes no space.
        boolean isSelected = this.selectedFlags.get(Integer.parseInt(item.getCategoryAdvertiseTypeId()), false);
        int visibility = isSelected ? View.VISIBLE : View.GONE;
        holder.toggleIcon.setVisibility(visibility);

        boolean isNightMode = AppUtility.isNightMode(this.selectedChooser);

        // Update UI based on mode
        if (this.filterMode.equals("1")) {
            holder.statusIcon.setImageResource(isNightMode ? 2131231334 : 2131231333);
            holder.toggleIcon.setImageResource(isNightMode ? 2131231332 : 2131231331);
        }

        holder.nameView.setText(((CategoryAdvertiseType)this.filteredItems.get(position)).getCategoryAdvertiseTypeName());
        // The listener gets the adapter and code 16, not the row position.
        view.setOnClickListener(new ClickDispatcher(this, 16));

        return view;
    }

}
