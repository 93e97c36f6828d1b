/*
 * Shows listing ads on a Google map for the category, sub-category, ad type and filter JSON handed
 * over in the launching intent. Once location permission is held, the map fragment calls
 * onMapReady, which shows a satellite view at a fixed default point and, unless the type id is
 * "-1", calls loadAdsInBounds. That method requests ads for the visible region. The same request
 * runs again after a type or sub-category pick and after the filter screen returns, always using
 * the current bounds. A badge shows the notification count from shared preferences and from the
 * MultiDispatcher, which holds this activity as its primary listener between onResume and
 * onDestroy.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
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

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import app.util.LocationDetectedListener;
import com.beldetro.pro.uikit.LocationDetector;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.FilterChooserNew;
import com.dravemex.models.LocationAds;
import com.dravemex.models.MapAdsInterface;
import com.dravemex.models.Property;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.App;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;
import com.dravemex.widgets.RtlGridLayoutManager;

import app.adapters.CategoryAdvertiseAdapter;
import app.analytics2.AnalyticsLogger;
import app.backpress.BackPressHandler;
import app.callbacks.ServerResultCallback;
import cluster.ClusterMarkerTag;
import cluster.MapClusterListener;
import app.dispatch.MultiDispatcher;
import app.filter.JsonResponseHandler;
import app.filter.SubCategoryLoader;
import app.mapcluster.ClusterController;

import java.util.ArrayList;
import java.util.Map;

import net.sharewire.googlemapsclustering.LocationItem;

/**
 * Acts as its own listener for map readiness, detected location, view clicks, ad-type and
 * sub-category picks, server results and map clustering, so all of these callbacks read and change
 * the same fields.
 */
public class MapViewActivity extends BaseActivity implements OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, MapAdsInterface, ServerResultCallback, MapClusterListener {

    public static final int DEFAULT_INDEX = 0;

    public ImageView backButton;
    public ProgressBar progressBar;
    public TextView resultCountText;

    public RecyclerView categoryList;
    public RecyclerView subCategoryList;
    public CategoryAdvertiseAdapter adapter;
    public CategoryAdvertiseAdapter secondaryAdapter;
    /**
     * Passed as the fourth argument to AppUtility.openProductDetails when the comments card is
     * tapped.
     */
    public int selectedCategory;
    /**
     * Marker whose icon updateMarkerIcon puts back to the unselected look when the sheet
     * collapses.
     */
    public Marker selectedMarker;
    /**
     * When the details screen reports a new comment count, that count is written into this item's
     * n field.
     */
    public LocationItem selectedItem;
    /**
     * Its renderer's icon factory builds the default marker icon in updateMarkerIcon, so it must
     * be set before any marker is selected.
     */
    public ClusterController clusterManager;

    public FrameLayout notificationContainer;
    public TextView notificationBadge;
    public MultiDispatcher notificationHelper;
    public boolean skipClusterUpdate;

    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayout bottomSheetView;
    public LinearLayout collapseButton;
    public LinearLayout locationButton;
    public LinearLayout sortButton;

    public CustomTextView filterButton;
    public CardView commentsCard;

    public GoogleMap googleMap;

    /**
     * Decides which of the two rows in the sort dialog is highlighted; onMapReady sets it to
     * false.
     */
    public boolean firstOptionSelected;
    public ImageView firstOptionIcon;
    public CustomTextView firstOptionLabel;
    public ImageView secondOptionIcon;
    public CustomTextView secondOptionLabel;

    public LocationAds mapResult = new LocationAds();
    public ArrayList<Property> propertyList = new ArrayList<>();
    /**
     * Filter JSON sent with every ads request. onCreate replaces it with the intent extra, and
     * filterLauncher replaces it with the filter screen's result.
     */
    public String filterJson = "{}";
    public String hasFilter = "{}";
    public String categoryId = "0";
    /**
     * The value "-1" is rewritten to "0" by loadAdsInBounds before it is sent.
     */
    public String subCategoryId = "0";
    /**
     * The value "-1" turns off ad loading, both in onMapReady and in loadAdsInBounds.
     */
    public String categoryTypeId = "";
    public ArrayList categoryTypes;
    public final int spanCount = 1;
    /**
     * Last detected position. A latitude of 0.0 means nothing has been detected yet, so the
     * location button runs detection instead of moving the camera.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    /**
     * Corners of the visible region captured by the most recent loadAdsInBounds call.
     */
    public Double southLatitude = 0.0;
    public Double northLatitude = 0.0;
    public Double eastLongitude = 0.0;
    public Double westLongitude = 0.0;
    /**
     * Camera target used in onMapReady at zoom 8.5, before any ads or location are known.
     */
    public final Double defaultLatitude = 25.3548;
    public final Double defaultLongitude = 51.1839;
    /**
     * Starts true and is cleared by loadAdsInBounds, so onMapReady starts a load only if no load
     * has started yet.
     */
    public boolean isFetchAllowed = true;

