/*
 * Lets the user pick a location on a map and returns it to the caller as "location", "latitude"
 * and "longitude" extras. The start point is the stored user's coordinates. After location
 * permission is granted, addMapView inflates either a Google map or a Huawei map, depending on
 * isGMSAvailable. A detected position moves the camera and is kept as
 * selectedLatitude/selectedLongitude, the point the my-location button returns to. updateAddress
 * turns latitude/longitude into the address text by geocoding, and falls back to a server request
 * when that fails and the network is up.
 */
package com.dravemex.dravemex.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldetro.pro.uikit.LocaleHelper;
import app.util.LocationDetectedListener;
import com.beldetro.pro.uikit.LocationDetector;
import com.beldetro.pro.uikit.UserHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.huawei.hms.maps.HuaweiMap;
import com.dravemex.custom.CustomCardButton;
import com.dravemex.custom.CustomTextView;
import com.dravemex.filters.MapChooser;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;
import com.dravemex.utils.ServerRequests;

import app.filter.JsonResponseHandler;

import java.util.Locale;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback, LocationDetectedListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Only one of the two maps is assigned, chosen in addMapView by isGMSAvailable.
     */
    public GoogleMap googleMap;
    public HuaweiMap huaweiMap;

    public TextView addressText;
    public CustomCardButton confirmButton;
    public RelativeLayout mapContainer;
    public ImageView closeButton;
    public ImageView myLocationButton;
    public RelativeLayout rootLayout;
    public Button clearButton;

    public boolean isMapLoaded = false;
    /**
     * The point currently picked. The confirm button returns it and updateAddress geocodes it.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    /**
     * The last detected position; the my-location button copies it into latitude/longitude.
     */
    public Double selectedLatitude = 0.0;
    public Double selectedLongitude = 0.0;
    /**
     * Last geocoded address line, returned as the "location" extra on confirm.
     */
    public String address = "";

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resource is read.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        AppUtility.setActivityTheme(MapsActivity.this);
        setContentView(R.layout.activity_google_map);
        int topBarColor = AppUtility.isNightMode(this) ? R.color.primary_color_night : R.color.primary_color;
        AppUtility.applyTopInset(this, topBarColor);


        var userObject = UserHelper.getStoredUser();
        // A null or empty stored value leaves the coordinate at 0.0; a non-numeric one makes
        // Double.parseDouble throw NumberFormatException.
        if (userObject.getLatitude() != null && !userObject.getLatitude().equalsIgnoreCase("")) {
            latitude = Double.parseDouble(userObject.getLatitude());
        }
        if (userObject.getLongitude() != null && !userObject.getLongitude().equalsIgnoreCase("")) {
            longitude = Double.parseDouble(userObject.getLongitude());
        }


        ((CustomTextView) findViewById(R.id.tv_map_title)).setText(AppUtility.translate(MapsActivity.this, getString(R.string.text_map_title)));

        myLocationButton = findViewById(R.id.current_location);
        confirmButton = findViewById(R.id.btn_use_this_location);
        confirmButton.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_back);
        closeButton.setOnClickListener(this);

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        addressText = findViewById(R.id.text_location_address);
        rootLayout = findViewById(R.id.content_map);

        mapContainer = findViewById(R.id.root_container);
        mapContainer.setVisibility(View.VISIBLE);
        // The clear button stays hidden and has no branch in onClick.
        clearButton.setVisibility(View.GONE);

        // Either fine or coarse location is enough to show the map.
        boolean status = ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (status) {
            addMapView();

        } else {
            // When a rationale is due, only a snackbar with a settings action is shown
            // (ClickDispatcher code 11) and no request is made. Otherwise code 2000 routes the
            // answer to onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                var rationalText = AppUtility.translate(this, getString(R.string.permission_rationale));
                var actionText = AppUtility.translate(this, getString(R.string.text_settings));
                Snackbar.make(rootLayout, rationalText, Snackbar.LENGTH_LONG)
                        .setAction(actionText, new ClickDispatcher(this, 11))
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 2000);
            }
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        var locationDetector = new LocationDetector(
                this,
                this,
                getSupportFragmentManager(),
                googleMap
        );
        locationDetector.detectLocation();

        var latLng = new LatLng(latitude, longitude);
        var cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                latLng,
                17.0f
        );
        this.googleMap.animateCamera(cameraUpdate);

        // MapEventListener handles clicks with index 0, camera move start with 1 and camera idle
        // with 2.
        googleMap.setOnMapClickListener(new MapEventListener(this, 0));
        this.googleMap.setOnCameraMoveStartedListener(new MapEventListener(this, 1));
        this.googleMap.setOnCameraIdleListener(new MapEventListener(this, 2));

        var status = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;

        if (status) {
            // The built-in my-location layer stays off; the my-location button does the recentring
            // instead.
            this.googleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public final void locationDetectedSuccess(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.selectedLatitude = latitude;
        this.selectedLongitude = longitude;

        if (isGMSAvailable()) {
            if (googleMap != null) {
                var latLng = new LatLng(latitude, longitude);
                var cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.5f
                );
                googleMap.moveCamera(cameraUpdate);
            }
        } else {
            if (huaweiMap != null) {
                var latLng = new com.huawei.hms.maps.model.LatLng(latitude, longitude);
                var cameraUpdate = com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.5f
                );
                huaweiMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Takes the first line of the first geocoder result and removes every "Unnamed Road," from it.
     * Success means the address field is non-empty or a result was found, so an address left from
     * an earlier call still counts when no new result arrives. Any exception leaves status false,
     * which leads to the fallback.
     */
    public final void updateAddress() {
        boolean status = false;
        try {
            var geocoder = new Geocoder(this, Locale.getDefault());
            var addresses = geocoder.getFromLocation(latitude, longitude, 1);
            boolean found = false;
            if (addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                address = address.replaceAll("Unnamed Road,", "");
                found = true;
            }
            status = !TextUtils.isEmpty(address) || found;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (status) {
            try {
                addressText.setText(address);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            var networkAvailable = MapChooser.isNetworkAvailable(MapsActivity.this);
            if (networkAvailable) {
                // The Location object only carries the coordinates, which are sent to the server
                // as strings and handled by JsonResponseHandler with code 23.
                var markerLocation = new Location("");
                markerLocation.setLatitude(latitude);
                markerLocation.setLongitude(longitude);

                ServerRequests.updateLocation(
                        MapsActivity.this,
                        markerLocation.getLatitude() + "",
                        markerLocation.getLongitude() + "",
                        new JsonResponseHandler(this, 23)
                );
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            var result = new Intent();
            result.putExtra("location", data.getStringExtra("location"));
            result.putExtra("latitude", data.getDoubleExtra("latitude", 0.0));
            result.putExtra("longitude", data.getDoubleExtra("longitude", 0.0));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            var intent = new Intent();
            intent.putExtra("location", address);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        if (view == closeButton) {
            finish();
            return;
        }

        if (view == myLocationButton) {
            latitude = selectedLatitude;
            longitude = selectedLongitude;
            updateAddress();
            if (isGMSAvailable()) {
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(selectedLatitude, selectedLongitude)));
                }
            } else if (huaweiMap != null) {
                huaweiMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLng(new com.huawei.hms.maps.model.LatLng(selectedLatitude, selectedLongitude)));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean status = AppUtility.allPermissionsGranted(grantResults);
        if (requestCode == 2000 && status) {
            addMapView();
        }
    }

    /**
     * Inflates the map layout and asks for the map. With GMS, the Google fragment delivers
     * onMapReady; otherwise the Huawei fragment reports through MapReadyCallback.
     */
    private void addMapView() {
        if (isGMSAvailable()) {
            var mapView = getLayoutInflater().inflate(R.layout.component_google_map, null);
            // The layout is added before findFragmentById, because the fragment exists only inside
            // the inflated view.
            mapContainer.addView(mapView);

            var fragmentManager = getSupportFragmentManager();
            var mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_map_view);
            mapFragment.getMapAsync(this);
        } else {
            var mapView = getLayoutInflater().inflate(R.layout.component_huawei_map, null);
            mapContainer.addView(mapView);

            var fragmentManager = getSupportFragmentManager();
            var huaweiMapFragment = (com.huawei.hms.maps.SupportMapFragment) fragmentManager.findFragmentById(R.id.fragment_huawei_map_view);
            huaweiMapFragment.getMapAsync(new MapReadyCallback(this, 0));
        }
    }
}
