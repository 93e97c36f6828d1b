/*
 * A bottom-sheet dialog fragment lets the user pick a city and hands the choice back together with
 * filter values it received as arguments. onViewCreated copies those arguments into fields, wires
 * listeners onto the view binding, then fills the city list from a cached JSON string in shared
 * preferences or, failing that, from a server request. loadCities refills the list in place and
 * either falls back to the network or posts a UI refresh through ActionRunnable. sendResult packs
 * the selection and the carried values into an Intent, passes it to resultCallback inside a
 * Bundle, and dismisses the dialog.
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
import app.adapters.CityChooserAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.beldetro.pro.uikit.UserHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.models.CityChooserData
import com.dravemex.models.SharedData
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import com.dravemex.utils.ServerRequests
import org.json.JSONException
import org.json.JSONObject

class CityChooserDialog : BaseChooserDialog() {

    companion object {
        private const val TAG = "CityChooser"
        const val NO_LEVEL = 0
    }

    var adapter: CityChooserAdapter? = null
    /**
     * Created empty only inside the arguments block of onViewCreated; while it is null, the safe
     * calls in loadCities leave nothing to clear or fill.
     */
    var cities: ArrayList<CityChooserData>? = null
    var filterError: String? = null
    var secondHint: String? = null
    var secondId: String? = null
    var secondName: String? = null
    var secondError: String? = null
    var filterId: String? = null
    var title: String? = null
    /**
     * Receives the bundle built in sendResult; when it is null the selection is dropped, but the
     * dialog is still dismissed.
     */
    var resultCallback: CityChooserCallback? = null

    /**
     * These three ids keep 0 unless the matching key is present in the arguments, and they are
     * echoed back under the same keys.
     */
    var itemId: Int = 0
    var filterSecondId: Int = 0
    var filterThirdId: Int = 0
    /**
     * Only the exact string "1" shows buttonView and containerView; the default "0", any other
     * value or a null read from the bundle hides both.
     */
    var filterMultiple: String? = "0"
    var filterIdValue: String? = ""

    var isThirdLevelFilterAvailable: Boolean = false
    /**
     * The third-level values stay empty strings unless their keys are in the arguments, and they
     * are returned unchanged in sendResult.
     */
    var thirdId: String? = ""
    var thirdName: String? = ""
    var thirdError: String? = ""
    var thirdHint: String? = ""

    var bottomSheet: BottomSheetDialog? = null
    /**
     * Built at construction with this fragment and registered on the sheet behavior in
     * onCreateDialog, so it exists before the dialog does.
     */
    val sheetCallback = SheetExpansionListener(this)
    lateinit var binding: SearchResultBinding

    /**
     * The show listener and sheet callback are attached here, before the dialog is shown; the
     * sheet sizes itself to its content and is given an expandedOffset of 100 pixels.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme).apply {
            setOnShowListener(BottomSheetShowListener(this@CityChooserDialog, 1))
            behavior.apply {
                isFitToContents = true
                expandedOffset = 100
                addBottomSheetCallback(sheetCallback)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchResultBinding.inflate(inflater, container)

        // Caps the footer at 90% of the screen height, e.g. a 2000 px tall display gives 1800 px.
        // The new RelativeLayout params replace any params set in the layout, so footerView's
        // parent must be a RelativeLayout.
        val maxHeight = (requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            maxHeight
        )
        binding.footerView.layoutParams = layoutParams

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())

        // Stays null if the dialog is not a BottomSheetDialog.
        bottomSheet = dialog as? BottomSheetDialog

        // All setup below, including loading cities and attaching listeners, runs only when
        // arguments were supplied.
        arguments?.let { bundle ->
            bundle.getBoolean("isAddAdvertise", false)
            filterError = bundle.getString("filter_error")
            secondHint = bundle.getString("second_hint")
            secondId = bundle.getString("second_id")
            secondName = bundle.getString("second_name")
            secondError = bundle.getString("second_error")
            filterId = bundle.getString("filter_id")
            filterIdValue = bundle.getString("filter_id_value")

            if (bundle.containsKey("Id")) itemId = bundle.getInt("Id")
            if (bundle.containsKey("filterSecondId")) filterSecondId = bundle.getInt("filterSecondId")
            if (bundle.containsKey("filterThirdId")) filterThirdId = bundle.getInt("filterThirdId")

            if (bundle.containsKey("filter_hint")) bundle.getString("filter_hint")
            if (bundle.containsKey("filter_multiple")) filterMultiple = bundle.getString("filter_multiple")
            // Without a "filter_name" argument, the title falls back to a translated city string.
            title = if (bundle.containsKey("filter_name"))
                bundle.getString("filter_name")
            else
                AppUtility.translate(requireContext(), requireContext().getString(R.string.city_community))

            if (bundle.containsKey("third_id")) thirdId = bundle.getString("third_id")
            if (bundle.containsKey("third_name")) thirdName = bundle.getString("third_name")
            if (bundle.containsKey("third_error")) thirdError = bundle.getString("third_error")
            if (bundle.containsKey("third_hint")) thirdHint = bundle.getString("third_hint")
            if (bundle.containsKey("is_third_level_filter_available"))
                isThirdLevelFilterAvailable = bundle.getBoolean("is_third_level_filter_available", false)

            binding.titleText.text = title
            // Must exist before loadCities runs, because loadCities fills this list through safe
            // calls.
            cities = ArrayList()

            binding.iconView.visibility = View.GONE

            binding.textField.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_40))

            // One listener class serves four views, told apart by the action number 0 to 3.
            binding.iconView.setOnClickListener(CityChooserClickListener(this, 0))

            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 1))

            binding.buttonView.visibility =
                if (filterMultiple == "1") View.VISIBLE else View.GONE
            binding.containerView.visibility =
                if (filterMultiple == "1") View.VISIBLE else View.GONE

            binding.containerView.setOnClickListener(CityChooserClickListener(this, 1))
            binding.imageView.setOnClickListener(CityChooserClickListener(this, 2))

            binding.buttonView.setOnClickListener(CityChooserClickListener(this, 3))

            // Three things must all hold to use the cache: the stored update time equals the
            // current one, the stored data is not empty and the stored language matches the
            // current language. If the user has switched language since caching, for example, the
            // cities are requested from the server again.
            var loadedFromCache = false
            if (UserHelper.getLastUpdateTimeForCitiesValue() == SharedData.currentUpdateTimeForCities &&
                !TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("CityRegionsData", "")) &&
                TextUtils.equals(
                    LocaleHelper.getLanguage(requireActivity()),
                    SharedPreferencesHelper.getInstance().getString("CityRegionCurrentLanguage", "")
                )
            ) {
                var jsonObject: JSONObject? = null
                try {
                    // A parse failure leaves jsonObject null, so the network branch below runs.
                    jsonObject = JSONObject(SharedPreferencesHelper.getInstance().getString("CityRegionsData", ""))
                } catch (e: JSONException) {
                    if (!AppConfig.loggingDisabled) Log.d(TAG, ActivityUtils.concatText("Error parsing JSON: ", e.message, "value"))
                }
                if (jsonObject != null) {
                    // Once the cached data parsed, no network reload follows even if loading it fails
                    loadedFromCache = true
                    try {
                        loadCities(jsonObject, 1)
                    } catch (e: JSONException) {
                        if (!AppConfig.loggingDisabled) Log.d(TAG, ActivityUtils.concatText("Error parsing JSON: ", e.message, "value"))
                    }
                }
            }
            // With no network, a toast is shown and the list stays empty; nothing retries later.
            if (!loadedFromCache) {
                if (AppUtility.isNetworkAvailable()) {
                    ServerRequests.getCities(requireActivity(), JsonResponseHandler(this, 1))
                } else {
                    AppUtility.showNoInternetToast()
                }
            }
        }
    }

    /**
     * A flag of 1 means that an empty parse result triggers one network request, or a toast when
     * offline. Any other flag, or a non-empty list, posts ActionRunnable(this, 0) so the view
     * updates on the main thread whatever thread called in. requireActivity throws if the fragment
     * is detached.
     */
    fun loadCities(jsonObject: JSONObject, flag: Int) {
        cities?.clear()
        // Null entries from the parser are dropped, so the list holds only real cities.
        cities?.addAll(ResponseParser.parseCityChooser(jsonObject).filterNotNull())
        if (flag == 1 && (cities?.size ?: 0) == 0) {
            if (AppUtility.isNetworkAvailable()) {
                ServerRequests.getCities(requireActivity(), JsonResponseHandler(this, 1))
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            requireActivity().runOnUiThread(ActionRunnable(this, 0))
        }
    }

    /**
     * The chosen city goes under "choosed_city_id" and "choosed_city_name". Every other extra
     * echoes an argument under its original key, so the caller gets its filter context back
     * unchanged.
     */
    fun sendResult(resultId: String?, resultName: String?) {
        Log.e("finalData", "$resultId|$resultName")
        val resultIntent = Intent()
        resultIntent.putExtra("choosed_city_id", resultId)
        resultIntent.putExtra("choosed_city_name", resultName)
        resultIntent.putExtra("filter_error", filterError)
        resultIntent.putExtra("second_hint", secondHint)
        resultIntent.putExtra("second_id", secondId)
        resultIntent.putExtra("second_name", secondName)
        resultIntent.putExtra("second_error", secondError)
        resultIntent.putExtra("filter_id", filterId)
        resultIntent.putExtra("Id", itemId)
        resultIntent.putExtra("filterSecondId", filterSecondId)
        resultIntent.putExtra("filterThirdId", filterThirdId)
        resultIntent.putExtra("third_id", thirdId)
        resultIntent.putExtra("third_name", thirdName)
        resultIntent.putExtra("third_error", thirdError)
        resultIntent.putExtra("third_hint", thirdHint)
        resultIntent.putExtra("is_third_level_filter_available", isThirdLevelFilterAvailable)

        val resultBundle = Bundle()
        // The Intent travels as a Parcelable under "key_intent" rather than as an activity result.
        resultBundle.putParcelable("key_intent", resultIntent)
        resultCallback?.onResult(resultBundle)
        dismiss()
    }

    /**
     * The isAdded check guards the requireActivity call below. Any exception is caught and logged
     * only when logging is enabled.
     */
    fun updateSelectAllIcon(showCheckedIcon: Boolean) {
        try {
            if (isAdded) {
                val originalForDarkMode = LocaleHelper.isNightMode(requireActivity())

                // In night mode a different image is chosen. The container tag records the state,
                // with 1 for checked and 0 for unchecked.
                if (showCheckedIcon) {
                    val selectedIcon = if (!originalForDarkMode) R.drawable.ic_checked_select else 2131231332
                    binding.selectAllRow.selectAllIcon.setImageResource(selectedIcon)
                    binding.selectAllRow.selectAllContainer.tag = 1
                } else {
                    val uncheckedIcon = if (!originalForDarkMode) R.drawable.empty_check_box else 2131231334
                    binding.selectAllRow.selectAllIcon.setImageResource(uncheckedIcon)
                    binding.selectAllRow.selectAllContainer.tag = 0
                }
            }
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) Log.d(TAG, ActivityUtils.concatText("Error updating select all visibility: ", e.message, "value"))
        }
    }
}
