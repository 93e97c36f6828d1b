/*
 * Shows shop categories in a RecyclerView grid, one cell per Category, each with its name, its
 * picture and a progress bar. Cell size is computed at bind time from the screen width and the
 * grid column count. Taps report the category's id and name to the EcomHomeInterface given to the
 * constructor. Pictures are first requested from Picasso's cache only and, if that fails,
 * requested again with network access allowed.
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

import com.eltavik.ecomm.other.EcomUtility;
import com.dravemex.models.Category;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EcomHomeCategoryAdapter extends RecyclerView.Adapter<EcomHomeCategoryAdapter.SubcategoriesRecyclerViewHolder> {
    private Activity activity;
    private EcomHomeInterface anInterface;
    private ArrayList<Category> data;

    /**
     * Receives the id and name of the tapped category.
     */
    public interface EcomHomeInterface {

        public void onItemClick(int c_id, String c_name);
    }

    public EcomHomeCategoryAdapter(Activity a, ArrayList<Category> d, EcomHomeInterface anInterface) {
        activity = a;
        this.data = d;
        this.anInterface = anInterface;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never hands a
        // holder made for one position to another.
        return position;
    }


/**
     * class of the items in the list, their views are initialized in this class
     */
    public class SubcategoriesRecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_category;
        public ImageView iv_category;
        public ProgressBar item_progress;
        public LinearLayout item_linear;

        /**
         * @param v the view
         */
        public SubcategoriesRecyclerViewHolder(final View v) {
            super(v);
            tv_category = (TextView) v.findViewById(R.id.tv_category);
            iv_category = (ImageView) v.findViewById(R.id.iv_category);
            item_progress = (ProgressBar) v.findViewById(R.id.item_progress);
            // item_linear is the main_layout container, and binding sets both its size and its
            // click listener.
            item_linear = (LinearLayout) v.findViewById(com.lorlerex.R.id.main_layout);
         }
    }

    @Override
    public SubcategoriesRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ercom_home_item, parent, false);
        SubcategoriesRecyclerViewHolder vh = new SubcategoriesRecyclerViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SubcategoriesRecyclerViewHolder holder, final int position, List<Object> payload) {
        final Category item=data.get(position);

        int spanCount = EcomUtility.getShopCategoryGridColumnCount(activity);
        int totalPaddingDP = 8 + 8;//left+right padding in dp
        // Column width is the screen width minus the side padding, divided by the span count. With
        // 1040 left after padding and 2 columns, each cell is 520 wide.
        int columnWidth = (EcomUtility.getWidth(activity) - EcomUtility.convertPixelToDP(totalPaddingDP, activity)) / spanCount;
        // Height is the width plus width divided by the span count, using integer division: 520
        // wide with 2 columns gives 520/2 + 520 = 780.
        int columnHeight=columnWidth/spanCount + columnWidth;//sets the height of the item
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  columnWidth, columnHeight );
        holder.item_linear.setLayoutParams(params);

        holder.tv_category.setText(item.getCatName());
        holder.item_progress.setVisibility(View.VISIBLE);
        // NetworkPolicy.OFFLINE allows only cached copies, so an uncached picture reaches onError,
        // which repeats the load with the network allowed.
        Picasso.get().load(item.getCatImgUrl())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(holder.iv_category,new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.item_progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(item.getCatImgUrl())
                                .noFade()
                                .into(holder.iv_category, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.item_progress.setVisibility(View.GONE);
                                    }
                                    @Override
                                    public void onError(Exception e) {
                                        // When both attempts have failed, the spinner is still
                                        // hidden and the failure is only logged, so the cell shows
                                        // no picture.
                                        holder.item_progress.setVisibility(View.GONE);
                                        Log.v("Picasso","Could not fetch image");
                                    }
                                });
                    }
                });


        holder.item_linear.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                // item is captured per binding, so the tap reports the category bound at that
                // time.
                anInterface.onItemClick(item.getCatId(),item.getCatName());
            }
        });
    }

    @Override
    public void onBindViewHolder(SubcategoriesRecyclerViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
