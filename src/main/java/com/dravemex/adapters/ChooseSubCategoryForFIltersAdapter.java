/*
 * Backs a list of SubCategory rows that the user narrows by typing and picks from, singly or by
 * ticking several. getView builds each row from the filtered list, loads its image through Picasso
 * and sets up its click handling. getFilter searches a private copy of the starting data and swaps
 * the result in. Ticks sit in mCheckStates keyed by id, and getIndexOfSubcategoryInArray maps a
 * shown position back to that copy. Single picks go to the hosting Activity, which must implement
 * CityInterface.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravemex.models.CityInterface;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChooseSubCategoryForFIltersAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * The list the rows are drawn from; it starts as the caller's list and is replaced by each
     * filter result.
     */
    private ArrayList<SubCategory> filtered;
    /**
     * Shallow clone of the starting list that filtering always searches, so later changes to the
     * caller's list are not seen.
     */
    private ArrayList<SubCategory> data;
    /**
     * Maps a subcategory id to its ticked state in multi-select mode; an id that is absent reads
     * as unticked.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private boolean isAddAdvertise;
    private CityInterface cityInterface;
    /**
     * "1" means multi-select with checkbox icons; any other value makes a click a single pick.
     */
    private String multiple = "0";

    /**
     * Leaves multiple at "0", so this constructor always gives single-pick rows.
     */
    public ChooseSubCategoryForFIltersAdapter(Activity a, ArrayList<SubCategory> d, boolean isAddAdvertise) {
        activity = a;
        this.filtered = d;
        this.data = (ArrayList<SubCategory>) d.clone();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckStates = new SparseBooleanArray(d.size());
        this.isAddAdvertise = isAddAdvertise;
        // The cast throws ClassCastException if the Activity does not implement CityInterface.
        cityInterface = (CityInterface) a;
    }

    public ChooseSubCategoryForFIltersAdapter(Activity a, ArrayList<SubCategory> d, boolean isAddAdvertise, String multiple) {
        activity = a;
        this.filtered = d;
        this.data = (ArrayList<SubCategory>) d.clone();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckStates = new SparseBooleanArray(d.size());
        this.isAddAdvertise = isAddAdvertise;
        cityInterface = (CityInterface) a;
        this.multiple = multiple;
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
        // Returns the subcategory id rather than the position.
        return filtered.get(position).getCatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // Each call inflates a new row and ignores convertView, so every row gets its own holder
        // and listener.
        convertView = inflater.inflate(R.layout.choose_sub_categories_item, null);
        holder.header = (TextView) convertView.findViewById(R.id.name_sub_category);
        holder.imgView = (ImageView) convertView.findViewById(R.id.imageView_sub_category);
        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sub_category);
        holder.selection_img = (ImageView) convertView.findViewById(R.id.selection_img);
        holder.unselect_img = (ImageView) convertView.findViewById(R.id.unselect_img);
        SubCategory country = new SubCategory();
        country = this.filtered.get(position);
        holder.header.setText(country.getCatName());
        // The click handler reads this id tag to learn which subcategory was hit.
        holder.selection_img.setTag(country.getCatId());
        convertView.setTag(holder);
        final ProgressBar pbFinal = holder.pb;
        Boolean nightmode = AppUtility.isNightMode(activity);
        // Only multi-select swaps in checkbox icons, using the dark variants in night mode.
        if (multiple.equals("1")) {
            holder.unselect_img.setImageResource(nightmode ? com.lorlerex.R.drawable.ic_check_unchecked_dark : com.lorlerex.R.drawable.ic_check_unchecked);
            holder.selection_img.setImageResource(nightmode ? com.lorlerex.R.drawable.ic_check_checked_dark : com.lorlerex.R.drawable.ic_check_checked);
        }
        // The tick comes from mCheckStates by id, so it survives filtering moving the row to
        // another position.
        holder.selection_img.setVisibility(mCheckStates.get(country.getCatId(), false) ? View.VISIBLE : View.GONE);
        // Held final so both Picasso callbacks can request the same URL.
        final String image_url = country.getCatImgUrl();
        // Try the offline cache first, then fall back to a network load
        Picasso.get()
                .load(image_url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(holder.imgView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is only ever hidden in this adapter, never shown, so it
                        // keeps the layout's visibility until a load ends.
                        pbFinal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A miss in the offline cache lands here and starts a second load that may
                        // use the network, showing the square placeholder if that also fails.
                        Picasso.get()
                                .load(image_url)
                                .noFade()
                                .error(AppUtility.getPlaceHolderSquare())
                                .into(holder.imgView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        pbFinal.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Both attempts failed; the row keeps the error
                                        // placeholder and the bar is hidden.
                                        pbFinal.setVisibility(View.GONE);
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewHolder holder1 = (ViewHolder) v.getTag();
                // Single mode hands the id and the shown name to the Activity. Multi mode flips
                // the tick: for example, a hidden tick on id 12 becomes visible and mCheckStates
                // stores 12 → true.
                if (!multiple.equals("1")) {
                    cityInterface.selectSingleValue((int) holder1.selection_img.getTag(), holder1.header.getText().toString());
                } else {
                    final Boolean isChecked = holder1.selection_img.getVisibility() == View.VISIBLE;
                    mCheckStates.put((int) holder1.selection_img.getTag(), !isChecked);
                    holder1.selection_img.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the list reference; with an empty query this becomes data itself.
                filtered = (ArrayList<SubCategory>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing makes matching case-insensitive: "SUV" becomes "suv" and matches
                // "Compact SUV" through "compact suv".contains("suv").
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // A non-empty query builds a new list of matches in data's order; an empty query
                // publishes data unchanged.
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<SubCategory> founded = new ArrayList<SubCategory>();
                    ArrayList<SubCategory> sourceObjects = new ArrayList<SubCategory>();
                    synchronized (this) {
                        sourceObjects.addAll(data);
                    }

                    for (int k = 0; k < sourceObjects.size(); ++k) {
                        SubCategory country;
                        country = sourceObjects.get(k);
                        if (country.getCatName().toLowerCase().contains(constraint))
                            founded.add(country);
                    }

                    result.count = founded.size();
                    result.values = founded;
                } else {
                    synchronized (this) {
                        result.count = data.size();
                        result.values = data;
                    }
                }
                return result;
            }
        };
    }

    /**
     * Caches the row's views and doubles as the view tag read by the click handler.
     */
    static class ViewHolder {
        public TextView header;
        ImageView imgView, unselect_img;
        ProgressBar pb;
        ImageView selection_img;

    }

    /**
     * Maps a position in the filtered list to an index in data using indexOf, which compares with
     * equals. For example, if the query leaves only data's third item, position 0 gives 2; the
     * result is -1 when the item is not in data.
     */
    public int getIndexOfSubcategoryInArray(int position) {
        return data.indexOf(filtered.get(position));
    }
}
