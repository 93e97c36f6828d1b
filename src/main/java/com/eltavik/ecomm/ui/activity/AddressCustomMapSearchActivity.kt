/*
 * Runs a place-search screen. onCreate starts the Places SDK with the map key from the app
 * settings, leaves the screen if the SDK is still not ready, and then wires the input, the
 * suggestion adapter and the results list. The adapter receives one session token, the Places
 * client and a fixed bounds rectangle, and typed text reaches it through searchRunnable. The
 * search button only records the trimmed text in searchQuery, and the back button closes the
 * screen.
 */
package com.eltavik.ecomm.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.filter2.AddressSuggestionAdapter

import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.eltavik.ecomm.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.dravemex.custom.CustomTextView
import com.dravemex.custom.ShopCustomAutoCompleteTextView
import com.dravemex.dravemex.fragments.SwitchingTextWatcher
import com.dravemex.utils.AppUtility
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback

class AddressCustomMapSearchActivity : BaseActivity() {
    lateinit var placesClient: PlacesClient
    lateinit var predictionAdapter: AddressSuggestionAdapter
    var searchInput: ShopCustomAutoCompleteTextView? = null
    private var resultsList: RecyclerView? = null
    var searchButton: ImageView? = null
    private var backButton: ImageView? = null
    /**
     * Created once in onCreate, before the adapter that receives it, so each new screen gets a new
     * token.
     */
    lateinit var placeSearchSession: AutocompleteSessionToken
    var searchQuery: String = ""
    var latitude: Double = 25.3548
    var longitude: Double = 51.1839

    /**
     * Bound to the main looper, so anything posted here, such as searchRunnable, runs on the UI
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    // the place search of the typed text, posted by the input's watcher (SwitchingTextWatcher mode 2)
    val searchRunnable = Runnable { predictionAdapter.filter.filter(searchInput?.text) }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        AppUtility.setActivityTheme(this)
        setContentView(R.layout.activity_address_search)
        val drawableId =
            if (AppUtility.isNightMode(this)) R.drawable.gradient_background_night else R.drawable.gradient_background
        AppUtility.applyTopInset(this, drawableId)

        // Places.initialize runs only when the app settings hold a non-empty key; with an empty
        // key, the isInitialized check below decides whether the screen goes on.
        if (SharedPreferencesHelper.getInstance()
                .parseAppSettingModel().google_map_key.isNotEmpty()
        ) {
            Places.initialize(
                this, SharedPreferencesHelper.getInstance().parseAppSettingModel()
                    .google_map_key
            )
        }

        placeSearchSession = AutocompleteSessionToken.newInstance()
        // isInitialized is also true when Places was set up earlier in the process, so an empty
        // key ends the screen only if nothing started the SDK before. The return stops the views
        // from being wired on a finishing screen.
        if (!Places.isInitialized()) {
            AppUtility.showDefaultToast()
            finish()
            return
        }

        searchInput = findViewById(R.id.searchInput)
        searchInput?.hint = AppUtility.translate(this, getString(R.string.search_places))

        resultsList = findViewById(R.id.resultsList)
        searchButton = findViewById(R.id.searchButton)
        searchButton?.visibility = ImageView.VISIBLE
        // Comes after the isInitialized check because Places.createClient needs a started SDK.
        placesClient = Places.createClient(this)
        val create = AddressSuggestionAdapter.BOLD_SPAN
        // The selection handler only carries this screen; a picked row (ClickDispatcher kind 21)
        // reads it back from handler.b.
        predictionAdapter = AddressSuggestionAdapter(
            this, placeSearchSession, placesClient, bounds, MultiRoleCallback(this, 0)
        )
        // Trimming drops every char up to the space, tabs and newlines included, so "  park " is
        // stored as "park". Blank input keeps the previous searchQuery.
        searchButton!!.setOnClickListener { _ ->
            val searchText = searchInput?.text?.toString().orEmpty().trim { it <= ' ' }
            if (searchText.isNotEmpty()) {
                searchQuery = searchText
            }
        }

        // Added only after predictionAdapter is set, because searchRunnable reads that lateinit
        // property and would throw on a text change that came earlier.
        searchInput?.addTextChangedListener(SwitchingTextWatcher(this, 2))
        resultsList?.layoutManager = LinearLayoutManager(this)
        resultsList?.adapter = predictionAdapter
        backButton = findViewById(R.id.backButton)
        findViewById<CustomTextView>(R.id.btnText).text =
            AppUtility.translate(this, getString(R.string.map_search_header))
        backButton!!.setOnClickListener { _ -> finish() }
    }

    private companion object {
        /**
         * The southwest corner comes first and the northeast second, as
         * RectangularBounds.newInstance takes them. Held in the companion, so all instances share
         * one object.
         */
        val bounds: RectangularBounds = RectangularBounds.newInstance(
            LatLng(-34.041458, 150.790100), LatLng(-33.682247, 151.383362)
        )
    }
}
