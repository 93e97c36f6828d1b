/*
 * Shows a filterable list of products as banner-ad rows in a RecyclerView. The adapter keeps two
 * lists: allProducts is the full set, and filteredProducts holds the rows actually shown, which
 * getItemCount and onBindViewHolder read. The SearchFilter returned by getFilter works on this
 * adapter. Each bind sets every conditional view state one way or the other, visible or gone, so a
 * recycled row never keeps a badge, icon or color from the product it showed before.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;
import app.filter2.SearchFilter;
import app.media2.AppUtils;

import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.ResultCallbackDispatcher;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public final class BannerSelectAdAdapter extends RecyclerView.Adapter implements Filterable {

    public final ResultCallbackDispatcher callback;
    /**
     * Full product set; it starts empty and nothing in this class fills it.
     */
    public final ArrayList allProducts;
    /**
     * Rows on screen; this is a separate list from allProducts, so filtering can replace it
     * without touching the full set.
     */
    public ArrayList filteredProducts;
    public final Activity context;

    public BannerSelectAdAdapter(Activity activity, ResultCallbackDispatcher listener) {
        this.callback = listener;
        this.allProducts = new ArrayList();
        this.filteredProducts = new ArrayList(this.allProducts);
        this.context = activity;
    }

    @Override
    public final Filter getFilter() {
        return new SearchFilter(this, 14);
    }

    @Override
    public final int getItemCount() {
        return this.filteredProducts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows always come from onCreateViewHolder, so the holder is a BannerProductHolder.
        BannerProductHolder bannerHolder = (BannerProductHolder) holder;
        bannerHolder.titleText.setVisibility(View.GONE);
        bannerHolder.detailsLayout.setVisibility(View.VISIBLE);
        bannerHolder.extraLayout.setVisibility(View.GONE);

        Product product = (Product) this.filteredProducts.get(position);

        // The more icon shows whether the product is currently selected as an ad.
        if (!product.getSelectedAd()) {
            bannerHolder.moreIcon.setImageResource(2131231492);
        } else {
            bannerHolder.moreIcon.setImageResource(2131231487);
        }

        // A main-video value of "1" or "2" picks one of two icons; any other value, including
        // empty or null, hides the icon.
        if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("1")) {
            bannerHolder.favoriteIcon.setVisibility(View.VISIBLE);
            bannerHolder.favoriteIcon.setImageResource(2131231548);
        } else if (!TextUtils.isEmpty(product.getIsMainVideo()) && product.getIsMainVideo().equalsIgnoreCase("2")) {
            bannerHolder.favoriteIcon.setVisibility(View.VISIBLE);
            bannerHolder.favoriteIcon.setImageResource(2131231395);
        } else {
            bannerHolder.favoriteIcon.setVisibility(View.GONE);
        }

        TextView nameText = bannerHolder.nameText;
        if (nameText != null) {
            nameText.setText(product.getProductName());
        }
        TextView statusText = bannerHolder.statusText;
        if (statusText != null) {
            statusText.setText(product.getProductDescription());
        }

        // The seller line shows the price, a space and the currency name, so price 150 becomes
        // "150 " followed by the name for its currency id. The price and old-price fields are
        // reused for the comment and like counts.
        String priceWithCurrency = product.getProductPrice() + " " + AppUtils.getCurrencyName(product.getCurrencyId());
        bannerHolder.sellerText.setText(priceWithCurrency);
        bannerHolder.priceText.setText(AppUtility.commentsCount(context, product.getCommentCount()));
        bannerHolder.oldPriceText.setText(AppUtility.likesCount(context, product.getLikeCount()));
        bannerHolder.counterText.setText(product.getnumberOfViews());

        bannerHolder.footerLayout.setVisibility(View.VISIBLE);
        bannerHolder.countText.setVisibility(View.GONE);

        // Exactly one status branch runs. Expired-and-approved wins over in-review, and everything
        // else falls to the active branch, which is the only one that shows the countdown.
        boolean expired = AppUtility.isExpired(product.getExpiredAt());
        Activity ctx = this.context;

        if (expired && product.isApproved()) {
            bannerHolder.timeText.setText(AppUtility.translate(ctx, ctx.getString(2132084870)));
            bannerHolder.timeText.setTextColor(Color.parseColor("#E18905"));
        } else if (!TextUtils.isEmpty(product.getAd_Status()) && product.isInReview()) {
            bannerHolder.timeText.setText(product.getAd_Status());
            bannerHolder.timeText.setTextColor(Color.parseColor("#2D91FF"));
        } else {
            bannerHolder.timeText.setText(product.getAd_Status());
            bannerHolder.timeText.setTextColor(Color.parseColor("#7CD08A"));
            bannerHolder.countText.setVisibility(View.VISIBLE);
            String expiredAt = product.getExpiredAt();
            // The remaining time is formatted from the expiry and the auto-renew flag; an
            // auto-renew value of 1 switches the countdown to a second color.
            String remainingTime = app.dots.AppUtils.formatTimeAgo(ctx, product.getAutoRenew(), expiredAt);
            int expColor = ContextCompat.getColor(ctx, 2131099938);
            int finalColor = product.getAutoRenew() == 1 ? ContextCompat.getColor(ctx, 2131099895) : expColor;
            bannerHolder.countText.setText(remainingTime);
            bannerHolder.countText.setTextColor(finalColor);
        }

        bannerHolder.actionLayout.setVisibility(View.GONE);
        // The renewal notice row appears only for auto-renew type 2 with non-empty text. It is
        // hidden first so that a recycled row loses it in every other case.
        if (!TextUtils.isEmpty(product.getAutoRenewNotificationText()) && product.getAutoRenewType() == 2) {
            bannerHolder.actionLayout.setVisibility(View.VISIBLE);
            bannerHolder.tagSeven.setText(product.getAutoRenewNotificationText());
        }

        bannerHolder.progressBar.setVisibility(View.VISIBLE);
        ImageView photoView = bannerHolder.photoView;
        ProgressBar progressBarLocal = bannerHolder.progressBar;
        // The image loads with a square placeholder and an error drawable, and the progress bar is
        // handed to the loader to manage.
        if (this.filteredProducts.size() > position) {
            int square = AppUtility.getIconRes(1, true);
            int errorRes = AppUtility.getIconRes(1, false);
            String url = product.getProductMainImageNewSize();
            AppUtility.loadImageWithError(url, photoView, square, errorRes, progressBarLocal);
        }

        bannerHolder.rightBadge.setVisibility(View.GONE);
        bannerHolder.leftBadge.setVisibility(View.GONE);
        bannerHolder.tagOne.setVisibility(View.GONE);

        resetViewState(holder);

        // A non-expired star ad shows the right badge and a non-expired silver ad shows the left
        // one. Star is checked first, so a product flagged as both gets only the right badge. All
        // other cases, including expired products, show neither badge and a different label.
        if (!AppUtility.isExpired(product.getExpiredAt()) && !TextUtils.isEmpty(product.getIsStarAd()) && product.getIsStarAd().equalsIgnoreCase("1")) {
            bannerHolder.rightBadge.setVisibility(View.VISIBLE);
            bannerHolder.tagOne.setVisibility(View.VISIBLE);
            bannerHolder.tagOne.setText(AppUtility.translate(ctx, ctx.getString(2132084381)));
            bannerHolder.leftBadge.setVisibility(View.GONE);
            resetViewState(holder);
        } else if (!AppUtility.isExpired(product.getExpiredAt()) && !TextUtils.isEmpty(product.getIsSilverAd()) && product.getIsSilverAd().equalsIgnoreCase("1")) {
            bannerHolder.leftBadge.setVisibility(View.VISIBLE);
            bannerHolder.tagOne.setVisibility(View.VISIBLE);
            bannerHolder.rightBadge.setVisibility(View.GONE);
            bannerHolder.tagOne.setText(AppUtility.translate(ctx, ctx.getString(2132084381)));
            resetViewState(holder);
        } else {
            bannerHolder.leftBadge.setVisibility(View.GONE);
            bannerHolder.rightBadge.setVisibility(View.GONE);
            bannerHolder.tagOne.setVisibility(View.VISIBLE);
            bannerHolder.tagOne.setText(AppUtility.translate(ctx, ctx.getString(2132084984)));
            resetViewState(holder);
        }

        // The second tag depends only on expiry, independent of the badge branch above.
        if (AppUtility.isExpired(product.getExpiredAt())) {
            bannerHolder.tagTwo.setText(AppUtility.translate(ctx, ctx.getString(2132085010)));
        } else {
            bannerHolder.tagTwo.setText(AppUtility.translate(ctx, ctx.getString(2132084422)));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = TextFormatter.inflate(parent, 2131624504, parent, false);
        return new BannerProductHolder(this, view);
    }

    /**
     * Puts the four tag views back to a fixed state, with three and four visible and five and six
     * gone; it works only with a BannerProductHolder.
     */
    public static void resetViewState(RecyclerView.ViewHolder holder) {
        TextView tagFour = ((BannerProductHolder) holder).tagFour;
        tagFour.setVisibility(View.VISIBLE);
        TextView tagSix = ((BannerProductHolder) holder).tagSix;
        tagSix.setVisibility(View.GONE);
        TextView tagThree = ((BannerProductHolder) holder).tagThree;
        tagThree.setVisibility(View.VISIBLE);
        View tagFive = ((BannerProductHolder) holder).tagFive;
        tagFive.setVisibility(View.GONE);
    }
}
