/*
 * Binds a list of products to RecyclerView rows for the hosting activity, which also receives the
 * product chosen by a tap. onCreateViewHolder inflates row_page, and each ViewHolder looks up its
 * child views once. onBindViewHolder then fills in the name, the price with a string resource
 * appended, the like and comment counts, the company block, the image, and a video or 360 icon.
 * Images load through Picasso, first from cache only and then from the network, with a spinner
 * shown until either attempt ends. The row position is stored as the card view's tag so the
 * holder's click handler can find the product again.
 */
package com.dravemex.dravemex.binder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Product;
import com.dravemex.models.RelatedProducts;
import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PageBinder extends RecyclerView.Adapter<PageBinder.ViewHolder> {


    /**
     * Held by reference, so the caller's list and this adapter share one object; changes to it
     * must be followed by a notify call.
     */
    private ArrayList<Product> products;
    public RelatedProducts relatedProducts;
    public Activity activity;


    public PageBinder(Activity activity, ArrayList<Product> products) {
        this.products = products;
        // The activity must implement RelatedProducts, or this cast throws ClassCastException.
        this.relatedProducts = (RelatedProducts)activity;
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String product_mainImageURL = products.get(position).getProductMainImageNewSize();
        final String productName = products.get(position).getProductName();
        final String priceText = products.get(position).getProductPrice() + " " + activity.getString(R.string.title_item_price_symbole);;

        final String isMainVideo = products.get(position).getIsMainVideo();

        // Read back in ViewHolder.onClick to pick the tapped product; it is the position at bind
        // time.
        holder.mCardView.setTag(position);
            holder.product_name.setText(productName);
            holder.product_price.setText(priceText);
           holder.txtViewCommentCount.setText(products.get(position).getCommentCount());
           holder.txtViewLikeCount.setText(products.get(position).getLikeCount());

           // Only the value "0" shows the company block; any other value hides it, so a recycled
           // row never keeps a stale visibility.
           if(products.get(position).getIsCompany().equalsIgnoreCase("0")){
               holder.companyRelative.setVisibility(View.VISIBLE);
           }else {
               holder.companyRelative.setVisibility(View.GONE);
           }

            final ProgressBar spinner = holder.spinner;
            // Shown before every load; every callback below hides it again, so it never stays
            // visible after a load attempt.
            spinner.setVisibility(View.VISIBLE);


                // Try the offline cache first, then fall back to the network
                Picasso.get().load(product_mainImageURL).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(holder.mImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // The cache-only attempt failed, so load again and allow the network this
                        // time.
                        Picasso.get().load(product_mainImageURL).noFade().into(holder.mImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                spinner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                spinner.setVisibility(View.GONE);
                            }
                        });
                    }
                });



            // "1" shows the play icon, "2" shows the 360 icon, and anything else, including null,
            // hides the button.
            if("1".equalsIgnoreCase(isMainVideo)) {
                holder.btn_play.setVisibility(View.VISIBLE);
                holder.btn_play.setImageResource(R.drawable.icon_play);
            }else if(!TextUtils.isEmpty(isMainVideo) && isMainVideo.equalsIgnoreCase("2")){
                holder.btn_play.setVisibility(View.VISIBLE);
                holder.btn_play.setImageResource(R.drawable.ic_icon_360);
            }
            else {
                holder.btn_play.setVisibility(View.GONE);
            }

    }

    @Override
    public PageBinder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's root layout_* attributes are not applied against the
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_page, null);
        return new PageBinder.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public View mCardView;
        private ImageView btn_play;
        private AspectRatioImageView mImageView;
        private TextView product_name, product_price;
        private TextView txtViewLikeCount;
        private TextView txtViewCommentCount;
        private RelativeLayout companyRelative;
        private ProgressBar spinner;




        public ViewHolder(View v) {
            super(v);
            mImageView = (AspectRatioImageView) v.findViewById(R.id.img_page);
            product_name = (TextView) v.findViewById(R.id.product_name);
            product_price = (TextView) v.findViewById(R.id.product_price);
            spinner = (ProgressBar)v.findViewById(R.id.pb);
            // Clicks are taken on this LinearLayout only, and its tag carries the row position.
            mCardView=(LinearLayout) v.findViewById(R.id.linear_related_product);
            mCardView.setOnClickListener(this);

            btn_play = (ImageView) v.findViewById(R.id.play_video_btn);
            txtViewLikeCount = (TextView) v.findViewById(R.id.like_count_text);
            txtViewCommentCount = (TextView) v.findViewById(R.id.comment_count_text);
            companyRelative = (RelativeLayout)v.findViewById(R.id.company_relative);

        }

        @Override
        public void onClick(View view) {

            int posi = (int) view.getTag();
            System.out.println("posi:" + posi);
            // Hands the product to the activity through the RelatedProducts interface taken in the
            // constructor.
            relatedProducts.selectRelatedProduct(products.get(posi));


        }
    }


}
