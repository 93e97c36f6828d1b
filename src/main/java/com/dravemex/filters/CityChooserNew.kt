/*
 * Shows a list of cities and returns a chosen id and name to the caller, along with the filter
 * settings that came in with the intent. onCreate reads the intent extras into fields, styles the
 * header, wires the input, action button and toolbar listeners, then loads cities either from
 * cached JSON in shared preferences or from the server. populateCities refills the list from a
 * parsed response and either requests the server again when the cache gave nothing or posts a
 * runnable to the UI thread. finishWithResult packs the original extras and stored fields into the
 * result intent and closes the activity.
 */
package com.dravemex.filters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat

import app.adapters.CityChooserAdapter
import app.binding.ChipsLayoutBinding
import androidx.cardview.widget.CardView
import app.binding.ToolbarBinding
import app.filter.ActionRunnable
import app.filter.JsonResponseHandler
import app.filter.SwitchingTextWatcher
import app.media.AppConfig

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomCardEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CityChooserData
import com.dravemex.models.SharedData
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.BaseActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests

import java.util.ArrayList

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

class CityChooserNew : BaseActivity()  {

    lateinit var cities: ArrayList<CityChooserData>
    var adapter: CityChooserAdapter? = null
    var filterError: String? = null
    var secondError: String? = null
    var secondHint: String? = null
    var secondId: String? = null
    var secondName: String? = null
    /**
     * The third-level fields and filterHint start as empty strings, not null, and are only
     * overwritten when the intent carries the matching extra.
     */
    var thirdId: String? = ""
    var thirdName: String? = ""
    var thirdError: String? = ""
    var thirdHint: String? = ""
    var filterId: String? = null
    var filterIdValue: String? = ""
    var applyCornerRadius: Boolean = false
    var filterHint: String? = ""
    private var filterName: String? = null
    /**
     * Only the value "1" shows the action button; any other value, null included, hides it.
     */
    var filterMultiple: String? = "0"
    private var thirdLevelFilterAvailable: Boolean = false

    lateinit var binding: ChipsLayoutBinding

    companion object {
        const val ZERO=0
    }

