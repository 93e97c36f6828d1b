/*
 * Shows ads on a Huawei map, filtered by category, subcategory, category type and a filter JSON
 * received from the starting Intent. onCreate reads those extras, wires views and listeners, and
 * starts loading subcategories. It then either asks for location permission or requests the map
 * right away. onMapReady sets the default camera and loads ads for the visible bounds once. Later
 * selections of a type or subcategory repeat that load, unless categoryTypeId is "-1", which
 * blocks loading. The screen also keeps a notification badge in step with shared preferences and
 * server results, and it handles the bottom sheet, the map-type dialog, the filter screen, the
 * location button and comment counts that come back from the product details screen.
 */
package com.dravemex.dravemex.hms;

import app.adapters.CategoryAdvertiseAdapter;
import app.analytics2.AnalyticsLogger;
import app.callbacks.ServerResultCallback;
import app.dispatch.MultiDispatcher;
import app.pin.ClickDispatcher;
import app.util.HuaweiLocationDetector;
import app.util.LocationDetectedListener;
import mapcluster.ClusterListener;
import app.mapcluster.ClusterManager;
import app.mapcluster.ClusterMarkerData;
import app.backpress.BackPressHandler;
import app.backpress.BottomSheetStateListener;
import app.backpress.CategoryLoadCallback;
import app.backpress.InfoWindowClickHandler;
import app.backpress.MapActivityCallbacks;
import app.backpress.MapLoadedListener;
import app.backpress.MapTypeClickListener;
import app.filter.JsonResponseHandler;
import app.filter.SubCategoryLoader;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.FilterChooserNew;
import com.dravemex.models.CategoryAdvertiseType;
import com.dravemex.models.HMSMapClusterItem;
import com.dravemex.models.LocationAds;
import com.dravemex.models.MapAdsInterface;
import com.dravemex.models.Property;
import com.dravemex.models.ServerResultNotification;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import java.util.ArrayList;
import java.util.List;

import net.sharewire.googlemapsclustering.LocationItem;

