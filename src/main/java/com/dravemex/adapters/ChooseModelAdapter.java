/*
 * Backs a list of Category rows that the user narrows by typing and then picks from, either one at
 * a time or by ticking several. getView builds each row from the current filtered list and sets up
 * its click handling. The Filter from getFilter rebuilds that list from a private copy of the
 * starting data and swaps the result in when it publishes. Ticks live in mCheckStates, keyed by
 * category id rather than row position, so they survive filtering. The hosting Activity must
 * implement CityInterface, because single picks are sent to it.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.dravemex.models.Category;
import com.dravemex.models.CityInterface;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ChooseModelAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * The list the rows are drawn from; it starts as the caller's list and is replaced by each
     * filter result.
     */
    private ArrayList<Category> filtered;
    /**
     * Shallow clone of the starting list (ArrayList.clone copies the references, not the Category
     * objects); filtering always searches this copy, so later changes to the caller's list are not
     * seen by the filter.
     */
    private ArrayList<Category> data;
    /**
     * Maps a category id to its ticked state in multi-select mode; an id that is absent reads as
     * unticked.
     */
    public SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private boolean isAddAdvertise;
    private CityInterface cityInterface;
    /**
     * "1" turns on multi-select with checkbox icons; any other value makes a click a single pick.
     */
    private String multiple = "0";

    public ChooseModelAdapter(Activity a, ArrayList<Category> d, boolean isAddAdvertise, String multiple) {
        activity = a;
        this.filtered = d;
        this.data = (ArrayList<Category>) d.clone();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckStates = new SparseBooleanArray(d.size());
        this.isAddAdvertise = isAddAdvertise;
        // The cast throws ClassCastException if the Activity does not implement CityInterface.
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
        // Returns the category id rather than the position.
        return filtered.get(position).getCatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // Each call inflates a new row and ignores convertView, so every row gets its own holder
        // and click listener.
        convertView = inflater.inflate(R.layout.choose_sub_categories_item, null);
        holder.header = (TextView) convertView.findViewById(R.id.name_sub_category);
        // The image container is hidden, but the image below is still requested into it.
        convertView.findViewById(R.id.imageView_sub_category_container).setVisibility(View.GONE);
        holder.imgView = (ImageView) convertView.findViewById(R.id.imageView_sub_category);
        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sub_category);
        holder.selection_img = (ImageView) convertView.findViewById(R.id.selection_img);
        holder.unselect_img = (ImageView) convertView.findViewById(R.id.unselect_img);
        Category country = new Category();
        country = this.filtered.get(position);
        holder.header.setText(country.getCatName());
        // The click handler later reads this id tag to learn which category was hit.
        holder.selection_img.setTag(country.getCatId());
        convertView.setTag(holder);
        // The tick comes from mCheckStates by id, so a row keeps its tick when filtering moves it
        // to a different position.
        holder.selection_img.setVisibility(mCheckStates.get(country.getCatId(), false) ? View.VISIBLE : View.GONE);
        final ProgressBar pbFinal = holder.pb;
        Boolean nightmode = AppUtility.isNightMode(activity);
        // Only multi-select swaps in checkbox icons, using the dark variants in night mode;
        // otherwise the layout's own icons stay.
        if (multiple.equals("1")) {
            holder.unselect_img.setImageResource(nightmode ? com.lorlerex.R.drawable.ic_check_unchecked_dark : com.lorlerex.R.drawable.ic_check_unchecked);
            holder.selection_img.setImageResource(nightmode ? com.lorlerex.R.drawable.ic_check_checked_dark : com.lorlerex.R.drawable.ic_check_checked);
        }
        // The progress bar shows while the image loads and hides on completion or failure;
        // cancellation leaves it as it is.
        ImageLoader.getInstance().displayImage(country.getCatImgUrl(), holder.imgView, SharedData.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String url, View view) {
                pbFinal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pbFinal.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pbFinal.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewHolder holder1 = (ViewHolder) v.getTag();
                // Single mode hands the id and the shown name to the Activity. Multi mode flips
                // the tick: for example, a visible tick on id 7 becomes hidden and mCheckStates
                // stores 7 → false.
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
                // Replaces the list reference; with an empty query this becomes data itself, not
                // the caller's original list.
                filtered = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing makes matching case-insensitive: "AU" becomes "au" and matches
                // "Audi" because "audi".contains("au").
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // A non-empty query builds a new list of matches in data's order; an empty query
                // publishes data unchanged.
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Category> founded = new ArrayList<Category>();
                    ArrayList<Category> sourceObjects = new ArrayList<Category>();
                    synchronized (this) {
                        sourceObjects.addAll(data);
                    }

                    for (int k = 0; k < sourceObjects.size(); ++k) {
                        Category country;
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
     * Caches the row's views and doubles as the view tag that the click handler reads back.
     */
    static class ViewHolder {
        public TextView header;
        ImageView imgView, unselect_img;
        ProgressBar pb;
        ImageView selection_img;
    }
}
