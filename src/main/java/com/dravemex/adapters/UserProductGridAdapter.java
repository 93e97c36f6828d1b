/*
 * Fills a grid of product cards (title, price, like and comment counts, an image and edit, delete
 * and refresh buttons) from a list of Product. getItemType sorts each product into one of four
 * view types. getView uses that type to decide whether the like and comment row shows and whether
 * delete and refresh are disabled on the user's own listings. Button clicks go to a
 * DeleteEditAdvListener with the row's position and product, and the image loads asynchronously
 * through ImageLoader behind a progress bar. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.utils.AppUtility;
import com.dravemex.models.MyProductListItemEnum;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserProductGridAdapter extends BaseAdapter {

    /**
     * View-type codes returned by getItemType; they must stay between 0 and getViewTypeCount() - 1
     * because the adapter view uses them to sort recycled rows.
     */
    private final int PAID_ADS_WITH_COMMENT_LIKE = 0;
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    private final int NORMAL_AD = 2;

    private final int USER_PROFILE = 3;

    private List<Product> products;
    private Activity activity;
    private DeleteEditAdvListener delete_edit_adv_listener;
    /**
     * When false, the edit, delete and refresh buttons are hidden on every row.
     */
    private boolean isMyProduct = false;

    private int columns_count;
    private LayoutInflater inflator;

    private String isCompany;

    /**
     * delete_edit_adv_listener is reached only from the row buttons, which are hidden when
     * isMyProduct is false.
     */
    public UserProductGridAdapter(Activity context, String isCompany, List<Product> items, DeleteEditAdvListener delete_edit_adv_listener, boolean isMyProduct) {
        this.products = items;
        this.activity = context;
        this.delete_edit_adv_listener = delete_edit_adv_listener;
        this.isMyProduct = isMyProduct;
        inflator = activity.getLayoutInflater();
        this.isCompany = isCompany;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        int type = getItemType(position);
        final Product product;
        RelativeLayout.LayoutParams params;

        // Height in pixels for the image area, read from SharedData on each call and applied
        // below.
        int width = SharedData.getProductImageWidth(activity);

        // A new row is inflated with parent for its layout params but not attached, since the
        // adapter view adds the child itself.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = inflator.inflate(R.layout.myproduct_grid_item, parent, false);
            viewHolder.txtViewTitle = (TextView) convertView.findViewById(R.id.txtViewTitle);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imageView1);
            viewHolder.txtViewLikeCount = (TextView) convertView.findViewById(R.id.like_count_text);
            viewHolder.txtViewCommentCount = (TextView) convertView.findViewById(R.id.comment_count_text);
            viewHolder.txtViewProductPrice = (TextView) convertView.findViewById(R.id.txtViewProductPrice);
            viewHolder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
            viewHolder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.imageView_container);
            viewHolder.delete_product_btn = (TextView) convertView.findViewById(R.id.delete_product_btn);
            viewHolder.edit_product_btn = (TextView) convertView.findViewById(R.id.edit_product_btn);
            viewHolder.refresh_product_btn = (TextView) convertView.findViewById(R.id.refresh_product_btn);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
            viewHolder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);

            convertView.setTag(viewHolder);

            // Set after setTag, which still works because the tag holds this same holder object.
            viewHolder.companyRelative = (RelativeLayout) convertView.findViewById(R.id.company_relative);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Replacing the layout params drops the rules from the XML, so the BELOW rule is added
        // again; the container fills the width and is width pixels tall.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        params.addRule(RelativeLayout.BELOW, R.id.count_container);
        viewHolder.imgLayout.setLayoutParams(params);

        product = products.get(position);

        viewHolder.txtViewTitle.setText(product.getProductName());
        // The price is inserted into the product_price_text format string, so that resource's
        // placeholder must match what getProductPrice returns.
        String riyal = String.format(activity.getResources().getString(R.string.product_price_text), product.getProductPrice());
        viewHolder.txtViewProductPrice.setText(riyal);
        viewHolder.txtViewLikeCount.setText(product.getLikeCount());
        viewHolder.txtViewCommentCount.setText(product.getCommentCount());

        // Outside the user's own list all three buttons are hidden. Inside it, paid items (types 0
        // and 1) get delete and refresh disabled and greyed while edit stays active, and other
        // types get no change here.
        if (!isMyProduct) {
            viewHolder.delete_product_btn.setVisibility(View.GONE);
            viewHolder.refresh_product_btn.setVisibility(View.GONE);
            viewHolder.edit_product_btn.setVisibility(View.GONE);
        } else if (type == PAID_ADS_WITH_COMMENT_LIKE || type == PAID_ADS_WITHOUT_COMMENT_LIKE) {
            viewHolder.delete_product_btn.setEnabled(false);
            viewHolder.refresh_product_btn.setEnabled(false);
            viewHolder.delete_product_btn.setBackgroundColor(activity.getResources().getColor(R.color.like_comment_disabled_color));
            viewHolder.refresh_product_btn.setBackgroundColor(activity.getResources().getColor(R.color.like_comment_disabled_color));
        }

        // Both branches set visibility explicitly because a recycled view may still carry the
        // hidden state from a type 1 row; INVISIBLE keeps the counts' space in the layout.
        if (type == PAID_ADS_WITHOUT_COMMENT_LIKE) {
            viewHolder.txtViewLikeCount.setVisibility(View.INVISIBLE);
            viewHolder.txtViewCommentCount.setVisibility(View.INVISIBLE);
            viewHolder.likeIcon.setVisibility(View.INVISIBLE);
            viewHolder.commentIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.txtViewLikeCount.setVisibility(View.VISIBLE);
            viewHolder.txtViewCommentCount.setVisibility(View.VISIBLE);
            viewHolder.likeIcon.setVisibility(View.VISIBLE);
            viewHolder.commentIcon.setVisibility(View.VISIBLE);

        }
        // Listeners read products.get(position) at click time, so they act on whatever item sits
        // at that index when tapped.
        viewHolder.edit_product_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_edit_adv_listener.onEditAdvPressed(position, products.get(position), products.get(position).getProductLanguageParam(), products.get(position).getIsAd());
            }
        });

        viewHolder.delete_product_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_edit_adv_listener.onDeleteAdvPressed(position, products.get(position), products.get(position).getProductName());
            }
        });

        viewHolder.refresh_product_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh passes the fixed "ar" string and whether AppUtility.isExpired judges the
                // product's expiry value as expired.
                delete_edit_adv_listener.onRefreshAdvPressed(position, products.get(position), "ar", AppUtility.isExpired(products.get(position).getExpiredAt()));
            }
        });

        //show loading
        final ProgressBar pbFinal = viewHolder.pb;
        // The listener toggles this row's progress bar: visible on start, gone on failure or
        // completion, untouched on cancel.
        ImageLoader.getInstance().displayImage(product.getImgUrl(), viewHolder.imgView, SharedData.getOption(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                pbFinal.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                pbFinal.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                pbFinal.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

        // The company strip shows when getIsCompany is "0" (case ignored) and is removed from the
        // layout otherwise; a null value would throw here.
        if (products.get(position).getIsCompany().equalsIgnoreCase("0")) {
            viewHolder.companyRelative.setVisibility(View.VISIBLE);
        } else {
            viewHolder.companyRelative.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Order matters: USER_PROFILE is checked first. Then isAd "0" picks a paid type, where a
     * getIsShowAddCommentAndLIkes of "1" gives PAID_ADS_WITHOUT_COMMENT_LIKE (1) and anything else
     * gives PAID_ADS_WITH_COMMENT_LIKE (0). Every other isAd value gives NORMAL_AD (2); for
     * example isAd "0" with flag "1" yields 1.
     */
    public int getItemType(int position) {

        if (products.get(position).getItemType() == MyProductListItemEnum.USER_PROFILE) {
            return USER_PROFILE;
        } else
        if (products.get(position).getIsAd().equals("0")) {
            if (products.get(position).getIsShowAddCommentAndLIkes().equals("1")) {
                return PAID_ADS_WITHOUT_COMMENT_LIKE;
            } else {
                return PAID_ADS_WITH_COMMENT_LIKE;
            }
        } else {
            return NORMAL_AD;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Four types, matching the codes 0 to 3 that getItemType can return.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell products apart; use the position or
        // getItem instead.
        return 0;
    }

    /**
     * Cached child views of one card, attached to the row as its tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public ImageView imgView;
        public TextView txtViewTitle;
        public TextView txtViewLikeCount;
        public TextView txtViewCommentCount;
        public TextView txtViewProductPrice;
        public ImageView commentIcon;
        public ImageView likeIcon;
        public ProgressBar pb;
        public RelativeLayout imgLayout;
        public TextView delete_product_btn;
        public TextView edit_product_btn;
        public TextView refresh_product_btn;
        public RelativeLayout companyRelative;
    }
}