public class HMSMapViewActivity extends BaseActivity implements OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, MapAdsInterface, ServerResultCallback, ClusterListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * refreshSelectedMarkerIcon reads renderer.iconFactory from it, so it must be set before that
     * method runs on a tagged marker.
     */
    public ClusterManager clusterManager;
    public ProgressBar progressBar;
    public TextView resultCountText;
    public BottomSheetBehavior bottomSheet;
    public LinearLayout closeSheetButton;
    public LinearLayout mapTypeButton;
    public LinearLayout bottomSheetView;
    public LinearLayout locationButton;
    public HuaweiMap huaweiMap;
    public CardView commentCard;
    /**
     * Passed to openProductDetails when the comment card is tapped.
     */
    public int selectedPosition;
    /**
     * The marker whose icon refreshSelectedMarkerIcon redraws as unselected when the bottom sheet
     * is closed.
     */
    public Marker selectedMarker;
    /**
     * onActivityResult writes the returned comment count into its n field.
     */
    public LocationItem selectedItem;
    public boolean skipClusterUpdate;

    public RecyclerView typeList, subCategoryList;

    public ImageView dialogTopIcon, dialogBottomIcon;
    public CustomTextView dialogTopText, dialogBottomText;

    /**
     * onMapReady sets it to false. In the map-type dialog, true highlights the top option and
     * false the bottom one.
     */
    public boolean isSelectedTab;

    public ImageView backButton;

    public CategoryAdvertiseAdapter mapHelper, clusterHelper;

    /**
     * onCreate overwrites both with Intent extras. The starting Intent must supply them, because
     * loadAdsInBounds calls equals on subCategoryId and the filter button parses categoryId as an
     * int.
     */
    public String categoryId = "0", subCategoryId = "0";

    public final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Registered in a field initializer, so it exists before the activity starts, as AndroidX
     * requires. Its result goes to MapActivityCallbacks with code 0.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new MapActivityCallbacks(this, 0)
            );

    /**
     * 0.0 stands for "no fix yet": the location button jumps straight to a stored fix only when
     * userLatitude is not 0.0.
     */
    public Double userLatitude = 0.0, userLongitude = 0.0;
    // Initial camera position
    public final Double defaultLatitude = 25.3548, defaultLongitude = 51.1839;
    /**
     * Stay at 0.0 until loadAdsInBounds copies the corners of the visible region into them.
     */
    public Double northLatitude = 0.0, eastLongitude = 0.0, southLatitude = 0.0, westLongitude = 0.0;

    public TextView notificationBadge;
    public FrameLayout notificationContainer;

    public CustomTextView filterButton;
    public ArrayList<CategoryAdvertiseType> filterCategories;
    /**
     * "-1" makes loadAdsInBounds return without a request. onCreate and AddTypeSelect set the
     * value, so it must be non-null before the map is ready.
     */
    public String categoryTypeId = "";

    public LocationAds mapResult = new LocationAds();

    /**
     * Its primary is set to this activity in onCreate and again in onResume.
     */
    public MultiDispatcher badgeManager;

    /**
     * onMapReady loads ads only while this is true. loadAdsInBounds clears it, but only after the
     * "-1" check, so a blocked load leaves it true.
     */
    public boolean firstLoad = true;
    public final int mode = 1;
    /**
     * Sent with every ads request and handed to the filter screen. onCreate replaces the "{}"
     * default with the Intent extra.
     */
    public String filterJson = "{}";
    public String hasFilter = "{}";
    public ArrayList<Property> propertyList = new ArrayList<>();

    public final InfoWindowClickHandler infoWindowClickListener = new InfoWindowClickHandler(this);
    /**
     * Results from the filter screen go to MapActivityCallbacks with code 1, and results from the
     * location settings screen to the same class with code 2.
     */
    public final ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MapActivityCallbacks(this, 1));
    public final ActivityResultLauncher<Intent> locationSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MapActivityCallbacks(this, 2));

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before setContentView; applyTopInset then pads the header with
        // the theme-dependent colour.
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_map_hms);

        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.header_background_dark : R.color.header_background);

        RelativeLayout vg = findViewById(R.id.map_rl_body);
        // Inflating with a null parent drops the layout's own layout_* attributes, so the view is
        // added with RelativeLayout defaults.
        vg.addView(getLayoutInflater().inflate(R.layout.filter_secondary_search, null));

        // The extra keys must match those the filter button writes, including the spelling
        // "filte_json".
        filterJson = getIntent().getStringExtra("filte_json");
        hasFilter = getIntent().getStringExtra("checkHasFilter");
        propertyList = getIntent().getParcelableArrayListExtra("propertyList");

        categoryId = getIntent().getStringExtra("category_id");
        subCategoryId = getIntent().getStringExtra("sub_category_id");
        categoryTypeId = getIntent().getStringExtra("category_type_id");
        filterCategories = getIntent().getParcelableArrayListExtra("category_type");

        bottomSheetView = findViewById(R.id.infoWindow);
        commentCard = findViewById(R.id.cv_comment);

        bottomSheetView.setOnClickListener(this);
        commentCard.setOnClickListener(this);
        // The click listener on bottomSheetView stays in place until the close button removes it.
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);

        filterButton = findViewById(R.id.btn_filter_maps);
        filterButton.setOnClickListener(this);

        bottomSheet.setBottomSheetCallback(new BottomSheetStateListener(this));

        locationButton = findViewById(R.id.map_location_button);
        locationButton.setOnClickListener(this);

        mapTypeButton = findViewById(R.id.map_type_button);
        mapTypeButton.setOnClickListener(this);
        // The map-type button starts hidden, so its dialog in onClick opens only once the button
        // is made visible.
        mapTypeButton.setVisibility(View.GONE);

        closeSheetButton = findViewById(R.id.iv_close_sheet);
        closeSheetButton.setOnClickListener(this);
        // Starts hidden; onClick hides it again after collapsing the sheet.
        closeSheetButton.setVisibility(View.GONE);

        backButton = findViewById(R.id.iv_nav_button);
        backButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progress_loader);
        resultCountText = findViewById(R.id.tv_result_count);
        // Shows zero ads and zero featured ads until results arrive.
        resultCountText.setText(" 0 " + AppUtility.translate(this, getString(R.string.ads)) + " 0 " + AppUtility.translate(this, getString(R.string.featureds)));
        typeList = findViewById(R.id.rv_category_type);
        subCategoryList = findViewById(R.id.rv_sub_category);

        notificationBadge = findViewById(R.id.cart_badge);
        notificationContainer = findViewById(R.id.bell_container);
        badgeManager = MultiDispatcher.getInstance(this);
        badgeManager.primary = this;
        // The badge starts from the stored count, defaulting to "0", which hides it.
        updateNotificationCount(SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0"));
        notificationContainer.setOnClickListener(new ClickDispatcher(this, 3));

        boolean isDark = AppUtility.isNightMode(this);

        int color = isDark ? R.drawable.ic_header_notificatio_bell_dark : R.drawable.ic_header_notificatio_bell;
        ImageView dive1 = findViewById(R.id.cart_icon);
        dive1.setImageResource(color);

        int drawable = isDark ? R.drawable.ic_comment_icon_black : R.drawable.ic_comment_icon;
        ImageView dive2 = findViewById(R.id.iv_comment_icon);
        dive2.setImageResource(drawable);

        int background = isDark ? R.drawable.edit_text_drawable_dark : R.drawable.edit_text_drawable;
        RelativeLayout priceLayout = findViewById(R.id.price_layout);
        priceLayout.setBackgroundResource(background);

        // Subcategories load at once, whether or not the map or location permission is ready; the
        // reply goes to CategoryLoadCallback.
        SubCategoryLoader.loadSubCategories(this, categoryId, new CategoryLoadCallback(this));

        // With neither fine nor coarse permission, permissions are requested (only on a fresh
        // start: after a recreate the earlier request's result still arrives) and getMapAsync is
        // not called here. With either one, the map is requested straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (savedInstanceState == null) {
                permissionLauncher.launch(locationPermissions);
            }
        } else {
            // The hms_map fragment in the layout must be a SupportMapFragment, or this cast fails.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.hms_map);
            mapFragment.getMapAsync(this);
        }

        // Back presses are handled by BackPressHandler with code 0, not by the default finish.
        getOnBackPressedDispatcher().addCallback(new BackPressHandler(this, 0));
    }

    @Override
    public final void onMapReady(HuaweiMap map) {
        huaweiMap = map;
        // Zoom is capped at 19.5, while the location button animates to level 17.
        huaweiMap.setMaxZoomPreference(19.5f);
        isSelectedTab = false;
        // moveCamera applies the default view at zoom 8.5, without animation, before the first
        // bounds-based load below.
        huaweiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLatitude, defaultLongitude), 8.5f));
        huaweiMap.setOnMapLoadedCallback(new MapLoadedListener());

        // The first load runs only when type "-1" is not selected and no earlier load has run.
        if (huaweiMap != null && !categoryTypeId.equals("-1")) {
            if (firstLoad) {
                loadAdsInBounds();
            }
        }

        // Without either location permission the method stops here; with one of them the built-in
        // my-location layer is switched off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        huaweiMap.setMyLocationEnabled(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The count is read from preferences again on every resume, so changes made while the
        // screen was hidden appear on return.
        String badgeCount = SharedPreferencesHelper.getInstance().getString("PREFERENCE_NOTIFCATION_COUNT", "0");

        if (badgeManager != null)
            badgeManager.primary = this;

        updateNotificationCount(badgeCount);

        // A screen view is logged on every resume, not just on the first start.
        AnalyticsLogger.logScreenView(this, "AdvertiseMapViewPage");
    }

    @Override
    public final void SubCatSelect(String subcategoryId, int position) {
        // Before the map is ready only the id is stored, and onMapReady's first load then uses it.
        subCategoryList.smoothScrollToPosition(position);
        subCategoryId = subcategoryId;
        if (huaweiMap != null) {
            loadAdsInBounds();
        }
    }

    public final void loadAdsInBounds() {

        if (categoryTypeId.equals("-1"))
            return;

        firstLoad = false;

        // The southwest corner supplies the south and west bounds and the northeast corner the
        // north and east bounds. All four are sent with the category ids and filterJson.
        LatLngBounds latLngBounds = huaweiMap.getProjection().getVisibleRegion().latLngBounds;
        southLatitude = latLngBounds.southwest.latitude;
        westLongitude = latLngBounds.southwest.longitude;
        northLatitude = latLngBounds.northeast.latitude;
        eastLongitude = latLngBounds.northeast.longitude;

        if (subCategoryId.equals("-1")) {
            // The change to "0" is written back to the field, so the "-1" is replaced for all
            // later requests too.
            subCategoryId = "0";
        }

        // The reply is handled by JsonResponseHandler with code 4.
        ServerRequests.getAdsByLocation(this, northLatitude, eastLongitude, southLatitude, westLongitude, filterJson, categoryId, subCategoryId, categoryTypeId, new JsonResponseHandler(this, 4));
    }

    @Override
    public final void AddTypeSelect(String categoryType, int position) {
        // Mirrors SubCatSelect: scroll, store the type, and reload only if the map exists; "-1" is
        // stored but blocks the load.
        typeList.smoothScrollToPosition(position);
        categoryTypeId = categoryType;
        if (huaweiMap != null) {
            loadAdsInBounds();
        }
    }

    @Override
    public final void updateNotificationCount(String notificationCount) {
        // Both the ASCII zero and the Arabic-Indic zero digit hide the badge.
        if (notificationCount.equals("0") || notificationCount.equals("٠")) {
            notificationBadge.setVisibility(View.GONE);

        } else {
            notificationBadge.setVisibility(View.VISIBLE);

            // Counts above 99 are capped on screen: "150" shows as "99+", while "42" shows as
            // "42".
            if (Integer.parseInt(notificationCount) > 99) {
                notificationCount = "99+";
            } else {
                notificationCount = notificationCount + "";
            }

            notificationBadge.setText(notificationCount);
        }
    }

    @Override
    public final void onResult(String serverName, ServerResultNotification result) {
        // A null result leaves the badge unchanged.
        if (result != null) {
            updateNotificationCount(result.getNotificationCount());
        }
    }

    @Override
    public final void locationDetectedSuccess(double latitude, double longitude) {

        // The fix is kept so that a later tap on the location button can jump to it without
        // detecting again.
        userLatitude = latitude;
        userLongitude = longitude;

        huaweiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLatitude, userLongitude), 17));
    }

    /**
     * Redraws the selected marker with createPriceIcon(item, false), using the first item of its
     * cluster. Markers without a tag or with no items are left as they are.
     */
    public final void refreshSelectedMarkerIcon() {
        if (selectedMarker != null) {
            // The tag must be a ClusterMarkerData, or the cast throws.
            ClusterMarkerData clusterMarkerData = (ClusterMarkerData) selectedMarker.getTag();
            if (clusterMarkerData != null) {
                List items = clusterMarkerData.items;
                if (items.size() > 0) {
                    HMSMapClusterItem item = (HMSMapClusterItem) items.get(0);
                    selectedMarker.setIcon(clusterManager.renderer.iconFactory.createPriceIcon(item, false));
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 111, which the comment card uses, with RESULT_OK are
        // handled. data must then be non-null.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // -1 is the default when no count was returned, and then nothing is updated.
            int comment_count = bundle.getInt("comment_count", -1);

            if (comment_count != -1) {
                if (comment_count != -1) {
                    if (selectedItem != null) {
                        // The count is stored as a string on the selected item, and the comment
                        // count text on screen is updated as well.
                        selectedItem.n = "" + comment_count;
                    }

                    TextView commentCountText = findViewById(R.id.advertise_comment_count);
                    commentCountText.setText("" + comment_count);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == commentCard) {
            // Opens the details for selectedPosition with request code 111, whose result
            // onActivityResult handles.
            AppUtility.openProductDetails(getApplicationContext(), this, null, selectedPosition, -1, 111, false);

        } else if (view == mapTypeButton) {

            Dialog dialog = new Dialog(this, R.style.btn_standard);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.map_type_dialog);

            dialogTopIcon = dialog.findViewById(R.id.iv_top_image);
            dialogBottomIcon = dialog.findViewById(R.id.iv_bottom_image);
            dialogTopText = dialog.findViewById(R.id.tv_top_text);
            dialogBottomText = dialog.findViewById(R.id.tv_bottom_text);

            // The current map type is shown by moving the highlight background and the white text
            // to the top or bottom option.
            if (isSelectedTab) {
                dialogTopIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.top_selection_bright));
                dialogBottomIcon.setBackground(null);
                dialogTopText.setTextColor(ContextCompat.getColor(this, R.color.white));
                dialogBottomText.setTextColor(ContextCompat.getColor(this, AppUtility.isNightMode(this) ? R.color.light_grey_text  : R.color.grey_text));
            } else {
                dialogTopIcon.setBackground(null);
                dialogBottomIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.top_selection_bright));
                dialogTopText.setTextColor(ContextCompat.getColor(this, AppUtility.isNightMode(this) ? R.color.light_grey_text  : R.color.grey_text));
                dialogBottomText.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

            LinearLayout regularMode = dialog.findViewById(R.id.rl_regular_mode);
            // The regular option passes code 1 and the satellite option code 0; both get the
            // dialog.
            regularMode.setOnClickListener(new MapTypeClickListener(this, dialog, 1));

            LinearLayout satelliteMode = dialog.findViewById(R.id.rl_satellite_mode);
            satelliteMode.setOnClickListener(new MapTypeClickListener(this, dialog, 0));

            ImageView closeDialog = dialog.findViewById(R.id.button_map_type_close);
            closeDialog.setOnClickListener(new ClickDispatcher(dialog, 2));

            // The window is adjusted after show: it is anchored at the bottom, fills the screen
            // and has a transparent background, so only the layout's own drawing shows.
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);

        } else if (view == filterButton) {

            Intent filterIntent = new Intent(getApplication(), FilterChooserNew.class);
            filterIntent.putExtra("isAddAdvertise", false);
            // categoryId is sent as an int, for example "12" becomes 12, so it must be a numeric
            // string.
            filterIntent.putExtra("category_id", Integer.parseInt(categoryId));
            filterIntent.putExtra("filte_json", filterJson);
            filterIntent.putExtra("checkHasFilter", hasFilter);
            filterIntent.putParcelableArrayListExtra("propertyList", propertyList);
            filterLauncher.launch(filterIntent);

        } else if (view == closeSheetButton) {
            // The button acts only while the sheet is expanded. It collapses the sheet, redraws
            // the selected marker as unselected, hides itself, and removes the sheet's click
            // listener so taps on it no longer reach onClick.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                refreshSelectedMarkerIcon();
                closeSheetButton.setVisibility(View.GONE);

                if (bottomSheetView != null) {
                    bottomSheetView.setOnClickListener(null);
                }
            }

        } else if (view == locationButton) {

            // Nothing happens until the map is ready.
            if (huaweiMap != null) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    // With GPS off, the location settings screen is opened and then, since there
                    // is no return, location detection below still runs.
                    Toast.makeText(this, AppUtility.translate(this, getString(R.string.gps_disabled_msg)), Toast.LENGTH_SHORT).show();

                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationSettingsLauncher.launch(locationIntent);

                } else {

                    // With GPS on and a stored fix, the camera animates to it at zoom 17 and no
                    // new detection starts.
                    if (userLatitude != 0.0) {
                        huaweiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLatitude, userLongitude), 17));
                        return;
                    }
                }

                // This activity is passed as the LocationDetectedListener; locationDetectedSuccess
                // stores the fix it receives and animates the camera to it.
                new HuaweiLocationDetector(this, this).checkLastLocation();
            }
        }
    }
}
