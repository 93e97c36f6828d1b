/*
 * Holds the views of one related-product row and turns a tap on the image container into a product
 * selection. The constructor looks up each child view once and registers this holder as the
 * container's click listener. onClick reads the position that ProductAdapter stored in the tag and
 * passes that product to the adapter's activity.
 */
package app.product;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppConfig;

import com.dravemex.models.Product;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.ActivityUtils;
import com.dravemex.dravemex.binder.AspectRatioImageView;

public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AspectRatioImageView productImage;
    public final TextView nameView;
    public final TextView priceView;
    public final ProgressBar loader;
    public final View container;
    public final ImageView videoIcon;
    public final TextView likeView;
    public final TextView commentView;
    public final RelativeLayout companyBadge;
    public final ProductAdapter adapter;

    public ProductViewHolder(ProductAdapter productAdapter, View itemView) {
        super(itemView);
        this.adapter = productAdapter;
        productImage = itemView.findViewById(R.id.img);
        nameView = itemView.findViewById(R.id.tvName);
        priceView = itemView.findViewById(R.id.tvPrice);
        loader = itemView.findViewById(R.id.loader);
        container = itemView.findViewById(R.id.productImageContainer);
        // Only the image container is clickable, so taps elsewhere in the row select nothing.
        container.setOnClickListener(this);
        videoIcon = itemView.findViewById(R.id.video_icon);
        likeView = itemView.findViewById(R.id.tv_likes);
        commentView = itemView.findViewById(R.id.tv_comment);
        companyBadge = itemView.findViewById(R.id.rl_company);
    }

    @Override
    public void onClick(View view) {
        // This relies on the Integer tag written by onBindViewHolder, so the row must be bound
        // before it can be clicked.
        final int position = (Integer) view.getTag();
        String messages = ActivityUtils.appendInt(position, "posi:", "value");

        // The message is logged only while AppConfig.loggingDisabled is false.
        if (!AppConfig.loggingDisabled) {
            Log.d("logdata", messages);
        }
        adapter.activity.selectRelatedProduct((Product) adapter.products.get(position));
    }
}
