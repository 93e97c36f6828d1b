package cluster;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dravemex.models.MapClusterItem;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.CategoryPrefLoadListener;
import com.dravemex.dravemex.activities.MapListActivity;
import com.dravemex.dravemex.activities.MapViewActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.sharewire.googlemapsclustering.LocationItem;

/**
 * Keeps one marker per cluster on the Google map and handles marker taps: a multi-item cluster
 * zooms in, or opens its ads as a list when already close; a single ad fills the bottom sheet
 * (the Google map's counterpart of MarkerClickHandler).
 */
public final class ClusterRenderer implements GoogleMap.OnMarkerClickListener {

    public final MapViewActivity context;

    public final MarkerIconFactory iconFactory;

    public final HashMap<Marker, ClusterMarkerTag> markers = new HashMap<>();

    public CategoryPrefLoadListener clickListener;

    public ClusterRenderer(Context context, GoogleMap map, boolean darkMode) {
        // Registers this object as the map's marker click listener, replacing any listener set
        // earlier.
        map.setOnMarkerClickListener(this);
        this.iconFactory = new MarkerIconFactory(context, darkMode);
        // The context must be a MapViewActivity, or this cast throws ClassCastException.
        this.context = (MapViewActivity) context;
    }

    /**
     * Removes the markers of clusters that are gone and adds markers for new clusters; a cluster
     * at the same position with the same ads keeps its marker.
     */
    public void render(GoogleMap map, List<ClusterMarkerTag> clusters) {
        HashSet<ClusterMarkerTag> kept = new HashSet<>(clusters);
        HashSet<ClusterMarkerTag> shown = new HashSet<>();
        for (Map.Entry<Marker, ClusterMarkerTag> entry : new ArrayList<>(markers.entrySet())) {
            if (kept.contains(entry.getValue())) {
                shown.add(entry.getValue());
            } else {
                markers.remove(entry.getKey());
                entry.getKey().remove();
            }
        }
        for (ClusterMarkerTag cluster : clusters) {
            if (shown.contains(cluster)) {
                continue;
            }
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(cluster.latitude, cluster.longitude))
                    .icon(cluster.items.size() == 1
                            ? iconFactory.createIcon(cluster.items.get(0), false)
                            : iconFactory.createClusterIcon(cluster.items.size())));
            if (marker != null) {
                marker.setTag(cluster);
                markers.put(marker, cluster);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Untagged markers, or clicks while clickListener is null, return false and leave the
        // click to the map's default handling.
        if (!(marker.getTag() instanceof ClusterMarkerTag) || clickListener == null) {
            return false;
        }
        ClusterMarkerTag cluster = (ClusterMarkerTag) marker.getTag();
        MapViewActivity activity = clickListener.activity;
        if (cluster.items.size() > 1) {
            float zoom = activity.googleMap.getCameraPosition().zoom;
            // Above zoom 15 the cluster's ads open as a list in MapListActivity. At 15 or below,
            // the camera zooms in one level instead.
            if (zoom > 15) {
                ArrayList<LocationItem> entities = new ArrayList<>();
                for (MapClusterItem item : cluster.items) {
                    entities.add(item.getLocationItem());
                }
                Intent intent = new Intent(activity, MapListActivity.class);
                intent.putParcelableArrayListExtra("MAP_ITEM_LIST", entities);
                activity.startActivity(intent);
            } else {
                activity.googleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom + 1.0f));
            }
            return true;
        }

        MapClusterItem clusterItem = cluster.items.get(0);
        LocationItem item = clusterItem.getLocationItem();
        // The previous marker gets its plain icon back before the tapped one is stored.
        context.updateMarkerIcon();
        context.selectedMarker = marker;
        // The next ads response leaves the clusters as they are, so this selection stays shown.
        context.skipClusterUpdate = true;
        context.selectedItem = item;
        if (context.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            context.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            context.collapseButton.setVisibility(View.VISIBLE);
        }
        try {
            context.selectedCategory = Integer.parseInt(item.a);
        } catch (NumberFormatException e) {
            context.selectedCategory = 0;
        }
        marker.setIcon(iconFactory.createIcon(clusterItem, true));

        TextView textPrice = context.findViewById(R.id.price_text);
        TextView textTitle = context.findViewById(R.id.title_text);
        TextView textDescription = context.findViewById(R.id.description_text);
        TextView textComments = context.findViewById(R.id.tv_comments_count);
        ProgressBar progressBar = context.findViewById(R.id.pb);
        ImageView imageView = context.findViewById(R.id.imageView1);
        FrameLayout promotedFlag = context.findViewById(R.id.feature_tag);
        promotedFlag.setVisibility(View.GONE);

        String price = AppUtility.translate(context, context.getString(R.string.ad_price));
        textPrice.setText(String.format(price, item.c));
        textTitle.setText(item.b);
        textDescription.setText(item.l);
        textComments.setText(item.n);
        progressBar.setVisibility(View.VISIBLE);
        AppUtility.loadImageWithShimmer(item.o, imageView, null, progressBar);
        return true;
    }
}
