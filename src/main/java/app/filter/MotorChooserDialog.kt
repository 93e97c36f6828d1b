/*
 * Shows a bottom-sheet list chooser that is configured from fragment arguments and filled from one
 * of two network loads. onViewCreated reads the arguments, wires the listeners and starts the
 * load. ChooserDataCallback then passes the JSON to parseCategories, which fills the lists and
 * calls showList. A pick comes back through returnResult, which packs the chosen id and name,
 * along with the passed-in filter values, into an Intent for resultListener and then dismisses.
 * MotorSheetCallback sizes the expanded sheet through the bottomSheetDialog field that
 * onViewCreated sets.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CategorySelectAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomCardEditText
import com.dravemex.models.Category
import com.dravemex.models.SubCategory
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ResponseParser
import layouts.CommonBinding
import org.json.JSONException
import org.json.JSONObject

class MotorChooserDialog : MotorModelLoader() {
    /**
     * Receives the result bundle from returnResult; when it is null the pick is dropped, but the
     * dialog still dismisses.
     */
    var resultListener: MotorChooserCallback? = null

    val bottomSheetCallback = MotorSheetCallback(this)

    lateinit var binding: SearchResultBinding
    /**
     * Set in onViewCreated; it stays null if the dialog is not a BottomSheetDialog, in which case
     * MotorSheetCallback does nothing on expand.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * The size of its originalItems is the total that ChooserDataCallback compares the selection
     * count against.
     */
    var selectionState: CategorySelectAdapter? = null
    /**
     * Stays 1 unless the "category_id" argument is given; parseCategories matches it against catId
     * to pick which subcategory list to show.
     */
    var categoryId = 1
    var motorId = DEFAULT_INT
    var filterSecondId = DEFAULT_INT
    var filterThirdId = DEFAULT_INT
    var isThirdLevelFilterAvailable = false
    /**
     * Only the string "1" shows the multi-select buttons; any other value keeps them hidden.
     */
    var filterMultiple = "0"
    var filterError = ""
    var secondHint = ""
    var secondId = ""
    var secondName = ""
    var secondError = ""
    var filterIdValue = ""
    var filterId = ""
    var filterHint = ""
    var filterName = ""
    var filterSecondLevelListType = ""
    var subCategoryList = ArrayList<SubCategory>()
    var categories: ArrayList<Category>? = null
    var thirdId = ""
    var thirdName = ""
    var thirdError = ""
    var thirdHint = ""

    companion object {
        const val DEFAULT_INT = 0

        /**
         * Fills the dialog's lists from a loaded JSON response, with the expected shape chosen by
         * filterSecondLevelListType, then calls showList.
         */
        fun parseCategories(dialog: MotorChooserDialog, jsonObject: JSONObject) {
            dialog.categories?.clear()
            dialog.subCategoryList.clear()

            // The comparison is case-insensitive, so "subcategories" also takes this branch; it
            // must agree with the same check in onViewCreated that chose which request to send.
            if (dialog.filterSecondLevelListType.equals("Subcategories", ignoreCase = true)) {
                dialog.categories = ResponseParser.parseCategories(jsonObject).apply {
                    if (isNotEmpty()) {
                        // The first parsed category gets filterHint as its name; an empty result
                        // is left as it is.
                        this[0] = this[0].apply {
                            catName = dialog.filterHint
                        }
                    }
                }

                val categoryId = dialog.categoryId
                // With no matching catId, indexOfFirst gives -1 and subCategoryList stays empty
                // after the clear above.
                val selectedIndex = dialog.categories?.indexOfFirst { it.catId == categoryId } ?: -1

                if (selectedIndex >= 0 && selectedIndex < (dialog.categories?.size ?: 0)) {
                    dialog.categories?.get(selectedIndex)?.subCategoryList?.let {
                        dialog.subCategoryList = it as ArrayList<SubCategory>
                    }
                }

                dialog.showList()
            } else {
                try {
                    // Any other list type expects a top-level "categories" array; a missing key or
                    // a wrong type throws JSONException.
                    dialog.subCategoryList = ResponseParser.parseSubCategories(
                        jsonObject.getJSONArray("categories")
                    )
                    dialog.showList()
                } catch (e: JSONException) {
                    val message =
                        "Error parsing JSON: ${e.message}"
                    if (!AppConfig.loggingDisabled) Log.d("MotorChooser", message)
                    // The error is rethrown after logging so the caller decides what happens:
                    // ChooserDataCallback shows a no-internet toast in mode 1, while in mode 0 it
                    // propagates.
                    throw RuntimeException(e)
                }
            }
        }
    }

    /**
     * Called for single picks by ChooserDataCallback.selectSingleValue; it dismisses even when no
     * listener is set.
     */
    fun returnResult(selectedId: String, selectedName: String) {
        val tag = "AppConstants.CHOOSED_MOTOR_ID_TAG -->$selectedId"
        if (!AppConfig.loggingDisabled) Log.d("", tag)

        // Besides the pick, the filter fields read from the arguments in onViewCreated are echoed
        // back, mostly under the same keys they arrived with.
        val intent = Intent().apply {
            putExtra("choosed_motor_id", selectedId)
            putExtra("choosed_motor_name", selectedName)
            putExtra("filter_error", filterError)
            putExtra("second_hint", secondHint)
            putExtra("second_id", secondId)
            putExtra("second_name", secondName)
            putExtra("second_error", secondError)
            putExtra("filter_id", filterId)
            putExtra("Id", motorId)
            putExtra("filterSecondId", filterSecondId)
            putExtra("filterThirdId", filterThirdId)
            putExtra("filterSecondLevelListType", filterSecondLevelListType)
            putExtra("third_id", thirdId)
            putExtra("third_name", thirdName)
            putExtra("third_error", thirdError)
            putExtra("third_hint", thirdHint)
            putExtra("is_third_level_filter_available", isThirdLevelFilterAvailable)
        }

        // The Intent is nested in a Bundle under "key_intent" rather than passed on directly.
        Bundle().apply {
            putParcelable("key_intent", intent)
            resultListener?.onResult(this)
        }

        dismiss()
    }

    /**
     * Shows the progress bar and posts ActionRunnable mode 1 to the recycler view, so that work
     * runs later from the UI thread's message queue rather than inside the loader callback.
     */
    fun showList() {
        binding.progressBar.visibility = View.VISIBLE
        (binding.recyclerView as RecyclerView).post(ActionRunnable(this, 1))
    }

    /**
     * Switches the select-all icon between its select and deselect forms, using the night variant
     * in dark mode. It also stores the state as tag 1 or 0 on the select-all layout.
     */
    fun setSelectAllVisibility(selected: Boolean) {
        try {
            // Skipped when the dialog is detached, because requireActivity would throw; any other
            // failure is logged and swallowed.
            if (isAdded) {
                val isDarkMode = LocaleHelper.isNightMode(requireActivity())
                if (selected) {
                    val icon = if (!isDarkMode) R.drawable.svg_icon_select_all else R.drawable.svg_icon_select_all_night
                    ((binding.bindingHolder as CommonBinding).selectAllIcon as AppCompatImageView).setImageResource(icon)
                    ((binding.bindingHolder as CommonBinding).selectAllLayout as LinearLayout).tag = 1
                } else {
                    val icon = if (!isDarkMode) R.drawable.svg_icon_deselect_all else R.drawable.svg_icon_deselect_all_night
                    ((binding.bindingHolder as CommonBinding).selectAllIcon as AppCompatImageView).setImageResource(icon)
                    ((binding.bindingHolder as CommonBinding).selectAllLayout as LinearLayout).tag = 0
                }
            }
        } catch (e: Exception) {
            val message =
                "Error updating select all visibility: ${e.message}"
            if (!AppConfig.loggingDisabled) Log.d("MotorChooser", message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet callback registered here grows the expanded sheet to 90% of screen height and
        // dismisses the dialog when the sheet is hidden.
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme).apply {
            setOnShowListener(BottomSheetShowListener(this@MotorChooserDialog, 4))
            behavior.apply {
                setFitToContents(true)
                setExpandedOffset(100)
                addBottomSheetCallback(bottomSheetCallback)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchResultBinding.inflate(inflater, container)
        // The footer is forced to 90% of the screen height, so 2400 px gives 2160 px, the same
        // height MotorSheetCallback applies on expand.
        val screenHeight = requireActivity().resources.displayMetrics.heightPixels
        (binding.footerView as RelativeLayout).layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (screenHeight * 0.9).toInt()
        )
        return binding.root as RelativeLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
        bottomSheetDialog = dialog as? BottomSheetDialog

        arguments?.let {
            if (it.containsKey("is_from_bidding")) {
                it.getBoolean("is_from_bidding", false)
            }

            it.getBoolean("isAddAdvertise", false)
            // A missing key leaves categoryId at 1 and the string fields empty.
            categoryId = it.getInt("category_id", categoryId)
            filterError = it.getString("filter_error") ?: ""
            secondHint = it.getString("second_hint") ?: ""
            secondId = it.getString("second_id") ?: ""
            secondName = it.getString("second_name") ?: ""
            secondError = it.getString("second_error") ?: ""
            filterSecondLevelListType = it.getString("filterSecondLevelListType") ?: ""
            filterId = it.getString("filter_id") ?: ""
            filterIdValue = it.getString("filter_id_value") ?: ""
            // When the key is present its value must be non-null, or the !! throws; without the
            // key, the translated vehicle_brand string becomes the title.
            filterName = if (it.containsKey("filter_name")) {
                it.getString("filter_name")!!
            } else {
                AppUtility.translate(requireContext(), requireContext().getString(R.string.vehicle_brand))
            }
            if (it.containsKey("Id")) motorId = it.getInt("Id")
            if (it.containsKey("filterSecondId")) filterSecondId = it.getInt("filterSecondId")
            if (it.containsKey("filterThirdId")) filterThirdId = it.getInt("filterThirdId")
            if (it.containsKey("filter_hint")) filterHint = it.getString("filter_hint") ?: ""

            if (it.containsKey("filter_multiple")) {
                filterMultiple = it.getString("filter_multiple") ?: "0"
            }

            if (it.containsKey("third_id")) thirdId = it.getString("third_id") ?: ""
            if (it.containsKey("third_name")) thirdName = it.getString("third_name") ?: ""
            if (it.containsKey("third_error")) thirdError = it.getString("third_error") ?: ""
            if (it.containsKey("third_hint")) thirdHint = it.getString("third_hint") ?: ""
            if (it.containsKey("is_third_level_filter_available")) {
                isThirdLevelFilterAvailable = it.getBoolean("is_third_level_filter_available", false)
            }

            // An empty filterName hides the title view entirely.
            if (filterName.isEmpty()) {
                binding.titleText.visibility = View.GONE
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = filterName
            }

            // Fresh lists replace any earlier ones before the load starts.
            categories = ArrayList()
            subCategoryList = ArrayList()
            (binding.iconView as ImageView).visibility = View.GONE
            (binding.textField as CustomCardEditText).setTextColor(
                ContextCompat.getColor(requireContext(), R.color.F5F5F5)
            )
            (binding.iconView as ImageView).setOnClickListener(MotorChooserDialogClickListener(this, 2))
            (binding.textField as CustomCardEditText).addTextWatcher(SwitchingTextWatcher(this, 4))

            (binding.buttonView as CustomCardButton).visibility =
                if (filterMultiple == "1") View.VISIBLE else View.GONE
            (binding.containerView as CustomCardButton).visibility =
                if (filterMultiple == "1") View.VISIBLE else View.GONE

            binding.progressBar.visibility = View.VISIBLE
            binding.headerView.visibility = View.GONE
            (binding.buttonView as CustomCardButton).setOnClickListener(MotorChooserDialogClickListener(this, 3))

            // The list type decides the request. Subcategories for categoryId are loaded through
            // SubCategoryLoader with callback mode 0; otherwise loadMotorsAndModels from the
            // MotorModelLoader base is used with mode 1. The callback mode also decides how parse
            // errors are handled.
            if (filterSecondLevelListType.equals("Subcategories", ignoreCase = true)) {
                if (AppUtility.isNetworkAvailable()) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.headerView.visibility = View.GONE
                    SubCategoryLoader.loadSubCategories(
                        requireActivity(),
                        categoryId.toString(),
                        ChooserDataCallback(this, 0)  // mode 0 = subcategories
                    )
                } else {
                    // Without a network, only a toast is shown and no request is made, so the
                    // lists stay empty.
                    AppUtility.showNoInternetToast()
                }
            } else {
                if (AppUtility.isNetworkAvailable()) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.headerView.visibility = View.GONE
                    loadMotorsAndModels(requireActivity(), ChooserDataCallback(this, 1))
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

            (binding.containerView as CustomCardButton).setOnClickListener(MotorChooserDialogClickListener(this, 0))
            (binding.imageView as AppCompatImageView).setOnClickListener(MotorChooserDialogClickListener(this, 1))
        }
    }
}
