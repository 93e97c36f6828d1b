/*
 * Handles taps on cluster markers and shows the selected item's details. A marker tagged with a
 * ClusterMarkerData holding several items either zooms the camera in one level or, above zoom 15,
 * opens MapListActivity with all of its items. A single-item marker becomes the activity's
 * selected marker, gets the selected price icon from PriceIconFactory, and fills the bottom
 * sheet's price, title, category, address and image views. findClusterAt and animateMarker are
 * static helpers: one finds a cluster by its stored bounds, the other slides a marker to a new
 * position.
 */
package app.mapcluster;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.backpress.CategoryLoadCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.dravemex.models.HMSMapClusterItem;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.MapListActivity;
import com.dravemex.dravemex.hms.HMSMapViewActivity;
import com.dravemex.utils.AppUtility;

import app.clustering.LatLngEvaluator;
import app.clustering.MarkerAnimationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sharewire.googlemapsclustering.LocationItem;

public final class MarkerClickHandler implements HuaweiMap.OnMarkerClickListener {

    public final HuaweiMap map;

    public final ArrayList<ClusterMarkerData> clusters = new ArrayList<>();

    public final PriceIconFactory iconFactory;

    public final HashMap<MarkerKey, ClusterMarkerData> markerCache
            = new HashMap<>();

    public final HMSMapViewActivity context;

    public CategoryLoadCallback clickListener;

    public MarkerClickHandler(Context context, HuaweiMap map,boolean darkMode) {
        this.map = map;
        // Registering here sends every marker click on this map to onMarkerClick, including clicks
        // on markers this class did not create.
        this.map.setOnMarkerClickListener(this);
        this.iconFactory = new PriceIconFactory(context,darkMode);
        // The context must be a HMSMapViewActivity, or this cast throws ClassCastException.
        this.context = (HMSMapViewActivity)context;
    }

     @Override
    public boolean onMarkerClick(Marker marker) {
        // Untagged markers, or clicks while clickListener is null, return false and leave the click to the
        // map's default handling.
        if (marker.getTag() instanceof ClusterMarkerData) {
            ClusterMarkerData  cluster = (ClusterMarkerData) marker.getTag();
            List<HMSMapClusterItem> items = cluster.items;
            if (clickListener != null) {
                if (items.size() > 1) {
                    HMSMapViewActivity activity = clickListener.activity;
                    float zoom = activity.huaweiMap.getCameraPosition().zoom;
                    // For example, at zoom 12.0 a tap animates to 13.0, at exactly 15.0 it still
                    // zooms to 16.0, and at 15.5 it opens the list screen.
                    if (zoom > 15) {
                        ArrayList<LocationItem> entitiesArrayList = new ArrayList<>();
                        for (HMSMapClusterItem marketItem : cluster.items) {
                            entitiesArrayList
                                    .add(marketItem.getLocationItem());
                        }
                        // The items travel to MapListActivity as a parcelable list under the key
                        // MAP_ITEM_LIST.
                        Intent intent = new Intent(activity, MapListActivity.class);
                        intent.putParcelableArrayListExtra("MAP_ITEM_LIST",
                                entitiesArrayList);
                        activity.startActivity(intent);
                    } else {
                        activity.huaweiMap.animateCamera(CameraUpdateFactory
                                .zoomTo(zoom + 1.0f));
                    }
                    // Returning true consumes the click, so the map does not apply its own marker
                    // click behaviour.
                    return true;
                } else {
                    // items must not be empty here, or get(0) throws; GridClusterTask only builds
                    // clusters for cells that contain items.
                    HMSMapClusterItem clusterItem = items.get(0);

                    HMSMapViewActivity filterFragment = context;
                    filterFragment.refreshSelectedMarkerIcon();
                    filterFragment.selectedMarker = marker;
                    filterFragment.skipClusterUpdate =true;

                    filterFragment.selectedItem = clusterItem.getLocationItem();

                    // The sheet is expanded only from the collapsed state, and the close button is
                    // shown only when that happens; any other state is left as it is.
                    if (filterFragment.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        filterFragment.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        filterFragment.closeSheetButton.setVisibility(View.VISIBLE);
                    }
                    try {
                        // If field a is not an integer, the position falls back to 0.
                        filterFragment.selectedPosition = Integer.parseInt(clusterItem.getLocationItem().a);
                    }catch (NumberFormatException s){
                        filterFragment.selectedPosition =0;
                    }
                    LocationItem locationItem= clusterItem.getLocationItem();
                    TextView textPrice = filterFragment.findViewById(R.id.price);
                    TextView textTitle = filterFragment.findViewById(R.id.title);
                    TextView textCategory = filterFragment.findViewById(R.id.category);
                    TextView textAddress = filterFragment.findViewById(R.id.address);
                    ProgressBar progressBar = filterFragment.findViewById(R.id.progress_horizontal);
                    ImageView imageView = filterFragment.findViewById(R.id.product_image);
                    FrameLayout promoted_flag = filterFragment.findViewById(R.id.promoted_frame);
                    // The promoted flag is hidden again on every click because these views are
                    // reused; it is shown below only when p equals 1.
                    promoted_flag.setVisibility(View.GONE);
                    HMSMapClusterItem hmsMapClusterItem = ((ClusterMarkerData)marker
                            .getTag()).items.get(0);
                    LocationItem item = hmsMapClusterItem.getLocationItem();
                    // selectedMarker was set to the clicked marker above, so oldMarker is that
                    // same marker, and this gives it the selected-style icon.
                    Marker oldMarker = filterFragment.selectedMarker;
                    if (oldMarker != null) {
                        oldMarker.setIcon(filterFragment.clusterManager.renderer.iconFactory
                                .createPriceIcon(hmsMapClusterItem, true));
                    }

                    String price =
                            AppUtility.translate(filterFragment, filterFragment.getString(R.string.ad_price));
                    // The translated ad_price string is used as a format pattern, with item.c as
                    // its argument.
                    textPrice.setText(String.format(price, item.c));
                    textTitle.setText(item.b);
                    textCategory.setText(item.l);

                    textAddress.setText(AppUtility.commentsCount(filterFragment, item.n));

                     if (!TextUtils.isEmpty(item.p) && item.p.equalsIgnoreCase("1"))
                        promoted_flag.setVisibility(View.VISIBLE);

                    // The progress bar is made visible before the load and is handed to the image
                    // loader together with the image view.
                    progressBar.setVisibility(View.VISIBLE);
                    AppUtility.loadImageWithShimmer(locationItem.o,imageView,null,progressBar);

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first cluster in list order whose stored bounds pass all four inclusive
     * comparisons below, or null when none does or the list is empty.
     */
    public static ClusterMarkerData findClusterAt(ArrayList<ClusterMarkerData> clusterMarkerData,
                                           double longitude, double latitude) {
        for (ClusterMarkerData cluster : clusterMarkerData) {
            if ((latitude >= cluster.minLatitude)
                    && (latitude <= cluster.maxLatitude)
                    && (longitude <= cluster.minLongitude)
                    && (longitude >= cluster.maxLongitude)) {
                return cluster;
            }
        }
        return null;
    }

    public static void animateMarker(Marker marker, LatLng position, boolean hideMarker) {
        // Given a single target value, ObjectAnimator reads the start from the marker's
        // getPosition and calls setPosition on each frame, so the marker slides from where it is
        // now.
        ObjectAnimator animator =
                ObjectAnimator.ofObject(marker, "position", new LatLngEvaluator(1), position);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addListener(new MarkerAnimationListener(1, marker, hideMarker));
        animator.start();
    }
}
