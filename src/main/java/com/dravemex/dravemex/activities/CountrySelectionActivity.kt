/*
 * Shows a searchable country list. onCreate inflates the layout and looks up each required view in
 * a fixed order, throwing with the name of the first one it cannot find. Once all are found it
 * builds the binding, sets the content view and wires the click and search listeners. Countries
 * come from JSON cached in preferences under "COUNTRY_DATA" and are shown at once through
 * setupAdapter; with no cache they are requested from "/get-countries", and the reply goes to
 * JsonResponseHandler. setupAdapter and hideKeyboard both need the binding, which only onCreate
 * sets.
 */
package com.dravemex.dravemex.activities

import app.adapters.CountryAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView
import com.dravemex.models.CountryDataModel
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import app.databinding.CustomTextViewsBinding
import app.filter.JsonResponseHandler
import app.filter.SwitchingTextWatcher
import org.json.JSONObject

class CountrySelectionActivity : BaseActivity() {

    lateinit var binding: CustomTextViewsBinding
    /**
     * Replaced by the parsed cached list in onCreate; setupAdapter reads it when it builds the
     * adapter.
     */
    var countries     = ArrayList<CountryDataModel>()
    var selectedCountry     : CountryDataModel? = null
    var countryAdapter      : CountryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        val view = layoutInflater.inflate(R.layout.activity_country_selection, null, false)

        // Each required view is looked up in turn; the first missing one is reported by its id
        var missingId = R.id.back_button
        val backImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.back_button)
        if (backImage != null) {
            missingId = R.id.txt_cancel
            val cancelText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.txt_cancel)
            if (cancelText != null) {
                missingId = R.id.edt_search
                val searchEdit = ViewBindings.findChildViewById<CustomEditText>(view, R.id.edt_search)
                if (searchEdit != null) {
                    missingId = R.id.img_clear
                    val clearImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_clear)
                    if (clearImage != null) {
                        missingId = R.id.ll_search
                        // ll_search and txt_no_data are only checked for presence; they are not
                        // passed to the binding.
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_search) != null) {
                            // The root view is cast directly to ConstraintLayout and handed to the
                            // binding, so the layout's root must be of that type.
                            val layout = view as ConstraintLayout
                            missingId = R.id.txt_no_data
                            if (ViewBindings.findChildViewById<CustomTextView>(view, R.id.txt_no_data) != null) {
                                missingId = R.id.rv_countries
                                val countryList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_countries)
                                if (countryList != null) {
                                    missingId = R.id.txt_title
                                    val titleText = ViewBindings.findChildViewById<CustomTextView>(view, R.id.txt_title)
                                    if (titleText != null) {
                                        // The binding receives the root, the five views kept above
                                        // and the number 3. The fields used below (query, url,
                                        // payload, header, tid) are read back from it through
                                        // casts.
                                        binding = CustomTextViewsBinding(layout, backImage, cancelText, searchEdit,
                                            clearImage, countryList, titleText, 3)
                                        setContentView(layout)

                                        val statusBarColor = if (AppUtility.isNightMode(this)) R.color.colorPrimaryDark else R.color.white
                                        AppUtility.setStatusBarColor(this, statusBarColor)

                                        (binding.query as AppCompatImageView).setOnClickListener(CountrySelectionClickDispatcher(this, 0))

                                        (binding.url as AppCompatImageView).visibility = View.GONE
                                        (binding.url as AppCompatImageView).setOnClickListener(CountrySelectionClickDispatcher(this, 1))

                                        (binding.payload as CustomTextView).setOnClickListener(CountrySelectionClickDispatcher(this, 2))

                                        (binding.header as CustomEditText).addTextChangedListener(SwitchingTextWatcher(this, 22))

                                        (binding.tid as RecyclerView).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                                        (binding.tid as RecyclerView).setHasFixedSize(true)

                                        // An empty string and a missing entry both count as no
                                        // cache.
                                        val cachedCountries = SharedPreferencesHelper.getInstance().getString("COUNTRY_DATA", "")

                                        if (cachedCountries.isNullOrEmpty()) {
                                            val handler = JsonResponseHandler(this, 17)
                                            // When offline with no cache, only a toast is shown
                                            // and no adapter is set, so the list stays empty.
                                            if (AppUtility.isNetworkAvailable()) {
                                                ApiClient.postJson(this, "/get-countries", JSONObject(), handler)
                                            } else {
                                                AppUtility.showNoInternetToast()
                                            }
                                        } else {
                                            val parsed = ResponseParser.parseParentCountry(cachedCountries)
                                            countries = parsed.countries
                                            setupAdapter()
                                        }
                                        // Returning here keeps the success path away from the
                                        // exception below.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds a new adapter over the current countries list on every call and routes clicks through
     * ResultCallbackDispatcher with code 8. It reads the lateinit binding, so it must not run
     * before onCreate has set it.
     */
    fun setupAdapter() {
        countryAdapter = CountryAdapter(this, countries, ResultCallbackDispatcher(this, 8))
        (binding.tid as RecyclerView).adapter = countryAdapter
    }

    /**
     * Hides the soft keyboard using the window token of the edit field held in binding.header.
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((binding.header as CustomEditText).windowToken, 0)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
