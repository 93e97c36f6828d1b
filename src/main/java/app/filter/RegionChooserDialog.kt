/*
 * Shows a bottom sheet for choosing a region within a city, opened from a filter form.
 * onCreateDialog builds the sheet and attaches RegionSheetCallback. onViewCreated reads the
 * arguments, shows or hides the multi-select controls, and wires the click listeners and text
 * watcher. It then loads city data from the "CityRegionsData" preference or from
 * ServerRequests.getCities. populateRegions refills cityList from that JSON and either asks the
 * server again or posts ActionRunnable to the UI thread. returnResult packs the choice together
 * with the incoming filter arguments into a Bundle, hands it to resultListener and closes the
 * sheet.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.adapters.RegionChooserAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.models.CityChooserData
import com.dravemex.models.RegionsData
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import org.json.JSONException
import org.json.JSONObject

/**
 * Region/City selection fragment
 */
class RegionChooserDialog : MotorModelLoader() {
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: SearchResultBinding
    var itemName: String? = null
    /**
     * Kept as the string passed in the arguments, while getRegionsForCity takes an Int index.
     */
    var cityIndex: String? = null
    private var filterId: String? = null
    private var filterError: String? = null
    var filterIdValue: String? = ""
    /**
     * Only the value "1" shows the multi-select button and container; any other value, including
     * null, hides them.
     */
    var multipleFlag: String? = "0"
    /**
     * Stays 0 unless the arguments contain "Id", and is echoed back in returnResult.
     */
    private var id = 0
    var chooserAdapter: RegionChooserAdapter? = null
    var selectedIds: ArrayList<RegionsData>? = null
    /**
     * Null until onViewCreated assigns an empty list. Before that, populateRegions' clear and
     * addAll do nothing and its size counts as 0.
     */
    var cityList: ArrayList<CityChooserData?>? = null

    /**
     * Filled in onViewCreated from the shown dialog; RegionSheetCallback reads it to resize the
     * sheet.
     */
    override var sheetDialog: BottomSheetDialog? = null
    /**
     * A single instance created with the fragment and added to the sheet behavior in
     * onCreateDialog.
     */
    private val sheetCallback = RegionSheetCallback(this)

    /**
     * Returns an empty list when cityList is null, the index is out of range or the city has no
     * regionsData. For example, index 5 with 3 cities gives an empty list.
     */
    fun getRegionsForCity(cityIndex: Int): ArrayList<RegionsData?> {
        return cityList
            ?.getOrNull(cityIndex)
            ?.regionsData
            ?: arrayListOf()
    }

    /**
     * When serContext is 1 and the JSON yields no cities, the data is treated as unusable and a
     * fresh request is made. Every other case, including any non-empty list, runs ActionRunnable
     * with code 2 on the UI thread; requireActivity throws if the fragment is detached.
     */
    fun populateRegions(responseJson: JSONObject, serContext: Int) {
        // get list of regions data for specific city
        cityList?.clear()
        cityList?.addAll(ResponseParser.parseCityChooser(responseJson))
        if ((serContext == 1) && ((cityList?.size ?: 0) == 0)) {
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(
                    requireActivity(),
                    JsonResponseHandler(this, 2),
                )
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            requireActivity().runOnUiThread(ActionRunnable(this, 2))
        }
    }

    fun returnResult(regionId: String?, regionName: String?) {
        val intent = Intent()
        intent.putExtra("choosed_region_id", regionId)
        intent.putExtra("choosed_region_name", regionName)
        // The filter error, filter id, Id and filter name are returned as they came in, so the
        // caller can match the result to its field.
        intent.putExtra("filter_error", filterError)
        intent.putExtra("filter_id", filterId)
        intent.putExtra("Id", id)
        intent.putExtra("filter_name", itemName)
        val bundle = Bundle()
        // The Intent travels inside a Bundle under "key_intent" because onResult takes a Bundle.
        bundle.putParcelable("key_intent", intent)
        // With no listener set, the result is dropped but the sheet is still dismissed.
        resultListener?.onResult(bundle)
        dismiss()
    }

    var resultListener: ResultCallback? = null

    // The filter form sets the same callback under this name
    var resultCallback: ResultCallback?
        get() = resultListener
        set(value) { resultListener = value }