    /**
     * Passes the base context through LocaleHelper.onAttach before anything else in the activity
     * uses it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The theme is applied before setContentView, so the inflated views pick it up.
        AppUtility.setActivityTheme(this)

        binding = ChipsLayoutBinding.inflate(getLayoutInflater())
        setContentView(binding.root as View)
        AppUtility.setStatusBarColor(this, 2131100225)
        var isAddAdvertise = intent.getBooleanExtra("isAddAdvertise", false)
        filterError = intent.getStringExtra("filter_error")
        secondHint = intent.getStringExtra("second_hint")
        secondId = intent.getStringExtra("second_id")
        secondName = intent.getStringExtra("second_name")
        secondError = intent.getStringExtra("second_error")
        filterId = intent.getStringExtra("filter_id")
        filterIdValue = intent.getStringExtra("filter_id_value")


        // Optional extras are read only when present, because getStringExtra on a missing key
        // would replace the field's default with null.
        if (intent.hasExtra("filter_hint")) {
            filterHint = intent.getStringExtra("filter_hint")
        }

        if (intent.hasExtra("filter_multiple")) {
            filterMultiple = intent.getStringExtra("filter_multiple")
        }

        // Without a filter_name extra the toolbar title falls back to the translated City string.
        filterName = if (intent.hasExtra("filter_name")) {
            intent.getStringExtra("filter_name")
        }else {
            AppUtility.translate(this,getString(R.string.City))
        }

        applyCornerRadius = intent.getBooleanExtra("applyCornerRadius",false)

        if (intent.hasExtra("third_id")) {
            thirdId = intent.getStringExtra("third_id")
        }

        if (intent.hasExtra("third_name")) {
            thirdName = intent.getStringExtra("third_name")
        }

        if (intent.hasExtra("third_error")) {
            thirdError = intent.getStringExtra("third_error")
        }

        if (intent.hasExtra("third_hint")) {
            thirdHint = intent.getStringExtra("third_hint")
        }

        if (intent.hasExtra("is_third_level_filter_available")) {
            thirdLevelFilterAvailable = intent.getBooleanExtra("is_third_level_filter_available", false)
        }

        if (applyCornerRadius) {


            // This is always 30, since the block only runs when applyCornerRadius is set. The
            // density factor may be fractional: at 480 dpi it is 3, giving 90 px.
            val cornerRadiusDp =  if(applyCornerRadius) 30 else 0
            val densityDpi = Resources.getSystem().displayMetrics.densityDpi
            // Uses the system display metrics rather than the activity's and rounds to the nearest
            // pixel: at 420 dpi, 30 × 2.625 = 78.75, which becomes 79.
            val cornerRadiusPixels = ( cornerRadiusDp.toFloat() * (densityDpi / 160f)).roundToInt()


            (binding.headerView as CardView).radius = cornerRadiusPixels.toFloat()
        }

        ((binding.titleView as ToolbarBinding).extraView as CustomTextView).text = filterName

        // populateCities clears and refills this list, and needToHitApi records whether the cache
        // was enough to skip a server request.
        cities = ArrayList()
        var needToHitApi = true



        (binding.imageView as ImageView).visibility = View.GONE
        (binding.inputView as CustomCardEditText).setTextColor(ContextCompat.getColor(this,R.color.black_eb))
        (binding.imageView as ImageView).setOnClickListener(CityChooserClickListener(this,1))
        (binding.inputView as CustomCardEditText).addTextWatcher(SwitchingTextWatcher(this,13))

        if (filterMultiple == "1") {
            (binding.actionView as Button).visibility = View.VISIBLE
        }else {
            (binding.actionView as Button).visibility = View.GONE

        }

        ((binding.titleView as ToolbarBinding).containerView as LinearLayout).setOnClickListener(CityChooserClickListener(this,2))
        ((binding.titleView as ToolbarBinding).actionView as ImageView).setOnClickListener(CityChooserClickListener(this,3))
        (binding.actionView as Button).setOnClickListener(CityChooserClickListener(this,0))

        // Use the cached cities only when they are current and in the app's language
        if (UserHelper.getLastUpdateTimeForCitiesValue() == SharedData.currentUpdateTimeForCities
            && !TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("CityRegionsData", "")) && TextUtils.equals(LocaleHelper.getLanguage(this),SharedPreferencesHelper.getInstance().getString("CityRegionCurrentLanguage", ""))) {

            // Malformed cached JSON gives null, which leaves needToHitApi true, so the server is
            // asked instead.
            val response: JSONObject? = try {
                JSONObject(SharedPreferencesHelper.getInstance().getString("CityRegionsData", ""))
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            if (response != null) {
                // Even if parsing the cached response throws, the flag is cleared, so no server
                // request follows.
                try {
                    populateCities(response, 1)
                    needToHitApi = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                    needToHitApi = false
                }
            }
        } else {
            needToHitApi = true
        }


        // Without a network the user sees only a toast and the list stays empty.
        if (needToHitApi) {
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(this, JsonResponseHandler(this, 5))
            } else {
                AppUtility.showNoInternetToast()
            }
        }
    }

    /**
     * hitApiBack 1 marks cached data: an empty parse then triggers a fresh server request, while a
     * non-empty list, or any other hitApiBack value even with an empty list, goes on to the
     * UI-thread runnable.
     */
    fun populateCities(response: JSONObject?, hitApiBack: Int) {
        // Clears before adding, so repeated calls replace the list instead of appending to it.
        cities!!.clear()
        cities!!.addAll(ResponseParser.parseCityChooser(response))
        if (hitApiBack == 1 && cities.size == ZERO) {
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(this, JsonResponseHandler(this, 5))
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            runOnUiThread(ActionRunnable(this, 27))
        }
    }

    fun finishWithResult(id: String?, name: String?) {
        // Built only for the debug log; a null id appears as "null|name".
        val finalData = "$id|$name"

        if (!AppConfig.loggingDisabled) Log.d("finalData", finalData)
        val data = Intent()
        // Every incoming extra is copied first, so the puts below overwrite any keys with the same
        // names; a null extras bundle adds nothing.
        try {
            val args = intent.extras
            data.putExtras(args ?: Bundle())
        } catch (e: Exception) {
        }

        // filter_id_value, filter_hint, filter_multiple, filter_name and applyCornerRadius are not
        // put again here, but they reach the caller through the copied extras when they came in.
        data.putExtra("choosed_city_id", id)
        data.putExtra("choosed_city_name", name)
        data.putExtra("filter_error", filterError)
        data.putExtra("second_hint", secondHint)
        data.putExtra("second_id", secondId)
        data.putExtra("second_name", secondName)
        data.putExtra("second_error", secondError)
        data.putExtra("filter_id", filterId)
        data.putExtra("third_id", thirdId)
        data.putExtra("third_name", thirdName)
        data.putExtra("third_error", thirdError)
        data.putExtra("third_hint", thirdHint)
        data.putExtra("is_third_level_filter_available", thirdLevelFilterAvailable)
        // The result is set before finish, so the caller receives this intent with RESULT_OK.
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
