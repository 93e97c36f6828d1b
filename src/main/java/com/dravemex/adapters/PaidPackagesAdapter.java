/*
 * Lists paid ad packages, one row per PackageData. For each package it sums the per-category
 * submitted and allowed ad counts and joins the category names for display. The host Activity has
 * to implement ItemClickListner, because the constructor casts it. The dismiss button on each row
 * reports that package's id through this listener.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.PaidPackagesModel;
import com.dravemex.dravemex.R;

import java.util.ArrayList;

public class PaidPackagesAdapter extends RecyclerView.Adapter<PaidPackagesAdapter.ViewHolder> {
    private ArrayList<PaidPackagesModel.PackageData> data;
    private ItemClickListner itemClick;
    private Activity activity;

    public interface ItemClickListner {
        public void onItemClick(String package_id);
    }

    /**
     * Throws ClassCastException if the Activity does not implement ItemClickListner.
     */
    public PaidPackagesAdapter(Activity context, ArrayList<PaidPackagesModel.PackageData> packages_data) {
        this.itemClick = (ItemClickListner) context;
        this.data = packages_data;
        this.activity = context;
    }

    @Override
    public PaidPackagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paid_packages, parent, false);

        return new PaidPackagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidPackagesAdapter.ViewHolder vHolder, int position) {

        PaidPackagesModel.PackageData temp = data.get(position);

        int submated_ads = 0;
        int allowed_ads = 0;

        StringBuilder ads_in_value = new StringBuilder();
        StringBuilder ads_in_value_with_comma = new StringBuilder();

        // Counts are stored as strings and parsed for each category, so a non-numeric value throws
        // NumberFormatException and stops the bind. For example, categories A (2 submitted, 5
        // allowed) and B (1 submitted, 3 allowed) give 3 submitted and 8 allowed. With no
        // categories, both totals stay 0 and the names stay empty.
        for (int i = 0; i < temp.getCategoriesData().size(); i++) {

            submated_ads = submated_ads + Integer.parseInt(temp.getCategoriesData().get(i).getSubmittedAdsCount());
            allowed_ads = allowed_ads + Integer.parseInt(temp.getCategoriesData().get(i).getAllowesAdsCount());

            ads_in_value.append(temp.getCategoriesData().get(i).getCategoryName()).append(" + ");

            ads_in_value_with_comma.append(temp.getCategoriesData().get(i).getCategoryName()).append(", ");
        }

        // drop the trailing separator
        if (ads_in_value.length() >= 2)
            ads_in_value.deleteCharAt(ads_in_value.length() - 2);
        // deleteCharAt(length - 2) removes the comma but keeps the space after it, so "A, B, "
        // becomes "A, B ".
        if (ads_in_value_with_comma.length() >= 2)
            ads_in_value_with_comma.deleteCharAt(ads_in_value_with_comma.length() - 2);

        vHolder.tv_title.setText(temp.getTitle());
        vHolder.tv_desc.setText(temp.getDescription());
        // The ads_in text shows the total allowed count; the submitted total is shown as a plain
        // number further down.
        vHolder.tv_ads_in.setText(activity.getString(R.string.ads_in, "" + allowed_ads));
        vHolder.tv_ads_in_value.setText(ads_in_value_with_comma);
        vHolder.tv_price_packages.setText(activity.getString(R.string.x_qar, temp.getPackageCost()));
        vHolder.tv_activated_on.setText(temp.getActiveFrom());
        vHolder.tv_expiration_date.setText(temp.getActiveTo());
        vHolder.tv_ads_submitted.setText("" + submated_ads);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The row's position is used as its id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_title, tv_desc, tv_ads_in, tv_ads_in_value, tv_price_packages, tv_activated_on, tv_expiration_date, tv_ads_submitted;
        public TextView btn_dismiss;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_ads_in = itemView.findViewById(R.id.tv_ads_in);
            tv_ads_in_value = itemView.findViewById(R.id.tv_ads_in_value);
            tv_price_packages = itemView.findViewById(R.id.tv_price_packages);
            tv_activated_on = itemView.findViewById(R.id.tv_activated_on);
            tv_expiration_date = itemView.findViewById(R.id.tv_expiration_date);
            tv_ads_submitted = itemView.findViewById(R.id.tv_ads_submitted);

            btn_dismiss = itemView.findViewById(R.id.btn_dismiss);
            btn_dismiss.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at tap time, so the reported id belongs to the row that is
            // currently shown.
            itemClick.onItemClick(data.get(getAbsoluteAdapterPosition()).getId());

        }
    }
}
