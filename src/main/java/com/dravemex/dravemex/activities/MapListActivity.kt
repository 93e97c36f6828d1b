/*
 * Lists the map LocationItems passed in the MAP_ITEM_LIST extra using MapListAdapter, with a back
 * button that closes the screen. When a screen started with request code 111 returns RESULT_OK
 * carrying like_count or comment_count, the item at index_position is updated. The like count is
 * written into its field m and the comment count into n, and then the list is redrawn.
 */
package com.dravemex.dravemex.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.MapListAdapter
import app.analytics2.AnalyticsLogger

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.utils.AppUtility

import net.sharewire.googlemapsclustering.LocationItem

class MapListActivity : BaseActivity(), View.OnClickListener {
    lateinit var adapter: MapListAdapter
    /**
     * Stays an empty list when the extra is absent, so the adapter still gets a list.
     */
    var locationItems: ArrayList<LocationItem> = ArrayList()
    lateinit var backButton: ImageView

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_map_list)
        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.page_bg_dark else R.color.page_bg_light)
        if (intent.hasExtra("MAP_ITEM_LIST")) {
            // The item list replaces the default before the adapter is created, so the adapter
            // shows the passed items.
            locationItems = intent.getParcelableArrayListExtra("MAP_ITEM_LIST")!!
        }
        findViewById<View>(R.id.headerText).visibility = View.GONE
        backButton = findViewById(R.id.backButton)
        backButton.setOnClickListener(this)
        val productList = findViewById<RecyclerView>(R.id.productList)

        productList.layoutManager = LinearLayoutManager(applicationContext)
        // Item events from the adapter are routed through ResultCallbackDispatcher with code 12.
        adapter = MapListAdapter(locationItems, ResultCallbackDispatcher(this, 12), this)
        productList.setAdapter(adapter)
    }

    override fun onClick(view: View) {
        if (view == backButton) finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                // -1 marks a count that wasn't returned; with both counts at -1, nothing changes.
                val likeCount = data!!.extras!!.getInt("like_count", -1)
                val commentCount = data.extras!!.getInt("comment_count", -1)
                if ((likeCount != -1) || (commentCount != -1)) {
                    // Missing index_position falls back to the first item.
                    val index = data.extras!!.getInt("index_position", 0)
                    val item: LocationItem = locationItems.get(index)
                    if (likeCount != -1) {
                        // Counts are stored as strings; for example, a like_count of 7 becomes
                        // "7".
                        item.m = "" + likeCount
                    }
                    if (commentCount != -1) {
                        item.n = "" + commentCount
                    }
                    locationItems.set(index, item)
                    // The whole list is redrawn rather than just the changed row.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "AdvertiseClusterListPage")
    }

    companion object {
        const val defaultFlag = 0
    }
}
