/*
 * Shows advertisements on a Google map, clustered by location, and lets the user narrow them by
 * advertise type, subcategory and a filter screen. Each time the camera stops, loadMapAds sends
 * the visible bounds and the current filters to ServerManager, and setClustermap rebuilds the
 * ClusterManager from the parsed LocationAds. Tapping a marker goes through MapItemClick, which
 * fills the bottom-sheet card and stores the productId that the card and the info window use to
 * open product details. The type and subcategory strips, the filter result and the location button
 * all change shared fields (categoryAdType, subCategoryId, filter_json_string) and then reload.
 * The map is only set up after a location permission is granted, so every map action checks mMap
 * first.
 */
package com.dravemex.dravemex;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import app.util.LocationDetectedListener;
import com.beldetro.pro.uikit.LocationDetector;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.applozic.mobicomkit.uiwidgets.people.UserHelper;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dravemex.MapListActivity;
import com.dravemex.adapters.MapScrollAdapter;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.FilterChooser;
import com.dravemex.models.Category;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.LocationAds;
import com.dravemex.models.MapAdsInterface;
import com.dravemex.models.MapClusterItem;
import com.dravemex.models.Property;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.models.SubCategory;
import com.dravemex.dravemex.notification.NotificationActivity;
import com.dravemex.dravemex.notification.UserNotificationManager;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.LockableBottomSheetBehavior;
import com.dravemex.utils.ResponseParser;
import com.dravemex.utils.ServerManager;
import com.dravemex.widgets.RtlGridLayoutManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sharewire.googlemapsclustering.Cluster;
import net.sharewire.googlemapsclustering.ClusterItem;
import net.sharewire.googlemapsclustering.ClusterManager;
import net.sharewire.googlemapsclustering.LocationItem;
import net.sharewire.googlemapsclustering.MapItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's ready callback, the location detector's listener, the click handler for its
 * own views, the MapScrollAdapter selection target, the notification-count listener and the
 * marker-click target for the clustering library.
 */
public class MapViewActivity extends FragmentActivity implements OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, MapAdsInterface ,UserNotificationManager.NotifcationManagerNotifier, MapItem {

    // Google Map
    private GoogleMap mMap;
    /**
     * Replaced by a new instance on every full reload in setClustermap, so marker icon updates
     * must go through the current one.
     */
    private ClusterManager<MapClusterItem> clusterManager;

    private ImageView back_btn, iv_default_view, iv_satellite_view;
    private CustomTextView tv_default_view,tv_satellite_view,tv_filters;
    private LinearLayout close_details, location_button, advertise_now,lin_map_view_type;
    private LinearLayout layoutBottomSheet;
    private BottomSheetBehavior sheetBehavior;
    private CardView product_card;
    private TextView count_txt,notificationCountText;
    /**
     * Product id of the last tapped marker; 0 when that item's id is not numeric, and used by both
     * the product card and the info-window click.
     */
    private int productId;

    /**
     * Request code for the product details screen; its result may carry an updated comment count.
     */
    private static int REQUEST_PRODUCT_DETAIL = 111;
    private FrameLayout notification_layout;
    private UserNotificationManager notificationManager;

    private RecyclerView type_recyclerview;
    private RecyclerView subcat_recyclerview;
    private ProgressBar count_pb;
    //Current Latitude
    private Double mCurrentLatitude = 00.0;
    // Current Longitude
    private Double mCurrentLongitude = 00.0;

    /**
     * Default camera center used by onMapReady before any location is known.
     */
    private Double centerLatitude = 25.3548;
    private Double centerLongitude = 51.1839;

    /**
     * Bounds of the visible region captured in loadMapAds and sent as the ads query.
     */
    private Double ne1 = 00.0;
    private Double ne2 = 00.0;
    private Double sw1 = 00.0;
    private Double sw2 = 00.0;

    /**
     * Must match the literal 100 checked in onRequestPermissionsResult.
     */
    private static int MY_PERMISSIONS_REQUEST_LOCATION = 100;
    private static int REQUEST_GPS = 200;
    private static int REQUEST_REGISTER_ACTION = 101;
    // Google Map
    private SupportMapFragment mapFragment;

