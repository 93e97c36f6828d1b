/*
 * Fills related-product rows for a ProductDetailsActivity from a raw list of Product objects.
 * onCreateViewHolder inflates the same layout for every row and gives each ProductViewHolder a
 * reference to this adapter. onBindViewHolder writes the product's name, price, comment and like
 * counts, company badge, image and video icon into that holder. The bound position is stored as
 * the container's tag, and the holder reads it on click to find the product again and pass it to
 * the activity.
 */
package app.product;

import app.media2.AppUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ProductDetailsActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public final class ProductAdapter extends RecyclerView.Adapter {

    /**
     * Raw list: each element is cast to Product during binding, so an element of any other type
     * fails there.
     */
    public final ArrayList products;
    public final ProductDetailsActivity activity;

    public ProductAdapter(ProductDetailsActivity productDetailsActivity, ArrayList arrayList) {
        products = arrayList;
        activity = productDetailsActivity;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
        String image = ((Product) products.get(position)).getProductMainImageNewSize();
        String productName = ((Product) products.get(position)).getProductName();
        String isMainVideo = ((Product) products.get(position)).getIsMainVideo();
        // The price and the currency name are joined by one space, so a price of 250 and a
        // currency name X give "250 X".
        String productPrice = ((Product) products.get(position)).getProductPrice() + " "
                + AppUtils.INSTANCE.getCurrencyName(((Product) products.get(position)).getCurrencyId());
        View view = productViewHolder.container;
        RelativeLayout relative = productViewHolder.companyBadge;
        ImageView videoIcon = productViewHolder.videoIcon;
        // The tag is set on every bind, so a recycled row always carries its current position for
        // the click handler.
        view.setTag(Integer.valueOf(position));
        productViewHolder.nameView.setText(productName);
        productViewHolder.priceView.setText(productPrice);
        productViewHolder.commentView.setText(AppUtility.commentsCount(activity, ((Product) products.get(position)).getCommentCount()));
        productViewHolder.likeView.setText(AppUtility.likesCount(activity, ((Product) products.get(position)).getLikeCount()));

        // A company flag of "0" shows the badge and any other value hides it, and the flag must
        // not be null.
        if (((Product) products.get(position)).getIsCompany().equalsIgnoreCase("0")) {
            relative.setVisibility(View.VISIBLE);
        } else {
            relative.setVisibility(View.GONE);
        }
        productViewHolder.loader.setVisibility(View.VISIBLE);
        AppUtility.loadImage(image, productViewHolder.productImage, productViewHolder.loader);

        // "1" and "2" pick different play icons; other values, null included, hide the icon.
        if ("1".equalsIgnoreCase(isMainVideo)) {
            videoIcon.setVisibility(View.VISIBLE);
            videoIcon.setImageResource(R.drawable.media_play_icon_video);
        } else if (!TextUtils.isEmpty(isMainVideo) && isMainVideo.equalsIgnoreCase("2")) {
            videoIcon.setVisibility(View.VISIBLE);
            videoIcon.setImageResource(R.drawable.media_play_icon);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is not read, so every row uses this one layout.
        View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_related_products_list_item, null);
        return new ProductViewHolder(this, inflatedView);
    }
}
