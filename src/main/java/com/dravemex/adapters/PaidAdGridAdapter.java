/*
 * Feeds a RecyclerView with a mixed list of Product entries and turns each one into one of four
 * row kinds: a product card, a related-products header, an internal image banner or an Ad Manager
 * MPU banner. getItemViewType reads each product's ad flags to pick the kind. onCreateViewHolder
 * inflates the matching layout and, for MPU rows, starts the ad request at once. onBindViewHolder
 * then fills in text, tags and images. The isGridView flag (1 = grid) chooses grid or list layouts
 * and makes every non-product row span all columns of a staggered grid. Taps are passed back as
 * layout positions through ItemClickListner.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldetro.pro.uikit.AppConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.ProductListTabActivity;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PaidAdGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Codes 2, 4 and 5 get their own layouts in
     * onCreateViewHolder, while 1, 3 and any other code all fall through to the MPU banner branch.
     */
    public static final int VIEW_RELATED_PRODUCT_AD = 4;
    private final int PAID_ADS_WITH_COMMENT_LIKE = 3;
    public static final int VIEW_ITEM_PRODUCT_AD = 2;
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    private final int PAID_ADS_INTERNAL_BANNER = 5;
    private Activity activity;

    /**
     * 1 selects grid layouts and full-span ad rows; any other value selects list layouts.
     */
    private int isGridView;
    /**
     * Held by reference and not copied, so adapter positions are indexes into this same list.
     */
    private List<Product> products;
    private ItemClickListner itemClickListner;

    public PaidAdGridAdapter(Activity context, int textViewResourceId,
                             List<Product> objects, int columns_count, boolean isShowDeleteBtn, DeleteEditAdvListener delete_edit_adv_listener, int isGridView, ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
        products = objects;
        activity = context;

        setViewType(isGridView);
    }

    /**
     * Only stores the flag. Holders that already exist keep the layout they were inflated with,
     * because layouts are chosen in onCreateViewHolder.
     */
    public void setViewType(int isGridView) {
        this.isGridView = isGridView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        View view;
        // Product rows: grid mode uses the grid card, and list mode picks a list layout below.
        if (viewType == VIEW_ITEM_PRODUCT_AD) {

            if (isGridView == 1) {    // grid view
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.product_grid_item_new, parent, false);
                vh = new ViewHolder(view, 1);
            } else {
                // In list mode the layout depends on the host screen: ProductListTabActivity gets
                // product_list_item, and any other context gets product_list_item_new.
                Boolean isProductList = parent.getContext() instanceof ProductListTabActivity;
                view = LayoutInflater.from(parent.getContext())
                        .inflate(isProductList ? R.layout.product_list_item : R.layout.product_list_item_new, parent, false);
                vh = new ViewHolder(view, 0);
            }
        } else if (viewType == VIEW_RELATED_PRODUCT_AD) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_relative_product_header, parent, false);
            vh = new RelativeProductHolder(view);
            // The related header needs nothing at bind time except full span, so its views are
            // looked up once here.
            setRelativeAds(view, (RelativeProductHolder) vh);
            view.setOnClickListener(null);
        } else if (viewType == PAID_ADS_INTERNAL_BANNER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banners_item, parent, false);
            vh = new InternalBannerViewHolder(view);
        } else {
            // The MPU ad is created and requested once, when the holder is created, not on each
            // bind. A recycled holder therefore keeps showing the ad it already loaded.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.advertise_grid_item, parent, false);
            vh = new BannerAdViewHolder(view);
            setBannerAdsInner(view, (BannerAdViewHolder) vh);
            view.setOnClickListener(null);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            final Product product = products.get(position);
            // isMainVideo "1" shows the play icon and "2" shows the 360 icon. Any other or empty
            // value hides the button, which also clears an icon left by a recycled row.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.icon_play);

            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.ic_icon_360);

            } else {
                ((ViewHolder) holder).btn_play.setVisibility(View.GONE);
            }

            if (((ViewHolder) holder).txtViewTitle != null)
                ((ViewHolder) holder).txtViewTitle.setText(product.getProductName());
            if (((ViewHolder) holder).txtViewDesc != null)
                ((ViewHolder) holder).txtViewDesc.setText(product.getProductDescription());


            // The price is inserted into the product_price_text format resource.
            String price_text = String.format(activity.getResources().getString(R.string.product_price_text), product.getProductPrice());
            ((ViewHolder) holder).txtViewProductPrice.setText(price_text);
            ((ViewHolder) holder).txtViewCommentCount.setText(product.getCommentCount());
            ((ViewHolder) holder).txtViewLikeCount.setText(product.getLikeCount());
            // product image with picasso

            final ProgressBar pbFinal = ((ViewHolder) holder).pb;
            // The spinner is shown on every bind and is hidden in each of the four callback
            // outcomes below, whether or not an image loads.
            pbFinal.setVisibility(View.VISIBLE);


            // Placeholder and error drawables both depend on grid or list mode; the boolean picks
            // placeholder (true) or error (false).
            final int errorImage = AppUtility.getDrawableErrorPlaceholderVertical(isGridView, false);
            final int placeholder = AppUtility.getDrawableErrorPlaceholderVertical(isGridView, true);
            final ImageView loadImageView = ((ViewHolder) holder).imgView;
            // The first attempt reads only from Picasso's cache (NetworkPolicy.OFFLINE).
            // onlyScaleDown with centerInside shrinks images larger than 300x300 to fit inside
            // that box, keeping the aspect ratio, and leaves smaller images as they are. For
            // example, a 600x400 image becomes 300x200.
            Picasso.get().load(product.getProductMainImageNewSize()).networkPolicy(NetworkPolicy.OFFLINE).noFade()
                    .resize(300, 300).onlyScaleDown().centerInside()
                    .placeholder(placeholder)
                    .into(loadImageView, new Callback() {
                        @Override
                        public void onSuccess() {

                            pbFinal.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError(Exception ex) {
                            // After a cache miss or decode failure, the image is loaded again with
                            // the default network policy. This time an error drawable is set in
                            // case this attempt fails as well.
                            Picasso.get()
                                    .load(product.getProductMainImageNewSize())
                                    .resize(300, 300)
                                    .onlyScaleDown().centerInside()
                                    .noFade()
                                    .placeholder(placeholder)
                                    .error(errorImage)
                                    .into(loadImageView, new Callback() {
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
            ((ViewHolder) holder).promo_tag.setVisibility(View.GONE);
            ((ViewHolder) holder).feature_tag.setVisibility(View.GONE);

            // Both tags are hidden first so a recycled row does not keep an earlier product's tag.
            // When both flags are "1", the star tag wins over the silver one.
            if (!TextUtils.isEmpty(product.getIsStarAd()) && product.getIsStarAd().equalsIgnoreCase("1")) {          //star tag
                ((ViewHolder) holder).promo_tag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {                                                    //silver sign
                ((ViewHolder) holder).feature_tag.setVisibility(View.VISIBLE);
            }

            // On the product list screen in list mode, the more-options button is hidden and the
            // description is cut to two lines.
            if (activity instanceof ProductListTabActivity && isGridView != 1) {
                ((ViewHolder) holder).more_option.setVisibility(View.GONE);
                ((ViewHolder) holder).txtViewDesc.setLines(2);
            }


        } else if (holder instanceof BannerAdViewHolder) {

            // In grid mode the item's LayoutParams must be
            // StaggeredGridLayoutManager.LayoutParams, so the RecyclerView must use a staggered
            // grid manager for this cast to succeed. The ad row then spans every column.
            if (isGridView == 1)
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);

        } else if (holder instanceof RelativeProductHolder) {


            if (isGridView == 1)
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);


        } else if (holder instanceof InternalBannerViewHolder) {
            if (isGridView == 1)
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);

            // The image height is taken from SharedData on every bind and replaces the layout's
            // value. The cast requires lay_image's parent in banners_item to be a FrameLayout.
            final InternalBannerViewHolder banner_holder = (InternalBannerViewHolder) holder;
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner_holder.lay_image.getLayoutParams();
            layoutParams.height = SharedData.getBannerDynamicHeight(activity);
            banner_holder.lay_image.setLayoutParams(layoutParams);

            final Product product = products.get(position);
            banner_holder.banner_pb.setVisibility(View.VISIBLE);
            // Uses the application context, so the request is not tied to the activity's
            // lifecycle. Both listener methods return false, so Glide still does its own handling
            // (setting the image or the failure drawable) after the spinner is hidden.
            Glide.with(activity.getApplicationContext())
                    .load(product.getMainImageUrl())
                    .apply(new RequestOptions())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            banner_holder.banner_pb.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            banner_holder.banner_pb.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(banner_holder.banner_image);
        }
    }

    /**
     * Only swaps the list reference. The RecyclerView sees the new rows once the caller calls one
     * of the adapter's notify methods.
     */
    public void setProducts(List<Product> prodcts) {
        products = prodcts;

    }

    private void setRelativeAds(final View convertView, RelativeProductHolder view) {

        // layRelated was already looked up by the RelativeProductHolder constructor; this sets it
        // again from the same view.
        view.layRelated = convertView.findViewById(R.id.layRelated);
    }

    // Google Ad Manager MPU banner
    private void setBannerAdsInner(final View convertView, BannerAdViewHolder view) {

        // A new AdManagerAdView is built in code inside mpu_relative. It is separate from the
        // banner_ad and banner_ad_tab views the holder finds in the XML. Screens narrower than 728
        // use the phone ad unit and wider ones (728 and up) use the tab unit, and both request the
        // medium rectangle size.
        view.relativeLayout = convertView.findViewById(R.id.mpu_relative);
        ProgressBar pbView = convertView.findViewById(R.id.progressBar_of_view);
        pbView.setVisibility(View.VISIBLE);
        final AdManagerAdView adView = new AdManagerAdView(activity);
        view.relativeLayout.addView(adView);
        if (SharedData.getScreenResolutionWidth(activity) < 728) {
            adView.setAdUnitId(activity.getString(R.string.dfp_section_MPU));
        } else {
            adView.setAdUnitId(activity.getString(R.string.dfp_section_MPU_tab));
        }
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Both callbacks only hide the spinner; a failed load is not requested again from here.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                pbView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                pbView.setVisibility(View.GONE);

            }
        });
    }

    // Loads the banner ad, retrying with a fresh holder on failure up to the retry limit
    private View loadsAds(final BannerAdViewHolder view, final View header, final int count) {

        // count is the number of attempts already made. Once it reaches
        // AppConstants.AD_LOAD_RETRY_COUNTER, the ad area is hidden and no request is sent.
        // Starting from 0 with a limit of N, at most N requests are made.
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {

            if (view.relativeLayout != null)
                view.relativeLayout.setVisibility(View.VISIBLE);
            // The spinner is looked up again from header because each retry passes in a newly
            // built holder.
            view.pbView = (ProgressBar) header.findViewById(R.id.progressBar_of_view);
            view.pbView.setVisibility(View.VISIBLE);

            view.mAdView.setVerticalScrollBarEnabled(false);
            view.mAdView.setSelected(false);

            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                    .build();

            // Widths above 728 load the tab-sized view and hide the phone one. Widths of 728 and
            // below load mAdView only.
            if (SharedData.getScreenResolutionWidth(activity) > 728) {

                view.mAdViewTab.loadAd(adRequest);
                view.mAdViewTab.setVisibility(View.VISIBLE);
                view.mAdView.setVisibility(View.GONE);

                view.mAdViewTab.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // Each failure calls this method again with a fresh BannerAdViewHolder
                        // built over the same header, so the views are found anew and count grows
                        // by one toward the limit.
                        loadsAds(new BannerAdViewHolder(header), header, count + 1);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.pbView.setVisibility(View.GONE);
                    }
                });

            } else {

                view.mAdView.loadAd(adRequest);

                view.mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        loadsAds(new BannerAdViewHolder(header), header, count + 1);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.pbView.setVisibility(View.GONE);

                    }
                });
            }
        } else {
            if (view.relativeLayout != null)
                view.relativeLayout.setVisibility(View.GONE);
        }
        // Returns the header that was passed in, whatever the outcome; loading carries on through
        // the listeners.
        return header;

    }

    // return the related item on selected index

    private Object getItem(int position) {
        // Returns Object; getItemViewType casts it back to Product.
        return products.get(position);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {

        // isAd "0" marks a paid ad. isInternal "1" gives the internal banner (5). Otherwise an
        // advertise URL longer than 2 characters gives 1 (for example "abc" gives 1), while "" or
        // "ab" gives 3. isAd "111", in any case, gives the related header (4), and any other value
        // is a product row (2).
        Product item = (Product) getItem(position);
        if (item.getIsAd().equals("0")) {

            if (item.getIsInternal().equals("1"))
                return PAID_ADS_INTERNAL_BANNER;

            return item.getProductAdvertiseUrl().length() > 2 ? PAID_ADS_WITHOUT_COMMENT_LIKE : PAID_ADS_WITH_COMMENT_LIKE;

        } else if (item.getIsAd().equalsIgnoreCase("111")) {
            return VIEW_RELATED_PRODUCT_AD;
        } else {
            return VIEW_ITEM_PRODUCT_AD;
        }
    }

    /**
     * Holds the related-products header container; its onClick has an empty body.
     */
    public class RelativeProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layRelated;

        public RelativeProductHolder(View convertView) {
            super(convertView);
            layRelated = (LinearLayout) convertView.findViewById(R.id.layRelated);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Views from advertise_grid_item. loadsAds reads pbView, mAdView and mAdViewTab, while
     * setBannerAdsInner replaces relativeLayout (first found as layoutAd) with mpu_relative.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar pbView;
        public AdManagerAdView mAdView;
        public AdManagerAdView mAdViewTab;
        public RelativeLayout relativeLayout;

        public BannerAdViewHolder(View convertView) {
            super(convertView);
            pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
            mAdView = convertView.findViewById(R.id.banner_ad);
            mAdViewTab = convertView.findViewById(R.id.banner_ad_tab);
            relativeLayout = convertView.findViewById(R.id.layoutAd);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Both the image and its container send taps to onInnerBannerClick with the holder's current
     * layout position.
     */
    public class InternalBannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView banner_image;
        private ProgressBar banner_pb;
        private LinearLayout frame_layout;

        private RelativeLayout lay_image;

        public InternalBannerViewHolder(View convertView) {
            super(convertView);

            banner_image = convertView.findViewById(com.eltavik.ecomm.R.id.banner_image);
            banner_image.setOnClickListener(this);

            banner_pb = convertView.findViewById(R.id.banner_pb);
            frame_layout = convertView.findViewById(R.id.frame_layout);

            lay_image = convertView.findViewById(com.eltavik.ecomm.R.id.lay_image);
            lay_image.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            itemClickListner.onInnerBannerClick(getLayoutPosition());
        }
    }

    /**
     * Product card views. A view missing from the inflated layout comes back null, which is why
     * the title, description and more_option are null-checked before some of their uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public ImageView imgView;
        private ImageView btn_play;
        private ImageView more_option;
        private FrameLayout feature_tag;
        private FrameLayout promo_tag;
        private FrameLayout frame_layout;
        public TextView txtViewCommentCount;
        public TextView txtViewLikeCount;
        public TextView txtViewProductPrice;
        public TextView txtViewDesc;
        public ProgressBar pb;
        public RelativeLayout imgLayout;

        public ViewHolder(View convertView, int isGrid) {
            super(convertView);
            txtViewTitle = convertView.findViewById(R.id.txtViewTitle);
            imgView = convertView.findViewById(R.id.imageView1);
            txtViewCommentCount = convertView.findViewById(R.id.comment_count_text);
            txtViewLikeCount = convertView.findViewById(R.id.like_count_text);
            txtViewProductPrice = convertView.findViewById(R.id.txtViewProductPrice);
            pb = convertView.findViewById(R.id.pb);
            imgLayout = convertView.findViewById(R.id.imageView_container);
            btn_play = convertView.findViewById(R.id.play_video_btn);
            more_option = convertView.findViewById(R.id.more_option);
            feature_tag = convertView.findViewById(R.id.feature_tag);
            promo_tag = convertView.findViewById(R.id.promo_tag);
            frame_layout = convertView.findViewById(R.id.frame_layout);
            txtViewDesc = convertView.findViewById(R.id.description_text);

            if (more_option != null)
                more_option.setOnClickListener(this);

            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A tap on more_option reports onItemClickMoreOption. A tap on any other registered
            // view, which here is the whole row, reports onItemClick.
            if (more_option != null && view == more_option) {
                itemClickListner.onItemClickMoreOption(getLayoutPosition());
            } else {
                itemClickListner.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Callbacks from the adapter's holders, each given the tapped row's layout position.
     */
    public interface ItemClickListner {
        void onItemClick(int position);
        void onItemClickMoreOption(int position);
        void onInnerBannerClick(int position);
    }
}