    /**
     * Picks one of two icons per state depending on night mode and records the state in the toggle
     * layout's tag, 1 when shown and 0 otherwise. It returns early when the fragment is not added
     * because requireActivity would throw, and any exception is silently ignored.
     */
    fun setToggleIcon(show: Boolean) {
        try {
            if (!isAdded) return

            val nightMode = LocaleHelper.isNightMode(requireActivity())
            if (show) {
                val icon = if (!nightMode) 2131231331 else 2131231332
                binding.binder.toggleIcon.setImageResource(icon)
                binding.binder.toggleLayout.tag = 1
            } else {
                val icon = if (!nightMode) 2131231333 else 2131231334
                binding.binder.toggleIcon.setImageResource(icon)
                binding.binder.toggleLayout.tag = 0
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), 2132148665)

        bottomSheetDialog.setOnShowListener(
            BottomSheetShowListener(this, 8)
        )

        val behavior = bottomSheetDialog.behavior
        behavior.setFitToContents(true)
        behavior.expandedOffset = 100 // Offset from top when fully expanded

        // The callback pins the height when expanded and dismisses the fragment when hidden.
        behavior.addBottomSheetCallback(sheetCallback)
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SearchResultBinding.inflate(inflater, container)
        // Footer height is 90% of the screen height, for example 1800 px on a 2000 px screen.
        // RegionSheetCallback applies the same factor on expand.
        val height = (requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
        binding.footerView.layoutParams = params
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the background drawable of the bottom sheet window
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())

        // The safe cast leaves sheetDialog null if the dialog is not a BottomSheetDialog.
        sheetDialog = dialog as? BottomSheetDialog

        // Get arguments
        arguments?.let { args ->
            cityIndex = args.getString("index_of_choosed_city_in_array")
            // Everything from here through the data load sits inside arguments?.let, so a sheet
            // shown without arguments gets no title, no listeners, no lists and no data.
            args.getBoolean("isAddAdvertise", false)
            filterError = args.getString("filter_error")
            filterId = args.getString("filter_id")
            itemName = args.getString("filter_name")
            filterIdValue = args.getString("filter_id_value")
            if (args.containsKey("Id")) {
                id = args.getInt("Id")
            }
            if (args.containsKey("filter_hint")) {
                args.getString("filter_hint")
            }
            if (args.containsKey("filter_multiple")) {
                multipleFlag = args.getString("filter_multiple")
            }

            binding.titleText.text = itemName
            // Both lists are recreated each time the view is created, which discards earlier
            // selections and cities.
            selectedIds = arrayListOf()
            cityList = arrayListOf()
            binding.buttonView.visibility = if (multipleFlag == "1") View.VISIBLE else View.GONE
            binding.containerView.visibility = if (multipleFlag == "1") View.VISIBLE else View.GONE
            binding.iconView.visibility = View.GONE
            binding.textField.setTextColor(ContextCompat.getColor(requireActivity(), 2131102046))

            // All four buttons share one listener class and differ only by the action code passed
            // in.
            binding.iconView.setOnClickListener(RegionChooserDialogClickListener(this, 0))
            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 8))
            binding.containerView.setOnClickListener(RegionChooserDialogClickListener(this, 1))
            binding.imageView.setOnClickListener(RegionChooserDialogClickListener(this, 2))
            binding.buttonView.setOnClickListener(RegionChooserDialogClickListener(this, 3))

            // Load regions data
            var requestAgain = true
            // The cache is used only when the stored update time, non-empty text and language all
            // match. Unlike MotorModelLoader, the language here comes from LocaleHelper rather
            // than the default Locale.
            if (UserHelper.getLastUpdateTimeForCitiesValue() == SharedData.currentUpdateTimeForCities &&
                !TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("CityRegionsData", "")) &&
                TextUtils.equals(
                    LocaleHelper.getLanguage(requireActivity()),
                    SharedPreferencesHelper.getInstance().getString("CityRegionCurrentLanguage", ""),
                )
            ) {
                try {
                    val jsonResponse = JSONObject(
                        SharedPreferencesHelper.getInstance().getString("CityRegionsData", ""),
                    )
                    // Cleared only after parsing succeeds. Passing 1 makes populateRegions request
                    // again if the cached JSON holds no cities.
                    requestAgain = false
                    populateRegions(jsonResponse, 1)
                } catch (e: JSONException) {
                    val msg = "Error parsing JSON: ${e.message}"
                    if (!AppConfig.loggingDisabled) {
                        Log.d("RegionChooser", msg)
                    }
                }
            }

            // Reached on any cache miss or parse failure; the response goes to JsonResponseHandler
            // with code 2.
            if (requestAgain) {
                if (AppUtility.isNetworkAvailable()) {
                    ServerRequests.getCities(
                        requireActivity(),
                        JsonResponseHandler(this, 2),
                    )
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }
}
