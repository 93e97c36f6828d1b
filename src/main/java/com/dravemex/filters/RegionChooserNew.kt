/*
 * A screen that lists regions parsed from a cities response and returns the picked region to its
 * caller. onCreate reads the filter settings from intent extras, wires RegionChooserClickListener
 * with codes 0 to 3 and a SwitchingTextWatcher to the views, then chooses a data source. Cached
 * JSON from SharedPreferencesHelper is used when its update time matches SharedData, it is
 * non-empty, its language matches the current locale and it parses. Otherwise getCities is
 * requested with a JsonResponseHandler. loadRegions fills regions and hands off through
 * runOnUiThread, and returnResult sends back the choice with the caller's extras.
 */
package com.dravemex.filters

import app.adapters.RegionChooserAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import app.binding.ChipsLayoutBinding
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.CustomCardEditText
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.Button
import androidx.cardview.widget.CardView
import app.binding.ToolbarBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.models.SharedData
import com.dravemex.models.CityChooserData
import com.dravemex.models.RegionsData
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import app.filter.ActionRunnable
import app.filter.JsonResponseHandler
import app.filter.SwitchingTextWatcher
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

class RegionChooserNew : BaseActivity() {
    /**
     * Set from the isAddAdvertise extra, false when absent.
     */
    var addAdvertise = false
    var regions: ArrayList<CityChooserData> = ArrayList<CityChooserData>()
    var cityIndex: String? = null
    var selectedRegions: ArrayList<RegionsData> = ArrayList<RegionsData>()
    var adapter: RegionChooserAdapter? = null
    var filterError: String? = null
    var filterId: String? = null
    var filterName: String? = null
    /**
     * onCreate overwrites this from filter_id_value, so it becomes null when that extra is
     * missing. Hint and multiple are assigned only when their extras exist, so their defaults ""
     * and "0" survive.
     */
    var filterIdValue: String? = ""
    /**
     * Only the exact string "1" turns on multiple selection, which shows the action button.
     */
    var filterMultiple: String? = "0"
    var filterHint: String? = ""
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    lateinit var binding: ChipsLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)

        binding = ChipsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root as View)

        AppUtility.applyTopInset(this, 2131100225)
        cityIndex = intent.getStringExtra("index_of_choosed_city_in_array")
        addAdvertise = intent.getBooleanExtra("isAddAdvertise", false)

        filterError = intent.getStringExtra("filter_error")
        filterId = intent.getStringExtra("filter_id")
        filterName = intent.getStringExtra("filter_name")
        filterIdValue = intent.getStringExtra("filter_id_value")

        if (intent.hasExtra("filter_hint")) {
            filterHint = intent.getStringExtra("filter_hint")
        }

        if (intent.hasExtra("filter_multiple")) {
            filterMultiple = intent.getStringExtra("filter_multiple")
        }

        val applyCornerRadius = intent.getBooleanExtra("applyCornerRadius", false)

        if (applyCornerRadius == true)
            // densityDpi / 160f keeps the fractional scale: 480 dpi gives 3 and a radius of 90, while
            // 420 dpi gives 2.625 and a radius of 79.
            (binding.headerView as CardView).setRadius(
                ((if (applyCornerRadius == true) 30 else 0).toFloat() *
                        (Resources.getSystem().getDisplayMetrics().densityDpi / 160f)).roundToInt().toFloat()
            );

        ((binding.titleView as ToolbarBinding).extraView as CustomTextView).text = filterName

        // Both lists are replaced with new instances so each creation of the screen starts empty.
        regions = ArrayList<CityChooserData>()
        selectedRegions = ArrayList<RegionsData>()

        // The action button carries the listener with code 0 and is visible only in
        // multiple-selection mode.
        if (filterMultiple == "1") {
            (binding.actionView as Button).visibility = View.VISIBLE
        } else {
            (binding.actionView as Button).visibility = View.GONE
        }
        (binding.imageView as ImageView).visibility = View.GONE
        (binding.inputView as CustomCardEditText).setTextColor(ContextCompat.getColor(this, 2131102046));
        (binding.imageView as ImageView).setOnClickListener(
            RegionChooserClickListener(
                this,
                1
            )
        )
        (binding.inputView as CustomCardEditText).addTextWatcher(
            SwitchingTextWatcher(
                this,
                18
            )
        )
        ((binding.titleView as ToolbarBinding).containerView as LinearLayout).setOnClickListener(
            RegionChooserClickListener(
                this,
                2
            )
        )

        ((binding.titleView as ToolbarBinding).actionView as ImageView).setOnClickListener(
            RegionChooserClickListener(
                this,
                3
            )
        )
        (binding.actionView as Button).setOnClickListener(
            RegionChooserClickListener(
                this,
                0
            )
        )

        // The cache counts as current only when the stored update time equals the one in
        // SharedData, so any change in that value forces a fetch.
        val currentTime = UserHelper.getLastUpdateTimeForCitiesValue()
        val updatedTime = SharedData.currentUpdateTimeForCities
        val cData = SharedPreferencesHelper.getInstance().getString("CityRegionsData", "")
        val currentLanguage =
            SharedPreferencesHelper.getInstance().getString("CityRegionCurrentLanguage", "")
        // Regions are fetched from the server unless the cache is current, non-empty, in this language and parseable
        var fetchRegions = true
        if (currentTime == updatedTime && !TextUtils.isEmpty(cData) &&
            TextUtils.equals(LocaleHelper.getLanguage(this), currentLanguage)
        ) {
            try {
                val jsonObject = JSONObject(cData)
                // fetchRegions is cleared only after the JSONObject constructor succeeds.
                // Malformed cached JSON therefore still falls through to the network request
                // below.
                fetchRegions = false
                loadRegions(jsonObject, 1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (fetchRegions) {
            // Without a network, a toast is shown and the region list stays empty.
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(
                    this,
                    JsonResponseHandler(this, 8)
                )
            } else {
                AppUtility.showNoInternetToast()
            }
        }
    }

    /**
     * isFromSP 1 marks data that came from the cache. An empty parse from the cache triggers a
     * fetch instead of a display, while any other value moves on to the display step even with an
     * empty list.
     */
    fun loadRegions(jsonObject: JSONObject, isFromSP: Int) {
        //Get Data Here
        regions.clear()
        // The list is cleared first, so each call replaces the previous regions rather than adding
        // to them.
        regions.addAll(ResponseParser.parseCityChooser(jsonObject))
        if (isFromSP == 1 && regions.size == 0) {
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(
                    this,
                    JsonResponseHandler(this, 8)
                )
            } else {
                AppUtility.showNoInternetToast()
            }
            return
        }
        // runOnUiThread runs the ActionRunnable at once when already on the main thread and posts
        // it otherwise, so loadRegions can be called from either.
        runOnUiThread(ActionRunnable(this, 28))
    }

    /**
     * The result starts as a copy of the incoming extras, so keys the caller sent come back
     * unchanged. The chosen region and the filter fields are put afterwards and replace any
     * same-named keys. An exception while copying is swallowed and leaves only the added extras.
     */
    fun returnResult(id: String?, name: String?) {
        val result = Intent()
        try {
            val bundle = intent.extras
            result.putExtras(bundle ?: Bundle())
        } catch (ignored: Exception) {
        }
        result.putExtra("choosed_region_id", id)
        result.putExtra("choosed_region_name", name)
        result.putExtra("filter_error", filterError)
        result.putExtra("filter_id", filterId)
        result.putExtra("filter_name", filterName)
        // RESULT_OK is set before finish so the caller receives the Intent built above.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
