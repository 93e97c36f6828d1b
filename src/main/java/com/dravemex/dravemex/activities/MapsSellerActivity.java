/*
 * Shows one location on a map, with a marker and a 500 metre circle around coordinates passed in
 * the launching intent. onCreate parses the coordinates, then picks either the Google Maps layout
 * or the Huawei map layout based on the "isGMSAvailable" preference and asks that map fragment for
 * its map asynchronously. With Google Maps, onMapReady draws the marker and circle and moves the
 * camera; the Huawei map is handed to MapReadyCallback. The back button closes the activity.
 */
package com.dravemex.dravemex.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.FragmentActivity;

import com.beldetro.pro.uikit.LocaleHelper;
import com.beldetro.pro.uikit.SharedPreferencesHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.huawei.hms.maps.HuaweiMap;
import com.dravemex.dravemex.R;
import com.dravemex.utils.AppUtility;

public class MapsSellerActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    public GoogleMap googleMap;
    public HuaweiMap huaweiMap;
    public ImageView backButton;
    /**
     * Boxed doubles that start at 0.0, so a map drawn without parsed extras is centred on 0,0.
     */
    public Double longitude = 0.0, latitude = 0.0;

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_maps_seller);
        AppUtility.setActivityTheme(this);
        AppUtility.applyTopInset(this, AppUtility.isNightMode(this) ? R.color.light_pink : R.color.half_purple);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Missing keys fall back to "0" and empty strings are replaced by "0", but any other
            // non-numeric text makes Double.valueOf throw NumberFormatException. Example: ""
            // becomes 0.0 and "25.3" becomes 25.3.
            String latString = getIntent().getExtras().getString("LATITUDE", "0");
            String lngString = getIntent().getExtras().getString("LONGITUDE", "0");

            latString = latString.isEmpty() ? "0" : latString;
            lngString = lngString.isEmpty() ? "0" : lngString;

            latitude = Double.valueOf(latString);
            longitude = Double.valueOf(lngString);
        } else {
            Toast.makeText(this, AppUtility.translate(this, getString(R.string.something_went_wrong)), Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the map views below are still set up,
            // using the 0.0 defaults.
            finish();
        }
        backButton = findViewById(R.id.backButton);
        RelativeLayout mapRootView = findViewById(R.id.mapRootView);
        backButton.setOnClickListener(this);

        // The preference defaults to true, so with no stored value the Google Maps path is used.
        if(SharedPreferencesHelper.getInstance().getBoolean("isGMSAvailable",true)){
            // The map layout is inflated without a parent and added to mapRootView; its map
            // fragment is then looked up by id.
            View view = getLayoutInflater().inflate(R.layout.gms_layout,null);
            mapRootView.addView(view);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_gms);
            mapFragment.getMapAsync(this);
        }
        else{
            View view = getLayoutInflater().inflate(R.layout.hms_layout,null);
            mapRootView.addView(view);
            com.huawei.hms.maps.SupportMapFragment huaweiMapFragment= (com.huawei.hms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
            huaweiMapFragment.getMapAsync(new MapReadyCallback(this,1));
        }
    }

    @Override
    public void onClick(View view) {
        if( view== backButton){
            finish();
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The marker and the circle share this one LatLng built from the parsed latitude and
        // longitude.
        LatLng sydney = new LatLng(latitude, longitude);
        // An anchor of 0.5,0.5 centres the marker icon on the point instead of placing its bottom
        // edge there.
        googleMap.addMarker(new MarkerOptions().position(sydney).title("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.maps_marker_2x)).anchor(0.5f, 0.5f));

        // The colour string is in #AARRGGBB form with alpha 0x80, so the fill is about half
        // transparent, and a stroke width of 0 leaves the circle without an outline.
        CircleOptions circleOptions = new CircleOptions()
                .center(sydney)
                // In meters
                .radius(500d)
                .strokeWidth(0f)
                .fillColor(Color.parseColor("#80913260"));

        this.googleMap.addCircle(circleOptions);
        // The camera is animated rather than moved at once to zoom level 15, centred on the point.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15.0f));
    }

}
