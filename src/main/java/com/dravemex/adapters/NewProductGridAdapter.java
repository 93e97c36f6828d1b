/*
 * Shows a product list in a RecyclerView, in grid or list form, with a header ad banner above the
 * products and several kinds of ad cells mixed in. Adapter position 0 is always the header, and
 * every later position p maps to products.get(p - 1); getItemCount, getItemViewType, getItem,
 * onBindViewHolder and both click handlers all rely on this offset of one. getItemViewType picks a
 * cell kind from each Product's ad flags, and onCreateViewHolder inflates the matching layout. Ad
 * loading for the header and inner ad cells starts when their holders are created, while product
 * cells are filled on every bind. Item and inner banner clicks go to the ItemClickListner, and
 * delete presses go to the DeleteEditAdvListener.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dravemex.models.DeleteEditAdvListener;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.R;
import com.dravemex.widgets.SquareImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * All holders share the adapter's activity, products list and listeners, so the inner holder
 * classes are non-static and need an adapter instance.
 */
public class NewProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //This interface works as listener on item
    public interface ItemClickListner {
        /**
         * Receives the product index, already shifted down by one for the header, not the adapter
         * position.
         */
        void onItemClick(int position);

        /**
         * Also receives the product index, computed from the layout position minus one.
         */
        void onInnerBannerClick(int position);
    }

    private ItemClickListner itemClickListner;

    /**
     * The header type is returned only for adapter position 0 and is never derived from a Product.
     */
    public static final int VIEW_ITEM_HEADER = 0;
    public static final int VIEW_ITEM_PRODUCT_AD = 2;
    public static final int VIEW_RELATED_PRODUCT_AD = 4;
    /**
     * The two paid ad types get the same layout and holder, because onCreateViewHolder sends both
     * to its final else branch.
     */
    private final int PAID_ADS_WITH_COMMENT_LIKE = 3;
    private final int PAID_ADS_WITHOUT_COMMENT_LIKE = 1;
    /**
     * Chosen for products whose isAd is "0" and isInternal is "1"; the cell shows an image loaded
     * with Glide instead of an ad view.
     */
    private final int PAID_ADS_INTERNAL_BANNER = 5;

    private Activity activity;
    private List<Product> products;
    /**
     * A value of 1 selects the grid layout and ids; any other value selects the list layout.
     */
    private int isGridView;
    /**
     * When true, product cells show the delete button that reports to delete_edit_adv_listener.
     */
    private boolean isShowDeleteBtn;
    private DeleteEditAdvListener delete_edit_adv_listener;

    public NewProductGridAdapter(Activity context, int textViewResourceId,
                                 List<Product> objects, int columns_count,
                                 boolean isShowDeleteBtn, DeleteEditAdvListener delete_edit_adv_listener, int isGridView, ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
        products = objects;
        activity = context;
        this.isShowDeleteBtn = isShowDeleteBtn;
        this.delete_edit_adv_listener = delete_edit_adv_listener;
        setViewType(isGridView);

    }

    /**
     * isGridView is not part of the view type, so holders already created with the other layout
     * can still be rebound after a change; binding then adds the grid layout rule only when the
     * new value is 1.
     */
    public void setViewType(int isGridView) {
        this.isGridView = isGridView;
    }

    /**
     * Ad loading for the header and inner ad cells happens here, so each ad view is requested once
     * per created holder, and a recycled holder keeps the ad it already has.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_ITEM_HEADER) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_top_banner, parent, false);
            viewHolder = new BannerAdViewHolder(v1);
            // The retry count starts at 0; loadsAds raises it on each failed load until the retry
            // limit is reached.
            loadsAds((BannerAdViewHolder) viewHolder, v1, 0);

        } else if (viewType == VIEW_ITEM_PRODUCT_AD) {
            // The holder identifier passes the same choice on, so ViewHolder looks up grid ids for
            // 1 and list ids for 0.
            if (isGridView == 1) {
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, parent, false);
                viewHolder = new ViewHolder(v2, 1);
            } else {
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_listview, parent, false);
                viewHolder = new ViewHolder(v2, 0);

            }
        } else if (viewType == VIEW_RELATED_PRODUCT_AD) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_relative_product_header, parent, false);
            viewHolder = new RelativeProductHolder(v1);
            setRelativeAds(v1, (RelativeProductHolder) viewHolder);

            v1.setOnClickListener(null);

        } else if (viewType == PAID_ADS_INTERNAL_BANNER) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.banners_item, parent, false);
            viewHolder = new InternalBannerViewHolder(v1);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_grid_item, parent, false);
            viewHolder = new BannerAdViewHolder(v);
            // Builds and starts loading a new medium rectangle ad inside this holder's container.
            setBannerAdsInner(v, (BannerAdViewHolder) viewHolder);
            v.setOnClickListener(null);
        }


        return viewHolder;

    }

    /**
     * The adapter position is shifted by one to index products; for the header at pos 0 the index
     * is -1 and is never used to read the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {

        // The first adapter position is the header banner
        final int position = pos - 1;

        if (holder instanceof ViewHolder) {
            // For example, adapter position 3 binds products.get(2).
            final Product product = products.get(position);
            // An isMainVideo of "1" shows the play icon, "2" shows the 360 icon, and empty or any
            // other value hides the button.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.icon_play);
            } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                ((ViewHolder) holder).btn_play.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).btn_play.setImageResource(R.drawable.ic_icon_360);
            } else {
                ((ViewHolder) holder).btn_play.setVisibility(View.GONE);
            }

            // The product index goes into the button's tag, so the click handler reads the index
            // set by the latest bind of this recycled view.
            if (isShowDeleteBtn) {
                ((ViewHolder) holder).myproduct_layout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).delete_product_btn.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).delete_product_btn.setTag(position);
                ((ViewHolder) holder).delete_product_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickedPosition = (int) v.getTag();
                        // The listener gets the index, the Product and its name, read from the
                        // list at click time.
                        delete_edit_adv_listener.onDeleteAdvPressed(clickedPosition, products.get(clickedPosition), products.get(clickedPosition).getProductName());
                        // Redraws every cell after the listener has run.
                        notifyDataSetChanged();
                    }
                });

            }
            // Puts the image container below count_container, which only the grid layout is set up
            // for here.
            if (isGridView == 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ViewHolder) holder).imgLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.count_container);
                ((ViewHolder) holder).imgLayout.setLayoutParams(layoutParams);
            }

            ((ViewHolder) holder).companyRelative.setVisibility(View.GONE);
            // The company badge stays hidden unless isCompany is "0" or the silver ad branch below
            // shows it.
            if (product.getIsCompany().equalsIgnoreCase("0")) {
                ((ViewHolder) holder).companyRelative.setVisibility(View.VISIBLE);
            }

            // A silver ad replaces the badge's background and children with one new TextView of
            // the silver ad tag, padded 5dp left and right and 2dp at the bottom.
            if (product.getIsSilverAd().equalsIgnoreCase("1")) {
                ((ViewHolder) holder).companyRelative.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).companyRelative.setBackgroundResource(R.drawable.rounded_silver_ads);
                TextView view = new TextView(activity);
                view.setTextColor(Color.BLACK);
                view.setText(activity.getResources().getString(R.string.silver_ads_tag));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                view.setPadding((int) SharedData.pxFromDp(5f), 0, (int) SharedData.pxFromDp(5f), (int) SharedData.pxFromDp(2f));
                ((ViewHolder) holder).companyRelative.removeAllViews();
                ((ViewHolder) holder).companyRelative.addView(view);
            } else {
                ((ViewHolder) holder).companyRelative.setBackground(((ViewHolder) holder).companyBackground);
                ((ViewHolder) holder).companyRelative.removeAllViews();
                // Puts back the background and children captured in the ViewHolder constructor,
                // since an earlier silver ad bind of this recycled holder may have removed them.
                for (View child : ((ViewHolder) holder).companyChildren) {
                    ((ViewHolder) holder).companyRelative.addView(child);
                }
            }

            // The null checks cover ids that the chosen layout's lookup did not find or did not
            // set.
            if (((ViewHolder) holder).txtViewTitle != null) {
                ((ViewHolder) holder).txtViewTitle.setText(product.getProductName());
            }

            // Only the list layout looks up a description view, so in grid mode this field is null
            // and the step is skipped.
            if (((ViewHolder) holder).txtViewProductDescription != null) {
                ((ViewHolder) holder).txtViewProductDescription.setText(products.get(position).getProductDescription());
            }

            // The price string resource is a format pattern that receives the product price as its
            // single argument.
            String price = activity.getResources().getString(R.string.product_price_text);
            String s = String.format(price, product.getProductPrice());
            ((ViewHolder) holder).txtViewProductPrice.setText(s);

            final ProgressBar pbFinal = ((ViewHolder) holder).pb;
            pbFinal.setVisibility(View.VISIBLE);
            final ImageView loadImageView = ((ViewHolder) holder).imgView;

            // The progress bar is shown before loading and hidden on success, on cache failure and
            // when there is no URL.
            if (!products.get(position).getProductMainImageNewSize().isEmpty()) {
                // Try the cache first, fall back to the network on failure
                Picasso.get().load(products.get(position).getProductMainImageNewSize())
                        .networkPolicy(NetworkPolicy.OFFLINE).noFade().resize(300, 300).onlyScaleDown().centerInside().into(loadImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        pbFinal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        pbFinal.setVisibility(View.GONE);
                        Log.v("Picasso", "Could not fetch image");
                        // The second request has no offline policy, so it can fetch from the
                        // network; it has no callback, since the progress bar is already hidden.
                        Picasso.get().load(products.get(position).getProductMainImageNewSize()).noFade().resize(300, 300).onlyScaleDown().centerInside().into(loadImageView);
                    }
                });
            } else {
                // With no image URL, cancelling any pending request and clearing the drawable
                // stops a recycled cell from showing the previous product's image.
                Picasso.get().cancelRequest(loadImageView);
                loadImageView.setImageDrawable(null);
                pbFinal.setVisibility(View.GONE);
            }

            // isStarAd is compared with case-sensitive equals, so only the exact string "1" shows
            // the promoted label.
            if (product.getIsStarAd().equals("1")) {
                ((ViewHolder) holder).promoted_txt.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).promoted_txt.setVisibility(View.GONE);
            }

        } else if (holder instanceof BannerAdViewHolder) {
            // Skips the header, whose index would be -1, so only inner paid ad cells send an
            // analytics event with their product's name.
            if (pos != 0) {
                AnalyticsClass.getInstance();
                AnalyticsClass.trackEvent("Paid Advertise",
                        products.get(position).getProductName(),
                        "Product Name");
            }
        } else if (holder instanceof RelativeProductHolder) {

        } else if (holder instanceof InternalBannerViewHolder) {
            InternalBannerViewHolder banner_holder = (InternalBannerViewHolder) holder;
            // The progress bar is hidden when Glide reports either success or failure.
            Product product = products.get(position);
            banner_holder.banner_pb.setVisibility(View.VISIBLE);
            Glide.with(activity.getApplicationContext())
                    .load(product.getMainImageUrl())
                    .apply(new RequestOptions())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            banner_holder.banner_pb.setVisibility(View.GONE);
                            // Returning false from these callbacks lets Glide go on to set the
                            // result or error on the target as usual.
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
     * Only swaps the list reference and does not notify, so the caller must call a notify method
     * for the RecyclerView to redraw.
     */
    public void setProducts(List<Product> prodcts) {
        this.products = prodcts;

    }

    /**
     * Holds the views of one product cell, grid or list, and forwards row clicks to
     * itemClickListner.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public SquareImageView imgView;
        public ProgressBar pb;
        public RelativeLayout imgLayout, companyRelative;
        public LinearLayout myproduct_layout;
        public TextView txtViewProductPrice, delete_product_btn, promoted_txt, txtViewTitle, txtViewProductDescription;
        public ImageView btn_play;
        /**
         * The badge's original background and children, captured once at creation so binding can
         * restore them after a silver ad has replaced them.
         */
        public Drawable companyBackground;
        public View[] companyChildren;

        public ViewHolder(View v, int identifier) {
            super(v);

            imgView = v.findViewById(R.id.imageView1);
            btn_play = v.findViewById(R.id.play_video_btn);
            pb = v.findViewById(R.id.pb);
            imgLayout = v.findViewById(R.id.imageView_container);
            companyRelative = v.findViewById(R.id.company_relative);
            // Runs before any bind, so it captures the badge exactly as the layout inflated it.
            companyBackground = companyRelative.getBackground();
            companyChildren = new View[companyRelative.getChildCount()];
            for (int i = 0; i < companyChildren.length; i++) {
                companyChildren[i] = companyRelative.getChildAt(i);
            }
            myproduct_layout = v.findViewById(R.id.myproduct_layout);
            delete_product_btn = v.findViewById(R.id.delete_fav_product_btn);
            promoted_txt = v.findViewById(R.id.promoted_txt);

            // List cells, identifier 0, have title, description and price ids; grid cells have
            // only title and price ids.
            if (identifier == 0) {
                txtViewTitle = v.findViewById(R.id.title_text);
                txtViewProductDescription = v.findViewById(R.id.description_text);
                txtViewProductPrice = v.findViewById(R.id.price_text);
            } else {
                txtViewTitle = v.findViewById(R.id.txtViewTitle);
                txtViewProductPrice = v.findViewById(R.id.txtViewProductPrice);
            }

            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Converts the layout position to a product index, so the first product reports 0.
            itemClickListner.onItemClick(getLayoutPosition() - 1);
        }
    }

    /**
     * Sets layRelated on the given holder from the given view.
     */
    private void setRelativeAds(final View convertView, final RelativeProductHolder view) {
        view.layRelated = convertView.findViewById(R.id.layRelated);

    }

    /**
     * Holds the related product header cell, shown for products whose isAd is "111"; its
     * layRelated container is looked up but not filled here.
     */
    public class RelativeProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layRelated;

        public RelativeProductHolder(View v) {
            super(v);

            layRelated = v.findViewById(R.id.layRelated);

        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Used for the paid ad cells, it creates an AdManagerAdView in code and adds it to the
     * mpu_relative container. It then replaces the holder's relativeLayout with that container.
     */
    private void setBannerAdsInner(final View convertView, final BannerAdViewHolder view) {
        view.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.mpu_relative);

        final ProgressBar pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
        pbView.setVisibility(View.VISIBLE);
        AdManagerAdView adViewMPU = new AdManagerAdView(activity);
        view.relativeLayout.addView(adViewMPU);


        // Screens narrower than 728 pixels get the phone ad unit; 728 and wider get the tablet
        // unit.
        if (SharedData.getScreenResolutionWidth(activity) < 728) {
            adViewMPU.setAdUnitId(activity.getString(R.string.dfp_section_MPU));
        } else {
            adViewMPU.setAdUnitId(activity.getString(R.string.dfp_section_MPU_tab));
        }

        // Both ad units are requested at the medium rectangle size, 300 by 250 dp.
        adViewMPU.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adViewMPU.loadAd(adRequest);

        adViewMPU.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The progress bar is hidden whether the ad loads or fails; a failed inner ad is
                // not retried.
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
     * Used both for the header banner and for inner paid ad cells, which have different layouts,
     * so some of these lookups can find no view in one of them.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder {

        public AdManagerAdView mAdView, mAdViewTab;
        public RelativeLayout relativeLayout;
        public ProgressBar pbView;

        public BannerAdViewHolder(View view) {
            super(view);

            pbView = view.findViewById(R.id.progressBar_of_view);
            mAdView = view.findViewById(R.id.banner_ad);
            mAdViewTab = view.findViewById(R.id.banner_ad_tab);

            // For inner ad cells setBannerAdsInner overwrites this with the mpu_relative
            // container.
            relativeLayout = view.findViewById(R.id.layoutAd);


        }
    }

    /**
     * Holds an internal banner image; taps on the image or on its container both report the
     * product index.
     */
    public class InternalBannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView banner_image;
        private RelativeLayout lay_image;
        private ProgressBar banner_pb;

        public InternalBannerViewHolder(View v) {
            super(v);
            banner_image = v.findViewById(com.eltavik.ecomm.R.id.banner_image);
            banner_image.setOnClickListener(this);
            banner_pb = v.findViewById(R.id.banner_pb);
            lay_image = v.findViewById(com.eltavik.ecomm.R.id.lay_image);
            lay_image.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // As with product cells, the layout position minus one gives the product index.
            itemClickListner.onInnerBannerClick(getLayoutPosition() - 1);
        }
    }

    // Loads the header banner, retrying with a fresh holder until the retry limit is reached
    private View loadsAds(final BannerAdViewHolder view, final View convertView, final int count) {
        // Each failed load calls this again with count + 1 and a new holder built from the same
        // convertView, so the retry finds the same ad views again. With a limit of L, the ad is
        // requested for counts 0 to L - 1, L tries in all, and the call with count equal to L
        // hides the banner. A limit of 0 or less hides it at once.
        if (count < AppConstants.AD_LOAD_RETRY_COUNTER) {
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.VISIBLE);
            }
            // The progress bar is found again on each call because a retry arrives with a freshly
            // built holder.
            view.pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
            view.pbView.setVisibility(View.VISIBLE);


            view.mAdView.setVerticalScrollBarEnabled(false);
            view.mAdView.setSelected(false);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            // Only widths above 728 use the tablet banner, so a width of exactly 728 takes the
            // phone banner here, unlike setBannerAdsInner.
            if (SharedData.getScreenResolutionWidth(activity) > 728) {
                view.mAdViewTab.loadAd(adRequest);
                view.mAdViewTab.setVisibility(View.VISIBLE);
                view.mAdView.setVisibility(View.GONE);

                view.mAdViewTab.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        int newcount = count + 1;
                        // The retry starts from the listener of the failed request, so each try
                        // begins only after the previous one has failed.
                        loadsAds(new BannerAdViewHolder(convertView), convertView, newcount);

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
                        super.onAdFailedToLoad(errorCode);
                        int newcount = count + 1;
                        loadsAds(new BannerAdViewHolder(convertView), convertView, newcount);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.pbView.setVisibility(View.GONE);
                    }
                });

            }
        } else {
            // After the last try fails, the banner container is hidden, and the progress bar is
            // left as it was.
            if (view.relativeLayout != null) {
                view.relativeLayout.setVisibility(View.GONE);
            }

        }

        // The caller in onCreateViewHolder ignores this return value.
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 never reads the list, so the header exists even when products is empty.
        if (position == 0) {
            return VIEW_ITEM_HEADER;
        }
        Object obj = getItem(position);
        Product product = (Product) obj;

        // An isAd of "0" marks a paid ad: internal when isInternal is "1", otherwise split on the
        // advertise URL length.
        if (product.getIsAd().equals("0")) {
            if (product.getIsInternal().equals("1")) {
                return PAID_ADS_INTERNAL_BANNER;
            }
            // An advertise URL longer than two characters selects type 1; a length of 0 to 2
            // selects type 3.
            if (product.getProductAdvertiseUrl().length() > 2) {
                return PAID_ADS_WITHOUT_COMMENT_LIKE;
            } else {
                return PAID_ADS_WITH_COMMENT_LIKE;
            }


        } else if (product.getIsAd().equalsIgnoreCase("111")) {
            // The string "111", in any letter case, marks the related product header cell.
            return VIEW_RELATED_PRODUCT_AD;
        } else {
            // Every other isAd value, including an empty string, is shown as an ordinary product
            // cell.
            return VIEW_ITEM_PRODUCT_AD;

        }


    }

    private Object getItem(int position) {

        // Takes an adapter position, not a list index, and subtracts one for the header.
        return (products.get(position - 1));
    }

    @Override
    public int getItemCount() {
        // The extra one counts the header, so an empty list still gives one item.
        return products.size() + 1;

    }

}
