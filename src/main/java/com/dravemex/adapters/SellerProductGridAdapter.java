/*
 * Binds a list of Product objects into grid cells for a BaseAdapter, reusing one inflated cell
 * layout through a UserViewHolder kept in each view's tag. getView fills in the title, formatted
 * price and comment count. It pads the cell on alternating sides, with the side flipped for
 * Arabic, and toggles the video or 360 badge and the star or silver ad tag. It then hands image
 * loading to loadImage, which tries Picasso's offline cache first and falls back to a network
 * load. getItemViewType sorts each product into one of four type codes, matching getViewTypeCount.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravemex.models.MyProductListItemEnum;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class SellerProductGridAdapter extends BaseAdapter {
    private LayoutInflater inflator;
    private List<Product> products;
    private Activity activity;
    private DeleteEditAdvListener delete_edit_adv_listener;
    /**
     * View-type codes returned by getItemViewType and getItemType; they must stay within 0 to
     * getViewTypeCount() - 1, which is 0 to 3 here.
     */
    private final int PAID_ADS_WITH_COMMENT_LIKE = 0;
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    private final int NORMAL_AD = 2;
    private final int USER_PROFILE = 3;
    private boolean isMyProduct = false;
    private int columns_count;
    private String isCompany;

    /**
     * The inflater is taken from the activity once so getView can reuse it for every new cell; the
     * items list is held as given, so changes to it show after notifyDataSetChanged.
     */
    public SellerProductGridAdapter(Activity context, String isCompany, List<Product> items, DeleteEditAdvListener delete_edit_adv_listener, boolean isMyProduct) {
        products = items;
        activity = context;
        this.delete_edit_adv_listener = delete_edit_adv_listener;
        this.isMyProduct = isMyProduct;
        inflator = context.getLayoutInflater();
        this.isCompany = isCompany;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemType(position);
        final UserViewHolder holder;
        Product product = products.get(position);

        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder cached in the tag; otherwise the cached holder is reused, so findViewById runs
        // only once per cell.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.sellerproduct_grid_item, parent, false);
            holder = new UserViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // Only the Arabic language code is treated as right-to-left here.
        boolean isRtl = Locale.getDefault().getLanguage().equals("ar");

        // In left-to-right locales even positions get a 7dp left pad and odd ones a 7dp right pad;
        // in Arabic the parity flips, so position 0 gets the right pad and position 1 the left
        // pad.
        if (position % 2 == (isRtl ? 1 : 0)) {
            holder.frame_layout.setPadding((int)SharedData.pxFromDp(7.0F),0,0,0);
        } else {
            holder.frame_layout.setPadding(0,0,(int)SharedData.pxFromDp(7.0F),0);
        }
        holder.txtViewTitle.setText(product.getProductName());
        // The product price is put into the localized product_price_text resource with
        // String.format.
        String price = String.format(activity.getResources().getString(R.string.product_price_text), product
                .getProductPrice());
        holder.txtViewProductPrice.setText(price);
        holder.txtViewCommentCount.setText(AppUtility.commentsCount(activity, product.getCommentCount()));

        loadImage(holder.imgView, product, holder.pb);
        // A getIsMainVideo value of "1" shows the play icon and "2" the 360 icon; any other value,
        // including empty, hides the button. Setting visibility in every branch keeps a recycled
        // cell from showing a stale badge.
        if (!TextUtils.isEmpty(product.getIsMainVideo()) && products.get(position).getIsMainVideo().equalsIgnoreCase("1")) {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.btn_play.setImageResource(R.drawable.icon_play);
        } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.btn_play.setImageResource(R.drawable.ic_icon_360);
        } else {
            holder.btn_play.setVisibility(View.GONE);
        }

        // Both tags are reset first because a recycled cell may still show the previous product's
        // tag; a star ad then takes priority over a silver ad, so at most one tag is visible.
        holder.promo_tag.setVisibility(View.GONE);
        holder.feature_tag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(product.getIsStarAd()) && products.get(position).getIsStarAd().equalsIgnoreCase("1")) {
            holder.promo_tag.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
            holder.feature_tag.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell and is stored as that cell's tag.
     */
    static public class UserViewHolder {
        public RelativeLayout imgLayout;
        public RelativeLayout companyRelative;
        public TextView txtViewTitle;
        public TextView txtViewProductPrice;
        public ImageView imgView;
        public TextView txtViewCommentCount;
        public ProgressBar pb;
        private ImageView btn_play;
        private FrameLayout feature_tag, promo_tag, frame_layout;

        public UserViewHolder(View view) {
            txtViewTitle = view.findViewById(R.id.txtViewTitle);
            imgView = view.findViewById(R.id.imageView1);
            txtViewCommentCount = view.findViewById(R.id.comment_count_text);
            txtViewProductPrice = view.findViewById(R.id.txtViewProductPrice);
            pb = view.findViewById(R.id.pb);
            imgLayout = view.findViewById(R.id.imageView_container);
            companyRelative = view.findViewById(R.id.company_relative);
            btn_play = view.findViewById(R.id.play_video_btn);
            feature_tag = view.findViewById(R.id.feature_tag);
            promo_tag = view.findViewById(R.id.promo_tag);
            frame_layout = view.findViewById(R.id.frame_layout);
        }
    }


    /**
     * Shows the progress bar, then asks Picasso for the main image from its cache only; on a cache
     * miss or error it retries with the default network policy and the error drawable. Every
     * success and the final failure hide the progress bar.
     */
    private void loadImage(final ImageView imgView, final Product product, final ProgressBar pbFinal) {
        pbFinal.setVisibility(View.VISIBLE);
        // The same helper supplies both drawables; the boolean picks the one used as the error
        // image (false) or as the placeholder (true).
        final int errorImage = AppUtility.getDrawableErrorPlaceholderVertical(2 ,false );
        final int placeholder = AppUtility.getDrawableErrorPlaceholderVertical(2, true);

        Picasso.get().load(product.getProductMainImageNewSize()).networkPolicy(NetworkPolicy.OFFLINE).noFade().placeholder(placeholder).into(imgView, new Callback() {

            @Override
            public void onSuccess() {
                pbFinal.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                Picasso.get().load(product.getProductMainImageNewSize()).noFade().placeholder(placeholder).error(errorImage).into(imgView, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbFinal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        pbFinal.setVisibility(View.GONE);
                        Log.v("Picasso", "Could not fetch image");
                    }

                });
            }
        });
    }


    /**
     * Returns 3 for a user-profile item. Otherwise an isAd of "0" gives 1 when
     * getIsShowAddCommentAndLIkes is "1" and 0 for any other value, and any other isAd gives 2.
     * Example: isAd "0" with the flag "0" returns PAID_ADS_WITH_COMMENT_LIKE, which is 0.
     */
    @Override
    public int getItemViewType(int position) {

        if (products.get(position).getItemType() == MyProductListItemEnum.USER_PROFILE) {
            return USER_PROFILE;
        } else {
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
    }

    /**
     * Computes the same codes as getItemViewType for the given position.
     */
    public int getItemType(int position) {

        if (products.get(position).getItemType() == MyProductListItemEnum.USER_PROFILE) {
            return USER_PROFILE;
        } else {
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
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Four matches the type codes 0 to 3; the list keeps a separate recycle pool for each code
     * even though all of them inflate the same layout.
     */
    @Override
    public int getViewTypeCount() {

        return 4;
    }

}
