/*
 * Shows a list of companies in a RecyclerView, each row with name, description, ad and view counts
 * and a logo, and reports a tap on any row to an OnViewCompanyProfileListener with the tapped
 * company. Logos load through Picasso from the cache first and then from the network, with a
 * default avatar as placeholder and error image. A logo URL that AppUtility treats as a default
 * image skips loading altogether. The row spinner is shown at the start of every bind and hidden
 * on every outcome.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Companies;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompaniesListAdapter extends
        RecyclerView.Adapter<CompaniesListAdapter.CompanyHolder> {

    private ArrayList<Companies> itemList;
    private Activity context;
    private OnViewCompanyProfileListener onViewCompanyProfileListener;

    private Bitmap adNoPic;
    private Bitmap companyNoPic;

    public CompaniesListAdapter(Activity context, ArrayList<Companies> itemList, OnViewCompanyProfileListener onViewCompanyProfileListener) {
        this.itemList = itemList;
        this.onViewCompanyProfileListener = onViewCompanyProfileListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row a type of its own, so holders are
        // recycled only between binds of the same position.
        return position;
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_add_type_item_new, null);
        CompanyHolder companyHolder = new CompanyHolder(layoutView);
        return companyHolder;
    }

    @Override
    public void onBindViewHolder(final CompanyHolder holder, int position) {

        final Companies company = itemList.get(position);

        holder.companyNameTxt.setText(company.getName());
        holder.ccompanyDescTxt.setText(company.getDescription());
        holder.adTxt.setText(company.getNumberOfAds());
        holder.viewTxt.setText(company.getNumberOfViews());

        holder.type0_pb.setVisibility(View.VISIBLE);

        // The returned drawable id serves as the early-return image, the placeholder and the error
        // image.
        int defaultId = AppUtility.defaultAvatarImage(context, true);

        String imgUrl = company.getCompanyImage();
        final int finalDefaultId = defaultId;

        // The early return leaves the default avatar and hides the spinner without starting any
        // Picasso request.
        if (AppUtility.isDefaultImageOfUser(imgUrl)) {
            holder.typeimageImg.setImageResource(defaultId);
            holder.type0_pb.setVisibility(View.GONE);
            return;
        }

        // The cache-only attempt shows the default avatar while pending; if the cache misses, the
        // error callback reloads from the network with the same avatar as the error image.
        Picasso.get().load(imgUrl).networkPolicy(NetworkPolicy.OFFLINE).noFade().placeholder(defaultId).into(holder.typeimageImg,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.type0_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                        Picasso.get().load(imgUrl).noFade().error(finalDefaultId).into(holder.typeimageImg,
                                new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.type0_pb.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        holder.type0_pb.setVisibility(View.GONE);
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }

                });
    }

    class CompanyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView typeimageImg;
        public ProgressBar type0_pb;

        private TextView companyNameTxt;
        private TextView ccompanyDescTxt;
        private TextView adTxt;
        private TextView viewTxt;

        public CompanyHolder(View itemView) {
            super(itemView);

            type0_pb = itemView.findViewById(R.id.type0_pb);
            typeimageImg = itemView.findViewById(R.id.typeimage_img);

            companyNameTxt = itemView.findViewById(R.id.company_name_txt);
            ccompanyDescTxt = itemView.findViewById(R.id.company_desc_txt);

            adTxt = itemView.findViewById(R.id.ad_txt);
            viewTxt = itemView.findViewById(R.id.view_txt);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition picks the company at the row's current place in itemList at tap
            // time, not at bind time.
            Companies item = itemList.get(getLayoutPosition());
            onViewCompanyProfileListener.viewCompnayProfile(item);
        }
    }

    /**
     * Implemented by the owner to open the chosen company's profile.
     */
    public interface OnViewCompanyProfileListener {
        void viewCompnayProfile(Companies item);
    }

}
