/*
 * Binds up to ten ChatbotProduct entries into ProductViewHolder cards built from the search card
 * layout. Each bind loads the image through the Universal Image Loader singleton, picks a display
 * name, and shows or hides the price, city and flag views. It then attaches a ClickDispatcher of
 * kind 2 that carries the product.
 */
package app.chatbot.ui;

import app.clicks.ClickDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.a_2;
import androidx.recyclerview.widget.RecyclerView;

import app.jalrinia.TextFormatter;

import com.dravemex.dravemex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.dravemex.dravemex.chatbot.models.ChatbotProduct;

import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items;
    public CallbackHolder listener;

    public ProductAdapter(List list) {
        items = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        final ChatbotProduct item = (ChatbotProduct) items.get(position);

        TextView flagTextView = productHolder.flagView;
        TextView statusTextView = productHolder.statusView;
        TextView priceTextView = productHolder.subtitleView;

        String imageUrl = item.imageUrl;
        // With a null or empty URL no load is started.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageView imageView = productHolder.imageView;
            // Throws if the card layout lacks the image view id.
            if (imageView == null) {
                throw new IllegalArgumentException("view must not be null");
            }
            ImageViewAware request = new ImageViewAware(imageView);
            // Passed null for both display options and loading listener.
            imageLoader.displayImage(imageUrl, request, null, null);
        }

        // With a true result for "ar", a non-empty nameArabic wins. An empty nameArabic falls
        // straight to name and never tries nameEnglish. With a false result, nameEnglish is used
        // if non-empty. Example: false, nameEnglish null, name "Car" gives "Car"; all three null
        // leaves "".
        boolean isArabic = a_2.y("ar");
        String displayName = "";
        if (isArabic && item.nameArabic != null && !item.nameArabic.isEmpty()) {
            displayName = item.nameArabic;
        } else if (!isArabic && item.nameEnglish != null && !item.nameEnglish.isEmpty()) {
            displayName = item.nameEnglish;
        } else if (item.name != null) {
            displayName = item.name;
        }

        productHolder.titleView.setText(displayName);

        // A null or empty formatted price hides the price view entirely.
        if (item.priceFormatted != null && !item.priceFormatted.isEmpty()) {
            priceTextView.setText(item.priceFormatted);
            priceTextView.setVisibility(View.VISIBLE);
        } else {
            priceTextView.setVisibility(View.GONE);
        }

        String city = item.cityName;
        // The literal text "null" in any letter case counts as no city. For example, "NULL" hides
        // the view, just as an empty string does.
        if (city != null && !city.isEmpty() && !city.equals("null") && !city.equalsIgnoreCase("null")) {
            statusTextView.setText(city);
            statusTextView.setVisibility(View.VISIBLE);
        } else {
            statusTextView.setVisibility(View.GONE);
        }

        // The flag shows when either featured or starAd is true.
        if (!item.featured && !item.starAd) {
            flagTextView.setVisibility(View.GONE);
        } else {
            flagTextView.setVisibility(View.VISIBLE);
        }

        productHolder.itemView.setOnClickListener(new ClickDispatcher(2, this, (Object) item));
    }

    @Override
    public final int getItemCount() {
        // Shows at most ten products.
        return items != null ? Math.min(items.size(), 10) : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = TextFormatter.inflate(parent, R.layout.search_item_card, parent, false);
        return new ProductViewHolder(itemView);
    }
}
