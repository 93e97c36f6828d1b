/*
 * Shows one fixed location on a map: a marker at the latitude and longitude extras, the
 * locationName extra as text, and the camera zoomed to that point. onCreate picks a Google map
 * layout when isGMSAvailable() is true and a Huawei map layout otherwise, adds it to mapLayout and
 * asks its fragment for the map asynchronously. The Google map arrives in onMapReady and is drawn
 * by initilizeMap. The Huawei map arrives in handleHMSMap, which draws the same marker and camera
 * with the Huawei types.
 */
package com.dravemex.dravemex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.huawei.hms.maps.HuaweiMap;

public class LocationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {

    private ImageView backBtn, markerimg;
    private GoogleMap mMap;
    private HuaweiMap hmsMap;
    /**
     * These "0" defaults are replaced by getIntentData, which stores whatever the extras hold,
     * including null.
     */
    private String latitude = "0";
    private String longitude = "0";
    private TextView myCurrentLocationText;
    private RelativeLayout mapLayout;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2000;
    private int REQUEST_LOCATION = 101;
    private String currentLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        init();
        // Runs after init but before either map callback, and the callbacks are where the
        // coordinates are first read.
        getIntentData();
        // Exceptions from inflating the layout or finding the fragment are printed, and the screen
        // is then left without a map.
        try {
            if(isGMSAvailable()){
                View view =  getLayoutInflater().inflate(R.layout.layout_map_gms, null);
                mapLayout.addView(view);
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
            }else{
                View view =  getLayoutInflater().inflate(R.layout.layout_map_hms, null);
                mapLayout.addView(view);
                com.huawei.hms.maps.SupportMapFragment mSupportMapFragment = (com.huawei.hms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.hms_map);
                mSupportMapFragment.getMapAsync(map -> handleHMSMap(map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The latitude and longitude strings must parse as decimals, or Double.parseDouble throws
     * inside the map callback.
     */
    private void initilizeMap() {
        myCurrentLocationText.setText(""+currentLocation);
        if (mMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            // The marker colour is hue 330 on the 0–360 hue wheel, and the camera animates to zoom
            // level 12.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(330.0f));
            mMap.addMarker(markerOptions);
            LatLng location = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 12f));
        }else {
            System.out.println("Map Null");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getIntentData() {
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        currentLocation = getIntent().getStringExtra("locationName");
    }

    private void init() {
        markerimg = (ImageView) findViewById(R.id.marker_img);
        markerimg.setVisibility(View.GONE);
        backBtn = (ImageView) findViewById(com.lorlerex.R.id.back_btn);
        backBtn.setOnClickListener(this);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        myCurrentLocationText = (TextView) findViewById(R.id.current_location_text);
        // Each tap runs initilizeMap again, adding another marker at the same point and
        // re-animating the camera; on the Huawei path mMap stays null, so a tap only refreshes the
        // text.
        myCurrentLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initilizeMap();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        initilizeMap();
    }

    /**
     * Does the same drawing as initilizeMap with Huawei model types and keeps the map in hmsMap.
     */
    public void handleHMSMap(HuaweiMap huaweiMap){
        hmsMap = huaweiMap;
        myCurrentLocationText.setText(""+currentLocation);
        if (hmsMap != null) {
            com.huawei.hms.maps.model.MarkerOptions markerOptions = new com.huawei.hms.maps.model.MarkerOptions();
            markerOptions.position(new com.huawei.hms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            markerOptions.icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.defaultMarker(330.0f));
            hmsMap.addMarker(markerOptions);
            com.huawei.hms.maps.model.LatLng location = new com.huawei.hms.maps.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            hmsMap.animateCamera(com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(location, 12f));
        }else {
            System.out.println("Map Null");
        }
    }

    /**
     * The base context becomes whatever LocaleHelper.onAttach returns, so resources loaded by this
     * screen resolve through it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
