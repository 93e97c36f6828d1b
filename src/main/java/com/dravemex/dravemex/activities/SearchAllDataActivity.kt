/*
 * Shows either popular searches or recent searches, chosen by the "search_type" extra. onCreate
 * reads the title, both lists and the category values from the intent, gets the DAO through
 * MzadDatabaseProvider, and binds the matching adapter to the one recycler view. Popular items go
 * to PopularSearchAdapter. Recent items are laid out as chips, and their delete action removes the
 * item from searchList and redraws the list. Any other search type leaves the list without an
 * adapter. The back icon closes the screen and is turned around for Arabic.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.activity.enableEdgeToEdge

import app.adapters.RecentSearchAdapter
import com.dravemex.models.SearchObject
import app.adapters.SearchResultListener
import app.binding.SearchResultsBinding
import app.clicks.PopularSearchAdapter
import app.database.MzadDao
import app.database.MzadDatabaseProvider

import app.analytics2.AnalyticsLogger
import app.media.AppConfig

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.R
import com.dravemex.dravemex.database.MzadRoomDatabase
import com.dravemex.utils.AppUtility

import java.util.ArrayList

class SearchAllDataActivity : BaseActivity(), View.OnClickListener {

    lateinit var binding: SearchResultsBinding

    /**
     * Stays null when MzadDatabaseProvider.getDatabase returns null.
     */
    var searchHistoryDao: MzadDao? = null

    /**
     * The recent adapter and its delete callback share this list, so a removal here is what the
     * adapter shows after the next redraw.
     */
    var searchList: ArrayList<Any> = ArrayList()
    private var popularSearchList: ArrayList<Any> = ArrayList()
    /**
     * Its empty default matches neither "popularsearch" nor "recent", so without the extra no
     * adapter is set.
     */
    private var searchType: String = ""
    private var searchTitle: String = ""
    private var recentAdapter: RecentSearchAdapter? = null
    private var popularAdapter: PopularSearchAdapter? = null
    /**
     * Keeps "-1" unless the intent carries "choosed_category_advertise_type_id".
     */
    var advertiseTypeId: String = "-1"
    var categoryId: String = ""
    var subCategoryName: String = ""
    var subCategoryId: String = ""
    val mainCategoryName: String = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(
            LocaleHelper.onAttach(base)
        )
    }

    /**
     * Only the icon view is registered with this listener.
     */
    override fun onClick(view: View?) {
        if (view == binding.iconView) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        // The window background is made transparent after the theme is applied.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val _binding = SearchResultsBinding.inflate(
            getLayoutInflater()
        )
        binding = _binding
        setContentView(_binding.root)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.search_edit_bg_color_night else R.color.search_edit_bg_color)

        if (getIntent().hasExtra("search_type")) {
            val searchType = getIntent().getStringExtra("search_type")
            this.searchType = searchType!!
        }
        // The extra key is matched exactly as written, so a caller must send the title under
        // "search_titel".
        if (getIntent().hasExtra("search_titel")) {
            val searchTypeTitle = getIntent().getStringExtra("search_titel")
            this.searchTitle = searchTypeTitle!!
        }
        if (getIntent().hasExtra("popular_search_list")) {
            // From API 33 the typed getSerializableExtra overload is used. Below that the untyped
            // one is used with a safe cast, so a value of another type becomes null there.
            val popularSearchList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getIntent().getSerializableExtra(
                        "popular_search_list", ArrayList::class.java
                    ) as ArrayList<Any>?
                } else {
                    getIntent().getSerializableExtra(
                        "popular_search_list"
                    ) as? ArrayList<Any>
                }
            // A missing or mismatched list becomes an empty list, so the logged size is 0.
            this.popularSearchList = popularSearchList ?: ArrayList()
            val popularSize: String = "popularSearchListSize --> " + this.popularSearchList.size
            if (!AppConfig.loggingDisabled) {
                Log.d("", popularSize)
            }
        }
        if (getIntent().hasExtra("search_list")) {
            val searchResultList =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getIntent().getSerializableExtra(
                        "search_list", ArrayList::class.java
                    ) as ArrayList<Any>?
                } else {
                    getIntent().getSerializableExtra(
                        "search_list"
                    ) as? ArrayList<Any>
                }
            this.searchList = searchResultList ?: ArrayList()
            val groupSize: String = "groupSize --> " + this.searchList.size
            if (!AppConfig.loggingDisabled) {
                Log.d("", groupSize)
            }
        }

        /**
         * categoty detail params
         */
        if (getIntent().hasExtra("choosed_category_advertise_type_id")) {
            // If the extra is present but null, toString stores the text "null".
            advertiseTypeId = getIntent().getStringExtra(
                "choosed_category_advertise_type_id"
            ).toString()
        }
        // Defaults to "0" when absent, unlike advertiseTypeId, which keeps "-1".
        categoryId = if (getIntent().hasExtra("category_id")) {
            getIntent().getStringExtra("category_id").toString()
        } else {
            "0"
        }
        if (getIntent().hasExtra("sub_category_name")) {
            subCategoryName = getIntent().getStringExtra("sub_category_name").toString()
        }
        if (getIntent().hasExtra("sub_category_id")) {
            subCategoryId = getIntent().getStringExtra("sub_category_id").toString()
        }

        val MIGRATION_1_2 = MzadRoomDatabase.MIGRATION_1_2
        val appDatabase =
            MzadDatabaseProvider.getDatabase(this)
        // The safe call leaves the DAO null when no database is returned.
        searchHistoryDao = appDatabase?.mzadDao()
        binding.titleView.setText(searchTitle)

        // The language code is compared exactly with "ar"; any other value leaves the icon
        // unrotated.
        if (LocaleHelper.getLanguage(applicationContext).equals("ar")) {
            binding.iconView.setRotation(180f)
        }
        if (searchType == "popularsearch") {
            // The item callback passed here ignores both arguments and does nothing. The count is
            // set to the list size before the adapter is attached.
            popularAdapter = PopularSearchAdapter(this, popularSearchList) { _, _ -> }
            this.popularAdapter!!.count = popularSearchList.size
            this.popularAdapter!!.notifyDataSetChanged()
            binding.recyclerView.setAdapter(popularAdapter)
        }
        if (searchType == "recent") {
            // Children are aligned right, at most two chips share a row, scrolling is enabled, and
            // the gravity resolver centers each row.
            val layoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.RIGHT)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(2)
                .setRowStrategy(1)
                .setGravityResolver { Gravity.CENTER }
                .build()
            binding.recyclerView.setLayoutManager(layoutManager)
            recentAdapter = RecentSearchAdapter(searchList, object : SearchResultListener {
                // Selecting a recent search does nothing on this screen.
                override fun onSearchSelected(it: SearchObject) {}
                override fun onSearchAction(position: Int, it: SearchObject) {
                // Removal goes by equality, so an item not found leaves the list and count
                // unchanged. The count is then synced, and the adapter is set again to redraw.
                searchList.remove(it)
                recentAdapter!!.count = searchList.size
                recentAdapter!!.notifyDataSetChanged()
                binding.recyclerView.setAdapter(recentAdapter)
                }
            })
            // The count must match searchList before the first bind, or the adapter would report a
            // stale size.
            this.recentAdapter!!.count = searchList.size
            this.recentAdapter!!.notifyDataSetChanged()
            binding.recyclerView.setAdapter(recentAdapter)
        }
        binding.iconView.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "SearchAllDataPage")
    }
}
