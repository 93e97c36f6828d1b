/*
 * Lists advertisement sub-types as tappable rows, each showing the type's display name. The
 * hosting Activity also acts as the selection listener: the constructor casts it to
 * CategoryAdvertiseTypeInterface, and tapping a row hands that row's SubCategoryAdvertiseType to
 * selectType.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.CategoryAdvertiseTypeInterface;
import com.dravemex.models.SubCategoryAdvertiseType;
import com.dravemex.dravemex.R;

import java.util.ArrayList;

public class CategoryAdvertiseTypeAdapter extends RecyclerView.Adapter<CategoryAdvertiseTypeAdapter.CategoryAdvertiseTypeRecyclerViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which is kept without copying, so
     * changes the caller makes show after a notify.
     */
    private ArrayList<SubCategoryAdvertiseType> categoryAdvertiseTypes = new ArrayList<>();
    private CategoryAdvertiseTypeInterface categoryAdvertiseTypeInterface;
    private Activity activity;

    public CategoryAdvertiseTypeAdapter(Activity activity, ArrayList<SubCategoryAdvertiseType> categoryAdvertiseTypes) {
        this.activity = activity;
        this.categoryAdvertiseTypes = categoryAdvertiseTypes;
        // Throws ClassCastException at construction if the Activity does not implement
        // CategoryAdvertiseTypeInterface, rather than on the first tap.
        categoryAdvertiseTypeInterface = (CategoryAdvertiseTypeInterface) activity;
    }

    @Override
    public CategoryAdvertiseTypeAdapter.CategoryAdvertiseTypeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_category_advertise_item, parent, false);
        return new CategoryAdvertiseTypeRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdvertiseTypeAdapter.CategoryAdvertiseTypeRecyclerViewHolder holder, int position) {
        // Held as final so the listener below passes the item bound at this position, not one
        // looked up again at click time.
        final SubCategoryAdvertiseType categoryAdvertiseType = categoryAdvertiseTypes.get(position);

        // Set the values
        holder.text_advertise_types.setText(categoryAdvertiseType.getAdTypeDisplayName());
        // Set click listeners
        holder.lyn_types_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryAdvertiseTypeInterface.selectType(categoryAdvertiseType);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryAdvertiseTypes.size();
    }

    /**
     * Looks up the label and the clickable row container once per inflated view, so binding only
     * sets text and a listener.
     */
    public class CategoryAdvertiseTypeRecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView text_advertise_types;
        private LinearLayout lyn_types_row;

        public CategoryAdvertiseTypeRecyclerViewHolder(View itemView) {
            super(itemView);
            text_advertise_types = (TextView) itemView.findViewById(R.id.text_advertise_types);
            lyn_types_row = (LinearLayout) itemView.findViewById(R.id.lyn_types_row);
        }
    }
}
