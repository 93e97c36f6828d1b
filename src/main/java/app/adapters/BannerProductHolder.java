/*
 * Row holder for BannerSelectAdAdapter that makes a single choice among products. Tapping
 * detailsLayout does three things: it stores the tapped product on the BannerSelectAdActivity held
 * by the adapter's callback, marks only that product as selected across allProducts, and redraws
 * the list. The constructor looks up the child views once, and of them only detailsLayout gets a
 * click listener.
 */
package app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.custom.CustomTextView;
import com.dravemex.models.Product;
import com.dravemex.dravemex.activities.BannerSelectAdActivity;
import com.dravemex.dravemex.activities.ResultCallbackDispatcher;

public final class BannerProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CustomTextView titleText;
    public final TextView sellerText;
    public final ImageView photoView;
    public final ImageView moreIcon;
    public final LinearLayout extraLayout;
    public final LinearLayout footerLayout;
    public final TextView nameText;
    public final ProgressBar progressBar;
    public final CustomTextView tagFour;
    public final CustomTextView tagOne;
    public final ImageView favoriteIcon;
    public final RelativeLayout detailsLayout;
    public final FrameLayout rightBadge;
    public final LinearLayout actionLayout;
    public final TextView priceText;
    public final CustomTextView tagTwo;
    public final CustomTextView tagFive;
    public final TextView counterText;
    public final CustomTextView tagSeven;
    public final CustomTextView tagThree;
    public final BannerSelectAdAdapter owner;
    public final TextView oldPriceText;
    public final CustomTextView countText;
    public final TextView timeText;
    public final CustomTextView tagSix;
    public final FrameLayout leftBadge;
    public final TextView statusText;

    public BannerProductHolder(BannerSelectAdAdapter adapter, View view) {
                super(view);
                owner = adapter;
                titleText = (CustomTextView) view.findViewById(2131429612);
                nameText = (TextView) view.findViewById(2131430156);
                photoView = (ImageView) view.findViewById(2131428390);
                priceText = (TextView) view.findViewById(2131427903);
                oldPriceText = (TextView) view.findViewById(2131428731);
                sellerText = (TextView) view.findViewById(2131430155);
                timeText = (TextView) view.findViewById(2131429854);
                progressBar = (ProgressBar) view.findViewById(2131429150);
                RelativeLayout rl = (RelativeLayout) view.findViewById(2131428392);
                favoriteIcon = (ImageView) view.findViewById(2131429257);
                leftBadge = (FrameLayout) view.findViewById(2131428234);
                rightBadge = (FrameLayout) view.findViewById(2131429325);
                statusText = (TextView) view.findViewById(2131428004);
                countText = (CustomTextView) view.findViewById(2131429958);
                footerLayout = (LinearLayout) view.findViewById(2131429291);
                counterText = (TextView) view.findViewById(2131430253);
                actionLayout = (LinearLayout) view.findViewById(2131428706);
                extraLayout = (LinearLayout) view.findViewById(2131429294);
                moreIcon = (ImageView) view.findViewById(2131429623);
                // No cast is written here: the generic findViewById infers RelativeLayout from the
                // field type.
                detailsLayout = view.findViewById(2131427452);
                tagOne = (CustomTextView) view.findViewById(2131429326);
                tagTwo = (CustomTextView) view.findViewById(2131429490);
                // From tagThree on, these fields read different ids than the same-named fields in
                // BannerAdHolder, so the tag names do not line up between the two holders.
                tagThree = (CustomTextView) view.findViewById(2131427997);
                tagFour = (CustomTextView) view.findViewById(2131429633);
                tagFive = (CustomTextView) view.findViewById(2131430163);
                tagSix = (CustomTextView) view.findViewById(2131430173);
                tagSeven = (CustomTextView) view.findViewById(2131430111);

                // Only this view is clickable through the holder; the row and the tag views get no
                // listener here.
                detailsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ResultCallbackDispatcher resultCallbackDispatcher = owner.callback;
        // Must run while the holder is bound; otherwise getAbsoluteAdapterPosition returns
        // RecyclerView.NO_POSITION, which is -1.
        int pos = this.getAbsoluteAdapterPosition();
        Product product = (Product)owner.filteredProducts.get(pos);
        // The callback's target must be a BannerSelectAdActivity, or this cast throws
        // ClassCastException.
        BannerSelectAdActivity bannerSelectAdActivity = (BannerSelectAdActivity)
                resultCallbackDispatcher.target;
        // Writes the activity's field directly, with no method call into the activity.
        bannerSelectAdActivity.selectedProduct = product;

        // The flag goes on the allProducts entry that is the tapped product and is cleared on
        // every other product.
        for (int index = 0; index < owner.allProducts.size(); ++index) {
            Product p = (Product)owner.allProducts.get(index);
            // Compares by identity, not equals, so a copy equal in value is still cleared. With
            // allProducts [A, B, C] and B tapped, the flags become false, true, false.
            boolean isSelected = p == product;
            p.setSelectedAd(isSelected);
        }

        // A full refresh, because any number of rows may have changed their selected flag.
        this.owner.notifyDataSetChanged();
    }
}
