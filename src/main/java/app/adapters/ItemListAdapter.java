/*
 * Shows a mixed list in which User entries become cards and every other entry is treated as a
 * Product tile. getItemViewType returns 1 for a User and 0 otherwise. onCreateViewHolder turns 1
 * into a ProductCardHolder and 0 into a GroupTileHolder, and onBindViewHolder branches on the
 * holder's class. The fields subtitle, loadingDone, userTypeFilter and allowAction are read only
 * while a user card binds. A change to them therefore shows only after those rows are bound again.
 */
package app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;
import app.indicator.MultiClickListener;
import app.media2.AppUtils;

import com.beldetro.pro.uikit.User;
import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Product;
import com.dravemex.models.SharedData;
import com.dravemex.dravemex.fragments.ShareSheetController;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is stored as given, not copied, so the caller's later changes to it reach
     * this adapter.
     */
    public final List items;
    public final Activity activity;
    /**
     * Shown in the user card's commentsView on every bind. A null value leaves that view empty.
     */
    public String subtitle;
    /**
     * True hides the user card's footer layout, and false shows it.
     */
    public boolean loadingDone = true;
    public final ShareSheetController fragment;
    /**
     * "1" selects one seller label string, and any other value selects the other.
     */
    public String userTypeFilter = "0";
    /**
     * False shows the imageProgress view and disables the footer. True hides that view and enables
     * the footer.
     */
    public boolean allowAction = true;

    public ItemListAdapter(FragmentActivity fragmentActivity, ArrayList arrayList, ShareSheetController shareSheetController) {
        this.items = arrayList;
        this.activity = fragmentActivity;
        this.fragment = shareSheetController;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        // Anything that is not a User, including a Product, gets type 0.
        return this.items.get(i) instanceof User ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        boolean z = viewHolder instanceof GroupTileHolder;
        List list = this.items;
        if (z) {
            GroupTileHolder groupTileHolder = (GroupTileHolder) viewHolder;
            View view = groupTileHolder.frameOne;
            View view2 = groupTileHolder.frameTwo;
            View view3 = groupTileHolder.frameThree;
            ImageView imageView = groupTileHolder.badgeImage;
            Object obj = list.get(i);
            Product product = (Product) obj;
            boolean isArabic = androidx.navigation.a_2.y("ar");
            // 7 dp converted to pixels and truncated to an int.
            int pxFromDp = (int) SharedData.pxFromDp(7.0f);
            // The padding side follows the position's parity. When isArabic is false, even
            // positions get left padding and odd positions get right padding. When it is true the
            // sides swap, so position 3 gets left padding.
            if (i % 2 == (isArabic ? 1 : 0)) {
                view3.setPadding(pxFromDp, 0, 0, 0);
            } else {
                view3.setPadding(0, 0, pxFromDp, 0);
            }
            groupTileHolder.nameView.setText(product.getProductName());
            // The price and the currency name are joined with one space, so a price of 150 shows
            // as 150 followed by the currency's name.
            String priceText = product.getProductPrice() + " "
                    + AppUtils.getCurrencyName(product.getCurrencyId());
            groupTileHolder.subCountView.setText(priceText);
            groupTileHolder.countView.setText(AppUtility.commentsCount(activity, product.getCommentCount()));
            ImageView imageView2 = groupTileHolder.thumbImage;
            ProgressBar progressBar = groupTileHolder.loadingBar;
            // The progress bar is made visible before each load, so a recycled tile never starts
            // with it hidden.
            progressBar.setVisibility(View.VISIBLE);
            int defaultIcon = AppUtility.getIconRes(2, false);
            int altIcon = AppUtility.getIconRes(2, true);
            // The icon for the true flag is passed before the icon for the false flag.
            AppUtility.loadImageWithError(product.getProductMainImageNewSize(), imageView2, altIcon, defaultIcon, progressBar);
            // isMainVideo "1" and "2" show different badge icons. A null, empty or other value
            // hides the badge.
            if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(2131231548);
            } else {
                if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(2131231395);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // Both frames are hidden first, so a recycled tile loses its old state. At most one
            // frame is then shown, and the star flag wins when both flags are "1".
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getIsStarAd()) && product.getIsStarAd().equalsIgnoreCase("1")) {
                view2.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
                view.setVisibility(View.VISIBLE);
            }
            // The click listener carries this adapter, the position and code 12.
            groupTileHolder.itemView.setOnClickListener(new MultiClickListener(this, i, 12));
            return;
        }
        if (viewHolder instanceof ProductCardHolder) {
            ProductCardHolder productCardHolder = (ProductCardHolder) viewHolder;
            View view4 = productCardHolder.imageProgress;
            TextView textView = productCardHolder.sellerView;
            CustomTextView customTextView = productCardHolder.locationView;
            ProgressBar progressBar2 = productCardHolder.titleProgress;
            AppCompatImageView appCompatImageView = productCardHolder.imageView;
            TextView textView2 = productCardHolder.titleView;
            ImageView imageView3 = productCardHolder.iconView;
            View view5 = productCardHolder.footerLayout;
            Object obj2 = list.get(i);
            User user = (User) obj2;
            // A null or empty company flag is written back into the User as "1". The model itself
            // changes, and that user counts as not a person from then on.
            if (TextUtils.isEmpty(user.getIsCompnany())) {
                user.setIsCompnany("1");
            }
            // Only "0" marks a person, which shows the icon and the first title. Any other value
            // hides the icon and uses the second title.
            boolean equalsIgnoreCase = user.getIsCompnany().equalsIgnoreCase("0");
            Activity activity = this.activity;
            boolean isPerson;
            if (equalsIgnoreCase) {
                imageView3.setVisibility(View.VISIBLE);
                textView2.setText(AppUtility.translate(activity, activity.getString(2132083041)));
                isPerson = true;
            } else {
                imageView3.setVisibility(View.GONE);
                textView2.setText(AppUtility.translate(activity, activity.getString(2132084375)));
                isPerson = false;
            }
            // isPerson selects the theme icon. That icon is either shown directly or used by
            // loadImage.
            int themeIcon = AppUtility.getThemeIcon(activity, isPerson);
            // With no avatar, the theme icon is set at once and the progress bar is hidden.
            // Otherwise loading the photo is left to loadImage.
            if (AppUtility.isNoAvatar(user.getUserPhoto())) {
                appCompatImageView.setImageResource(themeIcon);
                progressBar2.setVisibility(View.GONE);
            } else {
                AppUtility.loadImage(themeIcon, appCompatImageView, progressBar2, user.getUserPhoto());
            }
            productCardHolder.priceView.setText(user.getUserName());
            String userNumberOfAds = user.getUserNumberOfAds();
            // When the count is null or empty, subtitleView is left as it was.
            if (!TextUtils.isEmpty(userNumberOfAds)) {
                productCardHolder.subtitleView.setText(AppUtility.adsCount(activity, userNumberOfAds));
            }
            productCardHolder.detailView.setText(user.getUserShortDescription());
            customTextView.setText(AppUtility.getFullPhoneNumber(user));
            // These listeners get only this adapter and a kind from 0 to 6. No position is passed
            // to them.
            customTextView.setOnClickListener(new UserActionClickListener(this, 0));
            productCardHolder.timeView.setOnClickListener(new UserActionClickListener(this, 1));
            productCardHolder.likesView.setText(user.getFollowing());
            productCardHolder.commentsView.setText(this.subtitle);
            if (this.loadingDone) {
                view5.setVisibility(View.GONE);
            } else {
                view5.setVisibility(View.VISIBLE);
            }
            view5.setOnClickListener(new UserActionClickListener(this, 2));
            if (this.userTypeFilter.equalsIgnoreCase("1")) {
                textView.setText(AppUtility.translate(activity, activity.getString(2132083283)));
            } else {
                textView.setText(AppUtility.translate(activity, activity.getString(2132085134)));
            }
            productCardHolder.actionLayout.setOnClickListener(new UserActionClickListener(this, 3));
            productCardHolder.shareLayout.setOnClickListener(new UserActionClickListener(this, 4));
            productCardHolder.bidCountView.setOnClickListener(new UserActionClickListener(this, 5));
            productCardHolder.endTimeView.setOnClickListener(new UserActionClickListener(this, 6));
            // Each branch sets both the imageProgress visibility and the footer's enabled state,
            // so no stale combination survives recycling.
            if (this.allowAction) {
                view4.setVisibility(View.GONE);
                view5.setEnabled(true);
            } else {
                view4.setVisibility(View.VISIBLE);
                view5.setEnabled(false);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1, a User, inflates the card layout into a ProductCardHolder. Every other type
        // inflates the tile layout into a GroupTileHolder.
        if (i == 1) {
            View inflate = TextFormatter.inflate(viewGroup, 2131624534, null, false);
            return new ProductCardHolder(inflate);
        }
        View inflate2 = TextFormatter.inflate(viewGroup, 2131624535, null, false);
        return new GroupTileHolder(inflate2);
    }
}
