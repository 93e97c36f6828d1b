/*
 * Shows a RecyclerView list of Category options. Each row has a radio icon that is checked when
 * its id equals the selected id, plus an optional paid label. A click records the row's name and,
 * when a listener was given, reports the Category together with a paid flag. Typing narrows the
 * list through getFilter, which searches a copy of the starting data and swaps the result into
 * filtered. Both lists are static, so all instances share them and each new instance replaces
 * them.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlerex.R;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Category;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class ChooseSearchAdapterNew extends RecyclerView.Adapter<ChooseSearchAdapterNew.ChooseItemHolder> implements Filterable {
    /**
     * The rows that bind and click index into; it starts as the caller's list and is replaced by
     * filter results.
     */
    public static ArrayList<Category> filtered;
    /**
     * Copy of the starting list that filtering always searches, so filter results never shrink the
     * source.
     */
    public static ArrayList<Category> searchObjects;
    private Activity context;
    /**
     * Id of the row drawn with the checked radio; every constructor overwrites the -1.
     */
    private int selectedCatId = -1;
    private String selectedCatName = "";
    private OnMyItemClickListener onMyItemClickListener;
    /**
     * Drawable ids for the radio icon, chosen by setRadioButtons.
     */
    int checked, unchecked;

    /**
     * Leaves the listener null, so with this constructor a click only records the name.
     */
    public ChooseSearchAdapterNew(Activity context, ArrayList<Category> dataObjects, int selectedCatId) {
        ChooseSearchAdapterNew.filtered = dataObjects;
        ChooseSearchAdapterNew.searchObjects = new ArrayList<>();
        ChooseSearchAdapterNew.searchObjects.addAll(dataObjects);
        this.context = context;
        this.selectedCatId = selectedCatId;
        this.selectedCatName = "";
        setRadioButtons();
    }

    public ChooseSearchAdapterNew(Activity context, ArrayList<Category> dataObjects, int selectedCatId, OnMyItemClickListener onMyItemClickListener) {
        ChooseSearchAdapterNew.filtered = dataObjects;
        ChooseSearchAdapterNew.searchObjects = new ArrayList<>();
        ChooseSearchAdapterNew.searchObjects.addAll(dataObjects);
        this.context = context;
        this.selectedCatId = selectedCatId;
        this.selectedCatName = "";
        this.onMyItemClickListener = onMyItemClickListener;
        setRadioButtons();
    }

    /**
     * Uses the light radio drawables unless night mode is on, in which case the dark ones replace
     * them.
     */
    public void setRadioButtons() {
        checked = R.drawable.ic_radio_checked;
        unchecked = R.drawable.ic_radio_unchecked;
        if (AppUtility.isNightMode(context)) {
            checked = R.drawable.ic_radio_checked_dark;
            unchecked = R.drawable.ic_radio_unchecked_dark;
        }
    }

    @Override
    public ChooseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(com.dravemex.dravemex.R.layout.choose_search_item_new, parent, false);
        return new ChooseItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ChooseItemHolder holder, final int position) {
        Category category = filtered.get(position);
        holder.tv_title_text.setText(category.getCatName());
        // Only the row whose id equals selectedCatId gets the checked drawable.
        holder.iv_check.setImageDrawable(ContextCompat.getDrawable(context, selectedCatId == category.getCatId() ? checked : unchecked));
        // A package tag of "1" shows the paid label with the package text; any other tag hides the
        // label, which also clears it from a recycled holder.
        if (category.getPackageTag().equalsIgnoreCase("1")) {
            holder.tv_paid.setVisibility(View.VISIBLE);
            holder.tv_paid.setText(category.getPackageText());
        } else {
            holder.tv_paid.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    public int getSelectedCategoryId() {
        return selectedCatId;
    }

    /**
     * Only stores the id; the radio icons change once the caller triggers a rebind such as
     * notifyDataSetChanged.
     */
    public void setSelectedCategoryId(int selectedCatId) {
        this.selectedCatId = selectedCatId;
    }

    public String getSelectedCategoryName() {
        // Stays empty until a row is clicked.
        return selectedCatName;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty query publishes searchObjects itself as the shown list.
                ChooseSearchAdapterNew.filtered = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match: for example, "CAR" becomes "car" and matches
                // both "Cars" and "Sidecar".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Category> founded = new ArrayList<>();
                    ArrayList<Category> sourceObjects = new ArrayList<>();
                    synchronized (this) {
                        sourceObjects.addAll(ChooseSearchAdapterNew.searchObjects);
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
                        result.count = ChooseSearchAdapterNew.searchObjects.size();
                        result.values = ChooseSearchAdapterNew.searchObjects;
                    }
                }
                return result;
            }
        };
    }

    public class ChooseItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_check;
        private CustomTextView tv_title_text;
        private CustomTextView tv_paid;

        public ChooseItemHolder(View vi) {
            super(vi);
            this.iv_check = vi.findViewById(com.dravemex.dravemex.R.id.iv_check);
            this.tv_title_text = vi.findViewById(R.id.tv_title_text);
            this.tv_paid = vi.findViewById(com.dravemex.dravemex.R.id.tv_paid);
            vi.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition indexes the current filtered list, so the clicked Category is the
            // one on screen now.
            selectedCatName = filtered.get(getLayoutPosition()).getCatName();
            if (onMyItemClickListener != null) {
                // The paid flag is true when the Category's monetary value equals "paid", ignoring
                // case.
                onMyItemClickListener.itemClicked(filtered.get(getLayoutPosition()).getMonetaryValue().equalsIgnoreCase("paid"), filtered.get(getLayoutPosition()));
            }
        }
    }

    /**
     * Receives the clicked Category and whether it counts as paid.
     */
    public interface OnMyItemClickListener {
        void itemClicked(boolean paid, Category category);
    }
}
