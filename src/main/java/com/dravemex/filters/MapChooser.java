/*
 * An activity for picking a location on a map and returning its address and coordinates. onCreate
 * reads the starting address and coordinates from the extras, falling back to the default point
 * when a coordinate string is empty, and shows the address at once. Each onResume first requires
 * GPS to be enabled and then a location permission, and only after both does showMap load a Google
 * or Huawei map fragment. onMapReady starts location detection and moves the camera.
 * locationDetectedSuccess records the detected point, which the locate button then jumps to before
 * resolveCurrentLocation fills the address. The done button returns RESULT_OK with the address,
 * the coordinates as strings and the echoed filter ids; back just finishes.
 */
package com.dravemex.filters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import app.util.LocationDetectedListener;
import com.beldetro.pro.uikit.LocationDetector;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.maps.HuaweiMap;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import app.click.SwitchClickListener;
import app.filter.JsonResponseHandler;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.math.MathKt;

public class MapChooser extends BaseActivity implements OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    public static final int REQUEST_NONE = 0;
    /**
     * Runs the Geocoder lookups one at a time, in call order, so the last point's answer is the
     * last one used.
     */
    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();
    /**
     * googleMap is set in onMapReady, and camera moves check both maps for null because the map
     * arrives asynchronously after showMap.
     */
    public GoogleMap googleMap;
    public HuaweiMap huaweiMap;

    public CustomCardButton doneButton;
    public ImageView backButton;
    public ImageView locateButton;
    public TextView addressText;
    public boolean mapReady=false;
    public boolean locationChecked=false;
    /**
     * Shown in addressText and returned under "location" when the done button is pressed.
     */
    public String address = "";

    // Default location used when none is given
    public Double latitude=25.3548;
    public Double longitude=51.1839;
    /**
     * The last detected point, which stays 0.0, 0.0 until locationDetectedSuccess runs; the locate
     * button copies it into latitude and longitude.
     */
    public Double detectedLatitude=0.0;
    public Double detectedLongitude=0.0;

    public RelativeLayout mapContainer;
    public String filterError;
    public String filterId;
    /**
     * 0 unless the caller sends an "Id" extra; it is echoed back unchanged on done.
     */
    public int selectedId;
    /**
     * The extra names for the latitude and longitude filters, passed back as they arrived.
     */
    public String latitudeId;
    public String longitudeId;
    public boolean applyCornerRadius;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge
        EdgeToEdge.enable(this);

        AppUtility.setActivityTheme(this);

        setContentView(R.layout.fragment_chooser_map);
        AppUtility.applyTopInset(this, 2131100225);

        filterError = getIntent().getStringExtra("filter_error");
        filterId= getIntent().getStringExtra("filter_id");
        selectedId= 0;
        if (getIntent().hasExtra("Id")) {
            selectedId = getIntent().getIntExtra("Id", 0);
        }
        latitudeId=getIntent().getStringExtra("filter_id_latitude");
        longitudeId=getIntent().getStringExtra("filter_id_longitude");
        // The starting address text, shown by showAddress before any map or lookup is ready.
        address=getIntent().getStringExtra("filter_id_value");
        // An empty value falls back to the default coordinate text before Double.valueOf parses
        // it, so "" gives 25.3548 and "24.5" gives 24.5.
        latitude= Double.valueOf(getIntent().getStringExtra("filter_id_latitude_value").isEmpty()?"25.3548":getIntent().getStringExtra("filter_id_latitude_value"));
        longitude= Double.valueOf(getIntent().getStringExtra("filter_id_longitude_value").isEmpty()?"51.1839":getIntent().getStringExtra("filter_id_longitude_value"));
        applyCornerRadius = getIntent().getBooleanExtra("applyCornerRadius", false);
        if (applyCornerRadius) {
            CardView card = findViewById(R.id.rectangle_16);
            int radius = applyCornerRadius ? 30 : 0;
            // densityDpi / 160f keeps the fractional scale, so 240 dpi gives 1.5 and a radius of
            // 45.
            float cornerRadius = radius * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
            card.setRadius(MathKt.roundToInt(cornerRadius));
        }

        backButton = findViewById(R.id.icon_close);
        backButton.setOnClickListener(this);

        locateButton = findViewById(R.id.locate_button);
        locateButton.setOnClickListener(this);

        doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        addressText = findViewById(R.id.location);

        mapContainer = findViewById(R.id.layout_map);

        CardView searchInput = findViewById(R.id.feeds_layout);
        searchInput.setOnClickListener(new SwitchClickListener(this, 7));

        // Shows the caller's address right away, without waiting for a map or a lookup.
        showAddress();
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires; MapListener mode 3
     * receives the result.
     */
    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MapListener(this, 3));

    /**
     * For request 100 the chosen location is forwarded as the result at once. Here latitude and
     * longitude are doubles, while the done button sends them as strings.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("location", data.getStringExtra("location"));
            resultIntent.putExtra("latitude", data.getDoubleExtra("latitude", 0.0));
            resultIntent.putExtra("longitude", data.getDoubleExtra("longitude", 0.0));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        // Detection starts each time a map becomes ready, and its point arrives through
        // locationDetectedSuccess because this activity is the listener.
        new LocationDetector(this, this, getSupportFragmentManager(),googleMap).detectLocation();
        LatLng location;
        // Only a positive latitude moves the camera here: the default 25.3548 does, while 0 or any
        // southern value leaves the map's initial camera.
        if (latitude>0) {
            location = new LatLng(latitude, longitude);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15.5f));
        }
        // Click, camera-move-started and camera-idle events each go to a MapListener with its own
        // mode number.
        googleMap.setOnMapClickListener(new MapListener(this, 0));
        this.googleMap.setOnCameraMoveStartedListener(new MapListener(this, 1));
        this.googleMap.setOnCameraIdleListener(new MapListener(this, 2));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Pushes address into addressText; it runs from onCreate and from the UI-thread step of
     * resolveCurrentLocation.
     */
    public final void showAddress() {
        try {
            addressText.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the point twice: in detectedLatitude and detectedLongitude for the locate button, and
     * in latitude and longitude for the result. It then moves whichever map isGMSAvailable
     * selects, animated on Google and instant on Huawei, and does not change address.
     */
    @Override
    public final void locationDetectedSuccess(double lat, double lng) {
        detectedLatitude=lat;
        detectedLongitude=lng;
        latitude = lat;
        longitude = lng;
        if (isGMSAvailable()) {
            if (googleMap != null) {
                LatLng latLng = new LatLng(lat, lng);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
            }
        }else {
            if (huaweiMap != null) {
                if (huaweiMap != null) {
                    com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(lat, lng);
                    huaweiMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Coordinates are sent as strings through "" + value, so 25.3548 arrives as "25.3548" and
        // the receiver must read string extras.
        if (view==doneButton){
            Intent resultIntent = new Intent();
            resultIntent.putExtra("location", address);
            resultIntent.putExtra("latitude", "" + latitude);
            resultIntent.putExtra("longitude", "" + longitude);
            resultIntent.putExtra("filter_error", filterError);
            resultIntent.putExtra("filter_id", filterId);
            resultIntent.putExtra("Id", selectedId);
            resultIntent.putExtra("filter_id_latitude", latitudeId);
            resultIntent.putExtra("filter_id_longitude", longitudeId);
            setResult(RESULT_OK, resultIntent);
            finish();
        }else if (view==locateButton){
            // The current point is switched to the detected one before the lookup, so
            // resolveCurrentLocation captures it. Before any detection this is 0.0, 0.0.
            latitude = detectedLatitude;
            longitude = detectedLongitude;
            // The lookup finishes later on the GEOCODER thread, while the camera moves below
            // happen immediately.
            resolveCurrentLocation();
            if (isGMSAvailable()) {
                if (googleMap != null) {
                    LatLng latLng = new LatLng(detectedLatitude, detectedLongitude);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                }
            }else {
                if (huaweiMap != null) {
                    com.huawei.hms.maps.model.LatLng latLng = new com.huawei.hms.maps.model.LatLng(detectedLatitude, detectedLongitude);
                    huaweiMap.moveCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
                }
            }
        }else if (view==backButton){
            finish();
        }
    }

    /**
     * Scans every NetworkInfo and returns true when any WIFI or MOBILE entry is connected; entries
     * of any other type are ignored.
     */
    public static boolean isNetworkAvailable(BaseActivity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] activiyInfo = connectivityManager.getAllNetworkInfo();
        boolean isWifiCon = false;
        boolean isMobileNet = false;
        for (NetworkInfo ni : activiyInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    isWifiCon = true;
                }
            } else{
                if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (ni.isConnected()) {
                        isMobileNet = true;
                    }
                }
            }
        }
        return isWifiCon || isMobileNet;
    }

    /**
     * Fills address for the current point. It tries Geocoder first, then the server when no
     * address is known and a network is up. The Geocoder may wait on the network, so it is asked
     * on GEOCODER, off the UI thread, and its answer is used back on the UI thread.
     */
    public final void resolveCurrentLocation(){
        // The coordinates are captured here, before the background task starts, so later changes
        // to latitude and longitude do not affect this lookup.
        Location location= new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        GEOCODER.execute(() -> {
            // Look up the address line for the coordinates; a failed lookup leaves null.
            List<Address> found = null;
            try {
                // Asks for at most one result, and only its first address line is used.
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
            catch (Exception e) { e.printStackTrace();
            }
            // found is assigned inside the try block, so this copy gives the inner lambda the
            // effectively final variable Java requires for a capture.
            List<Address> townAddress = found;
            runOnUiThread(() -> {
                boolean isLocationSet=false;
                // After a failed lookup neither check below runs.
                if (townAddress != null) {
                    try {
                        if(townAddress.size()>0) {
                            address=townAddress.get(0).getAddressLine(0);
                            // Removes that prefix wherever it appears, so "Unnamed Road, X"
                            // becomes " X" with its leading space kept.
                            address=address.replaceAll("Unnamed Road,","");
                            isLocationSet=true;
                        }
                        // A non-empty address counts as set, even one left over from earlier, so the
                        // server lookup runs only when address is empty or the lookup fails.
                        if (!TextUtils.isEmpty(address)){
                            showAddress();
                            isLocationSet=true;
                        }
                    }
                    catch (Exception e) { e.printStackTrace();
                    }
                }

                Log.d("currentLocation", address);
                if (isLocationSet){
                    showAddress();
                }else if (isNetworkAvailable(MapChooser.this)) {
                    // Falls back to the server with the captured coordinates, and
                    // JsonResponseHandler mode 7 handles the reply.
                    ServerRequests.updateLocation(this, "" + location.getLatitude(), "" + location.getLongitude(), new JsonResponseHandler(this, 7));
                }else {
                    AppUtility.showNoInternetToast();
                }
            });
        });

    }

    /**
     * Only request 2000, the one sent from onResume, is handled here: a full grant loads the map
     * and a refusal closes the screen.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = AppUtility.allPermissionsGranted(grantResults);
        if (requestCode == 2000) {
            if (granted){
                showMap();
                return;
            }
            finish();
        }
    }

    public final void showMap(){
        // onResume calls this on every resume, so the child count check keeps a second map from
        // being added.
        int currentMapFragment=mapContainer.getChildCount();
        if (currentMapFragment>0) return;  //Fragment already on the container a check to avoid duplicates
        View mapView;
        if (isGMSAvailable()) {
            // The map layout is inflated without a parent and added to the container first, so its
            // fragment can be found by id right after.
            mapView= getLayoutInflater().inflate(R.layout.map_gms,null);
            mapContainer.addView(mapView);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gms_map_fragment);
            mapFragment.getMapAsync(this);
        }else{
            mapView= getLayoutInflater().inflate(R.layout.map_hms,null);
            mapContainer.addView(mapView);
            com.huawei.hms.maps.SupportMapFragment hmsMapFragment = (com.huawei.hms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.hms_map_fragment);
            // The Huawei map reports readiness to MapReadyCallback mode 0 instead of to this
            // activity.
            hmsMapFragment.getMapAsync(new MapReadyCallback(this, 0));
        }
    }

    /**
     * Checks run in order on every resume: GPS off opens the location settings, no fine or coarse
     * permission sends request 2000, and otherwise the map is shown. Returning from either screen
     * therefore runs the checks again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, AppUtility.translate(this,getString(R.string.gps_req_msg)), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            settingsLauncher.launch(intent);
        } else  if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    2000);
        }else {
            showMap();
        }
    }

    // Handles the return from the location settings screen
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MapListener(this, 4));
}