    public final MapInfoWindowClickListener infoWindowClickListener = new MapInfoWindowClickListener(this);

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity reads any resources, so
        // later lookups use the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(MapViewActivity.this);
        setContentView(R.layout.activity_map_view);

        int topBarColor = AppUtility.isNightMode(this) ? R.color.primary_color_night : R.color.primary_color;
        // The top inset takes the night or day primary colour, matching the theme set above.
        AppUtility.applyTopInset(this, topBarColor);


        var rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        // The map layout is added at run time, so fragment_map_view can only be found after this
        // addView, and the getMapAsync calls below depend on that order.
        var mapView = getLayoutInflater().inflate(R.layout.component_google_map, null);
        rootContainer.addView(mapView);

        // These extras replace the field defaults. The filter button later sends filte_json,
        // checkHasFilter and propertyList back to the filter screen under the same keys.
        hasFilter = getIntent().getStringExtra("checkHasFilter");
        filterJson = getIntent().getStringExtra("filte_json");
        propertyList = getIntent().getParcelableArrayListExtra("propertyList");
        categoryId = getIntent().getStringExtra("category_id");
        subCategoryId = getIntent().getStringExtra("sub_category_id");
        categoryTypeId = getIntent().getStringExtra("category_type_id");
        categoryTypes = getIntent().getParcelableArrayListExtra("category_type");

        bottomSheetView = findViewById(R.id.bottom_sheet_view);
        commentsCard = findViewById(R.id.card_bottom_comment);
        bottomSheetView.setOnClickListener(this);
        // Both views route to onClick; only the comments card has a branch there.
        commentsCard.setOnClickListener(this);

