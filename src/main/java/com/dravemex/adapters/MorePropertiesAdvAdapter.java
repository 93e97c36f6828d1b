/*
 * Lists property title and value pairs, each with an optional icon, on a rounded card whose
 * background follows night mode. Icons load through Picasso from the disk cache first with
 * NetworkPolicy.OFFLINE, and only if that fails is a second request made for the same URL with the
 * network allowed. Either outcome hides the row's progress bar.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Property;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MorePropertiesAdvAdapter extends RecyclerView.Adapter<MorePropertiesAdvAdapter.PropertyHolder> {

    
    private Activity activity;
    /**
     * Held by reference, so binding and the item count read whatever the caller's list contains at
     * that moment.
     */
    private ArrayList<Property> morePropertiesAdv;



    public MorePropertiesAdvAdapter(Activity context, ArrayList<Property> _morePropertiesAdv, int id) {
        this.activity=context;
       this.morePropertiesAdv=_morePropertiesAdv;
    }

    @Override
    public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_properties_adv_item, parent, false);
        return new PropertyHolder(view);
    }

    @Override
    public void onBindViewHolder(final PropertyHolder holder, final int position) {


        holder.title_adv_property.setText(morePropertiesAdv.get(position).getTitle());

        // The value is passed through AppUtility.arabicToDecimal before display, while the title
        // is shown unchanged.
        holder.value_adv_property.setText(AppUtility.arabicToDecimal(morePropertiesAdv.get(position).getValue()));
        // The older API's properties carry no icon; Picasso refuses an empty path.
        if (TextUtils.isEmpty(morePropertiesAdv.get(position).getIcon())) {
            // The holder may come from a row whose icon is still loading, so the pending request
            // is cancelled before the image is cleared, otherwise the old icon could land here
            // later.
            Picasso.get().cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
            holder.pbIcon.setVisibility(View.GONE);
        } else
        Picasso.get()
                .load(morePropertiesAdv.get(position).getIcon())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(holder.icon, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.pbIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(morePropertiesAdv.get(position).getIcon()).noFade().into(holder.icon, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.pbIcon.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // The spinner is hidden even when both attempts fail, so it does
                                // not keep spinning.
                                holder.pbIcon.setVisibility(View.GONE);
                                Log.v("Picasso","Could not fetch image");
                            }
                        });
                    }
                });
        holder.main_layout.setBackgroundResource(AppUtility.isNightMode(activity) ? R.drawable.app_new_rounded_profile_bg_dark
                : R.drawable.app_new_rounded_profile_bg);
    }




    @Override
    public int getItemCount() {
        return morePropertiesAdv.size();
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    class PropertyHolder extends RecyclerView.ViewHolder {

        
        
        public LinearLayout main_layout;
        public ImageView icon;
        public TextView value_adv_property;
        public TextView title_adv_property; 

        
        public ProgressBar pbIcon;
        public RelativeLayout relativeLayout1;


        /**
         * Looks up each row view once per holder; the inflated layout must provide all of these
         * ids, or findViewById leaves the field null.
         */
        public PropertyHolder(View vi) {
            super(vi);
            
            
            main_layout = (LinearLayout) vi.findViewById(com.lorlerex.R.id.main_layout);
            relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
            title_adv_property =  vi.findViewById(R.id.title_adv_property);
            value_adv_property = (TextView)  vi.findViewById(R.id.value_adv_property);
            icon = vi.findViewById(cn.jzvd.R.id.icon);
            pbIcon = (ProgressBar) vi.findViewById(R.id.pbIcon);
        }

      
        
    }

}
