/*
 * Builds the home page list. Position 0 is a banner pager row, position 1 is a category group
 * header, and each later position shows categories entry position − 2, whose click type and flags
 * choose the row type. Binding reads the fields set on the adapter, so these must be set before
 * the list lays out. The group header title is moved by animateOut and animateIn, each ending by
 * handing CategoryTickerTask a mode number, and isStopped makes both return early. Banner ad rows
 * call loadAd, which passes the attempt number to RetryingAdListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.AppConstants;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.gms.ads.AdSize;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.CategoryContainers;
import com.dravemex.models.CategoryGroup;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.activities.RetryingAdListener;
import com.dravemex.utils.AdConfigKey;
import com.dravemex.utils.AppUtility;
import com.lannevan.AutoScrollViewPager;

import app.adapter.BidTab;
import app.adapter.BidsAdapter;
import app.banner.BannerPagerAdapter;
import app.callbacks3.CallbackDispatcher;
import app.click.SwitchClickListener;
import app.jalrinia.TextFormatter;

import java.util.ArrayList;

/**
 * Manages the recyclerview layout at HomePage
 */
public final class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating, strings, translations, night mode and ads. Binding calls getString on it
     * directly, so it must not be null there, even though the banner branch falls back to
     * App.context.
     */
    public FragmentActivity activity;
    /**
     * Rows after the two headers: entry i is shown at adapter position i + 2, and every entry must
     * be a CategoryContainers.
     */
    public ArrayList categories;
    /**
     * Created lazily on the first bidding row bound with items, then reused for every such row.
     */
    public BidsAdapter tabAdapter;
    public ActivityResultLauncher launcher;
    public ArrayList biddingItems;
    public ArrayList categoryGroups;
    public CallbackDispatcher itemClickListener;
    public Typeface typeface;
    /**
     * When true, animateOut and animateIn return at once, and binding posts no new ticker task.
     */
    public boolean isStopped = false;

    /**
     * Set together with hasCategoryGroup whenever a header row is bound with at least one category
     * group.
     */
    public CustomTextView groupTitleView;
    public AppCompatImageView groupImageView;

    public AutoScrollViewPager bannerPager;
    public ArrayList banners;
    /**
     * Must be set before the group header row is bound with groups, since binding posts the first
     * ticker task on it.
     */
    public Handler handler;
    public boolean hasCategoryGroup;
    public int unusedCount;

    // Slides the group title and arrow up out of view
    public final void animateOut(CustomTextView titleView, AppCompatImageView imageView) {
        // Once stopped, no animation starts, so no end action runs and no further
        // CategoryTickerTask is started from here.
        if (isStopped) {
            return;
        }
        // Each view moves up by its own measured height and fades out over 400 ms; only the
        // title's end action continues, passing mode 1 to CategoryTickerTask.
        imageView.animate().translationY(-imageView.getMeasuredHeight()).alpha(0.0F).setDuration(400L).start();
        titleView.animate().translationY(-titleView.getMeasuredHeight()).alpha(0.0F).setDuration(400L)
                .withEndAction(new CategoryTickerTask(this, titleView, imageView, 1)).start();
    }

    // Shows the ad section and loads a banner ad until the retry limit is reached
    public final void loadAd(AutoScrollPagerHolder holder, int attempt) {
        View adSection = holder.headerView;
        // Attempts start at 0 from onCreateViewHolder. With a limit of 3, attempts 0, 1 and 2 show
        // the section and request a medium rectangle banner, while attempt 3 or more hides the
        // header section instead.
        if (attempt < AppConstants.AD_LOAD_RETRY_COUNTER) {
            // headerView may be absent from the layout, so it is null-checked; progressBar and
            // containerView are used without a check.
            if (adSection != null) {
                adSection.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            AppUtility.loadBannerAd(activity, holder.containerView, AppUtility.getBannerAdUnitId(), AdSize.MEDIUM_RECTANGLE,
                    new RetryingAdListener(this, holder, attempt));
            return;
        }
        if (adSection != null) {
            adSection.setVisibility(View.GONE);
        }
    }

    // Slides the group title and arrow back into view from below
    public final void animateIn(CustomTextView titleView, AppCompatImageView imageView) {
        if (isStopped) {
            return;
        }
        // Each view starts one measured height below its rest position and rises to 0 at full
        // opacity, the reverse of animateOut.
        imageView.setTranslationY(imageView.getMeasuredHeight());
        titleView.setTranslationY(titleView.getMeasuredHeight());
        // The second setInterpolator call replaces the first, so the anticipate-overshoot curve is
        // the one applied.
        imageView.animate().translationY(0.0F).alpha(1.0F).setDuration(400L).setInterpolator(new OvershootInterpolator())
                .setInterpolator(new AnticipateOvershootInterpolator()).start();
        // Only the title's end action continues, passing mode 4 to CategoryTickerTask.
        titleView.animate().translationY(0.0F).alpha(1.0F).setDuration(400L).setInterpolator(new OvershootInterpolator())
                .setInterpolator(new AnticipateOvershootInterpolator())
                .withEndAction(new CategoryTickerTask(this, titleView, imageView, 4)).start();
    }

    @Override
    public final int getItemCount() {
        // Two header rows (banner pager and group header) precede the categories
        return categories.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // Banner pager row
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            // Category group header row
            return 6;
        } else if (((CategoryContainers) categories.get(position - 2)).getClicktype() == 0) {
            if (((CategoryContainers) categories.get(position - 2)).getIsAds().equalsIgnoreCase("0")) {
                if (((CategoryContainers) categories.get(position - 2)).getIsInternal().equals("1")) {
                    return 5;
                } else {
                    return 1;
                }
            } else if (((CategoryContainers) categories.get(position - 2)).isLable() == 1) {
                return 2;
            } else {
                return 3;
            }
        } else if (((CategoryContainers) categories.get(position - 2)).getClicktype() == 1) {
            //Bidding View At HomePage
            return 7;
        } else if (((CategoryContainers) categories.get(position - 2)).getClicktype() == 2) {
            //Bidding Promotion At HomePage
            return 8;
        }
        // Any other click type yields -1, which onCreateViewHolder handles through its final
        // fall-through branch, like type 1.
        return -1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v2 = null;
        // Types 7 and 8 share one layout and holder; types 2 and 3 share a holder but use
        // different layouts. Type 1 and any unlisted type reach the ad banner row at the end.
        if (viewType == 0) {
            v2 = TextFormatter.inflate(parent, 2131624229, parent, false);
            return new AutoScrollPagerHolder(v2, 0);
        } else if (viewType == 6) {
            v2 = TextFormatter.inflate(parent, 2131624228, parent, false);
            return new GroupHeaderHolder(v2);
        } else if (viewType == 7) {
            v2 = TextFormatter.inflate(parent, 2131624227, parent, false);
            return new CategoryHeaderHolder(this, v2);
        } else if (viewType == 8) {
            v2 = TextFormatter.inflate(parent, 2131624227, parent, false);
            return new CategoryHeaderHolder(this, v2);
        } else if (viewType == 2) {
            v2 = TextFormatter.inflate(parent, 2131624122, parent, false);
            return new CategoryViewHolder(this, v2);
        } else if (viewType == 3) {
            v2 = TextFormatter.inflate(parent, 2131624517, parent, false);
            return new CategoryViewHolder(this, v2);
        } else if (viewType == 5) {
            v2 = TextFormatter.inflate(parent, 2131624085, parent, false);
            return new AdHolder(this, v2);
        }
        v2 = TextFormatter.inflate(parent, 2131624226, parent, false);
        // Binding checks only the holder class, so this row also goes through the banner pager
        // branch of onBindViewHolder.
        AutoScrollPagerHolder viewHolder = new AutoScrollPagerHolder(v2, 1);
        //check Ad config setting and load ad if enables
        String isAdEnabled = SharedPreferencesHelper.getInstance().getAppAdsId(AdConfigKey.AD_BANNER_ENABLED.value, "");
        // The ad loads once, when the holder is created, not on each bind. With ads disabled, the
        // row is collapsed to zero height rather than removed, so positions do not shift.
        if (isAdEnabled.equalsIgnoreCase("1")) {
            loadAd(viewHolder, 0);
            v2.setOnClickListener(null);
        } else {
            v2.getLayoutParams().height = 0;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches that read categories use position − 2, which is valid only past the two header
        // rows.
        Context context = activity;
        ArrayList adapterData = categories;
        ArrayList bannerList = banners;

        if (holder instanceof CategoryViewHolder) {
            int object = position - 2;

            // isLable 0 fills only the title and product count; any other value fills colour,
            // subtitle, image and tag. Since type 2 is produced only for isLable 1, a type 3 row
            // with isLable 0 takes this first branch.
            if (((CategoryContainers) categories.get(object)).isLable() == 0) {
                TextView textView = ((CategoryViewHolder) holder).title;
                textView.setText(((CategoryContainers) categories.get(object)).getName());
                textView.setTypeface(typeface);

                ((CategoryViewHolder) holder).lblSeeAll.setText(((CategoryContainers) categories.get(position - 2)).getCountOfProducts() + " " + AppUtility.translate(context, context.getString(2132082765)));

            } else {
                // Same colour handling as in CategoryListAdapter: a null colour leaves the card as
                // is, and a parse failure is ignored.
                if (((CategoryContainers) categories.get(position - 2)).getBackgroundColor() != null) {
                    String colorCode = ((CategoryContainers) categories.get(position - 2)).getBackgroundColor().trim();
                    if (AppUtility.isNightMode(context)) {
                        colorCode = AppUtility.shortenHexColor(colorCode);
                    }
                    try {
                        ((CategoryViewHolder) holder).cardView.setCardBackgroundColor(Color.parseColor(colorCode));
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    }
                }

                AppCompatImageView tag = ((CategoryViewHolder) holder).catIconImg;

                ((CategoryViewHolder) holder).subTitle.setText(((CategoryContainers) categories.get(position - 2)).getCatName());

                AppUtility.loadImage(((CategoryContainers) categories.get(position - 2)).getCatImgUrl(), ((CategoryViewHolder) holder).bidingSvg, ((CategoryViewHolder) holder).progressBar);

                if (((CategoryContainers) categories.get(position - 2)).getCategoryTags() != null && !((CategoryContainers) categories.get(position - 2)).getCategoryTags().getImage().isEmpty()) {

                    String ratio = ((CategoryContainers) categories.get(position - 2)).getCategoryTags().getRatio();

                    //Load tag product with ratio width
                    if (!TextUtils.isEmpty(ratio)) {
                        // Tag width is the layout height scaled by the width:height ratio, e.g.
                        // height 30 with ratio 5:3 gives 30 * 5 / 3 = 50.
                        String[] split = ratio.split(":");
                        ViewGroup.LayoutParams params = tag.getLayoutParams();
                        int height = params.height;
                        int width = height * Integer.parseInt(split[0]) / Integer.parseInt(split[1]);
                        params.width = width;
                        tag.setLayoutParams(params);
                    }
                    AppUtility.loadImage(((CategoryContainers) categories.get(position - 2)).getCategoryTags().getImage(), tag, null);
                    tag.setVisibility(View.VISIBLE);
                } else {
                    // Hidden explicitly because recycled holders may still show an earlier tag.
                    tag.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder instanceof AutoScrollPagerHolder) {
                //if banners not empty then show the banner pager
                if (bannerList.size() > 0) {
                    RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) ((AutoScrollPagerHolder) holder).pager.getLayoutParams();
                    // If getBannerDynamicHeight gives 300 and pxFromDp(25f) gives 62.5, the sum is
                    // 362.5, truncated to 362 when stored.
                    float height = (float) SharedData.getBannerDynamicHeight(context) + SharedData.pxFromDp(25f);
                    layoutparams.height = (int) height;
                    ((AutoScrollPagerHolder) holder).pager.setLayoutParams(layoutparams);
                    // A new BannerPagerAdapter is built on every bind of this row; the empty list
                    // assigned first is replaced by bannerList before the pager uses it.
                    BannerPagerAdapter mAdapter = new BannerPagerAdapter();
                    CategoryAdapterRef callback = new CategoryAdapterRef(HomeAdapter.this);
                    mAdapter.banners = new ArrayList();
                    // Falls back to the application context when activity is null, and the
                    // inflater is then taken from that same context.
                    Context contextObj = context == null ? App.context : context;
                    mAdapter.context = contextObj;
                    mAdapter.banners = bannerList;
                    mAdapter.callback = callback;
                    mAdapter.inflater = (LayoutInflater) contextObj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    AutoScrollViewPager pageView = ((AutoScrollPagerHolder) holder).pager;
                    pageView.setAdapter(mAdapter);
                    bannerPager = pageView;
                } else {
                    //hide view if no banners
                    ((AutoScrollPagerHolder) holder).bannerContainer.setVisibility(View.GONE);
                }
            } else if (holder instanceof GroupHeaderHolder) {
                CustomTextView titleView = ((GroupHeaderHolder) holder).titleView;
                AppCompatImageView imageView = ((GroupHeaderHolder) holder).imageView;
                ArrayList categoryGroups = this.categoryGroups;
                //check if app has category groups
                if (categoryGroups != null && !categoryGroups.isEmpty()) {
                    groupTitleView = titleView;
                    groupImageView = imageView;
                    hasCategoryGroup = true;
                    // Only the first group's name is shown here, with a leading space, and the
                    // first ticker task is posted 500 ms later with mode 0.
                    titleView.setText(" " + ((CategoryGroup) categoryGroups.get(0)).getName());
                    if (!isStopped) {
                        handler.postDelayed(new CategoryTickerTask(HomeAdapter.this, titleView, imageView, 0), 500L);
                    }
                }
                ((GroupHeaderHolder) holder).clickView.setOnClickListener(new SwitchClickListener(HomeAdapter.this, 25));
            } else if (holder instanceof CategoryHeaderHolder) {
                RecyclerView recyclerView = ((CategoryHeaderHolder) holder).recyclerView;
                View progressBar = ((CategoryHeaderHolder) holder).progressBar;
                TextView seeAllButton = ((CategoryHeaderHolder) holder).seeAllButton;
                ((CategoryHeaderHolder) holder).primaryText.setText(AppUtility.translate(context, context.getString(2132084086)));
                ((CategoryHeaderHolder) holder).secondaryText.setText(AppUtility.translate(context, context.getString(2132084087)));
                seeAllButton.setText(AppUtility.translate(context, context.getString(2132084893)));
                //Check if new tag or product title should be visible or not
                boolean titleGone = SharedPreferencesHelper.getInstance().parseAppSettingModel().getHome_page_bidding_title_new_tag() == 0;
                View titleView = ((CategoryHeaderHolder) holder).titleView;
                if (titleView != null) {
                    titleView.setVisibility(titleGone ? View.GONE : View.VISIBLE);
                }
                // With no bidding items, the row shows its progress bar and hides the see-all
                // button until it is bound again with items.
                if (biddingItems != null && biddingItems.size() > 0) {
                    // The bidding list adapter is built once and attached to each bound list that
                    // does not have it yet.
                    if (tabAdapter == null) {
                        tabAdapter = new BidsAdapter(activity, biddingItems, BidTab.TAB_HOME_PAGE);
                    }
                    progressBar.setVisibility(View.GONE);
                    seeAllButton.setVisibility(View.VISIBLE);
                    // The layout manager and adapter are set only when this list is not already
                    // showing tabAdapter, so rebinding the same row does not replace them.
                    if (recyclerView.getAdapter() != tabAdapter) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(tabAdapter);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    seeAllButton.setVisibility(View.GONE);
                }
            } else if (holder instanceof AdHolder) {
                AdHolder mAdHolder = (AdHolder) holder;
                View root = mAdHolder.adLayout;
                View frameLayout = mAdHolder.container;
                ProgressBar progressBar = mAdHolder.progressBar;
                // Ad rows take their image URL from the category entry. The frame takes the shared
                // banner height with 5 px margins on every side.
                CategoryContainers categoryObj = (CategoryContainers) adapterData.get(position - 2);
                progressBar.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = SharedData.getBannerDynamicHeight(context);
                layoutParams.setMargins(5, 5, 5, 5);
                frameLayout.setLayoutParams(layoutParams);
                AppUtility.loadImageGlide(categoryObj.getCatImgUrl(), mAdHolder.imageView, progressBar);
                // The cast requires this row to sit in a grid-laid-out list. Its top margin comes
                // from a dimension resource, and its other margins are 0.
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) root.getLayoutParams();
                int leftMargin = 0;
                int topMargin = (int) context.getResources().getDimension(2131166993);
                params.setMargins(leftMargin, topMargin, 0, 0);
                root.setLayoutParams(params);
            }

        }
    }
}
