/*
 * Feeds a RecyclerView of a user's own listings, with one extra row at position 0 for a top banner
 * ad, so every row index is one more than its index in the product list. getItemViewType reads
 * flags on each Product to pick a view type. onCreateViewHolder inflates the matching layout and,
 * for ad rows, starts the ad request at once. onBindViewHolder fills product rows with text,
 * status tags and an image that is loaded from the cache first. Clicks go back through
 * ItemClickListner with the header offset already removed, and all holders share the products list
 * and the click-debounce stamp.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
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
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Mixes several holder classes under one RecyclerView.ViewHolder type, so onBindViewHolder tells
 * them apart with instanceof rather than by view type.
 */
public class ProfileActiveProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for row 0, which holds the top banner ad rather than a product.
     */
    public static final int VIEW_ITEM_HEADER = 0;
    /**
     * Default view type for a listing row; its layout depends on isGridView.
     */
    public static final int VIEW_ITEM_PRODUCT_AD = 2;
    /**
     * View type for products whose isAd flag is "111"; the row keeps only a container and is given
     * no product data on bind.
     */
    public static final int VIEW_RELATED_PRODUCT_AD = 4;
    /**
     * View type for listings whose status number is "0,0,1"; their rows carry repost, edit, delete
     * and share buttons.
     */
    public static final int VIEW_ITEM_PRODUCT_AD_APPROVE = 6;
    /**
     * Returned for non-internal paid ads whose advertise URL has at most two characters;
     * onCreateViewHolder handles it in its final branch with an MPU ad.
     */
    private final int PAID_ADS_WITH_COMMENT_LIKE = 3;
    /**
     * Returned for paid ads whose isInternal flag is "1"; the row shows an image banner loaded
     * with Glide.
     */
    private final int PAID_ADS_INTERNAL_BANNER = 5;
    /**
     * Returned for paid ads whose advertise URL is longer than two characters; like type 3, it
     * reaches the final branch of onCreateViewHolder.
     */
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    private Activity activity;
    private List<Product> products;

    /**
     * Receives every click; the positions passed to it are product indices, already shifted back
     * by one for the header row.
     */
    private ItemClickListner itemClickListner;
    /**
     * The value 1 selects the grid layout for listing rows; any other value selects the list
     * layout.
     */
    private int isGridView;
    /**
     * Elapsed-realtime stamp of the last accepted click, shared by every holder, so two taps on
     * different rows within a second count as one.
     */
    private long mLastClickTime = 0;


    /**
     * Keeps the list by reference, so changes made to that list elsewhere show up in the rows once
     * the RecyclerView is notified.
     */
    public ProfileActiveProductListAdapter(Activity activity, int textViewResourceId,
                                           List<Product> products, int columns_count, boolean showDeleteButton,
                                           DeleteEditAdvListener deleteEditAdvListener, int isGridView, ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
        this.products = products;
        this.activity = activity;
        setViewType(isGridView);
    }

    /**
     * Read only in onCreateViewHolder and not part of the view type, so a change affects only
     * holders created after it.
     */
    public void setViewType(int isGridView) {
        this.isGridView = isGridView;
    }

    /**
     * Ad rows start their ad request here, once for each created holder, so a recycled ad row
     * keeps the ad it already loaded instead of requesting a new one on every bind.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_ITEM_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_top_banner, parent, false);
            holder = new BannerAdViewHolder(view);
            // Starts the header ad with a retry count of 0; loadsAds tries again after each
            // failure until AppConstants.AD_LOAD_RETRY_COUNTER is reached.
            view = this.loadsAds((BannerAdViewHolder) holder, view, 0);


        } else if (viewType == VIEW_ITEM_PRODUCT_AD) {
            // Both layouts must contain every id ViewHolder looks up, including more_option, which
            // its constructor uses without a null check.
            if (isGridView == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_new, parent, false);
                holder = new ViewHolder(view, 1);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_product_list_item_new, parent, false);
                holder = new ProfileActiveProductListAdapter.ViewHolder(view, 0);
            }
        } else if (viewType == VIEW_ITEM_PRODUCT_AD_APPROVE) {
            // Approved listings use their own layout, which must supply the four action buttons
            // that ViewHolderApprove wires up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_product_list_item_approve, parent, false);
            holder = new ViewHolderApprove(view, 0);
        } else if (viewType == VIEW_RELATED_PRODUCT_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relative_product_header, parent, false);
            holder = new RelativeProductHolder(view);
            // Keeps only a container reference; onBindViewHolder fills nothing for this type.
            setRelativeAds(view, (RelativeProductHolder) holder);
            // Leaves the row with no click listener, so taps on it reach no ItemClickListner
            // method.
            view.setOnClickListener(null);
        } else if (viewType == PAID_ADS_INTERNAL_BANNER) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banners_item, parent, false);

            // Only looks up views here; the banner image is loaded on bind because it depends on
            // the product.
            holder = new InternalBannerViewHolder(view);

        } else {
            // Reached by view types 1 and 3, the paid ads that are not internal banners; both get
            // the same MPU layout with an ad built at creation.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_grid_item, parent, false);
            holder = new BannerAdViewHolder(view);
            // Builds and requests a new ad view inside this row's container.
            setBannerAdsInner(view, (BannerAdViewHolder) holder);
            view.setOnClickListener(null);
        }
        return holder;
    }

    /**
     * Converts the row position p to a list index by subtracting the header, so pos is -1 for row
     * 0; only the BannerAdViewHolder branch may run there, and it guards itself with p != 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int p) {
        // Example: with three products, rows 1, 2 and 3 map to indices 0, 1 and 2.
        final int pos = p - 1;
        if (holders instanceof ViewHolder) {
            final Product product = products.get(pos);
            // isMainVideo "1" shows a play icon and "2" shows a 360 icon on the same button; any
            // other or empty value hides the button, which also clears an icon left on a recycled
            // row.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                ((ViewHolder) holders).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holders).btn_play.setImageResource(R.drawable.icon_play);
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                ((ViewHolder) holders).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holders).btn_play.setImageResource(R.drawable.ic_icon_360);
            } else {
                ((ViewHolder) holders).btn_play.setVisibility(View.GONE);
            }

            // Title and description are null-checked, so a layout without these ids can still be
            // bound; the views used below have no check and must exist in both layouts.
            if (((ViewHolder) holders).txtViewTitle != null) {
                ((ViewHolder) holders).txtViewTitle.setText(product.getProductName());
            }
            if (((ViewHolder) holders).txtViewDesc != null) {
                ((ViewHolder) holders).txtViewDesc.setText(products.get(pos).getProductDescription());
            }

            // The price is formatted through the product_price_text string resource, so that
            // resource's format specifier must accept what getProductPrice returns.
            String price_format = String.format(activity.getResources()
                    .getString(R.string.product_price_text), product.getProductPrice());
            ((ViewHolder) holders).txtViewProductPrice.setText(price_format);

            ((ViewHolder) holders).txtViewCommentCount.setText(product.getCommentCount());
            ((ViewHolder) holders).txtViewLikeCount.setText(product.getLikeCount());
            ((ViewHolder) holders).reject_text.setVisibility(View.GONE);
            Log.e("TAG", "TAG " + product.getAd_Status());

            // reject_text was hidden just above, so a recycled row does not keep an earlier
            // rejection. Each branch needs non-empty status text and then matches the status
            // number: "0,0,1" gives a green tag, "1,1,1" a blue one, and "1,0,1" hides the price
            // row and shows the rejection reason and tag in red.
            if (!TextUtils.isEmpty(product.getAd_Status()) && product.getAd_StatusNumber().equalsIgnoreCase("0,0,1")) {
                ((ViewHolder) holders).price_layout.setVisibility(View.VISIBLE);
                ((ViewHolder) holders).textview_status_tag.setText(product.getAd_Status());
                ((ViewHolder) holders).textview_status_tag.setTextColor(Color.parseColor("#7CD08A"));

            } else if (!TextUtils.isEmpty(product.getAd_Status()) && product.getAd_StatusNumber().equalsIgnoreCase("1,1,1")) {
                ((ViewHolder) holders).price_layout.setVisibility(View.VISIBLE);
                ((ViewHolder) holders).textview_status_tag.setText(product.getAd_Status());
                ((ViewHolder) holders).textview_status_tag.setTextColor(Color.parseColor("#2D91FF"));
            } else if (!TextUtils.isEmpty(product.getAd_Status()) && product.getAd_StatusNumber().equalsIgnoreCase("1,0,1")) {
                ((ViewHolder) holders).price_layout.setVisibility(View.GONE);
                ((ViewHolder) holders).reject_text.setVisibility(View.VISIBLE);
                ((ViewHolder) holders).reject_text.setText(product.getReasonOfReject());
                ((ViewHolder) holders).reject_text.setTextColor(Color.parseColor("#DB5D5D"));
                ((ViewHolder) holders).textview_status_tag.setText(product.getAd_Status());
                ((ViewHolder) holders).textview_status_tag.setTextColor(Color.parseColor("#DB5D5D"));


            }

            // Load the image from the offline cache first, then from the network on failure
            final ProgressBar pbFinal = ((ViewHolder) holders).pb;
            // The spinner is shown before the load and hidden in every outcome, whether the cached
            // image, the network image or the error drawable ends the request.
            pbFinal.setVisibility(View.VISIBLE);
            final ImageView loadImageView = ((ViewHolder) holders).imgView;
            if (pos < products.size()) {
                // The first pass uses NetworkPolicy.OFFLINE, so Picasso answers only from its
                // caches. resize(300, 300) with onlyScaleDown and centerInside shrinks larger
                // images to fit inside 300 by 300 and keeps their shape, so 1200x800 becomes
                // 300x200; smaller images are left as they are.
                Picasso.get().load(products.get(pos).getProductMainImageNewSize())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade().resize(300, 300).onlyScaleDown().centerInside()
                        .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                        .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
                        .into(loadImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                pbFinal.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception ex) {
                                // On a cache miss the same URL is requested again without the
                                // offline policy, so it may come from the network. The index is
                                // checked again because setProducts may have replaced products
                                // while the first load ran.
                                if (pos < products.size()) {
                                    Picasso.get().load(products.get(pos).getProductMainImageNewSize())
                                            .resize(300, 300).onlyScaleDown().centerInside()
                                            .noFade()
                                            .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                                            .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
                                            .into(loadImageView, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    pbFinal.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError(Exception ex) {
                                                    // After both attempts fail, the error drawable stays
                                                    // in the view and only the spinner is hidden.
                                                    pbFinal.setVisibility(View.GONE);
                                                    Log.v("Picasso", "Could not fetch image");
                                                }
                                            });
                                }
                            }
                        });

            }
            ((ViewHolder) holders).promo_tag.setVisibility(View.GONE);
            ((ViewHolder) holders).feature_tag.setVisibility(View.GONE);
            // Both tags were hidden just above, so a recycled row starts clean. A star ad shows
            // promo_tag and takes priority over a silver ad, so a product with both flags at "1"
            // shows only the promo tag.
            if (!TextUtils.isEmpty(product.getIsStarAd()) && products.get(pos).getIsStarAd().equalsIgnoreCase("1")) {
                ((ViewHolder) holders).promo_tag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
                ((ViewHolder) holders).feature_tag.setVisibility(View.VISIBLE);

            }
        } else if (holders instanceof ViewHolderApprove) {
            // Approved rows follow the same steps as listing rows, but they always show the price
            // row with a green status tag and also fill in the view count.
            final Product product = products.get(pos);
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                ((ViewHolderApprove) holders).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolderApprove) holders).btn_play.setImageResource(R.drawable.icon_play);
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                ((ViewHolderApprove) holders).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolderApprove) holders).btn_play.setImageResource(R.drawable.ic_icon_360);
            } else {
                ((ViewHolderApprove) holders).btn_play.setVisibility(View.GONE);
            }

            if (((ViewHolderApprove) holders).txtViewTitle != null) {
                ((ViewHolderApprove) holders).txtViewTitle.setText(product.getProductName());
            }
            if (((ViewHolderApprove) holders).txtViewDesc != null) {
                ((ViewHolderApprove) holders).txtViewDesc.setText(products.get(pos).getProductDescription());
            }

            String price_format = String.format(activity.getResources()
                    .getString(R.string.product_price_text), product.getProductPrice());
            ((ViewHolderApprove) holders).txtViewProductPrice.setText(price_format);

            ((ViewHolderApprove) holders).txtViewCommentCount.setText(product.getCommentCount());
            ((ViewHolderApprove) holders).txtViewLikeCount.setText(product.getLikeCount());
            ((ViewHolderApprove) holders).view_count_text.setText(product.getnumberOfViews());
            ((ViewHolderApprove) holders).price_layout.setVisibility(View.VISIBLE);
            ((ViewHolderApprove) holders).textview_status_tag.setText(product.getAd_Status());
            ((ViewHolderApprove) holders).textview_status_tag.setTextColor(Color.parseColor("#7CD08A"));

            // Load the image from the offline cache first, then from the network on failure
            final ProgressBar pbFinal = ((ViewHolderApprove) holders).pb;
            // Same cache-first, then network, image load as for listing rows, with the same 300 by
            // 300 scale-down.
            pbFinal.setVisibility(View.VISIBLE);
            final ImageView loadImageView = ((ViewHolderApprove) holders).imgView;
            if (products.size() > pos) {
                Picasso.get().load(products.get(pos).getProductMainImageNewSize())
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade().resize(300, 300).onlyScaleDown().centerInside()
                        .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                        .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
                        .into(loadImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                pbFinal.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (products.size() > pos) {
                                    Picasso.get().load(products.get(pos).getProductMainImageNewSize())
                                            .resize(300, 300).onlyScaleDown().centerInside()
                                            .noFade()
                                            .placeholder(AppUtility.getDrawableErrorPlaceholderVertical(1, true))
                                            .error(AppUtility.getDrawableErrorPlaceholderVertical(1, false))
                                            .into(loadImageView, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    pbFinal.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onError(Exception ex) {
                                                    pbFinal.setVisibility(View.GONE);
                                                    Log.v("Picasso", "Could not fetch image");
                                                }
                                            });
                                }
                            }
                        });

            }
            ((ViewHolderApprove) holders).promo_tag.setVisibility(View.GONE);
            ((ViewHolderApprove) holders).feature_tag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getIsStarAd()) && products.get(pos).getIsStarAd().equalsIgnoreCase("1")) {
                ((ViewHolderApprove) holders).promo_tag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
                ((ViewHolderApprove) holders).feature_tag.setVisibility(View.VISIBLE);

            }

        } else if (holders instanceof BannerAdViewHolder) {
            // Row 0 is the header banner and has no product. For later rows (the paid ads of types
            // 1 and 3), an analytics event with the product name is sent on every bind, so
            // scrolling a row back into view sends it again.
            if (p != 0) {
                AnalyticsClass.getInstance();
                AnalyticsClass.trackEvent("Paid Advertise", products.get(pos).getProductName(), "Product Name");
            }
        } else if (holders instanceof RelativeProductHolder) {
            int isGridView = this.isGridView;
        } else if (holders instanceof InternalBannerViewHolder) {
            // Internal banners show the product's main image with Glide, using the application
            // context, so the request follows the application's lifecycle rather than the
            // activity's.
            final InternalBannerViewHolder banner_holder = (InternalBannerViewHolder) holders;
            Product product = products.get(pos);
            banner_holder.banner_pb.setVisibility(View.VISIBLE);

            Glide.with(activity.getApplicationContext())
                    .load(product.getMainImageUrl())
                    .apply(new RequestOptions())
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks lets Glide go on to set the image,
                        // or apply its error handling, on the target; the listener only hides the
                        // spinner.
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
                    })
                    .into(banner_holder.banner_image);
        }
    }

    /**
     * Swaps the list reference only and does not notify the RecyclerView, so the caller has to
     * trigger a refresh; image callbacks still in flight read whichever list is current.
     */
    public void setProducts(List<Product> prodcts) {
        this.products = prodcts;
    }

    /**
     * Sets layRelated on the holder from the inflated row; the holder gets no other data.
     */
    private void setRelativeAds(View convertView, final RelativeProductHolder view) {
        view.layRelated = (LinearLayout) convertView.findViewById(R.id.layRelated);
    }

    /**
     * Creates an AdManagerAdView in code and adds it to the row's mpu_relative container, so each
     * created holder owns its own medium-rectangle ad. The container must exist in
     * advertise_grid_item, or the addView call fails.
     */
    private void setBannerAdsInner(final View convertView, final BannerAdViewHolder view) {
        view.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.mpu_relative);
        final ProgressBar pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
        pbView.setVisibility(View.VISIBLE);

        final AdManagerAdView view1 = new AdManagerAdView(activity);
        view.relativeLayout.addView(view1);

        // Screens narrower than 728 use the phone ad unit and screens 728 or wider use the tablet
        // unit, both with the medium-rectangle size.
        if (SharedData.getScreenResolutionWidth(activity) < 728) {
            view1.setAdUnitId(activity.getString(R.string.dfp_section_MPU));
        } else {
            view1.setAdUnitId(activity.getString(R.string.dfp_section_MPU_tab));
        }

        view1.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // Start loading the ad in the background.
        view1.loadAd(adRequest);
        // Whether the ad loads or fails, the listener only hides the row's spinner; a failed MPU
        // is not retried, unlike the header in loadsAds.
        view1.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                super.onAdFailedToLoad(i);
                pbView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                pbView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads the header banner and, after each failure, calls itself again with count + 1; once
     * count reaches AppConstants.AD_LOAD_RETRY_COUNTER, it hides the ad container instead of
     * loading. Each retry wraps the same row view in a new BannerAdViewHolder, so its fields are
     * looked up again. Example with a limit of 3: attempts run with count 0, 1 and 2, and a third
     * failure calls with 3, which hides relativeLayout.
     */
    private View loadsAds(final BannerAdViewHolder view, final View convertView, final int count) {
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.VISIBLE);
            }
            // mAdView and mAdViewTab are used here without a null check, so the header layout must
            // define both ad views.
            view.pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
            view.pbView.setVisibility(View.VISIBLE);
            view.mAdView.setVerticalScrollBarEnabled(false);
            view.mAdView.setSelected(false);
            final AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            // Start loading the ad in the background.

            if (SharedData.getScreenResolutionWidth(activity) > 728) {
                view.mAdViewTab.loadAd(adRequest);
                view.mAdViewTab.setVisibility(View.VISIBLE);
                view.mAdView.setVisibility(View.GONE);
                view.mAdViewTab.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Counts up from the value captured for this attempt, so each retry is one
                        // step past the attempt that failed.
                        int new_count = count + 1;
                        loadsAds(new BannerAdViewHolder(convertView), convertView, new_count);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.pbView.setVisibility(View.GONE);
                    }
                });
            } else {
                // Narrow screens load only the phone ad view; the tablet view keeps the visibility
                // its layout gives it.
                view.mAdView.loadAd(adRequest);
                view.mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        int new_count = count + 1;
                        loadsAds(new BannerAdViewHolder(convertView), convertView, new_count);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.pbView.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Out of retries, so the ad container is hidden; relativeLayout is null when the
            // layout lacks layoutAd, hence the check.
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Maps an adapter row to the product list by dropping the header row, so row 1 gives
     * products.get(0). Row 0 would ask for index -1, which is why getItemViewType answers row 0
     * first.
     */
    private Object getItem(int position) {
        return products.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_ITEM_HEADER;
        } else {

            Product product = (Product) getItem(position);
            if (product.getIsAd().equals("0")) {
                if (product.getIsInternal().equals("1")) {
                    return PAID_ADS_INTERNAL_BANNER;
                } else if (product.getProductAdvertiseUrl().length() > 2)
                    return PAID_ADS_WITHOUT_COMMENT_LIKE;
                else
                    return PAID_ADS_WITH_COMMENT_LIKE;
            } else if (product.getIsAd().equalsIgnoreCase("111")) {
                return VIEW_RELATED_PRODUCT_AD;
            } else if (product.getAd_StatusNumber().equalsIgnoreCase("0,0,1")) {
                return VIEW_ITEM_PRODUCT_AD_APPROVE;
            }
            return VIEW_ITEM_PRODUCT_AD;
        }

    }

    /**
     * Callback for row clicks; every position is a product list index, already shifted back by one
     * for the header row.
     */
    public interface ItemClickListner {
        void onItemClick(int position);

        void onItemClickMoreOption(int position);

        /**
         * button is 0 for repost, 1 for edit, 2 for delete and 3 for share, as sent by
         * ViewHolderApprove.
         */
        void onItemButtonClick(int position, int button);

        void onInnerBannerClick(int position);

    }


    /**
     * Holds the views of both the header row and the MPU ad rows; fields whose ids a layout lacks
     * are null, because findViewById returns null for a missing id.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public AdManagerAdView mAdView;
        public AdManagerAdView mAdViewTab;
        public ProgressBar pbView;
        public RelativeLayout relativeLayout;

        public BannerAdViewHolder(View itemView) {
            super(itemView);
            pbView = (ProgressBar) itemView.findViewById(R.id.progressBar_of_view);
            mAdView = (AdManagerAdView) itemView.findViewById(R.id.banner_ad);
            mAdViewTab = (AdManagerAdView) itemView.findViewById(R.id.banner_ad_tab);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.layoutAd);
        }

        @Override
        public void onClick(View view) {

        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView txtViewTitle;
            public TextView txtViewDesc;
            public ImageView imgView;
            public TextView txtViewProductPrice;
            public TextView txtViewCommentCount, txtViewLikeCount, textview_status_tag, reject_text;
            private LinearLayout linLikeComment, price_layout;
            private FrameLayout promo_tag, feature_tag;
            private ImageView btn_play, more_option;
            public ProgressBar pb;
            public RelativeLayout imgLayout;
            private FrameLayout frame_layout;


            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                txtViewTitle = (TextView) itemView.findViewById(R.id.txtViewTitle);
                imgView = (ImageView) itemView.findViewById(R.id.imageView1);
                txtViewCommentCount = (TextView) itemView.findViewById(R.id.comment_count_text);
                txtViewLikeCount = (TextView) itemView.findViewById(R.id.like_count_text);
                txtViewProductPrice = (TextView) itemView.findViewById(R.id.txtViewProductPrice);
                textview_status_tag = (TextView) itemView.findViewById(R.id.textview_status_tag);
                pb = (ProgressBar) itemView.findViewById(R.id.pb);
                imgLayout = (RelativeLayout) itemView.findViewById(R.id.imageView_container);
                btn_play = (ImageView) itemView.findViewById(R.id.play_video_btn);
                more_option = (ImageView) itemView.findViewById(R.id.more_option);
                feature_tag = (FrameLayout) itemView.findViewById(R.id.feature_tag);
                promo_tag = (FrameLayout) itemView.findViewById(R.id.promo_tag);
                frame_layout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
                txtViewDesc = (TextView) itemView.findViewById(R.id.description_text);
                linLikeComment = (LinearLayout) itemView.findViewById(R.id.linLikeComment);
                price_layout = (LinearLayout) itemView.findViewById(R.id.price_layout);
                reject_text = (TextView) itemView.findViewById(R.id.reject_text);

                itemView.setOnClickListener(this);
                more_option.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v == more_option) {
                    itemClickListner.onItemClickMoreOption(getLayoutPosition() - 1);
                } else {
                    itemClickListner.onItemClick(getLayoutPosition() - 1);
                }
            }
        }
    }

    /**
     * Holder for the related header row; it keeps only the layRelated container.
     */
    public class RelativeProductHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public LinearLayout layRelated;

        public RelativeProductHolder(View itemView) {
            super(itemView);
            layRelated = (LinearLayout) itemView.findViewById(R.id.layRelated);

        }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Holder for a listing row in either the list or the grid layout; it looks up every view once,
     * so onBindViewHolder can fill them without searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public TextView txtViewDesc;
        public ImageView imgView;
        public TextView txtViewProductPrice;
        public TextView txtViewCommentCount, txtViewLikeCount, textview_status_tag, reject_text;
        private LinearLayout linLikeComment, price_layout;
        private FrameLayout promo_tag, feature_tag;
        private ImageView btn_play, more_option;
        public ProgressBar pb;
        public RelativeLayout imgLayout;
        private FrameLayout frame_layout;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            txtViewTitle = (TextView) itemView.findViewById(R.id.txtViewTitle);
            imgView = (ImageView) itemView.findViewById(R.id.imageView1);
            txtViewCommentCount = (TextView) itemView.findViewById(R.id.comment_count_text);
            txtViewLikeCount = (TextView) itemView.findViewById(R.id.like_count_text);
            txtViewProductPrice = (TextView) itemView.findViewById(R.id.txtViewProductPrice);
            textview_status_tag = (TextView) itemView.findViewById(R.id.textview_status_tag);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            imgLayout = (RelativeLayout) itemView.findViewById(R.id.imageView_container);
            btn_play = (ImageView) itemView.findViewById(R.id.play_video_btn);
            more_option = (ImageView) itemView.findViewById(R.id.more_option);
            feature_tag = (FrameLayout) itemView.findViewById(R.id.feature_tag);
            promo_tag = (FrameLayout) itemView.findViewById(R.id.promo_tag);
            frame_layout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            txtViewDesc = (TextView) itemView.findViewById(R.id.description_text);
            linLikeComment = (LinearLayout) itemView.findViewById(R.id.linLikeComment);
            price_layout = (LinearLayout) itemView.findViewById(R.id.price_layout);
            reject_text = (TextView) itemView.findViewById(R.id.reject_text);

            // The whole row and the more-options icon both report to onClick, which tells them
            // apart by the clicked view.
            itemView.setOnClickListener(this);
            more_option.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap within a second of the last accepted tap on any debounced row is dropped
            // before it reaches the listener.
            if (checkPrevClick()) return;
            if (v == more_option) {
                itemClickListner.onItemClickMoreOption(getLayoutPosition() - 1);
            } else {
                itemClickListner.onItemClick(getLayoutPosition() - 1);
            }
        }
    }

    /**
     * Returns true to reject a click that comes less than 1000 ms after the last accepted one; a
     * rejected click does not move the stamp. Example: after a click accepted at 5000 ms, a tap at
     * 5600 is rejected, and a tap at 6200 (1200 ms later) is accepted and becomes the new stamp.
     */
    public Boolean checkPrevClick(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Holder for approved listings that adds a view count and four action buttons; its clicks are
     * not debounced by checkPrevClick.
     */
    public class ViewHolderApprove extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public TextView txtViewDesc;
        public ImageView imgView;
        public TextView txtViewProductPrice;
        public TextView txtViewCommentCount, txtViewLikeCount, textview_status_tag, view_count_text;
        private LinearLayout linLikeComment, price_layout;
        private FrameLayout promo_tag, feature_tag;
        private ImageView btn_play;
        public ProgressBar pb;
        public RelativeLayout imgLayout;
        private FrameLayout frame_layout;
        private CustomTextView repost_adv, delete_adv, edit_adv, share_adv;


        public ViewHolderApprove(View itemView, int viewType) {
            super(itemView);
            txtViewTitle = (TextView) itemView.findViewById(R.id.txtViewTitle);
            imgView = (ImageView) itemView.findViewById(R.id.imageView1);
            txtViewCommentCount = (TextView) itemView.findViewById(R.id.comment_count_text);
            txtViewLikeCount = (TextView) itemView.findViewById(R.id.like_count_text);
            txtViewProductPrice = (TextView) itemView.findViewById(R.id.txtViewProductPrice);
            textview_status_tag = (TextView) itemView.findViewById(R.id.textview_status_tag);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
            imgLayout = (RelativeLayout) itemView.findViewById(R.id.imageView_container);
            btn_play = (ImageView) itemView.findViewById(R.id.play_video_btn);
            feature_tag = (FrameLayout) itemView.findViewById(R.id.feature_tag);
            promo_tag = (FrameLayout) itemView.findViewById(R.id.promo_tag);
            frame_layout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
            txtViewDesc = (TextView) itemView.findViewById(R.id.description_text);
            linLikeComment = (LinearLayout) itemView.findViewById(R.id.linLikeComment);
            price_layout = (LinearLayout) itemView.findViewById(R.id.price_layout);
            view_count_text = (TextView) itemView.findViewById(R.id.view_count_text);


            repost_adv = (CustomTextView) itemView.findViewById(R.id.repost_adv);
            edit_adv = (CustomTextView) itemView.findViewById(R.id.edit_adv);
            delete_adv = (CustomTextView) itemView.findViewById(R.id.delete_adv);
            share_adv = (CustomTextView) itemView.findViewById(R.id.share_adv);

            // The row and each of the four buttons share onClick, which maps the clicked button to
            // a code for onItemButtonClick.
            itemView.setOnClickListener(this);
            repost_adv.setOnClickListener(this);
            edit_adv.setOnClickListener(this);
            delete_adv.setOnClickListener(this);
            share_adv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == repost_adv) {
                itemClickListner.onItemButtonClick(getLayoutPosition() - 1, 0);
            } else if (v == edit_adv) {
                itemClickListner.onItemButtonClick(getLayoutPosition() - 1, 1);
            } else if (v == delete_adv) {
                itemClickListner.onItemButtonClick(getLayoutPosition() - 1, 2);
            } else if (v == share_adv) {
                itemClickListner.onItemButtonClick(getLayoutPosition() - 1, 3);
            } else {
                itemClickListner.onItemClick(getLayoutPosition() - 1);
            }
        }
    }

    /**
     * Holder for an internal banner row; a click on either the image or its surrounding layout
     * reports the same product index.
     */
    public class InternalBannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView banner_image;
        private ProgressBar banner_pb;
        private RelativeLayout lay_image;
        private FrameLayout frame_layout;

        public InternalBannerViewHolder(View view) {
            super(view);
            // These two ids come from com.eltavik.ecomm.R, not the app's own R class.
            banner_image = (ImageView) view.findViewById(com.eltavik.ecomm.R.id.banner_image);
            banner_image.setOnClickListener(this);
            banner_pb = (ProgressBar) view.findViewById(R.id.banner_pb);
            frame_layout = (FrameLayout) view.findViewById(R.id.frame_layout);
            lay_image = (RelativeLayout) view.findViewById(com.eltavik.ecomm.R.id.lay_image);
            lay_image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Subtracts the header row so the listener gets the product index; getLayoutPosition
            // gives the laid-out position, which can lag behind pending adapter changes.
            itemClickListner.onInnerBannerClick(getLayoutPosition() - 1);

        }
    }


}
