/*
 * Builds a scrolling home screen in a RecyclerView. Row 0 is a banner header and row 1 is a search
 * box, and each later row shows the CategoryContainers entry at its adapter position minus 2.
 * getItemViewType picks a row kind from the entry's clicktype, isAds, isInternal and isLable
 * fields, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it according
 * to the holder class. Ad Manager banner rows start loading when their holder is created and retry
 * after each failure up to AppConstants.AD_LOAD_RETRY_COUNTER. Bidding rows keep a spinner until
 * addBiddingData supplies their list, and taps go to the ItemClickListner, to the host activity's
 * tab host or to new activities.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.AppConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper;
import com.eltavik.ecomm.other.EcomUtility;
import com.eltavik.ecomm.ui.activity.ProductListWithSubcategories;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.dravemex.binding.adapter.BidsAdapter;
import com.dravemex.custom.CustomCardEditText;
import com.dravemex.models.Banners;
import com.dravemex.models.CategoryContainers;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.HomeBaseActivity;
import com.dravemex.dravemex.QatarAuctionHomeTabActivityNew;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.SearchActivity;
import com.dravemex.utils.AppUtility;
import com.lannevan.AutoScrollViewPager;
import app.banner.ImageBannerAdapter;
import app.banner.ItemSelectCallback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The holder classes below are inner (non-static) classes, so their click handlers read this
 * adapter's categories, activity and itemClickListner fields directly and see any later change to
 * them.
 */
