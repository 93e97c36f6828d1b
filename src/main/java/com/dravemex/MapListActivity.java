/*
 * Lists map-cluster items received by intent in a vertical RecyclerView and opens product details
 * for a tapped row. The list arrives as a Parcelable extra in onCreate and is handed to the
 * adapter as the same instance. When the details screen returns RESULT_OK, updated like and
 * comment counts are written into that list at the returned index, and the adapter is refreshed.
 */
package com.dravemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetro.pro.uikit.LocaleHelper;
import com.lorlerex.R;
import com.eltavik.ecomm.other.analytics.AnalyticsDataHandle;
import com.dravemex.adapters.MapItemAdapter;
import com.dravemex.dravemex.BaseActivity;
import com.dravemex.utils.AppUtility;

import java.util.ArrayList;

import net.sharewire.googlemapsclustering.LocationItem;

public class MapListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_btn;
    private RecyclerView recycle_view;
    private MapItemAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter has a list even when the intent carries no
     * MAP_ITEM_LIST extra.
     */
    private ArrayList<LocationItem> locationItems = new ArrayList<>();
    /**
     * Request code that links the details screen's result back to onActivityResult.
     */
    private final int REQUEST_PRODUCT_DETAIL = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtility.setAppThemeColor(this, R.attr.bgColorGray);
        setContentView(com.dravemex.dravemex.R.layout.activity_map_list);
        if (getIntent().hasExtra("MAP_ITEM_LIST")) {
            locationItems = getIntent().getParcelableArrayListExtra("MAP_ITEM_LIST");
        }

        init();
    }

    private void init() {
        findViewById(R.id.tv_title_text).setVisibility(View.GONE);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        recycle_view = findViewById(com.eltavik.ecomm.R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycle_view.setLayoutManager(linearLayoutManager);
        // The adapter gets this same list instance, so edits made in onActivityResult appear after
        // notifyDataSetChanged.
        mAdapter = new MapItemAdapter(this, locationItems, new MapItemAdapter.MapItemInterface() {
            @Override
            public void onItemClick(int position, LocationItem locationItem) {
                performMapItemClick(position, locationItem);
            }
        });
        recycle_view.setAdapter(mAdapter);
    }

    /**
     * position is passed to openProductDetailsScreen with the request code. onActivityResult reads
     * the row back from the index_position extra.
     */
    private void performMapItemClick(int position, LocationItem locationItem) {
        // If the product id does not parse, for example "abc" or null, the exception is swallowed
        // and 0 is passed as the product id.
        int productIdd = 0;
        try {
            productIdd = Integer.parseInt(locationItem.getProductID());
        } catch (NumberFormatException e) {

        }
        AppUtility.openProductDetailsScreen(getApplicationContext(), MapListActivity.this, null,
                productIdd, position, REQUEST_PRODUCT_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRODUCT_DETAIL && resultCode == RESULT_OK) {
            // -1 is the default when a key is absent, so the list is only touched when at least
            // one of the two counts came back.
            int likeStatus = data.getExtras().getInt("like_count", -1);
            int commentCount = data.getExtras().getInt("comment_count", -1);
            if (likeStatus != -1 || commentCount != -1) {
                // index_position defaults to 0, so a result without it updates the first row.
                // Counts are stored as strings; a like_count of 5 becomes "5".
                int position = data.getExtras().getInt("index_position", 0);
                LocationItem productDetails = locationItems.get(position);
                if (likeStatus != -1) {
                    productDetails.setProductLikes("" + likeStatus);
                }
                if (commentCount != -1) {
                    productDetails.setProductComments("" + commentCount);
                }
                // Writes back the same object that was just changed in place, so the list already
                // holds the new values.
                locationItems.set(position, productDetails);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back_btn) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including when the product details screen returns here.
        AnalyticsDataHandle.logEventForScreenViews(this, "AdvertiseClusterListPage");

    }
}
