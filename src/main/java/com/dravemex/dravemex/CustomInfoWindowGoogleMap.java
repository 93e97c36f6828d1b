/*
 * Builds the contents of a Google Maps marker info window for a clustered product marker.
 * getInfoWindow returns null, so the map keeps its default frame and calls getInfoContents, which
 * inflates a layout, fills price, name, description, likes and comments from the first item of the
 * marker's cluster, and loads the product image and property icons through Picasso. The map
 * renders that view as a static snapshot, so the imageRefreshed field, shared between calls,
 * drives a single hide-and-show redraw after the image arrives. Property rows are built in code,
 * and for Arabic the whole block is mirrored by rotation.
 */
package com.dravemex.dravemex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.dravemex.models.SharedData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import net.sharewire.googlemapsclustering.Cluster;
import net.sharewire.googlemapsclustering.ClusterItem;
import net.sharewire.googlemapsclustering.LocationItem;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private LocationItem locationValue;
    private Marker marker;
    private boolean imageRefreshed;
    /**
     * The context is later cast to Activity, so it must be one.
     */
    public CustomInfoWindowGoogleMap(Context ctx, LocationItem locationValue , Marker marker) {
        context = ctx;
        this.locationValue = locationValue;
        this.marker = marker;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {

        // Inflated without a parent because the map places the returned view itself.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.map_custom_infowindow, null);

        final TextView titleText = view.findViewById(R.id.title_text);
        final TextView priceText = view.findViewById(R.id.price_text);
        final TextView descriptionText = view.findViewById(R.id.description_text);
        final TextView likeCountText = view.findViewById(R.id.like_count_text);
        final TextView commentCountText = view.findViewById(R.id.comment_count_text);
        RelativeLayout companyLayout = view.findViewById(R.id.company_relative);
        LinearLayout propertyLayout = view.findViewById(R.id.property_linear_layout);
        final ProgressBar pb =  view.findViewById(R.id.pb);
        final ImageView imageView = view.findViewById(R.id.imageView1) ;


        //trying to get location item from cluster item type
        final ClusterItem clusteritem = (ClusterItem) ((Cluster)marker.getTag()).getItems().get(0);
       // Only the first item of the marker's cluster is shown; the tag must be a Cluster with at
       // least one item, or the cast or get(0) above throws.
       final LocationItem locationValue = clusteritem.getLocationItem();

        priceText.setText(String.format(context.getResources().getString(R.string.product_price_text), locationValue.getProductPrice()));
        titleText.setText(locationValue.getProductName());
        descriptionText.setText(locationValue.getProductDescription());
        likeCountText.setText(locationValue.getProductLikes());
        commentCountText.setText(locationValue.getProductComments());
        pb.setVisibility(View.VISIBLE);
        // Trace: the first call captures refreshed=false; when the image succeeds it sets
        // imageRefreshed=true and reshows the window, so the second call captures refreshed=true
        // and resets the flag to false; that second success then skips the redraw, which ends the
        // loop.
        final boolean refreshed = imageRefreshed;
        imageRefreshed = false;
        // The map draws the info window once as a snapshot, so later view changes are not seen.
        // The image is tried from Picasso's cache first. On success the window is hidden and shown
        // once more to redraw it, but only if it is still open.
        Picasso.get().load(this.locationValue.getProductMainImage()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                pb.setVisibility(View.GONE);
                if(!refreshed && marker.isInfoWindowShown()) {
                    imageRefreshed = true;
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onError(Exception e) {
                // Second attempt drops the offline policy, so Picasso may fetch from the network.
                Picasso.get().load(CustomInfoWindowGoogleMap.this.locationValue.getProductMainImage()).noFade().into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        pb.setVisibility(View.GONE);
                        if(!refreshed && marker.isInfoWindowShown()) {
                            imageRefreshed = true;
                            marker.hideInfoWindow();
                            marker.showInfoWindow();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        pb.setVisibility(View.GONE);
                        Log.v("Picasso","Could not fetch image");
                    }
                });
            }
        });

        // Clears property rows that may already be in the inflated layout before new ones are
        // added.
        propertyLayout.removeAllViews();
        Boolean isArabic = UserHelper.getStoredUser().getAppLanguge().equals("ar");

        //property text code starts

        for (int i = 0; i < 3; i+=1) {

            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
            ));

            if (i < locationValue.getProductproperty().size() ) {

                ImageView imageFilter = new ImageView(context);
                TextView propertyText = new TextView(context);

                LinearLayout.LayoutParams parames_image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams parames_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Icons are 15dp square, with 2dp after each icon and 5dp after each text.
                parames_image.width = (int) SharedData.pxFromDp(15);
                parames_image.height = (int) SharedData.pxFromDp(15);
                parames_text.setMargins(0, 0, (int) SharedData.pxFromDp(5), 0);
                parames_image.setMargins(0, 0, (int) SharedData.pxFromDp(2), 0);
                rowLayout.addView(imageFilter);
                rowLayout.addView(propertyText);

                // Color.parseColor throws IllegalArgumentException if the property's color string
                // cannot be parsed.
                imageFilter.setColorFilter(Color.parseColor(locationValue.getProductproperty().get(i).getColor()));
                // A final copy of the index is needed because the anonymous callback below cannot
                // capture the changing loop variable.
                final int k = i;
                // Same cache-then-network pattern as the main image, but a late icon load triggers
                // no redraw of the window.
                Picasso.get().load(locationValue.getProductproperty().get(i).getIcon()).networkPolicy(NetworkPolicy.OFFLINE).noFade().into(imageFilter, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(locationValue.getProductproperty().get(k).getIcon()).noFade().into(imageFilter, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Log.v("Picasso","Could not fetch image");
                            }
                        });
                    }
                });

                imageFilter.setLayoutParams(parames_image);

                propertyText.setText(locationValue.getProductproperty().get(i).getValue());
                propertyText.setTextColor(Color.parseColor("#000000"));
                propertyText.setSingleLine();
                propertyText.setTextSize(11);
                propertyText.setLayoutParams(parames_text);
                propertyText.setEllipsize(TextUtils.TruncateAt.END);
                // Each text and icon is turned 180 degrees here and the whole container again
                // below, so the two turns cancel for the content while the container's turn
                // reverses where the rows sit, giving a mirrored arrangement with upright text.
                if (isArabic) {
                    propertyText.setGravity(Gravity.LEFT);
                    propertyText.setRotation(180);
                    imageFilter.setRotation(180);
                }
            }


            // The row is added even when it holds no property.
            propertyLayout.addView(rowLayout);

        }

        if (isArabic) {
            propertyLayout.setRotation(180);
        }


        //property text code ends


        return view;
    }
}
