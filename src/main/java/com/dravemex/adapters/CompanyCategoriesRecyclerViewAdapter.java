/*
 * Binds company categories, each a name and an image, to item views and reports a tap on an item
 * to a CompanyInterface with the category's id and name. The listener is either a
 * CompanyGuideFragment or the activity itself, depending on the constructor. Binding happens in
 * the payload overload of onBindViewHolder. The image loads through Picasso from the cache first,
 * then from the network, and the item's progress bar is hidden once either attempt finishes.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.CompanyCategory;
import com.dravemex.models.CompanyInterface;
import com.dravemex.dravemex.CompanyGuideFragment;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CompanyCategoriesRecyclerViewAdapter extends RecyclerView.Adapter<CompanyCategoriesRecyclerViewAdapter
        .SubcategoriesRecyclerViewHolder> {

    private ArrayList<CompanyCategory> data;

    private Activity activity;

    private CompanyInterface companyInterface;

    /**
     * Assigning the fragment directly to the CompanyInterface field compiles only because
     * CompanyGuideFragment is a CompanyInterface.
     */
    public CompanyCategoriesRecyclerViewAdapter(Activity context, ArrayList<CompanyCategory> model, CompanyGuideFragment catgoryImageListner) {
        activity = context;
        data = model;
        companyInterface = catgoryImageListner;
    }


    public CompanyCategoriesRecyclerViewAdapter(Activity context, ArrayList<CompanyCategory> model) {
        activity = context;
        data = model;
        // This constructor requires the activity to implement CompanyInterface, or the cast throws
        // ClassCastException.
        companyInterface = (CompanyInterface) context;
    }

    /**
     * Left empty because RecyclerView binds through the three-argument overload below, which this
     * class overrides; all binding work happens there.
     */
    @Override
    public void onBindViewHolder(SubcategoriesRecyclerViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives every row its own type, so holders are only reused for the
        // same position.
        return position;
    }

    @Override
    public SubcategoriesRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the root's layout parameters while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_categories_item, parent, false);
        return new SubcategoriesRecyclerViewHolder(view);
    }

    public class SubcategoriesRecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView item_text;
        public ImageView item_image;
        public ProgressBar progressBar;
        public LinearLayout item_linear;

        public SubcategoriesRecyclerViewHolder(View view) {
            super(view);

            item_text = view.findViewById(R.id.item_text);
            item_image = view.findViewById(R.id.item_image);
            progressBar = view.findViewById(R.id.item_progress);
            item_linear = view.findViewById(R.id.item_linear);
        }
    }

    @Override
    public void onBindViewHolder(final SubcategoriesRecyclerViewHolder holder, final int position, List<Object> payloads) {
        final CompanyCategory item = data.get(position);

        holder.item_text.setText(item.getCategoryName());
        Picasso.get().load(item.getCompaniesCategoryImage()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.item_image, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

                Picasso.get().load(item.getCompaniesCategoryImage()).noFade().into(holder.item_image, new Callback() {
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

        // Each bind sets a new listener that replaces any earlier one and captures this bind's
        // item.
        holder.item_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companyInterface.openCompanyCategories(item.getCategoryId(), item.getCategoryName());
            }
        });
    }
}
