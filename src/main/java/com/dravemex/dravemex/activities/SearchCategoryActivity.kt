/*
 * Shows the categories passed in the "propertyList" extra as a one-column grid, under the
 * translated "all" title. The back button closes the screen, and the separate text back button is
 * hidden. onResume logs the screen view for analytics.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.os.Bundle
import com.dravemex.models.Category
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.SearchCategoryAdapter
import app.analytics2.AnalyticsLogger

import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import java.util.ArrayList

class SearchCategoryActivity : BaseActivity(), View.OnClickListener {

    private var categoriesList: RecyclerView? = null
    private var backButton: ImageView? = null
    /**
     * Filled from the intent in onCreate; empty when the extra is absent.
     */
    private var categories: ArrayList<Parcelable?> = ArrayList()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onClick(view: View?) {
        when (view) {
            backButton -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_search_category)

        AppUtility.applyTopInset(this, if (AppUtility.isNightMode(this)) R.color.bottom_bar_color_dark else R.color.bottom_bar_color)

        // getParcelableArrayListExtra returns null when the key is missing, which falls back to an
        // empty list.
        categories =
            getIntent().getParcelableArrayListExtra<Parcelable?>("propertyList") ?: ArrayList()

        backButton = findViewById<ImageView?>(R.id.back_button)
        // findViewById returns null if the layout lacks the id, so each use of the view is
        // guarded.
        if (backButton != null) backButton!!.setOnClickListener(this)
        val back_button: View = findViewById(R.id.back_button_text)
        back_button.visibility = View.GONE
        val businessTitle: TextView = findViewById(R.id.business_title)
        businessTitle.setText(AppUtility.translate(this, getString(R.string.all)))

        categoriesList = findViewById(R.id.categories_list)
        // A span count of 1 makes the grid a single column.
        val gridLayoutManager = GridLayoutManager(this, 1)
        if (categoriesList != null) categoriesList!!.setLayoutManager(gridLayoutManager)

        // The generic cast is erased at runtime, so the list is passed on as it is, and each
        // element is treated as a Category only when the adapter reads it.
        val searchCategoryAdapter = SearchCategoryAdapter(categories as ArrayList<Category>, this)
        if (categoriesList != null) categoriesList!!.setAdapter(searchCategoryAdapter)
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(this, "MzadClassfiedCategoryListing")
    }
}
