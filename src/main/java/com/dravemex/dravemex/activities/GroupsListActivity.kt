/*
 * Shows the categories of one group in a three-column grid, with the "group_name" extra as the
 * title. The group is the one whose id matches the "group_id" extra. The groups are read from JSON
 * cached under "Categories" in SharedPreferencesHelper, not fetched here, so an empty cache gives
 * an empty grid. onCreate builds the view binding by hand, fills the categories list, and only
 * then gives that same list to a CategoryListAdapter. The back icon closes the screen, and it is
 * turned around when the language is Arabic.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapters.CategoryListAdapter
import app.analytics2.AnalyticsLogger
import app.callbacks3.CallbackDispatcher
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.models.Category
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.widgets.RtlGridLayoutManager
import app.media.AppConfig
import app.binding.SearchResultsBinding
import org.json.JSONObject

class GroupsListActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Column count handed to RtlGridLayoutManager.
     */
    @JvmField val spanCount = 3
    /**
     * Filled in onCreate and then handed to the adapter by reference, so the adapter reads this
     * same instance.
     */
    @JvmField val categories = ArrayList<Category>()
    lateinit var binding: SearchResultsBinding
    lateinit var layoutManager: RtlGridLayoutManager
    lateinit var categoryAdapter: CategoryListAdapter
    /**
     * Kept as text because it is compared with each cached group's id; it stays "0" when no
     * "group_id" extra is present.
     */
    var groupId = "0"
    var groupName = ""

    /**
     * LocaleHelper wraps the base context, so resources resolve in the app's chosen language
     * before any layout is inflated.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onClick(view: View) {
        // Only the back icon is handled; a click on any other view through this listener does
        // nothing.
        when (view) {
            binding.iconView -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(2131624012, null, false)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131428327)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428327))
        val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131428578)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428578))
        // The inflated root itself is the layout; the progress bar is only checked to be present
        // and is not kept.
        val rootLayout = view as ConstraintLayout
        ViewBindings.findChildViewById<ProgressBar>(view, 2131429596)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429596))
        val titleView = ViewBindings.findChildViewById<CustomTextView>(view, 2131429870)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429870))
        binding = SearchResultsBinding(rootLayout, recyclerView, iconView, titleView, 0)
        setContentView(rootLayout)
        // The colour of the top inset follows the day/night mode.
        if (AppUtility.isNightMode(this)) {
            AppUtility.applyTopInset(this, R.color.colorPrimary)
        } else {
            AppUtility.applyTopInset(this, R.color.colorWhite)
        }

        if(intent.hasExtra("group_id")){
           // The int extra is turned into text, for example 12 becomes "12", so it can be compared
           // with the group ids in the cached JSON.
           groupId= intent.getIntExtra("group_id", 0).toString()
        }
        if(intent.hasExtra("group_name")){
            groupName = intent.getStringExtra("group_name").toString()
        }
        try {

            val jsonResCategoryNew = SharedPreferencesHelper.getInstance().getString("Categories", "")
            if (!AppConfig.loggingDisabled) Log.d("logdata", "jsonResCategoryNew--->$jsonResCategoryNew")
            // When nothing is cached, parsing is skipped and the grid stays empty.
            if (jsonResCategoryNew.isNotEmpty()) {
                val list = ResponseParser.parseCategoriesObject(JSONObject(jsonResCategoryNew)).categoryGroups
                for(group in 0 until list.size){
                    // Every group whose id matches adds its categories, so two groups sharing an
                    // id would both add theirs.
                    if(list[group].id == groupId ){
                        categories.addAll(list[group].categories)
                    }

                }

            }
        } catch (e: Exception) {
            // Cached JSON that cannot be parsed lands here, and the grid then stays empty.
            AppUtility.showNoInternetToast()
        }

      binding.titleView.text = groupName


        var language = LocaleHelper.getLanguage(applicationContext)
        // For Arabic the back arrow is turned by half a circle so that it points the right way in
        // a right-to-left layout.
        if (language.equals("ar")) {
            binding.iconView.rotation = 180F
        }

        binding.iconView.setOnClickListener(this)

        // A vertical grid of spanCount columns, not laid out in reverse.
        layoutManager = RtlGridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = GroupsSpanSizeLookup(this)
        binding.recyclerView.layoutManager = layoutManager

        Typeface.createFromAsset(assets, "fonts/" + "Muli-Regular.ttf")
        //Creating your adapter
        val listener = CallbackDispatcher(this, 17)
        categoryAdapter = CategoryListAdapter().apply {
            itemClickListener = listener
            activity = this@GroupsListActivity
            // The adapter receives this activity's list itself, so it shows the categories loaded
            // above.
            this.categories = this@GroupsListActivity.categories
        }

        //Adding adapter to recycleView
        binding.recyclerView.adapter = categoryAdapter

        binding.recyclerView.setOnTouchListener { v, event -> true }
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so every return to the screen counts again.
        AnalyticsLogger.logScreenView(this, "ReportAdvertisePage")
    }
}