public class CategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are RecyclerView view types. Both VIEW_ITEM_ECOM and VIEW_ITEM_BIDDING
     * create the same holder and layout, and onBindViewHolder tells them apart by clicktype.
     */
    private static final int PAID_ADS_INTERNAL_BANNER = 5;
    public  final static String TAG ="CategoryGridAdapter";
    public static final int VIEW_PAID_AD = 1;
    public static final int VIEW_ITEM_HEADER = 0;
    public static final int VIEW_ITEM_PRODUCT_AD = 2;
    private static final int VIEW_ITEM_PRODUCT_AD_HEADER = 3;
    public static final int VIEW_ITEM_SEARCH = 6;
    private static final int VIEW_ITEM_ECOM = 7;
    private static final int VIEW_ITEM_BIDDING = 8;

    /**
     * Stored as the caller's list rather than a copy, so changes the caller makes show up after a
     * notify call. Adapter position p reads index p - 2.
     */
    private List<CategoryContainers> categories;
    private Activity activity;
    int itemPerRow ;
    ItemClickListner itemClickListner;
    private Typeface font_bold;
    /**
     * Stays null until addBiddingData runs. Every bidding row reads this one field, so all of them
     * show the same list.
     */
    private ArrayList<Object> bidsDataList;
    /**
     * Reversed in place for Arabic, which also changes the order of the list the caller passed in.
     */
    private ArrayList<Banners> bannersArray;
    /**
     * Holds the pager from the most recent header bind and is replaced on each rebind.
     */
    public AutoScrollViewPager viewPager;
    Timer timer = new Timer();
    private int currentPage = 0;


    /**
     * textViewResourceId is not stored. The banner order is flipped once per construction when the
     * default locale language is "ar", so passing the same list to two adapters flips it back.
     */
    public CategoryGridAdapter(Activity context, Typeface font_bold, int itemPerRow, int textViewResourceId, List<CategoryContainers> items,
                               ArrayList<Banners> banneraray,ItemClickListner listner) {
        this.itemClickListner =listner;
        this.font_bold = font_bold;
        this.bannersArray = banneraray;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Collections.reverse(bannersArray);
        }
        this.categories = items;
        activity = context;
        this.itemPerRow = itemPerRow;
    }

    /**
     * position is a category index and the +2 turns it into an adapter position. For example,
     * index 3 rebinds row 5, where onBindViewHolder swaps the spinner for a BidsAdapter if the
     * list is not empty.
     */
    public void addBiddingData(int position, ArrayList<Object> bidsData) {
        this.bidsDataList = bidsData;
        notifyItemChanged(position+2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Header rows get an awhich of 0 so they bind the pager and the tablet ad view, and no ad
        // request is made for them here.
        if (viewType == VIEW_ITEM_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_banner, parent, false);
            viewHolder = new CategoryGridAdapter.BannerAdViewHolder(v, 0);

        }
        else if(viewType == VIEW_ITEM_SEARCH){
            v = LayoutInflater.from(parent.getContext()).inflate(com.eltavik.ecomm.R.layout.home_search_layout, parent, false);
            viewHolder = new CategoryGridAdapter.SearchViewHolder(v);

        }
        else if(viewType == VIEW_ITEM_ECOM){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ecom_layout, parent, false);
            viewHolder = new CategoryGridAdapter.EcomViewHolder(v);

        }
        else if(viewType == VIEW_ITEM_BIDDING){
            // Bidding rows reuse the e-commerce layout and holder. onBindViewHolder fills them in
            // its non-clicktype-1 path.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ecom_layout, parent, false);
            viewHolder = new CategoryGridAdapter.EcomViewHolder(v);

        }
        else if (viewType == VIEW_ITEM_PRODUCT_AD) {
            // Product-ad cards and category headers share ViewHolder with different layouts. Ids
            // missing from a layout leave their fields null, so each layout must contain the views
            // its binding path uses.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false);
            viewHolder = new CategoryGridAdapter.ViewHolder(v);

        } else if (viewType == VIEW_ITEM_PRODUCT_AD_HEADER) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_header_titlte, parent, false);
            viewHolder = new CategoryGridAdapter.ViewHolder(v);
        }
        else if (viewType == PAID_ADS_INTERNAL_BANNER) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banners_item, parent, false);
            viewHolder = new CategoryGridAdapter.InternalBannerViewHolder(v);

        } else {
            // Reached by VIEW_PAID_AD and by the -1 that getItemViewType returns for an unknown
            // clicktype. With an awhich of 1 the holder binds banner_ad2. Loading starts here
            // rather than in onBindViewHolder, so a recycled holder keeps its ad and is not
            // reloaded.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner, parent, false);
            viewHolder = new CategoryGridAdapter.BannerAdViewHolder(v, 1);
            loadBannerAds((BannerAdViewHolder) viewHolder,0);

            v.setOnClickListener(null);
        }

        return viewHolder;

    }


    /**
     * count starts at 0 and goes up by one on each failure. With a retry counter of 3, attempts
     * run with counts 0, 1 and 2, and the call with 3 hides layoutAd. pbView and mAdView must not
     * be null, while layoutAd may be null.
     */
    public void loadBannerAds(final BannerAdViewHolder holder, final int count) {

        if(count< AppConstants.AD_LOAD_RETRY_COUNTER) {
            if (holder.layoutAd != null)
                holder.layoutAd.setVisibility(View.VISIBLE);
            holder.pbView.setVisibility(View.VISIBLE);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

            holder.mAdView.loadAd(adRequest);
            // Each retry installs a new listener that replaces the previous one, so only the
            // latest attempt's callbacks act on the holder.
            holder.mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    holder.pbView.setVisibility(View.GONE);

                    int iterater = count + 1;
                    loadBannerAds(holder, iterater);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    holder.pbView.setVisibility(View.GONE);
                }

            });
        }else{
            if(holder.layoutAd!=null)
                holder.layoutAd.setVisibility(View.GONE);

        }
    }

    /**
     * Holds the search field in row 1, which opens SearchActivity when tapped.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder  {

        public CustomCardEditText cardEditText;

        public SearchViewHolder(View view) {
            super(view);
            cardEditText  =  view.findViewById(R.id.search_edot);

        }
    }

    /**
     * Shared by the e-commerce and bidding rows. Only the "all categories" button is wired to
     * onClick.
     */
    public class EcomViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public ProgressBar pb;
        public TextView btn_all_category;
        public TextView textName;
        public TextView textDesc;
        public RecyclerView recycle_ecom_cat;

        public EcomViewHolder(View view) {
            super(view);
            pb = (ProgressBar) view.findViewById(R.id.pb);
            btn_all_category = (TextView) view.findViewById(R.id.btn_all_category);
            btn_all_category.setOnClickListener(this);
            textName = (TextView) view.findViewById(R.id.textName);
            textDesc = (TextView) view.findViewById(R.id.textDesc);
            recycle_ecom_cat = (RecyclerView) view.findViewById(R.id.recycle_ecom_cat);
        }

        @Override
        public void onClick(View view) {

            // Tabs are switched only when the host is the home tab activity. Any other host makes
            // the button do nothing.
            if (activity instanceof QatarAuctionHomeTabActivityNew) {

             // Arabic uses mirrored tab indexes. The e-commerce row opens tab 1 in English and tab
             // 3 in Arabic, and a clicktype 2 (bidding) row swaps these, so an English bidding row
             // opens tab 3.
             int tabId = LocaleHelper.getLanguage( activity).equals("ar") ? 3 : 1;
                if(categories.get(getLayoutPosition()-2).getClicktype() == 2){
                    tabId =   LocaleHelper.getLanguage( activity).equals("ar") ? 1 : 3;
                }

                QatarAuctionHomeTabActivityNew.mTabHost.setCurrentTab(tabId);
            }
        }
    }

    /**
     * An awhich of 0 binds the header layout's pager, tablet ad and banner container. An awhich of
     * 1 binds only banner_ad2 and the spinner, so the other fields stay null and the binding code
     * checks them for null.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar pbView;
        public AdManagerAdView mAdView;
        public AdManagerAdView mAdViewTab;
        private RelativeLayout banner_layout;
        private AutoScrollViewPager view_pager;
        public  View layoutAd;
        public BannerAdViewHolder(View convertView,int awhich) {
            super(convertView);
            layoutAd = convertView.findViewById(R.id.layoutAd);
            if(awhich==0) {
                pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
                mAdView = (AdManagerAdView) convertView.findViewById(R.id.banner_ad);
                mAdViewTab = (AdManagerAdView) convertView.findViewById(R.id.banner_ad_tab);
                view_pager = (AutoScrollViewPager) convertView.findViewById(R.id.view_pager);
                banner_layout = (RelativeLayout) convertView.findViewById(R.id.banner_layout);
            }else{
                pbView = (ProgressBar) convertView.findViewById(R.id.progressBar_of_view);
                mAdView = (AdManagerAdView) convertView.findViewById(R.id.banner_ad2);

            }
        }
    }


    /**
     * Used both for product-ad cards (isLable 1) and for category header rows. A click listener is
     * attached only when the layout has an image container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout linearLayout;
        public TextView textName;
        public ImageView imgView;
        public ProgressBar pb;
        public TextView txtViewTitle, textCount;
        public TextView item_divider;
        public RelativeLayout imgLayout;
        public ProgressBar pbView;
        private CardView cardView;
        public LinearLayout relativeLayout1;
        private AdManagerAdView mAdView;
        private AdManagerAdView mAdViewTab;

        public ViewHolder(View convertView) {
            super(convertView);
            cardView = (CardView) convertView.findViewById(com.lorlerex.R.id.card_view);
            linearLayout = (LinearLayout) convertView.findViewById(com.lorlerex.R.id.linearLayout);
            relativeLayout1 = (LinearLayout) convertView.findViewById(R.id.relativeLayout1);
            textName = (TextView) convertView.findViewById(R.id.textName);
            txtViewTitle = convertView.findViewById(R.id.textView1);
            imgView = convertView.findViewById(R.id.imageView1);
            imgLayout = (RelativeLayout) convertView.findViewById(R.id.imageView_container);
            pb = (ProgressBar) convertView.findViewById(R.id.pb);
            textCount = (TextView) convertView.findViewById(R.id.textCount);
            if (imgLayout != null)
                imgLayout.setOnClickListener(this);

        }

        /**
         * Turns the holder's adapter position into a category index.
         */
        public int position() {
            return getLayoutPosition()-2;
        }

        @Override
        public void onClick(View view) {

            // Only entries at index 1 or above are forwarded, and only when they are ads (isAds
            // "1") with isLable 1. The adapter position is passed as both listener arguments.
            if(position()>0 ){
                if(categories.get(position()).getIsAds().equalsIgnoreCase("1") &&
                        categories.get(position()).isLable()==1)
                    itemClickListner.onItemClick(getLayoutPosition(), getLayoutPosition());

            }

        }

    }


    /**
     * Shows an internal paid banner whose image and click data come from its CategoryContainers
     * entry.
     */
    public class InternalBannerViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        private ImageView banner_image;
        private TextView name_text,comment_count_text,like_count_text;
        private ProgressBar banner_pb;
        private RelativeLayout lay_image;
        private LinearLayout frame_layout;


        public InternalBannerViewHolder(View convertView) {
            super(convertView);
            banner_image =  convertView.findViewById(com.eltavik.ecomm.R.id.banner_image);
            banner_pb =  convertView.findViewById(R.id.banner_pb);
            like_count_text =  convertView.findViewById(R.id.like_count_text);
            comment_count_text =  convertView.findViewById(R.id.comment_count_text);
            name_text =  convertView.findViewById(R.id.name_text);
            lay_image =  convertView.findViewById(com.eltavik.ecomm.R.id.lay_image);
            lay_image.setOnClickListener(this);
            frame_layout =  convertView.findViewById(R.id.frame_layout);


        }

        @Override
        public void onClick(View view) {

            // Builds a new Banners from the entry's fields so that bannerClick gets the same type
            // as header pager taps. The category image URL becomes the product main image, and the
            // banner click type becomes the click type.
            int loc = getLayoutPosition() -2;


            Banners banner =  new Banners();
            banner.setId(categories.get(loc).getBannerId());
            banner.setIsAd(categories.get(loc).getIsAds());
            banner.setIsInternal(categories.get(loc).getIsInternal());
            banner.setProductId(categories.get(loc).getProductId());
            banner.setCategoryId(categories.get(loc).getCategoryId());
            banner.setProductWebsiteUrl(categories.get(loc).getProductWebsiteUrl());
            banner.setCategoryName(categories.get(loc).getCategoryName());
            banner.setProductMainImage(categories.get(loc).getCatImgUrl());
            banner.setUserNumber(categories.get(loc).getUserNumber());
            banner.setIsSimpleView(categories.get(loc).getIsSimpleView());
            banner.setClickType(categories.get(loc).getBannerClickType());

            itemClickListner.bannerClick(banner);

        }
    }

    private void backGround(final ViewHolder view) {

        final Runnable t2 = new Runnable() {
            View v;

            @Override
            public void run() {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

                view.mAdView.loadAd(adRequest);
            }


        };
        AsyncTask.execute(t2);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {


        int position = pos-2;

        if (holder instanceof  ViewHolder) {


            // An isLable of 0 is a header row that shows the name in bold and the product count
            // with a suffix, such as 12 giving "12 " followed by the products string. Any other
            // isLable is bound as an image card.
            if(categories.get(position).isLable()==0) {
                ((CategoryGridAdapter.ViewHolder) holder).textName.setText(categories.get(position).getName());
                ((CategoryGridAdapter.ViewHolder) holder).textName.setTypeface(font_bold);
                ((CategoryGridAdapter.ViewHolder) holder).textCount.setText(
                        categories.get(position).getCountOfProducts() + " " + activity.getString(R.string.products));
            }else{

                // The colour is trimmed before parsing. In night mode it first goes through
                // AppUtility.convertIntoColor with 20.
                if (categories.get(position).getBackgroundColor() != null) {

                    String colorHex = categories.get(position).getBackgroundColor().trim();

                    // A colour string that does not parse leaves the card colour unchanged.
                    try {
                        if (AppUtility.isNightMode(activity)) {
                            colorHex = AppUtility.convertIntoColor(colorHex, 20);
                        }

                        ((ViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor(colorHex));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {

                    }
                }



                ((ViewHolder) holder).txtViewTitle.setText(categories.get(position).getCatName());
                // Try the cached image first, then fall back to the network
                Picasso.get().load(categories.get(position).getCatImgUrl()).networkPolicy(NetworkPolicy.OFFLINE)
                        .noFade().into(((ViewHolder) holder).imgView,
                         new com.squareup.picasso.Callback() {
                             // The spinner is hidden only once an image is shown from the cache or
                             // from the network.
                             @Override
                             public void onSuccess() {
                                 ((ViewHolder) holder).pb.setVisibility(View.GONE);

                             }

                             @Override
                             public void onError(Exception e) {
                                 // The second attempt drops the offline policy so Picasso can
                                 // fetch the image from the network.
                                 Picasso.get().load(categories.get(position).getCatImgUrl()).noFade().into(((ViewHolder) holder).imgView, new com.squareup.picasso.Callback() {
                                     @Override
                                     public void onSuccess() {
                                         ((ViewHolder) holder).pb.setVisibility(View.GONE);
                                     }

                                     @Override
                                     public void onError(Exception e) {
                                         // If both attempts fail, the spinner stays visible on the
                                         // card.
                                         Log.v("Picasso", "Could not fetch image");
                                     }
                                 });
                             }
                         });
            }
        } else if(holder instanceof CategoryGridAdapter.BannerAdViewHolder){

            // Header holders made with an awhich of 1 also arrive here, but their view_pager and
            // banner_layout are null, so this path leaves them unchanged. bannersArray must not be
            // null.
            if (bannersArray.size() > 0){

                if (((BannerAdViewHolder) holder).view_pager != null) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ((BannerAdViewHolder) holder).view_pager.getLayoutParams();
                    // The pager is set to the dynamic banner height plus 25 dp converted to
                    // pixels.
                    param.height = (int) (SharedData.getBannerDynamicHeight(activity) + SharedData.pxFromDp(25));
                    ((BannerAdViewHolder) holder).view_pager.setLayoutParams(param);
                }

                // A new pager adapter is made on every bind, and each page tap is cast to Banners
                // and passed to bannerClick.
                ImageBannerAdapter pagerAdapter = new ImageBannerAdapter(activity, bannersArray, new ItemSelectCallback() {
                    @Override
                    public void onItemSelected(Object model) {
                        itemClickListner.bannerClick((Banners) model);
                    }
                });

                if (((BannerAdViewHolder) holder).view_pager != null) {
                    ((BannerAdViewHolder) holder).view_pager.setAdapter(pagerAdapter);

                    viewPager = ((BannerAdViewHolder) holder).view_pager;

                }
            }else{
                if (((BannerAdViewHolder) holder).banner_layout != null)
                    ((BannerAdViewHolder)holder).banner_layout.setVisibility(View.GONE);


            }

        } else if(holder instanceof   CategoryGridAdapter.SearchViewHolder){

           final  SearchViewHolder searchViewHolder = (SearchViewHolder)holder;

            // Removing the key listener stops typing in the field while keeping it tappable, so a
            // tap only opens the search screen.
            searchViewHolder.cardEditText.getEditText().setKeyListener(null);
            searchViewHolder.cardEditText.getEditText().setFocusableInTouchMode(true);
            searchViewHolder.cardEditText.getEditText().setClickable(true);
            searchViewHolder.cardEditText.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(activity, SearchActivity.class);

                    // Started for a result with REQUEST_SEARCH_ACTION, so the search outcome
                    // returns to the host activity's onActivityResult.
                    activity.startActivityForResult(it, HomeBaseActivity.REQUEST_SEARCH_ACTION);

                }
            });


        }else if(holder instanceof   CategoryGridAdapter.EcomViewHolder) {

            final CategoryGridAdapter.EcomViewHolder EcomViewHolder = (CategoryGridAdapter.EcomViewHolder) holder;

            // A clicktype of 1 shows e-commerce categories. Any other clicktype that reaches this
            // holder is bound as the bidding row.
            if(categories.get(position).getClicktype()==1) {
                final ArrayList catItem = categories.get(position).getCategories();
                EcomViewHolder.pb.setVisibility(View.GONE);
                EcomViewHolder.btn_all_category.setVisibility(View.VISIBLE);
                // A category id of 1 switches to the shop tab, which is 1 or 3 in Arabic by the
                // default locale. Any other id opens ProductListWithSubcategories with the id as a
                // string, so 42 is sent as "42".
                EcomHomeCategoryAdapter adapter = new EcomHomeCategoryAdapter(activity, catItem, (catId, catName) -> {

                    if (catId == 1) {
                        if (activity instanceof QatarAuctionHomeTabActivityNew) {

                            int tabId = 1;


                            QatarAuctionHomeTabActivityNew.mTabHost.setCurrentTab(Locale.getDefault().getLanguage().equals("ar") ? 3 : tabId);
                        }

                    } else {

                        Intent intent = new Intent(activity, ProductListWithSubcategories.class);
                        intent.putExtra("catelogHasChildren", true);
                        intent.putExtra("categoryName", catName);
                        intent.putExtra("catId", (catId + ""));
                        activity.startActivity(intent);

                    }
                });
                EcomViewHolder.recycle_ecom_cat.setLayoutManager(new GridLayoutManager(activity, 3));
                EcomViewHolder.recycle_ecom_cat.setAdapter(adapter);
                // Nested scrolling is turned off so that the three-column inner grid moves with
                // the outer list.
                EcomViewHolder.recycle_ecom_cat.setNestedScrollingEnabled(false);

                ECommSharedPreferencesHelper firebaseSharedPreferencesHelper = ECommSharedPreferencesHelper.getInstance(activity);
                // The title and subtitle come from the settings store, keyed by remote-config
                // names, and fall back to the app's strings when no value is stored.
                EcomViewHolder.textName.setText(firebaseSharedPreferencesHelper.getStringFromSettingPage(EcomUtility.RemoteConfigStrings.HOME_PAGE_ECOMM_CATEGORY_TITLE.getValue(), activity.getString(com.eltavik.ecomm.R.string.mzad_shop)));
                String msg = activity.getString(com.eltavik.ecomm.R.string.order_online_delivery_text_home);
                LocaleHelper.getLanguage(activity);
                EcomViewHolder.textDesc.setText(ECommSharedPreferencesHelper.getInstance(activity).getStringFromSettingPage(EcomUtility.RemoteConfigStrings.DELIVERY_DURATION.getValue(), msg));

                EcomViewHolder.btn_all_category.setText(activity.getString(com.eltavik.ecomm.R.string.shop_all_categories));
            }else{

                ECommSharedPreferencesHelper firebaseSharedPreferencesHelper = ECommSharedPreferencesHelper.getInstance(activity);

                EcomViewHolder.textName.setText(firebaseSharedPreferencesHelper.getStringFromSettingPage(EcomUtility.RemoteConfigStrings.HOME_PAGE_BIDDING_TITLE.getValue(), activity.getString(R.string.mzad_bidding)));
                EcomViewHolder.textDesc.setText(firebaseSharedPreferencesHelper.getStringFromSettingPage(EcomUtility.RemoteConfigStrings.HOME_PAGE_BIDDING_SUBTITLE.getValue(), activity.getString(R.string.mzad_bidding_subtxt)));
                String msg = activity.getString(R.string.mzad_bidding_show_more_lots);

                EcomViewHolder.btn_all_category.setText(msg);


                // A null or empty list keeps the spinner and hides the button. addBiddingData
                // later rebinds the row with data, and the lots then show in a horizontal list.
                if (bidsDataList != null && bidsDataList.size() > 0) {
                    EcomViewHolder.pb.setVisibility(View.GONE);
                    EcomViewHolder.btn_all_category.setVisibility(View.VISIBLE);



                    EcomViewHolder.recycle_ecom_cat.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                    BidsAdapter adapter = new BidsAdapter(activity, bidsDataList, BidsAdapter.IS_FROM.TAB_HOME_PAGE);
                    EcomViewHolder.recycle_ecom_cat.setAdapter(adapter);
                } else {
                    EcomViewHolder.pb.setVisibility(View.VISIBLE);
                    EcomViewHolder.btn_all_category.setVisibility(View.GONE);
                }

            }
        }
        else if (holder instanceof   CategoryGridAdapter.InternalBannerViewHolder) {

            final CategoryGridAdapter.InternalBannerViewHolder banner_holder = (CategoryGridAdapter.InternalBannerViewHolder) holder;

            final CategoryContainers banners = categories.get(position);
            banner_holder.banner_pb.setVisibility(View.VISIBLE);
            // The image area gets the plain dynamic banner height, without the 25 dp that the
            // header pager adds.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner_holder.lay_image.getLayoutParams();
            params.height = SharedData.getBannerDynamicHeight(activity);
            banner_holder.lay_image.setLayoutParams(params);

            // Both listener methods hide the spinner and return false, so Glide still sets the
            // loaded image or failure drawable on the target.
            Glide.with(activity.getApplicationContext()).load(banners.getCatImgUrl()).apply(new RequestOptions()).listener(new RequestListener<Drawable>() {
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

            // This cast needs frame_layout to be the item's root and the outer list to use a
            // GridLayoutManager, or it throws ClassCastException.
            GridLayoutManager.LayoutParams params2 = (GridLayoutManager.LayoutParams) banner_holder.frame_layout.getLayoutParams();
            params2.setMargins(0, (int) activity.getResources().getDimension(com.eltavik.ecomm.R.dimen.margin_8), 0, 0);
            banner_holder.frame_layout.setLayoutParams(params2);
        }

    }






    private View loadsAds( final BannerAdViewHolder view,  final View header, final int count) {


        if(count<AppConstants.AD_LOAD_RETRY_COUNTER){
        if(view.layoutAd!=null)
                    view.layoutAd.setVisibility(View.VISIBLE);
                view.pbView.setVisibility(View.VISIBLE);
                view.mAdView.setVerticalScrollBarEnabled(false);
                view.mAdView.setSelected(false);


                if(SharedData.getScreenResolutionWidth(activity)>728) {
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                    view.mAdViewTab.loadAd(adRequest);
                    view.mAdViewTab.setVisibility(View.VISIBLE);
                    view.mAdView.setVisibility(View.GONE);

                    view.mAdViewTab.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            int iterater = count + 1;
                            loadsAds(new BannerAdViewHolder(header, 0), header, iterater);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            view.pbView.setVisibility(View.GONE);
                        }
                    });

                }else{

                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                    view.mAdView.loadAd(adRequest);
                    view.mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            int iterater = count + 1;
                            loadsAds(new BannerAdViewHolder(header, 0), header, iterater);
                        }
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            view.pbView.setVisibility(View.GONE);

                            System.out.println("loadssLoads");

                        }

                    });
                }

                header.setTag(R.layout.home_top_banner,view);

        }else{
        if(view.layoutAd!=null)
            view.layoutAd.setVisibility(View.GONE);
        }
        return header;

    }

    /**
     * Turns an adapter position into a category index, such as position 4 reading entry 2.
     */
    private Object getItem(int position) {
        return categories.get(position-2);
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and search rows, so an empty category list still shows
        // both.
        return categories.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed and never read categories.
        if(position==0){
            return VIEW_ITEM_HEADER;
        }
        if(position==1){
            return VIEW_ITEM_SEARCH;
        }else {

            // With clicktype 0, an isAds of "0" marks a paid ad, which is an internal banner (5)
            // when isInternal is "1" and an Ad Manager banner (1) otherwise. Other isAds values
            // give a product-ad card (2) when isLable is 1 and a header (3) otherwise. getIsAds
            // and getIsInternal must not be null here.
            if(((CategoryContainers) getItem(position)).getClicktype()==0) {
                CategoryContainers catItem = (CategoryContainers) getItem(position );

                if (catItem.getIsAds().equalsIgnoreCase("0")) {

                    if (catItem.getIsInternal().equals("1"))
                        return PAID_ADS_INTERNAL_BANNER;
                    else
                        return VIEW_PAID_AD;


                } else if (catItem.isLable() == 1)
                    return VIEW_ITEM_PRODUCT_AD;
                else
                    return VIEW_ITEM_PRODUCT_AD_HEADER;
            }else  if(((CategoryContainers) getItem(position)).getClicktype()==1){
                // Clicktypes 1 and 2 map to the e-commerce and bidding rows. Any other value gives
                // -1, which onCreateViewHolder treats as an Ad Manager banner.
                return VIEW_ITEM_ECOM;
            } else  if(((CategoryContainers) getItem(position)).getClicktype()==2){
                return VIEW_ITEM_BIDDING;
            } else
                return -1;
        }
    }

    /**
     * Implemented by the host screen. bannerClick receives taps on header pages and internal
     * banners, and onItemClick receives the adapter position twice when a product-ad card is
     * tapped.
     */
    public interface  ItemClickListner {

        void bannerClick(Banners banner);
        void onItemClick(int value,int value2);
    }
}