        // Bottom Sheet
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this);
        // MapSheetCallback receives the sheet's state changes.
        bottomSheetBehavior.setBottomSheetCallback(new MapSheetCallback(this));

        locationButton = findViewById(R.id.btn_location);
        locationButton.setOnClickListener(this);

        sortButton = findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(this);

        collapseButton = findViewById(R.id.btn_collapse);
        collapseButton.setOnClickListener(this);
        // Hidden at start; the collapse branch of onClick hides it again after collapsing an
        // expanded sheet.
        collapseButton.setVisibility(View.GONE);

        // Header
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        resultCountText = findViewById(R.id.tv_ads_count);
        // Placeholder text showing zero counts until results arrive.
        var advertiseCountText = " 0 " +
                AppUtility.translate(this, getString(R.string.text_ads)) +
                " 0 " +
                AppUtility.translate(this, getString(R.string.text_found));
        resultCountText.setText(advertiseCountText);

        categoryList = findViewById(R.id.recycler_top_filter_list);
        subCategoryList = findViewById(R.id.recycler_sub_sub_category);

        notificationBadge = findViewById(R.id.cartBadgeText);
        notificationContainer = findViewById(R.id.cartBadgeLayout);
        // Registers this activity as the primary receiver of the shared dispatcher, then fills the
        // badge from the stored count so it is correct before any server result arrives.
        notificationHelper = MultiDispatcher.getInstance(this);
        notificationHelper.primary = this;
        var notificationCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        updateNotificationCount(notificationCount);
        // Taps on the badge go to ClickDispatcher with code 10.
        notificationContainer.setOnClickListener(new ClickDispatcher(this, 10));

        var nightMode = AppUtility.isNightMode(this);
        // Each icon below has a separate night-mode and day-mode drawable.
        var locationIcon = nightMode ? R.drawable.ic_bel : R.drawable.ic_bel_dark;
        ((ImageView) findViewById(R.id.user_location_imageView)).setImageResource(locationIcon);

        var avatarIcon = nightMode ? R.drawable.ic_messenger : R.drawable.ic_chat;
        ((ImageView) findViewById(R.id.iv_chat)).setImageResource(avatarIcon);

        var filterIcon = nightMode ? R.drawable.dark_filter_icon : R.drawable.ic_filter_mute;
        ((RelativeLayout) findViewById(R.id.layout_filter)).setBackgroundResource(filterIcon);

        // category
        RecyclerView.LayoutManager mLayoutManager = new RtlGridLayoutManager(this, spanCount, GridLayoutManager.HORIZONTAL, false);
        // With spanCount 1 and horizontal orientation, each list is a single scrolling row.
        categoryList.setLayoutManager(mLayoutManager);

        RecyclerView.LayoutManager mLayoutManager2 = new RtlGridLayoutManager(this, spanCount, GridLayoutManager.HORIZONTAL, false);
        subCategoryList.setLayoutManager(mLayoutManager2);
        // Loads the sub-categories for the category id from the intent; CategoryPrefLoadListener
        // receives them.
        SubCategoryLoader.loadSubCategories(
                this,
                categoryId,
                new CategoryPrefLoadListener(this)
        );

        // Runs only on first creation. On recreation, permission is not asked again and the map is
        // requested only if permission is already held.
        if (savedInstanceState == null) {
            // Either fine or coarse location is enough to show the map.
            boolean status = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (!status) {
                // The user's answer goes to handleLocationResults, which requests the map when
                // either permission is granted.
                permissionLauncher.launch(locationPermissions);
            } else {
                // requesting google map service
                var fragmentManager = getSupportFragmentManager();
                var fragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map_view);
                // The map arrives later through onMapReady.
                fragment.getMapAsync(this);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            var fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map_view);
            fragment.getMapAsync(this);
        }

        // BackPressHandler with code 14 handles both system back and the header back button.
        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 14));
    }

    /**
     * Tells views apart by comparing references with the stored fields. Every branch except the
     * location one ends with return.
     */
    @Override
    public void onClick(View view) {
        // handle back button clicks
        if (view == backButton) {
            // Goes through the dispatcher so the BackPressHandler registered in onCreate runs,
            // just as it does for system back.
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        // handle comment button clicks
        if (view == commentsCard) {
            // Request code 111 connects this call to the branch in onActivityResult that updates
            // the comment count.
            AppUtility.openProductDetails(
                    getApplicationContext(),
                    this,
                    null,
                    selectedCategory,
                    -1,
                    111,
                    false
            );
            return;
        }

        // sort button dialog launcher
        if (view == sortButton) {
            // Builds a new dialog on each tap. The option views are kept in fields, which each
            // opening replaces.
            var dialog = new Dialog(MapViewActivity.this, R.style.dialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.component_google_map_control);

            firstOptionIcon = dialog.findViewById(R.id.first_icon);
            secondOptionIcon = dialog.findViewById(R.id.second_icon);
            firstOptionLabel = dialog.findViewById(R.id.first_label);
            secondOptionLabel = dialog.findViewById(R.id.second_label);

            var layout1 = dialog.findViewById(R.id.first_layout);
            var layout2 = dialog.findViewById(R.id.second_layout);
            var closeButton = dialog.findViewById(R.id.btn_close);

            var nightMode = AppUtility.isNightMode(MapViewActivity.this);

            // The selected row gets the circle background and the primary text colour; the other
            // row gets no background and the regular night or day text colour.
            if (firstOptionSelected) {
                firstOptionIcon.setBackground(ContextCompat.getDrawable(MapViewActivity.this, R.drawable.circle_primary));
                secondOptionIcon.setBackground(null);

                var primaryColor = ContextCompat.getColor(MapViewActivity.this, R.color.colorPrimary);
                firstOptionLabel.setTextColor(primaryColor);

                var regularText = nightMode ? R.color.regular_text_night : R.color.regular_text;
                var textColor = ContextCompat.getColor(MapViewActivity.this, regularText);
                secondOptionLabel.setTextColor(textColor);
            } else {
                firstOptionIcon.setBackground(null);
                secondOptionIcon.setBackground(ContextCompat.getDrawable(MapViewActivity.this, R.drawable.circle_primary));

                var regularText = nightMode ? R.color.regular_text_night : R.color.regular_text;
                var textColor = ContextCompat.getColor(MapViewActivity.this, regularText);
                firstOptionLabel.setTextColor(textColor);

                var primaryColor = ContextCompat.getColor(MapViewActivity.this, R.color.colorPrimary);
                secondOptionLabel.setTextColor(primaryColor);
            }

            // Each row gets its own MapTypeDialogClickListener, with index 0 for the first row and
            // 1 for the second. The close button dismisses through ClickDispatcher with code 9 on
            // the dialog.
            layout1.setOnClickListener(new MapTypeDialogClickListener(this, dialog, 0));
            layout2.setOnClickListener(new MapTypeDialogClickListener(this, dialog, 1));
            closeButton.setOnClickListener(new ClickDispatcher(dialog, 9));

            dialog.show();

            // The window is configured after show(), so the bottom gravity, full size and
            // transparent background apply to the dialog as it is displayed.
            var window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            return;
        }

        // filter button clicks
        if (view == filterButton) {
            var intent = new Intent(getApplication(), FilterChooserNew.class);
            intent.putExtra("isAddAdvertise", false);
            // Integer.parseInt throws NumberFormatException if categoryId is not a decimal
            // integer.
            intent.putExtra("category_id", Integer.parseInt(categoryId));
            intent.putExtra("filte_json", filterJson);
            intent.putExtra("checkHasFilter", hasFilter);
            intent.putParcelableArrayListExtra("propertyList", propertyList);
            // filterLauncher receives the chosen filter and reloads the ads.
            filterLauncher.launch(intent);
            return;
        }

        // close sheet button clicks
        if (view == collapseButton) {
            // Acts only on an expanded sheet; in any other state the tap does nothing.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // Resetting the selected ad marker back to default marker.
                updateMarkerIcon();
                collapseButton.setVisibility(View.GONE);
                // resetting the click action on the bottom sheet
                if (bottomSheetView != null) {
                    // Removes the click listener set on the sheet in onCreate.
                    bottomSheetView.setOnClickListener(null);
                }
            }
            return;
        }

        // current location pin button clicks
        if (view == locationButton) {
            // Does nothing until onMapReady has stored the map.
            if (googleMap != null) {
                // check current location services
                var locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked. When it is off, the settings screen opens and
                // the code still falls through to location detection below.
                if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                    var toastMessage = AppUtility.translate(MapViewActivity.this, getString(R.string.location));
                    Toast.makeText(MapViewActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
                    var intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationSettingsLauncher.launch(intent);
                } else if (latitude != 0.0) {
                    var latLng = new LatLng(latitude, longitude);
                    var cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            latLng,
                            17.0f
                    );
                    googleMap.animateCamera(cameraUpdate);
                    return;
                }
                // Reached when GPS is off or no position has been detected yet. The result comes
                // back through locationDetectedSuccess.
                var locationDetector = new LocationDetector(
                        this,
                        this,
                        getSupportFragmentManager(),
                        googleMap
                );
                locationDetector.detectLocation();
            }
        }
    }

    /**
     * Sets up the map once the fragment delivers it, and starts the first ad load if permission is
     * held, the type id is not "-1" and no load has started.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // limit max zoom level
        googleMap.setMaxZoomPreference(19.5f);
        // assign map instance
        this.googleMap = googleMap;

        // Resets the sort dialog so its second row is highlighted, together with the satellite map
        // type set next.
        this.firstOptionSelected = false;
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                defaultLatitude,
                defaultLongitude
        ), 8.5f));

        this.googleMap.setOnMapLoadedCallback(new NoOpMapLoadedCallback());

        boolean status = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;
        if (status) {
            // The built-in my-location layer stays off; the location button does the recentring.
            this.googleMap.setMyLocationEnabled(false);
            if (this.googleMap != null) {
                if (!categoryTypeId.equals("-1")) {
                    // Bounds are read from the map just positioned above, so the first request
                    // covers the default area at zoom 8.5.
                    if (isFetchAllowed) loadAdsInBounds();
                }
            }
        }
    }

    /**
     * Both permissions are requested together, so granting either one is enough to show the map.
     */
    public final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Registered as a field initializer because a launcher must be registered before the activity
     * is started.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            this::handleLocationResults
    );

    /**
     * Requests the map if either permission in the result map is true; if both are denied, the map
     * is never requested.
     */
    private void handleLocationResults(final Map<String, Boolean> permissions) {
        boolean status = permissions.get(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (status) {
            var fragmentManager = getSupportFragmentManager();
            var fragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map_view);
            fragment.getMapAsync(this);
        }
    }

    @Override
    public final void locationDetectedSuccess(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        var latLng = new LatLng(this.latitude, this.longitude);
        var cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng,
                17.0f
        );
        googleMap.animateCamera(cameraUpdate);
    }

    @Override
    public final void AddTypeSelect(String selectedTypeId, int pos) {
        categoryList.smoothScrollToPosition(pos);
        categoryTypeId = selectedTypeId;
        if (googleMap != null) {
            loadAdsInBounds();
        }
    }

    @Override
    public final void SubCatSelect(String subCategoryId, int pos) {
        subCategoryList.smoothScrollToPosition(pos);
        this.subCategoryId = subCategoryId;

        if (googleMap != null) {
            loadAdsInBounds();
        }
    }

    /**
     * Callers must make sure googleMap is set; each caller checks that, and onMapReady sets it
     * before calling. Example: a visible region with southwest (25.10, 50.90) and northeast
     * (25.60, 51.50) is sent in the order north 25.60, east 51.50, south 25.10, west 50.90.
     * JsonResponseHandler with code 22 handles the reply.
     */
    public final void loadAdsInBounds() {
        if (categoryTypeId.equals("-1")) return;

        // marks that a load has already been started
        isFetchAllowed = false;

        // fetching map boundaries from google map. normally it provides two coordinates
        // southwest which is south coordinates
        // northeast gives north coordinates.
        var bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

        southLatitude = bounds.southwest.latitude;
        westLongitude = bounds.southwest.longitude;
        northLatitude = bounds.northeast.latitude;
        eastLongitude = bounds.northeast.longitude;

        // The normalised value is written back to the field, so later requests also send "0".
        if (subCategoryId.equals("-1")) subCategoryId = "0";

        ServerRequests.getAdsByLocation(
                MapViewActivity.this,
                northLatitude,
                eastLongitude,
                southLatitude,
                westLongitude,
                filterJson,
                categoryId,
                subCategoryId,
                categoryTypeId,
                new JsonResponseHandler(this, 22)
        );
    }

    @Override
    public final void onResult(String tag, ServerResultNotification result) {
        if (result != null) {
            var notTag = result.getNotificationCount();
            updateNotificationCount(notTag);
        }
    }

    @Override
    public final void updateNotificationCount(String notTag) {
        if (notTag.equals("0") || notTag.equals("٠")) {
            notificationBadge.setVisibility(View.GONE);
        } else {
            notificationBadge.setVisibility(View.VISIBLE);
            var notificationText = "";
            if (Integer.parseInt(notTag) > 99) {
                notificationText = "99+";
            } else {
                notificationText = notTag + "";
            }
            notificationBadge.setText(notificationText);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the dispatcher only while it still points here, so a screen that has since
        // registered itself keeps its place and the singleton drops this destroyed activity.
        if (notificationHelper != null && notificationHelper.primary == this) {
            notificationHelper.primary = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Takes back the primary slot, which another screen may have taken, and refreshes the
        // badge from the stored count.
        super.onResume();

        Context appContext = App.appContext;
        // update the notification count
        var notificationCount = SharedPreferencesHelper
                .getInstance()
                .getString("PREFERENCE_NOTIFCATION_COUNT", "0");
        if (notificationHelper != null) {
            notificationHelper.primary = this;
        }
        updateNotificationCount(notificationCount);
        AnalyticsLogger.logScreenView(this, "AdvertiseMapViewPage");
    }

    public final ActivityResultLauncher filterLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Trace: RESULT_OK with data sets both the filter and hasFilter to the "result"
                // extra. RESULT_OK without data resets the filter to "{}" but leaves hasFilter as
                // it was. Any other code, such as a cancel, clears both to "{}". A reload follows
                // in every case once the map exists.
                String filtJson = "{}";

                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        filtJson = result.getData().getExtras().getString("result");
                        hasFilter = filtJson;
                    }
                } else {
                    hasFilter = "{}";
                    filtJson = "{}";
                }

                filterJson = filtJson;
                if (googleMap != null) {
                    loadAdsInBounds();
                }
            }
    );

    /**
     * The settings result is ignored; the user has to tap the location button again.
     */
    public final ActivityResultLauncher locationSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            ignore -> {
            }
    );

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code passed to openProductDetails.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            var extras = data.getExtras();
            var commentsCount = extras.getInt("comment_count", -1);
            if (commentsCount != -1 && commentsCount != -1) {
                var newText = "" + commentsCount;
                if (selectedItem != null) {
                    selectedItem.n = newText;
                }
                var commentText = (TextView) findViewById(R.id.tv_comments_count);
                commentText.setText(newText);
            }
        }
    }

    /**
     * Rebuilds the icon from the first item in the marker's cluster tag, passing false for the
     * unselected look. A marker with no tag or an empty item list keeps its current icon.
     */
    public final void updateMarkerIcon() {
        // Resetting the selected ad marker back to default marker.
        if (selectedMarker != null) {
            var markerTag = (ClusterMarkerTag) selectedMarker.getTag();
            if (markerTag != null) {
                var items = markerTag.items;
                if (items.size() > 0) {
                    var item = items.get(0);
                    var markerOptions = clusterManager.renderer.iconFactory.createIcon(item, false);
                    selectedMarker.setIcon(markerOptions);
                }
            }
        }
    }
}
