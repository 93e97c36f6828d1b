/*
 * Binds LocationItem entries from the map-clustering library into a RecyclerView list of product
 * cards and passes taps to a MapItemInterface. onBindViewHolder fills the price, name,
 * description, like and comment text. It then loads the main image with Picasso, trying the cache
 * first and the network second. The progress bar shown at the start of binding is hidden after the
 * first success or after the second attempt ends. PropertyHolder looks up the card's child views
 * once per holder, so binding only sets their contents.
 */
package com.dravemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravemex.dravemex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import net.sharewire.googlemapsclustering.LocationItem;

public class MapItemAdapter extends RecyclerView.Adapter<MapItemAdapter.PropertyHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, and the adapter shows that list
     * as given, without copying it.
     */
    private ArrayList<LocationItem> locationItems = new ArrayList<>();
    private MapItemInterface mapItemInterface;


    public MapItemAdapter(Activity context, ArrayList<LocationItem> locationItems, MapItemInterface mapItemInterface) {
        this.context = context;
        this.locationItems = locationItems;
        this.mapItemInterface = mapItemInterface;

    }


    @Override
    public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item_list, null);
        PropertyHolder holder = new PropertyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PropertyHolder holder, final int position) {
        Boolean isArabic = Locale.getDefault().getLanguage().equals("ar");
        final LocationItem locationItem = locationItems.get(position);
        // The price is inserted into the product_price_text string resource with String.format.
        // That resource's format specifier must therefore fit the value getProductPrice returns.
        String amount = String.format(context.getResources().getString(R.string.product_price_text),
                locationItem.getProductPrice());
        holder.price_text.setText(amount);
        holder.title_text.setText(locationItem.getProductName());
        holder.description_text.setText(locationItem.getProductDescription());
        holder.like_count_text.setText(locationItem.getProductLikes());
        holder.comment_count_text.setText(locationItem.getProductComments());

        // The bar is shown on each bind because a recycled holder may still have it hidden from
        // its previous item.
        holder.pb.setVisibility(View.VISIBLE);
        Picasso
                .get()
                .load(locationItem.getProductMainImage())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .resize(400, 400)
                .onlyScaleDown()
                .centerInside()
                .noFade().into(holder.imageView, new Callback() {
            @Override
            public void onSuccess() {
                holder.pb.setVisibility(View.GONE);

            }

            @Override
            public void onError(Exception e) {
                // The fallback repeats the same transform without the offline policy, so it may go
                // to the network.
                Picasso.get()
                        .load(locationItem.getProductMainImage())
                        .noFade().resize(400, 400).onlyScaleDown().centerInside().into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.pb.setVisibility(View.GONE);
                        Log.v("Picasso", "Could not fetch image");
                    }
                });
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and item captured at bind time, not the holder's current
                // adapter position.
                mapItemInterface.onItemClick(position, locationItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return locationItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface MapItemInterface {
        void onItemClick(int position, LocationItem locationItem);
    }

    class PropertyHolder extends RecyclerView.ViewHolder {

        TextView title_text, price_text, description_text,like_count_text,comment_count_text;
        ImageView imageView, play_video_btn;
        ProgressBar pb;
        FrameLayout feature_tag, promo_tag;
        View view;

        public PropertyHolder(View view) {
            super(view);
            title_text = (TextView) view.findViewById(R.id.txtViewTitle);
            price_text = (TextView) view.findViewById(R.id.txtViewProductPrice);
            description_text = view.findViewById(R.id.description_text);
            like_count_text = view.findViewById(R.id.like_count_text);
            comment_count_text = view.findViewById(R.id.comment_count_text);
            pb = view.findViewById(R.id.pb);
            imageView = (ImageView) view.findViewById(R.id.imageView1);
            play_video_btn = view.findViewById(R.id.play_video_btn);
            feature_tag = view.findViewById(R.id.feature_tag);
            promo_tag = view.findViewById(R.id.promo_tag);
            // Keeps the root view as the click target for the whole card.
            this.view = view;
        }
    }


}