    /**
     * Overwritten in getIntentData, which leaves null when the launching Intent has no such extra.
     */
    private String categoryId = "0";
    private String subCategoryId = "0";

    /**
     * Set by a marker tap so that the next setClustermap keeps the current clusters instead of
     * rebuilding them.
     */
    private boolean isMarkerClick;

    private String categoryAdType = "";
    private LocationAds locationAds = new LocationAds();

    private int itemsPerRow = 1; // one item per row
    private int orientation = RecyclerView.HORIZONTAL;
    private boolean reverseLayout = false;
    MapScrollAdapter mapScrollAdapter,subcatAdapter;
    private ArrayList<CategoryAdvertiseType> types;
    private LocationItem locationItem;

    /**
     * Filter JSON sent with every ads request; replaced by the filter screen's result in
     * onActivityResult.
     */
    private String filter_json_string = "{}";
    private boolean filter_is_enabled = false;
    /**
     * True when the normal map is shown, false for satellite; read by the view-type dialog to
     * highlight the active choice.
     */
    private boolean currentDefaultView;
    /**
     * Filter properties exchanged with FilterChooser; addSubCat appends the current subcategory
     * before they are sent.
     */
    private ArrayList<Property> propertyList = new ArrayList<>();

    private Marker selectedmarker;
    private RelativeLayout count_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppTheme(this);
        setContentView(R.layout.activity_map_view);

        // The map layout is inflated into mapLayout at runtime, so the R.id.map fragment exists
        // only after this addView.
        RelativeLayout mapLayout = findViewById(R.id.mapLayout);
        LayoutInflater inflater = getLayoutInflater();
        View msgView = inflater.inflate(R.layout.layout_map_gms, null);
        mapLayout.addView(msgView);

        // Intent data must be read before setData, which indexes into types and uses the category
        // ids.
        getIntentData();
        init();

        setData();

