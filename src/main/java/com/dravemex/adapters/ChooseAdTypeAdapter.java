/*
 * Binds a list of Companies to rows that show a company's name, description, ad and view counts,
 * its image and up to three ad images. getView inflates a fresh row on every call and fills a new
 * ViewHolder. It then starts four asynchronous ImageLoader requests, each of whose listeners
 * toggles its own progress bar, and finally hides ad slots and the overflow panel according to the
 * company's ad data. The adapter reads straight from the list it was given, so the list view sees
 * changes to that list only after notifyDataSetChanged.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.Companies;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ChooseAdTypeAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with one
     * taken from its own activity's system services.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    /**
     * Held by reference, not copied, so the caller's edits to this list change what getCount and
     * getView report.
     */
    private ArrayList<Companies> companies;

    public ChooseAdTypeAdapter(Activity context, ArrayList<Companies> companies) {
        this.activity = context;
        this.companies = companies;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Parses the company's string id, so "42" gives 42; a non-numeric or empty id throws
        // NumberFormatException.
        return Integer.parseInt(companies.get(position).getId());
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // No convertView reuse: every call inflates a new row, which is why the visibility changes
        // further down never need to be set back to VISIBLE.
        View vi = inflater.inflate(R.layout.choose_add_type_item, null);

        // The holder is not stored as a tag; it is final so the anonymous loading listeners below
        // can reach its progress bars.
        final ViewHolder holder = new ViewHolder();
        holder.typeRelative = (RelativeLayout) vi.findViewById(R.id.type_relative);
        holder.type1Relative = (RelativeLayout) vi.findViewById(R.id.type1_relative);
        holder.type2Relative = (RelativeLayout) vi.findViewById(R.id.type2_relative);
        holder.type3Relative = (RelativeLayout) vi.findViewById(R.id.type3_relative);
        holder.type4Relative = (RelativeLayout) vi.findViewById(R.id.type4_relative);
        holder.type5Relative = (RelativeLayout) vi.findViewById(R.id.type5_relative);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int imgWidth = (display.getWidth() / 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.width = imgWidth;
        params.height = imgWidth;

        holder.typeimageImg = (ImageView) vi.findViewById(R.id.typeimage_img);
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

        holder.companyNameTxt.setText(companies.get(position).getName());
        holder.ccompanyDescTxt.setText(companies.get(position).getDescription());
        // The category field always shows the literal "0", not a value from the company.
        holder.categoryTxt.setText("0");
        // getNumberOfAds returns a String (it is parsed further down), so this setText takes the
        // text itself rather than a resource id.
        holder.adTxt.setText(companies.get(position).getNumberOfAds());
        holder.viewTxt.setText(companies.get(position).getNumberOfViews());


        holder.type0_pb = (ProgressBar) vi.findViewById(R.id.type0_pb);
        holder.type1_pb = (ProgressBar) vi.findViewById(R.id.type1_pb);
        holder.type2_pb = (ProgressBar) vi.findViewById(R.id.type2_pb);
        holder.type3_pb = (ProgressBar) vi.findViewById(R.id.type3_pb);
        holder.type4_pb = (ProgressBar) vi.findViewById(R.id.type4_pb);
        holder.type5_pb = (ProgressBar) vi.findViewById(R.id.type5_pb);

        // The company image goes into typeimageImg, and type0_pb is shown while it loads and
        // hidden on success or failure; a cancelled load leaves the bar in whatever state
        // onLoadingStarted put it.
        ImageLoader.getInstance().displayImage(companies.get(position).getCompanyImage(), holder.typeimageImg, SharedData.getOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.type0_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        holder.type0_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        holder.type0_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });

        // Same pattern for the first ad image with type1_pb; the next two calls repeat it for ad 2
        // and ad 3 with their own bars, so three ad slots are loaded in all.
        ImageLoader.getInstance().displayImage(companies.get(position).getAds1(), holder.type1Img, SharedData.getOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.type1_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        holder.type1_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        holder.type1_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });


        ImageLoader.getInstance().displayImage(companies.get(position).getAds2(), holder.type2Img, SharedData.getOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.type2_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        holder.type2_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        holder.type2_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });

        ImageLoader.getInstance().displayImage(companies.get(position).getAds3(), holder.type3Img, SharedData.getOption(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        holder.type3_pb.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        holder.type3_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        holder.type3_pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
        // An empty first ad URL means the company has nothing to show: its slot is hidden, the
        // no-ads text appears and the overflow panel is hidden as well. INVISIBLE is used so the
        // row keeps its layout size.
        if (companies.get(position).getAds1().equals("")) {
            holder.type1Img.setVisibility(View.INVISIBLE);
            holder.noAdsTxt.setVisibility(View.VISIBLE);
            holder.typeRelative.setVisibility(View.INVISIBLE);

        }
        // Empty second or third URLs only blank their own slot; the no-ads text depends on the
        // first slot alone.
        if (companies.get(position).getAds2().equals("")) {
            holder.type2Img.setVisibility(View.INVISIBLE);
        }
        if (companies.get(position).getAds3().equals("")) {
            holder.type3Img.setVisibility(View.INVISIBLE);
        }
        // The overflow panel stays visible only when more ads exist than the three slots shown:
        // "3" hides it, while "4" keeps it unless the first ad was empty. A non-numeric count
        // throws NumberFormatException here.
        if (Integer.parseInt(companies.get(position).getNumberOfAds()) <= 3) {
            holder.typeRelative.setVisibility(View.INVISIBLE);
        }
        // Shows the whole ad count with a plus sign, so "7" reads "+7", not the number beyond the
        // three slots.
        holder.totalAdsTxt.setText("+" + companies.get(position).getNumberOfAds());

        return vi;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates; call it after changing the company list so the list view queries
        // getCount and getView again.
        super.notifyDataSetChanged();
    }

    /**
     * Per-row view references plus the progress bars the image listeners update; its private
     * fields are reachable from getView because the class is nested in the adapter.
     */
    public static class ViewHolder {

        private ImageView typeimageImg;

        private RelativeLayout type1Relative;
        private ImageView type1Img;
        private ProgressBar type1_pb;

        private RelativeLayout type2Relative;
        private ImageView type2Img;
        private ProgressBar type2_pb;

        private RelativeLayout type3Relative;
        private ImageView type3Img;
        private ProgressBar type3_pb;
        private RelativeLayout typeRelative;

        private RelativeLayout type4Relative;
        private ImageView type4Img;
        private ProgressBar type4_pb;

        private RelativeLayout type5Relative;
        private ImageView type5Img;
        private ProgressBar type5_pb;


        private TextView companyNameTxt;
        private TextView ccompanyDescTxt;
        private TextView categoryTxt;
        private TextView adTxt;
        private TextView viewTxt;
        private TextView totalAdsTxt;
        private TextView noAdsTxt;

        private ProgressBar type0_pb;
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
