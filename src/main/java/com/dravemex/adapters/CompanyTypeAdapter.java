/*
 * Binds a list of Product records to list rows that show a company's name, description, ad and
 * view counts, a circular company picture and up to three ad thumbnails. getView inflates a row,
 * looks up its child views into a ViewHolder and fills the texts. It then starts one Picasso load
 * per picture, and each load shows its own progress bar and hides it again in both the success and
 * error callbacks. Picture slots whose URL is empty or the literal text "null" are hidden instead.
 * The list passed to the constructor is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CompanyTypeAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * Static, so every instance shares it and each construction replaces it with the inflater
     * service of the newest activity.
     */
    private static LayoutInflater inflater = null;
    private List<Product> companies;

    public CompanyTypeAdapter(Activity a, List<Product> data) {
        activity = a;
        companies = data;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        // The row count follows the backing list directly, so an empty list gives no rows.
        return companies.size();

    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and never consults convertView. The holder therefore
        // lives only for this call and the Picasso callbacks it creates, and nothing carries over
        // from a previously shown row.
        final CompanyTypeAdapter.ViewHolder holder;
        holder = new CompanyTypeAdapter.ViewHolder();
           View vi = inflater.inflate(R.layout.choose_add_type_item, null);
           holder.typeRelative=(RelativeLayout)vi.findViewById(R.id.type_relative);
           holder.type1Relative=(RelativeLayout)vi.findViewById(R.id.type1_relative);
            holder.type2Relative=(RelativeLayout)vi.findViewById(R.id.type2_relative);
            holder.type3Relative=(RelativeLayout)vi.findViewById(R.id.type3_relative);
            holder.type4Relative=(RelativeLayout)vi.findViewById(R.id.type4_relative);
            holder.type5Relative=(RelativeLayout)vi.findViewById(R.id.type5_relative);
          int width = activity.getWindowManager().getDefaultDisplay().getWidth()/3;

            holder.typeimageImg = (CircleImageView) vi.findViewById(R.id.typeimage_img);
            holder.type1Img = (ImageView) vi.findViewById(R.id.type1_img);
            holder.type2Img = (ImageView) vi.findViewById(R.id.type2_img);
            holder.type3Img = (ImageView) vi.findViewById(R.id.type3_img);
            holder.type4Img = (ImageView) vi.findViewById(R.id.type4_img);
            holder.type5Img = (ImageView) vi.findViewById(R.id.type5_img);
           holder.companyNameTxt = (TextView) vi.findViewById(R.id.company_name_txt);
            holder.ccompanyDescTxt = (TextView) vi.findViewById(R.id.company_desc_txt);
            holder.categoryTxt = (TextView) vi.findViewById(R.id.category_txt);
            holder.adTxt = (TextView) vi.findViewById(R.id.ad_txt);
            holder.viewTxt = (TextView) vi.findViewById(R.id.view_txt);
            holder.totalAdsTxt = (TextView) vi.findViewById(R.id.total_ads_txt);
           holder.noAdsTxt = (TextView) vi.findViewById(R.id.no_ads_txt);

           // Every text comes from the product at this position, read again for each field.
           holder.companyNameTxt.setText(companies.get(position).getProductName());
            holder.ccompanyDescTxt.setText(companies.get(position).getProductDescription());
            // The category label is fixed at "0" whatever the product holds.
            holder.categoryTxt.setText("0");
            holder.adTxt.setText(companies.get(position).getUserNumberOfAds());
            holder.viewTxt.setText(companies.get(position).getnumberOfViews());

            holder.type0_pb = (ProgressBar) vi.findViewById(R.id.type0_pb);
             holder.type1_pb = (ProgressBar) vi.findViewById(R.id.type1_pb);
            holder.type2_pb = (ProgressBar) vi.findViewById(R.id.type2_pb);
            holder.type3_pb = (ProgressBar) vi.findViewById(R.id.type3_pb);
           holder.type4_pb = (ProgressBar) vi.findViewById(R.id.type4_pb);
            holder.type5_pb = (ProgressBar) vi.findViewById(R.id.type5_pb);

           //loading company image
        if (!companies.get(position).getImgUrl().isEmpty()) {
            // The spinner is shown before the request and hidden in both callbacks, so it
            // disappears whether the picture loads or Picasso falls back to the error drawable.
            holder.type0_pb.setVisibility(View.VISIBLE);
                    // noFade makes the picture appear without Picasso's fade-in, and on failure
                    // the ic_error drawable is placed into the circle view.
                    Picasso.get().load(companies.get(position).getImgUrl())
                            .noFade()
                            .error(com.eltavik.ecomm.R.drawable.ic_error)
                            .into(holder.typeimageImg, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.type0_pb.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    holder.type0_pb.setVisibility(View.GONE);
                                }
                            });

        }

            //loading ads image
        if(!companies.get(position).getAds1().equals("")&&!companies.get(position).getAds1().equals("null")) {

            // Ad 1 loads only when its URL is neither empty nor the literal string "null". The
            // else branch treats a missing first ad as the product having no ads to show.
            holder.type1_pb.setVisibility(View.VISIBLE);
            Picasso.get().load(companies.get(position).getAds1())
                    .noFade()
                    .error(com.eltavik.ecomm.R.drawable.ic_error)
                    .into(holder.type1Img, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.type1_pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.type1_pb.setVisibility(View.GONE);
                        }
                    });
        }
        else
        {
            // Without a first ad, the first thumbnail is made invisible (it keeps its space), the
            // no-ads label is shown and the extra-count block typeRelative is hidden.
            holder.type1Img.setVisibility(View.INVISIBLE);
            holder.noAdsTxt.setVisibility(View.VISIBLE);
            holder.typeRelative.setVisibility(View.INVISIBLE);
        }

        if(!companies.get(position).getAds2().equals("")&&!companies.get(position).getAds2().equals("null")) {

            // Ads 2 and 3 follow the same test as ad 1, but a missing one only hides its own
            // thumbnail.
            holder.type2_pb.setVisibility(View.VISIBLE);
            Picasso.get().load(companies.get(position).getAds2())
                    .noFade()
                    .error(com.eltavik.ecomm.R.drawable.ic_error)
                    .into(holder.type2Img, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.type2_pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.type2_pb.setVisibility(View.GONE);
                        }
                    });
        }
        else
        {
            holder.type2Img.setVisibility(View.INVISIBLE);
        }

        if(!companies.get(position).getAds3().equals("")&&!companies.get(position).getAds3().equals("null")) {

            holder.type3_pb.setVisibility(View.VISIBLE);
            Picasso.get().load(companies.get(position).getAds3())
                    .noFade()
                    .error(com.eltavik.ecomm.R.drawable.ic_error)
                    .into(holder.type3Img, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.type3_pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.type3_pb.setVisibility(View.GONE);
                        }
                    });
        }
        else
        {
            holder.type3Img.setVisibility(View.INVISIBLE);
        }

        // The ad count is a string. When present it must parse as an int, or Integer.parseInt
        // throws NumberFormatException out of getView.
        if(companies.get(position).getUserNumberOfAds()!=null)
        {
            // Three or fewer ads hide the extra-count block. For example, "2" gives 2 <= 3 and
            // hides it, while "5" leaves it visible with the label "+5".
            if (Integer.parseInt(companies.get(position).getUserNumberOfAds())<=3) {
            holder.typeRelative.setVisibility(View.INVISIBLE);

            }

        }
        // The label is set even when its block is hidden, and a null count produces the text
        // "+null" through string concatenation.
        holder.totalAdsTxt.setText("+"+companies.get(position).getUserNumberOfAds());

        return vi;
    }


    public Filter getFilter() {
        return null;
    }

    /**
     * Groups the looked-up child views of one row, so the anonymous Picasso callbacks can reach
     * the row's progress bars through the final holder reference.
     */
    public static class ViewHolder {

        RelativeLayout typeRelative,type1Relative,type2Relative,type3Relative,type4Relative,type5Relative;
        CircleImageView typeimageImg;
        ImageView type1Img,type2Img,type3Img,type4Img,type5Img;
        TextView companyNameTxt,ccompanyDescTxt, categoryTxt,adTxt,viewTxt,totalAdsTxt,noAdsTxt;
        ProgressBar type0_pb,type1_pb,type2_pb,type3_pb,type4_pb,type5_pb;

    }
    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

}