        // On first creation setupMapFragment may ask for permission; after recreation it is only
        // set up when permission is already held, since the retained fragment and a pending
        // request cover the other cases.
        if (savedInstanceState == null) {
            // First incarnation of this activity.
            setupMapFragment();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setupMapFragment();
        }
    }

    private void setData() {
        // Horizontal strip, one item per row, for the advertise types passed in the Intent.
        RtlGridLayoutManager RtlGridLayoutManager =
                new RtlGridLayoutManager(this, itemsPerRow, orientation, reverseLayout);
        type_recyclerview.setLayoutManager(RtlGridLayoutManager);
        mapScrollAdapter = new MapScrollAdapter(this, types);
        // Preselects the type from the Intent; if none matches, findIndexByTypeId yields the last
        // position.
        mapScrollAdapter.row_index = findIndexByTypeId(types, categoryAdType);
        type_recyclerview.setAdapter(mapScrollAdapter);
        type_recyclerview.smoothScrollToPosition(mapScrollAdapter.row_index);

        updateSubCateScroll();
    }
    public void updateSubCateScroll(){
        // Categories are cached per language, so an Arabic locale reads and writes a separate key
        // from every other locale.
        String allCategories;
        if (Locale.getDefault().getLanguage().equals("ar"))
            allCategories = SharedPreferencesHelper.getInstance().getString("AllCategoriesAr", null);
        else
            allCategories = SharedPreferencesHelper.getInstance().getString("AllCategories", null);

        // A cached copy avoids the network; without one, loadSubCatData fetches, caches and then
        // fills the strip.
        if (allCategories != null) {
            setSubcateData(onSubCatHandle(allCategories));
        } else
            loadSubCatData();
    }

    private void loadSubCatData() {
        // A failure leaves the subcategory strip empty and does not retry.
        ServerManager.requestAllCategoriesFromWeb(this, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Caches the raw JSON under the key for the locale active when the response
                // arrives, then parses the same string.
                final String strGetResponse = response.toString();
                if (Locale.getDefault().getLanguage().equals("ar"))
                    SharedPreferencesHelper.getInstance().setString("AllCategoriesAr", strGetResponse);
                else
                    SharedPreferencesHelper.getInstance().setString("AllCategories", strGetResponse);
                setSubcateData(onSubCatHandle(strGetResponse));
            }
        });
    }

    private void setSubcateData(ArrayList<Category> car_categories){
        RtlGridLayoutManager RtlGridLayoutManager =
                new RtlGridLayoutManager(this, itemsPerRow, orientation, reverseLayout);
        subcat_recyclerview.setLayoutManager(RtlGridLayoutManager);
        // Picks the category named in the Intent; its subcategories fill the strip and the current
        // subCategoryId decides the highlighted row.
        int index = findIndexByCategoryId(car_categories,categoryId);
        ArrayList<SubCategory> car_subCategories = (ArrayList<SubCategory>) car_categories.get(index).getSubCategoryList();
        subcatAdapter = new MapScrollAdapter(car_subCategories, this);
        subcatAdapter.row_index = findIndexBySubCatId(car_subCategories,subCategoryId);
        subcat_recyclerview.setAdapter(subcatAdapter);
        subcat_recyclerview.smoothScrollToPosition(subcatAdapter.row_index);
    }

    /**
     * Returns the position of the first type whose id matches, compared as text without case; with
     * ids [1, 3, 5] and "3" it returns 1, with "7" it returns 2 (the last index), and on an empty
     * list it returns -1.
     */
    private int findIndexByTypeId(ArrayList<CategoryAdvertiseType> types, String id) {
        int index = -1;
        for (CategoryAdvertiseType item : types) {
            index++;
            if (id.equalsIgnoreCase("" + item.getCategoryAdvertiseTypeId())) {
                break;
            }
        }
        return index;
    }

    /**
     * Same scan as findIndexByTypeId, but over subcategory ids.
     */
    private int findIndexBySubCatId(ArrayList<SubCategory> types, String id) {
        int index = -1;
        for (SubCategory item : types) {
            index++;
            if (id.equalsIgnoreCase("" + item.getCatId())) {
                break;
            }
        }
        return index;
    }

    /**
     * A non-numeric or null id returns 0; otherwise the ids are compared as ints, and a missing id
     * yields the last index.
     */
    private int findIndexByCategoryId(ArrayList<Category> categoryList, String id){
        int choosedCategory;
        try {
            choosedCategory = Integer.parseInt(id);
        } catch (Exception ignored) {
            return 0;
        }

        int index = -1;
        for (Category category : categoryList) {
            index++;
            if (category.getCatId() == choosedCategory) {
                break;
            }
        }
        return index;
    }

    /**
     * Returns an empty list when the string is not valid JSON, so callers still receive a list.
     */
    private ArrayList<Category> onSubCatHandle(String strGetResponse){
        ArrayList<Category> categoryList = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(strGetResponse);
            categoryList = (ArrayList<Category>) ResponseParser.parseAllCategoryResponse(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * INIT
     */
    private void init() {
        // The bottom sheet holds the product card that MapItemClick fills in.
        layoutBottomSheet = findViewById(R.id.bottom_sheet);
        product_card = findViewById(R.id.product_card);
        layoutBottomSheet.setOnClickListener(this);
        product_card.setOnClickListener(this);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        tv_filters = findViewById(R.id.tvFilters);
        tv_filters.setOnClickListener(this);
        // Locking applies only when the layout uses LockableBottomSheetBehavior; with a plain
        // BottomSheetBehavior the check does nothing.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // lock the sheet once it is expanded
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (sheetBehavior instanceof LockableBottomSheetBehavior) {
                        ((LockableBottomSheetBehavior) sheetBehavior).locked = true;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        location_button = findViewById(R.id.location_button);
        location_button.setOnClickListener(this);

        lin_map_view_type = findViewById(R.id.lin_map_view_type);
        lin_map_view_type.setOnClickListener(this);

        // Hidden until a marker tap expands the sheet.
        close_details = findViewById(R.id.close_details);
        close_details.setOnClickListener(this);
        close_details.setVisibility(View.GONE);

        back_btn = findViewById(com.lorlerex.R.id.back_btn);
        back_btn.setOnClickListener(this);

        count_pb = findViewById(R.id.count_pb);
        count_txt = findViewById(R.id.count_txt);
        // Placeholder text until the first ads response replaces it with "shown of total results".
        count_txt.setText(" 0 "+getString(R.string.of)+" 0 "+getString(R.string.results));

        type_recyclerview = findViewById(R.id.type_recyclerview);
        subcat_recyclerview = findViewById(R.id.subcat_recyclerview);

        notificationCountText = (TextView) findViewById(R.id.notification_count);
        notification_layout = (FrameLayout) findViewById(com.lorlerex.R.id.notification_layout);
        initNotifications();
        notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapViewActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        //Theme Handel
        boolean nightMode = AppUtility.isNightMode(this);

        // Icons and the count capsule are chosen for night or day mode once, at creation.
        ImageView current_location_img = findViewById(R.id.icon_current_location);
        current_location_img.setImageResource(nightMode ? R.drawable.ic_current_location_dark : R.drawable.ic_current_location_light);

        ImageView map_view_img = findViewById(R.id.icon_mapview);
        map_view_img.setImageResource(nightMode ? R.drawable.ic_mapview_dark : R.drawable.ic_mapview_light);

        count_layout = findViewById(R.id.count_layout);
        int coumt_layout_id = nightMode ? R.drawable.app_new_capsual_primary_back_color_dark : R.drawable.app_new_capsual_primary_back_color;
        count_layout.setBackgroundResource(coumt_layout_id);
    }

    private void initNotifications() {
        //user notification data
        notificationManager = UserNotificationManager.getInstance(this);
        notificationManager.setListner(this);
        String count = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(count);
    }

    private void getIntentData() {
        // getStringExtra returns null for a missing key, replacing the "0" defaults.
        categoryId = getIntent().getStringExtra("category_id");
        subCategoryId = getIntent().getStringExtra("sub_category_id");
        categoryAdType = getIntent().getStringExtra("category_type_id");
        types = getIntent().getParcelableArrayListExtra("category_type");
    }


    /**
     * MAPS
     */

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Fixes the zoom ceiling, then starts in satellite view, which is why currentDefaultView
        // is false here.
        googleMap.setMaxZoomPreference(19.5f);
        mMap = googleMap;
        currentDefaultView = false;
        // Start in satellite view.
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // Starts at the default center at zoom 8.5 and loads ads for that region right away,
        // before any camera-idle event.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatitude, centerLongitude), 8.5f));
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
        if (mMap!=null) loadMapAds();
        // Check if we were successful in obtaining the map.
        if (mMap != null) {
            // setMyLocationEnabled needs a granted location permission, so it is only reached when
            // fine or coarse access is held.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Without fine or coarse permission this only asks for it; onRequestPermissionsResult then
     * does the same map setup.
     */
    private void setupMapFragment() {
        //check access map location permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
            return;
        }
        //init map
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Keeps the fragment across configuration changes, which is why onCreate can skip setup
        // when restoring.
        mapFragment.setRetainInstance(true);
        mapFragment.getMapAsync(this);
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Continues if either permission is granted; e.g. fine denied with coarse granted
                // still sets up the map, while fewer than two results or both denied closes the
                // activity.
                if (grantResults.length < 2 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, getString(R.string.map_view_error), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    //init map
                    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    mapFragment.setRetainInstance(true);
                    mapFragment.getMapAsync(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void locationDetectedSuccess(double lat, double lng) {
        mCurrentLatitude = lat;
        mCurrentLongitude = lng;
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitude), 17f));
    }

    /***
     * SET MAIN DATA HERE (Update data)
     */

    private void loadMapAds() {
        // Captures the current visible corners; each call queries exactly what the camera shows at
        // that moment.
        VisibleRegion vRegion = mMap.getProjection().getVisibleRegion();
        sw1 = vRegion.latLngBounds.southwest.latitude;
        sw2 = vRegion.latLngBounds.southwest.longitude;
        ne1 = vRegion.latLngBounds.northeast.latitude;
        ne2 = vRegion.latLngBounds.northeast.longitude;
        // Sends bounds, filter JSON, category, subcategory and advertise type together, so a
        // change to any of them needs a new call to take effect.
        ServerManager.requestMapAds(MapViewActivity.this, ne1, ne2, sw1, sw2, filter_json_string, categoryId, subCategoryId, categoryAdType, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The spinner sits beside the result count and is hidden again on failure or
                // success.
                count_pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                count_pb.setVisibility(View.GONE);
                Log.e("LOG_LOCATION", "F:" + errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                count_pb.setVisibility(View.GONE);
                // Replaces the stored ads, redraws the clusters and shows "items in view of total
                // products".
                locationAds = ResponseParser.parseLocationAdsData(response);
                setClustermap(locationAds.getLocationItems());
                String count = locationAds.getLocationItems().size() + " "+getString(R.string.of)+" " +
                        locationAds.getCountOfProducts() + " "+getString(R.string.results);
                count_txt.setText(count);
            }
        });
    }
    private void setClustermap(ArrayList<LocationItem> locationAds) {
        // After a marker tap the next response skips the rebuild once, keeping the selected marker
        // and its icon; the count text is still updated.
        if (isMarkerClick) {
           isMarkerClick = false;
        } else {
          if (mMap != null) {
              mMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
              // A fresh manager is built per response, styled for night or day mode.
              clusterManager = new ClusterManager<>(this,mMap,AppUtility.isNightMode(this));
              clusterManager.setCallbacks(new ClusterManager.Callbacks<MapClusterItem>() {
                  @Override
                  public boolean onClusterClick(Cluster<MapClusterItem> cluster) {
                      // Close in, list the cluster's items; otherwise zoom in one step.
                      float currentZoom = mMap.getCameraPosition().zoom;
                      // Past zoom 15 a cluster opens MapListActivity with its items; otherwise the
                      // camera zooms in one level, e.g. 12 to 13, which in turn triggers a reload
                      // when it settles.
                      if (currentZoom > 15) {
                          ArrayList<LocationItem> list = new ArrayList<>();
                          for (ClusterItem item : cluster.getItems()) {
                              list.add(item.getLocationItem());
                          }
                          Intent intent = new Intent(MapViewActivity.this, MapListActivity.class);
                          intent.putParcelableArrayListExtra("MAP_ITEM_LIST", list);
                          startActivity(intent);
                      } else {
                          mMap.animateCamera(CameraUpdateFactory.zoomTo(currentZoom + 1f));
                      }
                      return true;
                  }

                  @Override
                  public boolean onClusterItemClick(MapClusterItem clusterItem) {
                      return true;
                  }
              });

              // Re-registered on each rebuild so it points at the newest clusterManager; every
              // idle camera triggers a new ads request.
              mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                  @Override
                  public void onCameraIdle() {
                      clusterManager.onCameraIdle();
                      if (mMap!=null) loadMapAds();
                  }
              });

              List<MapClusterItem> items = new ArrayList<>();
              for (int i = 0; i < locationAds.size(); i++) {
                  // Coordinates arrive as strings and are parsed here; each marker is labelled
                  // with the price plus the currency symbol string.
                  LatLng latLng = new LatLng(Double.parseDouble(locationAds.get(i).getLatitude()), Double.parseDouble(locationAds.get(i).getLongitude()));
                  items.add(new MapClusterItem(latLng, locationAds.get(i).getProductPrice()+" "+getString(R.string.title_item_price_symbole), locationAds.get(i)));
              }
                  clusterManager.setItems(items,mMap);
                  clusterManager.setAnimation(false);

          }else{
              Toast.makeText(this, "error!", Toast.LENGTH_SHORT).show();
          }
        }
    }

    private GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Opens details for the last tapped product, whichever marker's info window was
            // clicked.
            AppUtility.openProductDetailsScreen(getApplicationContext(), MapViewActivity.this, null, productId, -1, REQUEST_PRODUCT_DETAIL);
        }
    };

    /**
     * Drops the existing subcategory entries from propertyList, then appends one carrying the
     * current subCategoryId and the adapter's label, so the filter screen sees the current strip
     * choice.
     */
    private ArrayList<Property> addSubCat(ArrayList<Property> pro_list) {

        for(int i = 0; i < propertyList.size(); i++){
            if ( propertyList.get(i).getFilterId().equalsIgnoreCase("subCategoryId") ){
                propertyList.remove(i);
            }
        }
        Property property = new Property();
        property.setFilterId("subCategoryId");
        property.setSelectedIdValue("" + subCategoryId);
        if (subcatAdapter != null) property.setValue(subcatAdapter.getString());
        pro_list.add(property);
        return pro_list;
    }

    @Override
    public void onClick(View view) {
        if (view == back_btn) {
            finish();
        }
        else if (view == product_card) {
            AppUtility.openProductDetailsScreen(getApplicationContext(), MapViewActivity.this, null, productId, -1, REQUEST_PRODUCT_DETAIL);
        }
        else if (view == lin_map_view_type){
            showViewTypeOptDialog();
        }
        else if (view == tv_filters){
            // The filter screen gets the category, current filter JSON and properties, and returns
            // them under request code 8.
            Intent intent = new Intent(getApplication(), FilterChooser.class);
            intent.putExtra("isAddAdvertise", false);
            intent.putExtra("category_id", Integer.parseInt(categoryId));
            intent.putExtra("filte_json", filter_json_string);
            intent.putParcelableArrayListExtra("propertyList", addSubCat(propertyList));
            startActivityForResult(intent, 8);
        }

        else if (view == close_details) {
            // Closing only acts when the sheet is expanded; it collapses it, restores the marker's
            // normal icon and detaches the sheet's click listener.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                makeUnselectedMarker();
                close_details.setVisibility(View.GONE);
                //remove click listener
                if (layoutBottomSheet != null) layoutBottomSheet.setOnClickListener(null);
            }
        }
        else if (view == advertise_now) {
            if (UserHelper.isRegistered()) {
                openAddAdv();
            } else {
                Intent intent = new Intent(this, RegistrationActivity.class);
                startActivityForResult(intent, REQUEST_REGISTER_ACTION);
            }
        }
        else if (view == location_button) {
            if (mMap != null) {
                // checkEnableLocation runs first on every tap, so with GPS off it opens settings
                // even when a fix exists; a fix is detected only when GPS is on and no latitude is
                // stored yet, otherwise the camera moves to the stored fix.
                if (checkEnableLocation() && mCurrentLatitude == 0) {
                    LocationDetector locationDetector = new LocationDetector(this, this, getSupportFragmentManager(),mMap);
                    locationDetector.detectLocation();
                } else if (mCurrentLatitude != 0) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitude), 17f));
                }
            }
        }
    }
    /**
     * The marker's tag holds its Cluster; the first item of that cluster decides the icon drawn in
     * its unselected state.
     */
    private void makeUnselectedMarker(){
        if (selectedmarker != null) {
            Cluster<MapClusterItem> cluster = (Cluster<MapClusterItem>) selectedmarker.getTag();
            if(cluster!=null && cluster.getItems().size()>0){
                ClusterItem item = cluster.getItems().get(0);
                if (selectedmarker != null) selectedmarker.setIcon(clusterManager.updateMarkerBackground((MapClusterItem) item,false));
            }
        }
    }
    private void showViewTypeOptDialog() {
        // Views are looked up again on each show because they belong to this new dialog, not to
        // the activity layout.
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_map_view_type_more_option_custom_dialog);
        iv_default_view = dialog.findViewById(R.id.iv_default_view);
        iv_satellite_view = dialog.findViewById(R.id.iv_satellite_view);
        tv_default_view = dialog.findViewById(R.id.tv_default_view);
        tv_satellite_view = dialog.findViewById(R.id.tv_satellite_view);

        // Highlights the map type currently shown before the user picks.
        setMapSelectedViewType(currentDefaultView);

        dialog.findViewById(R.id.lin_default_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Keeps the flag in sync with the map so the next dialog highlights the right
                // choice.
                currentDefaultView = true;
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        dialog.findViewById(R.id.lin_satellite_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                currentDefaultView = false;
                if (mMap != null ) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
            }
        });
        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        // Fills the screen from the bottom with a transparent background so only the dialog's own
        // content is visible.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * True highlights the normal view with the bordered mask and accent text, false highlights
     * satellite; the other option gets the night or day text color.
     */
    private void setMapSelectedViewType(boolean currentView){
        if (currentView){
            iv_default_view.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_map_view_type_mask_border));
            iv_satellite_view.setBackground(null);

            tv_default_view.setTextColor(ContextCompat.getColor(this, R.color.app_new_purpal_color));
            int text_color = AppUtility.isNightMode(this)?R.color.dark_text_color:R.color.light_text_color;
            tv_satellite_view.setTextColor(ContextCompat.getColor(this, text_color));
        }else{
            iv_default_view.setBackground(null);
            iv_satellite_view.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_map_view_type_mask_border));

            int text_color = AppUtility.isNightMode(this)?R.color.dark_text_color:R.color.light_text_color;
            tv_default_view.setTextColor(ContextCompat.getColor(this, text_color));
            tv_satellite_view.setTextColor(ContextCompat.getColor(this, R.color.app_new_purpal_color));
        }
    }

    private boolean checkEnableLocation() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; when it is off the user is sent to location settings and
        // the result returns as REQUEST_GPS.
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
            Toast.makeText(this, getString(R.string.location_error), Toast.LENGTH_SHORT).show();
            Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(gpsOptionsIntent, REQUEST_GPS);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER_ACTION) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getString(R.string.registration_success_text), Toast.LENGTH_SHORT).show();
                openAddAdv();
            }
        } else if (requestCode == REQUEST_PRODUCT_DETAIL) {
            if (resultCode == RESULT_OK) {
                // A missing comment_count defaults to -1, which leaves the card unchanged.
                int comment_count = data.getExtras().getInt("comment_count", -1);
                if (comment_count != -1 && comment_count != -1) {
                    // Keeps the tapped item's stored comment count in step with the value now
                    // shown on the card.
                    if (locationItem != null)
                        locationItem.setProductComments("" + comment_count);
                    TextView tv = (TextView) findViewById(R.id.comment_count_text);
                    tv.setText("" + comment_count);
                }
            }
        } else if (requestCode == REQUEST_GPS) {
            // Checks GPS again after returning from settings, since the user may have left it off.
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {
                Toast.makeText(this, getString(R.string.location_error), Toast.LENGTH_SHORT).show();
            } else {
                LocationDetector locationDetector = new LocationDetector(this, this, getSupportFragmentManager(), mMap);
                locationDetector.detectLocation();
            }
        }
        else if (requestCode == 8){ // REQUEST_FILTER_ACTION
            if (resultCode == RESULT_OK) {
                filter_json_string=data.getStringExtra("filte_json");

                // Keeps the previous properties when the result has none.
                if(data.hasExtra("propertyList")){
                    propertyList=data.getParcelableArrayListExtra("propertyList");
                }

                // Takes the first subcategory property as the new selection, so the strip and the
                // next query follow the filter screen.
                for(int i = 0; i < propertyList.size(); i++){
                    if( propertyList.get(i).getFilterId().equalsIgnoreCase("subCategoryId") ){
                        subCategoryId = propertyList.get(i).getSelectedIdValue();
                        break;
                    }
                }
                filter_is_enabled = true;
                // Rebuilds the subcategory strip, scrolls it to the new selection and reloads ads
                // with the new filters.
                updateSubCateScroll();
                if (subcatAdapter != null) subcat_recyclerview.getLayoutManager().scrollToPosition(subcatAdapter.row_index);
                if (mMap!=null) loadMapAds();
            }
        }
    }

    private void openAddAdv() {
        Intent intent = new Intent(this, AddEditAdvertiseActivity.class);
        intent.putExtra("IS_EDIT_ADVERTISE", false);
        // Opens the add-advertise screen in create mode, not edit mode.
        intent.putExtra("PRODUCT_ISAD", "1");
        startActivity(intent);
    }

    @Override
    public void AddTypeSelect(String string, int row_index) {
        type_recyclerview.smoothScrollToPosition(row_index);
        this.categoryAdType = string;
        if (mMap!=null) loadMapAds();
    }

    @Override
    public void SubCatSelect(String string, int row_index) {
        subcat_recyclerview.smoothScrollToPosition(row_index);
        this.subCategoryId = string;
        if (mMap!=null) loadMapAds();
    }
    /**
     * NOTIFICATION
     */
    @Override
    public void notificationLoaded(String requestId, ServerResultNotification result) {
        // A null result leaves the badge as it is.
        if(result!=null){
            updateNotificationCount(result.getNotificationCount());
        }
    }
    /**
     * Hidden for a zero count in either digit form checked here; otherwise a value such as 150 is
     * shown as "99+" and 42 stays "42".
     */
    public void updateNotificationCount(String count){
        if(count.equals("0") || count.equals("٠")){
            notificationCountText.setVisibility(View.GONE);
        }else{
            notificationCountText.setVisibility(View.VISIBLE);
            int countVal = Integer.parseInt(count);
            String countText = countVal > 99 ? "99+" : "" + count;
            notificationCountText.setText(countText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.activityResumed();
        // Reads the stored count and re-attaches the listener each resume, so the badge reflects
        // changes made on other screens.
        String count = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if(notificationManager!=null){
            notificationManager.updateNotifier(this);
        }
        updateNotificationCount(count);

        //map view specific
        AnalyticsDataHandle.logEventForScreenViews(this,"AdvertiseMapViewPage");
    }
    /**
     * ITEM CLICK, CLUSTER
     */
    @Override
    public void MapItemClick(ClusterItem clusterItems, Marker marker) {
        makeUnselectedMarker();
        selectedmarker = marker;
        // Makes the next setClustermap skip its rebuild, so the highlighted marker survives the
        // reload the tap may trigger.
        isMarkerClick = true;
        locationItem = clusterItems.getLocationItem();
        // Expands the sheet only from the collapsed state and shows the close button with it.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            close_details.setVisibility(View.VISIBLE);
        }
        // A non-numeric product id falls back to 0.
        try {
            productId = Integer.parseInt(clusterItems.getLocationItem().getProductID());
        } catch (NumberFormatException e) {
            productId = 0;
        }
        setMarkerData(marker, clusterItems.getLocationItem());
    }
    private void setMarkerData(final Marker marker, final LocationItem clusterLocationItem) {
        final TextView price_txt = findViewById(R.id.price_text);
        final TextView title_txt = findViewById(R.id.title_text);
        final TextView description_txt = findViewById(R.id.description_text);
        final TextView comment_count_txt = findViewById(R.id.comment_count_text);
        final ProgressBar pb = findViewById(R.id.pb);
        final ImageView carImg = findViewById(R.id.imageView1);
        FrameLayout feature_tag = (FrameLayout) findViewById(R.id.feature_tag);
        feature_tag.setVisibility(View.GONE);

        // Uses the first item of the marker's cluster for the highlight icon and the text fields,
        // and the passed item for the image.
        Cluster<MapClusterItem> cluster = (Cluster<MapClusterItem>) marker.getTag();
        ClusterItem item = cluster.getItems().get(0);
        LocationItem locationItem = item.getLocationItem();
        if (selectedmarker != null) selectedmarker.setIcon(clusterManager.updateMarkerBackground((MapClusterItem) item,true));
        price_txt.setText(String.format(getResources().getString(R.string.product_price_text), locationItem.getProductPrice()));
        title_txt.setText(locationItem.getProductName());
        description_txt.setText(locationItem.getProductDescription());
        comment_count_txt.setText(locationItem.getProductComments());

        // The feature tag is hidden first and only shown when the item's silver-ad flag is "1".
        if (!TextUtils.isEmpty(locationItem.getIsSilverAd()) && (locationItem.getIsSilverAd().equalsIgnoreCase("1"))){
            feature_tag.setVisibility(View.VISIBLE);
        }

        pb.setVisibility(View.VISIBLE);
        // Tries Picasso's disk cache first with no network; on error it loads the same URL again
        // allowing the network.
        Picasso.get().load(clusterLocationItem.getProductMainImage())
                .networkPolicy(NetworkPolicy.OFFLINE)
                .noFade()
                .into(carImg, new Callback() {
                    @Override
                    public void onSuccess() {
                        pb.setVisibility(View.GONE);
                        // Re-showing an open info window makes it redraw with the loaded image.
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                            marker.showInfoWindow();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        //Try again online if the cache failed
                        Picasso.get().load(clusterLocationItem.getProductMainImage())
                                .noFade()
                                .into(carImg, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        pb.setVisibility(View.GONE);
                                        if (marker.isInfoWindowShown()) {
                                            marker.hideInfoWindow();
                                            marker.showInfoWindow();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        pb.setVisibility(View.GONE);
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before the activity's resources are used, so
        // strings follow that helper's locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
