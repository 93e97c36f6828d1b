/*
 * Shows one location on a map and lets the user send it to navigation. onCreate reads the name and
 * coordinates from the launching intent, fills the labels, and inflates one of two map layouts
 * into fragment_container. If isGMSAvailable() is true it uses the Google Maps layout, otherwise
 * the Huawei one, and either way it hands this activity to an async map callback. onClick closes
 * the screen, or with the done button passes the single point and name to
 * AppUtility.openMapNavigation.
 */
package com.dravemex.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.maps.HuaweiMap;
import com.dravemex.dravemex.R;
import com.dravemex.dravemex.activities.BaseActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

public class MapChooserDetail extends BaseActivity implements View.OnClickListener {

    public GoogleMap googleMap;
    public HuaweiMap huaweiMap;
    public RelativeLayout loc_layout;
    public ImageView close_btn;
    public TextView done_btn;
    /**
     * These coordinates stay in place only when the intent lacks the matching extra.
     */
    public Double filter_id_latitude_value = 25.3548;
    public Double filter_id_longitude_value = 51.1839;
    /**
     * This is shown in active_location_txt and passed as the label for navigation.
     */
    public String filter_id_value = "";

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    public void onClick(View v) {
        if (v == close_btn) {
            finish();
        } else if (v == done_btn) {
            // Navigation takes a list, so the one chosen point is wrapped in a one-element list.
            ArrayList<LatLng> LatLng_locations = new ArrayList<>();
            LatLng_locations.add(new LatLng(filter_id_latitude_value, filter_id_longitude_value));
            AppUtility.openMapNavigation(this, LatLng_locations, filter_id_value);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setActivityTheme(this);
        setContentView(R.layout.activity_map_chooser_detail);

        // This is read without a hasExtra check, so a missing extra replaces the "" default with
        // null.
        filter_id_value = getIntent().getStringExtra("filter_id_value");
        if (getIntent().hasExtra("filter_id_latitude_value"))
            filter_id_latitude_value = getIntent().getDoubleExtra("filter_id_latitude_value", 0);

        if (getIntent().hasExtra("filter_id_longitude_value"))
            filter_id_longitude_value = getIntent().getDoubleExtra("filter_id_longitude_value", 0);

        done_btn = findViewById(R.id.done_btn);
        done_btn.setOnClickListener(this);
        TextView filter_name = findViewById(R.id.filter_name);
        // This screen only displays a point, so the title and add-location controls are hidden and
        // the done button is forced visible.
        filter_name.setVisibility(View.GONE);

        close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);

        ImageView add_location = findViewById(R.id.add_location);
        add_location.setVisibility(View.GONE);

        ImageView location_btn = findViewById(R.id.location_btn);
        location_btn.setOnClickListener(this);

        loc_layout = findViewById(R.id.loc_layout);
        loc_layout.setOnClickListener(this);


        TextView active_location_txt = findViewById(R.id.active_location_txt);
        active_location_txt.setText(filter_id_value);

        RelativeLayout add_layout = findViewById(R.id.add_layout);
        RelativeLayout fragment_container = findViewById(R.id.fragment_container);

        done_btn.setVisibility(View.VISIBLE);
        loc_layout.setVisibility(View.INVISIBLE);

        if (isGMSAvailable()) {
            LayoutInflater inflater = getLayoutInflater();

            View fragmentView = null;
            fragmentView = inflater.inflate(R.layout.activity_map_chooser, null);

            fragment_container.addView(fragmentView);
            // The lookup must come after the inflate and addView above; the fragment with id map
            // exists only once that layout has been inflated.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(new MapReadyListener(MapChooserDetail.this));
        }

        else {
            LayoutInflater inflater = getLayoutInflater();
            View fragmentView = inflater.inflate(R.layout.activity_map_chooser_huawie, null);

            fragment_container.addView(fragmentView);
            // The Huawei branch uses the same inflate-then-look-up order, with its own layout and
            // the mapHuawie fragment id.
            com.huawei.hms.maps.SupportMapFragment mapFragment = (com.huawei.hms.maps.SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.mapHuawie);
            mapFragment.getMapAsync(new MapReadyCallback(MapChooserDetail.this, 1));
        }


    }
}
