/*
 * Shows subcategories as cards in a RecyclerView and filters them by name. The full list is kept
 * as a shallow copy in data, while filtered is what the adapter displays. The filter's background
 * pass builds a new list from data, and publishResults swaps it in and refreshes. Binding happens
 * in the payload overload of onBindViewHolder, which picks the "all" label or the regular card,
 * sizes the name and loads the image cache-first through Picasso. It also forwards clicks to the
 * hosting activity through SubCategoryInterface.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.SubCategory;
import com.dravemex.models.SubCategoryInterface;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SubcategoriesRecyclerViewAdapter extends RecyclerView.Adapter<SubcategoriesRecyclerViewAdapter.SubcategoriesRecyclerViewHolder>
        implements Filterable{

    private Activity activity;
    /**
     * data is the unfiltered source for every search and filtered is the list currently shown;
     * getItemCount and binding read only filtered.
     */
    private ArrayList<SubCategory> data;
    private ArrayList<SubCategory> filtered;
    private SubCategoryInterface subCategoryInterface;
    /**
     * Count text shown in the "all ads" label of the item whose id is 0.
     */
    private String countOfProduct="0";

    /**
     * filtered starts as the caller's own list, while data is an ArrayList clone of it, so
     * searches start from the items present at construction. The activity must implement
     * SubCategoryInterface, or the cast throws ClassCastException.
     */
    public SubcategoriesRecyclerViewAdapter(Activity a, final ArrayList<SubCategory> d, String countOfProduct) {
        this.countOfProduct=countOfProduct;
        activity = a;
        this.filtered = d;
        this.data=(ArrayList<SubCategory>) d.clone();
        subCategoryInterface = (SubCategoryInterface) a;
    }

    @Override
    public SubcategoriesRecyclerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_sub_categories_item_grid, parent, false);
        return new SubcategoriesRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SubcategoriesRecyclerViewHolder holder, final int position) {

     }

    /**
     * All binding is done in this overload, which RecyclerView calls in place of the two-argument
     * one; payloads are ignored, so every bind redraws the whole card.
     */
    @Override
    public void onBindViewHolder(final SubcategoriesRecyclerViewHolder holder, final int position, List<Object> payloads) {
        final SubCategory finalItem = filtered.get(position);

        // A category id of 0 marks the "all" entry: it shows only the count label and hides the
        // regular card content.
        if(finalItem.getCatId() ==0){
            holder.relativeOtherItem.setVisibility(View.GONE);
            holder.tvAllCategory.setVisibility(View.VISIBLE);
        } else {
            holder.relativeOtherItem.setVisibility(View.VISIBLE);
            holder.tvAllCategory.setVisibility(View.GONE);
        }

        holder.tvAllCategory.setText(activity.getString(R.string.sell_all_number_ads,countOfProduct));
        holder.subCategoryHeader.setText(finalItem.getCatName());
        // Names longer than 22 characters drop to 12sp, and shorter ones get back the layout's
        // size in pixels, because a recycled holder may still carry 12sp from a long name.
        // Example: a 23-character name shows at 12sp and a 10-character one at the default size.
        if(finalItem.getCatName().length()>22){
            holder.subCategoryHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        } else {
            holder.subCategoryHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultHeaderTextSize);
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        // The first load reads only Picasso's cache; the progress bar is hidden on success, or
        // once the network retry in onError ends either way.
        Picasso.get().load(finalItem.getCatImgUrl()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.subCategoryImage, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                //Try again online if cache failed
                Picasso.get().load(finalItem.getCatImgUrl()).noFade().into(holder.subCategoryImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                        Log.v("Picasso", "Could not fetch image");
                    }
                });
            }
        });

        // The click reports the position captured at bind time, together with the id and name of
        // the filtered item at that position.
        holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryInterface.subCategorySelect(position, filtered.get(position).getCatId(), filtered.get(position)
                        .getCatName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread, so the
        // shown list changes only inside publishResults.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence,FilterResults results) {
                filtered = (ArrayList<SubCategory>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring search: the query "Car" becomes "car",
                // which is found in "used cars", the lowercased form of "Used Cars". An empty
                // query returns the full data list.
                String charString = charSequence.toString().toLowerCase();
                FilterResults oReturn = new FilterResults();
                if (charString != null && charString.toString().length() > 0) {
                    final ArrayList<SubCategory> results = new ArrayList<>();
                    ArrayList<SubCategory> tempList = new ArrayList<>();
                    // data is copied into tempList under a lock, and the loop then iterates over
                    // that snapshot.
                    synchronized (this) {
                        tempList.addAll(data);
                    }
                    int count = tempList.size();
                    for (int i = 0; i < count; i++) {
                        SubCategory productItem = tempList.get(i);
                        final String lName = (productItem.getCatName().toLowerCase());
                        if (lName.contains(charString) ) {
                            results.add(productItem);
                        }
                    }
                    oReturn.count = results.size();
                    oReturn.values = results;
                } else {
                    synchronized (this) {
                        oReturn.count = data.size();
                        oReturn.values = data;
                    }
                }
                return oReturn;
            }
        };
    }


    public class SubcategoriesRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView subCategoryHeader, tvAllCategory;
        public ImageView subCategoryImage;
        public ProgressBar progressBar;
        public RelativeLayout relativeLayout1, relativeOtherItem;
        /**
         * The layout's text size in pixels, read before any bind changes it, so binding can
         * restore it with COMPLEX_UNIT_PX.
         */
        private final float defaultHeaderTextSize;

        public SubcategoriesRecyclerViewHolder(View view) {
            super(view);
            subCategoryHeader = (TextView) view.findViewById(R.id.name_sub_category);
            subCategoryImage = (ImageView) view.findViewById(R.id.imageView_sub_category);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_sub_category);
            relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relative_layout);
            relativeOtherItem = (RelativeLayout) view.findViewById(R.id.relative_other_item);
            tvAllCategory=(TextView) view.findViewById(R.id.tv_all_category);
            defaultHeaderTextSize = subCategoryHeader.getTextSize();
        }
    }
}
