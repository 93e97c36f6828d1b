/*
 * Feeds a RecyclerView of products in which adapter position 0 is always a top banner ad and each
 * later position p shows products[p - 1]. getItemViewType reads flags on that product to pick one
 * of six view types. onCreateViewHolder inflates the matching layout and starts ad loads for
 * header and MPU rows, and onBindViewHolder fills product cards, internal banners and full-span
 * rows. The isGridView flag, set through setViewType, is read at both creation and bind time, so
 * it chooses grid or list layouts and whether special rows span every column. Clicks go back to
 * the ItemClickListner with the same minus-one shift.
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

import androidx.annotation.Nullable;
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
import com.dravemex.analytics.AnalyticsClass;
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

public class ProductListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values 1, 3 and 5 are returned by getItemViewType for paid ads; 1 and 3 share the MPU layout
     * in onCreateViewHolder's final else branch, while 5 gets the internal banner layout.
     */
    private final int PAID_ADS_WITH_COMMENT_LIKE = 3;
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    private final int PAID_ADS_INTERNAL_BANNER = 5;
    /**
     * Public view types: 0 is the header banner at position 0, 2 is a normal product card and 4 is
     * the related-products header row.
     */
    public static final int VIEW_ITEM_HEADER = 0;
    public static final int VIEW_ITEM_PRODUCT_AD = 2;
    public static final int VIEW_RELATED_PRODUCT_AD = 4;
    /**
     * Receives product, more-option and inner-banner clicks; every position passed to it is
     * already shifted to a product index.
     */
    private ItemClickListner itemClickListner;
    /**
     * Backing list, indexed with adapter position minus one, so it never holds the header row.
     */
    private List<Product> products;
    private Activity activity;
    /**
     * 1 selects the grid layouts and full-span special rows; any other value selects list layouts.
     */
    private int isGridView;
    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public ProductListGridAdapter(Activity context, int textViewResourceId,
                                  List<Product> items, int columns_count, boolean isShowDeleteBtn,
                                  DeleteEditAdvListener delete_edit_adv_listener,
                                  int isGridView, ItemClickListner iv_EventsUpdateListener) {

        this.itemClickListner = iv_EventsUpdateListener;
        this.products = items;
        activity = context;
        setViewType(isGridView);

    }

    /**
     * Callbacks for clicks; each one receives adapter position minus one, that is, the index into
     * the product list.
     */
    public interface ItemClickListner {
        void onItemClick(int position);

        void onItemClickMoreOption(int position);

        void onInnerBannerClick(int position);
    }

    /**
     * Only records the mode: holders already created keep the layout inflated for them, while
     * binding reads the new value at once.
     */
    public void setViewType(int is_Grid_View) {
        this.isGridView = is_Grid_View;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      int viewType) {
        //inflate your layout and pass it to view holder
        RecyclerView.ViewHolder vh;
        // Type 0 only comes from position 0; its holder starts loading the header banner right
        // away, beginning with attempt count 0.
        if (viewType == VIEW_ITEM_HEADER) {
            // create a new banner ads
            View bannerads_holder = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.section_top_banner, parent, false);
            vh = new BannerAdViewHolder(bannerads_holder);
            loadsAds((BannerAdViewHolder) vh, bannerads_holder, 0);
        } else if (viewType == VIEW_ITEM_PRODUCT_AD) {
            // Normal products: grid mode inflates the grid card, while list mode picks one of two
            // list layouts depending on whether the hosting context is a ProductListTabActivity.
            if (isGridView == 1) {
                //grid view
                View pro_header = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_new, parent, false);
                vh = new ViewHolder(pro_header, 1);
            } else {
                //list view
                Boolean isTabActivity = parent.getContext() instanceof ProductListTabActivity;
                View pro_header = LayoutInflater.from(parent.getContext()).inflate(isTabActivity == true ? R.layout.product_list_item : R.layout.product_list_item_new, parent, false);
                vh = new ViewHolder(pro_header, 0);
            }
        } else if (viewType == VIEW_RELATED_PRODUCT_AD) {
            // Related-products header; its click listener is cleared, so tapping it reports
            // nothing.
            View pro_header = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relative_product_header, parent, false);
            vh = new RelativeProductHolder(pro_header);
            setRelativeAds(pro_header, (RelativeProductHolder) vh);
            pro_header.setOnClickListener(null);
        } else if (viewType == PAID_ADS_INTERNAL_BANNER) {
            // Internal banners are only inflated here; their image is loaded at bind time.
            View pro_header = LayoutInflater.from(parent.getContext()).inflate(R.layout.banners_item, parent, false);
            vh = new InternalBannerViewHolder(pro_header);
        } else {
            // The remaining types, 1 and 3, get the MPU ad layout; each new holder creates and
            // loads its own ad view here, so a recycled holder keeps the ad it first loaded.
            View product_ads = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_grid_item, parent, false);
            vh = new BannerAdViewHolder(product_ads);
            setBannerAdsInner(product_ads, (BannerAdViewHolder) vh);
            product_ads.setOnClickListener(null);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // position 0 is the header banner, so list items are shifted by one
        final int position = pos - 1;
        if (holder instanceof ViewHolder) {
            // Guards against a list that shrank without the adapter being told; a position past
            // its end leaves the card as it was.
            if (products.size() <= position) {
                return;
            }
            final Product product = products.get(position);

            // isMainVideo "1" shows the play icon, "2" shows the 360 icon, and anything else,
            // empty included, hides the overlay.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.icon_play);
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.ic_icon_360);
            } else {
                ((ViewHolder) holder).btn_play.setVisibility(View.GONE);
            }
            // Title and description views may be absent from some of the three product layouts, so
            // they are null-checked.
            if (((ViewHolder) holder).txtViewTitle != null) {
                ((ViewHolder) holder).txtViewTitle.setText(product.getProductName());
            }
            if (((ViewHolder) holder).txtViewDesc != null) {
                ((ViewHolder) holder).txtViewDesc.setText(product.getProductDescription());
            }
            // Price text is built from the product_price_text format string with the product price
            // as its argument.
            String price = String.format(activity.getResources().
                    getString(R.string.product_price_text), product.getProductPrice());


            ((ViewHolder) holder).txtViewProductPrice.setText(price);
            ((ViewHolder) holder).txtViewCommentCount.setText(product.getCommentCount());
            ((ViewHolder) holder).txtViewLikeCount.setText(product.getLikeCount());

            // The spinner is shown before every load and hidden on each success and on the final
            // failure.
            final ProgressBar pbFinal = ((ViewHolder) holder).pb;
            pbFinal.setVisibility(View.VISIBLE);
            // Both drawables depend on the grid or list mode; the call with true gives the
            // placeholder and the one with false gives the error image.
            final int errorImage = AppUtility.getDrawableErrorPlaceholderVertical(isGridView, false);
            final int placeholder = AppUtility.getDrawableErrorPlaceholderVertical(isGridView, true);

            final ImageView loadImageView = ((ViewHolder) holder).imgView;
            Callback callback;
            // try the offline cache first, then fall back to the network
             Picasso.get()
                    .load(product.getProductMainImageNewSize()).networkPolicy(NetworkPolicy.OFFLINE)
                    .noFade().resize(300, 300).onlyScaleDown().centerInside().placeholder(placeholder).into(loadImageView,
                    callback = new Callback() {
                        @Override
                        public void onSuccess() {
                            pbFinal.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {

                            // Cache miss or failure: the same request is repeated without the
                            // offline policy, at the same 300x300 scale-down-only size, and only
                            // this time with the error image, so a first-attempt miss never shows
                            // it.
                            Picasso.get()
                                    .load(product.getProductMainImageNewSize())
                                    .resize(300, 300).onlyScaleDown().centerInside()
                                    .noFade().placeholder(placeholder)
                                    .error(errorImage).into(loadImageView, new Callback() {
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
            // Both tags were reset just above because holders are recycled. The star flag takes
            // precedence, so a product with both star and silver set to "1" shows only the promo
            // tag.
            if (!TextUtils.isEmpty(product.getIsStarAd()) && product.getIsStarAd().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).promo_tag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).feature_tag.setVisibility(View.VISIBLE);
            }

            // In the tab activity's list mode the more-option button is hidden and the description
            // is limited to two lines; this relies on the list layout having both views.
            if (activity instanceof ProductListTabActivity && isGridView != 1) {
                ((ViewHolder) holder).more_option.setVisibility(View.GONE);
                ((ViewHolder) holder).txtViewDesc.setLines(2);
            }

        } else if (holder instanceof BannerAdViewHolder) {
            // In grid mode every non-product row spans all columns of the
            // StaggeredGridLayoutManager; the cast assumes that manager is in use whenever
            // isGridView is 1.
            if (isGridView == 1) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
            // The header also uses BannerAdViewHolder, so pos 0 is skipped; for a paid ad at pos 4
            // the event names products[3].
            if (pos != 0) {
                AnalyticsClass.getInstance();
                AnalyticsClass.trackEvent("Paid Advertise", products.get(position).getProductName(), "Product Name");

            }
        } else if (holder instanceof RelativeProductHolder) {
            if (isGridView == 1) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
        } else if (holder instanceof InternalBannerViewHolder) {
            if (isGridView == 1) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
            final InternalBannerViewHolder banner_holder = (InternalBannerViewHolder) holder;
            // The container height comes from SharedData for this activity and is set before the
            // image loads.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner_holder.lay_image.getLayoutParams();
            params.height = SharedData.getBannerDynamicHeight(activity);
            banner_holder.lay_image.setLayoutParams(params);
            final Product product = products.get(position);
            banner_holder.banner_pb.setVisibility(View.VISIBLE);
            // Both listener methods only hide the spinner and return false, so Glide still
            // delivers the image, or its failure, to banner_image.
            Glide.with(activity.getApplicationContext()).load(product.getMainImageUrl())
                    .apply(new RequestOptions()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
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
     * Swaps the list reference only; the caller has to notify the adapter so counts and view types
     * are recomputed.
     */
    public void setProducts(List<Product> prodcts) {
        this.products = prodcts;
    }

    /**
     * Holder for normal product cards in any of the three product layouts; a view missing from a
     * layout comes back null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public ImageView imgView;
        public TextView txtViewCommentCount;
        public TextView txtViewLikeCount;
        public TextView txtViewProductPrice;
        public ProgressBar pb;
        public RelativeLayout imgLayout;
        private ImageView btn_play, more_option;
        private FrameLayout feature_tag, promo_tag, frame_layout;
        public TextView txtViewDesc;

        public ViewHolder(View v, int isGrid_view) {
            super(v);
            txtViewTitle = (TextView) v.findViewById(R.id.txtViewTitle);
            imgView = (ImageView) v.findViewById(R.id.imageView1);
            txtViewCommentCount = v.findViewById(R.id.comment_count_text);
            txtViewLikeCount = (TextView) v.findViewById(R.id.like_count_text);
            txtViewProductPrice = (TextView) v.findViewById(R.id.txtViewProductPrice);
            pb = (ProgressBar) v.findViewById(R.id.pb);
            imgLayout = (RelativeLayout) v.findViewById(R.id.imageView_container);
            btn_play = (ImageView) v.findViewById(R.id.play_video_btn);
            more_option = (ImageView) v.findViewById(R.id.more_option);
            feature_tag = (FrameLayout) v.findViewById(R.id.feature_tag);
            promo_tag = (FrameLayout) v.findViewById(R.id.promo_tag);
            frame_layout = (FrameLayout) v.findViewById(R.id.frame_layout);
            txtViewDesc = (TextView) v.findViewById(R.id.description_text);
            if (more_option != null) {
                more_option.setOnClickListener(this);
            }
            v.setOnClickListener(this);

        }

        /**
         * A tap on more_option reports onItemClickMoreOption, and any other tap on the card
         * reports onItemClick; both subtract one for the header row.
         */
        @Override
        public void onClick(View finalV) {
            if (more_option != null && finalV == more_option) {
                itemClickListner.onItemClickMoreOption(getLayoutPosition() - 1);
            } else {
                itemClickListner.onItemClick(getLayoutPosition() - 1);
            }
        }
    }

    /**
     * Shared by the header banner and the MPU rows. Their layouts hold different views, so fields
     * not found stay null, and loadsAds and setBannerAdsInner overwrite pbView and relativeLayout.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar pbView;
        /**
         * mAdView serves narrower screens and mAdViewTab wider ones; loadsAds shows one and hides
         * the other.
         */
        public AdManagerAdView mAdView, mAdViewTab;
        public RelativeLayout relativeLayout;

        public BannerAdViewHolder(View view) {

            super(view);
            pbView = (ProgressBar) view.findViewById(R.id.progressBar_of_view);
            mAdView = (AdManagerAdView) view.findViewById(R.id.banner_ad);
            mAdViewTab = (AdManagerAdView) view.findViewById(R.id.banner_ad_tab);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.layoutAd);
        }

        @Override
        public void onClick(View v) {

        }
    }

    //Related products header
    public class RelativeProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layRelated;

        public RelativeProductHolder(View v) {
            super(v);
            layRelated = v.findViewById(R.id.layRelated);
        }

        @Override
        public void onClick(View finalV) {

        }
    }

    /**
     * Only looks up layRelated again; the holder constructor has already set it from the same
     * view.
     */
    private void setRelativeAds(final View convertView, final RelativeProductHolder view) {
        view.layRelated = convertView.findViewById(R.id.layRelated);
    }

    /**
     * Builds the MPU ad in code: a new AdManagerAdView is added to the mpu_relative container,
     * given the phone or tab unit by screen width, sized as a medium rectangle and loaded.
     */
    private void setBannerAdsInner(final View convertView, final BannerAdViewHolder view) {
        view.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.mpu_relative);
        final ProgressBar pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
        pbView.setVisibility(View.VISIBLE);
        AdManagerAdView adView = new AdManagerAdView(activity);
        view.relativeLayout.addView(adView);


        // Widths under 728 use the phone unit, and 728 and above use the tab unit.
        if (SharedData.getScreenResolutionWidth(activity) < 728) {
            adView.setAdUnitId(activity.getString(R.string.dfp_section_MPU));
        } else {
            adView.setAdUnitId(activity.getString(R.string.dfp_section_MPU_tab));
        }
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        AdManagerAdRequest adRequestMPu = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequestMPu);
        // Either outcome hides the spinner; these ads get no retry.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(i);
                pbView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.
                pbView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads the header banner with retries. count is the number of failed attempts so far, and
     * each failure calls this again with count + 1 and a fresh holder built over the same header
     * view, so its views are looked up again. With a limit of N, attempts run for count 0 to N-1,
     * and the call with count N hides the container instead. The header view passed in is returned
     * unchanged.
     */
    private View loadsAds(final BannerAdViewHolder view, final View header, final int count) {

        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.VISIBLE);
            }
            view.pbView = (ProgressBar) header.findViewById(R.id.progressBar_of_view);
            view.pbView.setVisibility(View.VISIBLE);
            view.mAdView.setVerticalScrollBarEnabled(false);
            view.mAdView.setSelected(false);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            // Only widths above 728 use the tab banner, so a width of exactly 728 takes the phone
            // banner here while setBannerAdsInner gives it the tab unit.
            if (SharedData.getScreenResolutionWidth(activity) > 728) {
                view.mAdViewTab.loadAd(adRequest);
                view.mAdViewTab.setVisibility(View.VISIBLE);
                view.mAdView.setVisibility(View.GONE);

                view.mAdViewTab.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(errorCode);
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
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        // Code to be executed when an ad request fails.
                        super.onAdFailedToLoad(errorCode);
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
            // Retries are used up, so the ad container is hidden.
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.GONE);
            }

        }
        return header;
    }

    /**
     * Maps an adapter position to a product index; position 0 would give -1, so callers must
     * handle the header first.
     */
    private Object getItem(int pos) {
        return products.get(pos - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header banner, so an empty list still shows the header.
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return VIEW_ITEM_HEADER;
        } else {
            // Example: position 3 reads products[2]. isAd "0" marks a paid ad: internal "1" gives
            // 5, otherwise an advertise URL longer than two characters gives 1, otherwise 3. Any
            // other isAd gives 4 for "111" (ignoring case) and 2 otherwise; the flags must be
            // non-null because equals is called on them.
            final Product product = (Product) getItem(position);
            if (product.getIsAd().equals("0")) { //paid advertise
                if (product.getIsInternal().equals("1")) {
                    return PAID_ADS_INTERNAL_BANNER;
                } else if (product.getProductAdvertiseUrl().length() > 2) {
                    return PAID_ADS_WITHOUT_COMMENT_LIKE;
                } else {
                    return PAID_ADS_WITH_COMMENT_LIKE;
                }
            } else {
                if (product.getIsAd().equalsIgnoreCase("111")) {
                    return VIEW_RELATED_PRODUCT_AD;
                } else {
                    return VIEW_ITEM_PRODUCT_AD; //normal products
                }

            }
        }
    }

    /**
     * Holder for internal banner rows; a click is reported as a product index, that is, the
     * adapter position minus one.
     */
    public class InternalBannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView banner_image;
        private LinearLayout frame_layout;
        private RelativeLayout lay_image;
        private ProgressBar banner_pb;

        public InternalBannerViewHolder(View v) {
            super(v);
            // The image and container ids come from the com.eltavik.ecomm resource class. Both
            // views report the same click.
            banner_image = v.findViewById(com.eltavik.ecomm.R.id.banner_image);
            banner_image.setOnClickListener(this);
            banner_pb = (ProgressBar) v.findViewById(R.id.banner_pb);
            frame_layout = (LinearLayout) v.findViewById(R.id.frame_layout);
            lay_image = v.findViewById(com.eltavik.ecomm.R.id.lay_image);
            lay_image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListner.onInnerBannerClick(getLayoutPosition() - 1);
        }
    }
}
