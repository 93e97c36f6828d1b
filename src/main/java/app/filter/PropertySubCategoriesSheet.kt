/*
 * Runs a bottom-sheet chooser for property subcategories of one parent category, configured
 * entirely from fragment arguments. onCreateDialog sets up the sheet, onCreateView sizes the list
 * area, and onViewCreated reads the arguments, sets up controls and starts a network load through
 * SubCategoryLoader. Click listeners, a text watcher and the loader callbacks receive this
 * instance and work on its public fields. A choice is delivered by sendResult, which wraps an
 * Intent in a Bundle for resultCallback and then dismisses the sheet.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.adapters.CategorySelectAdapter
import app.drawable.SolidColorDrawable
import app.binding.SearchResultBinding
import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.R
import com.dravemex.models.Category
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import layouts.CommonBinding

/**
 * Fields are public because the listener, watcher and callback classes built with this instance
 * read and write them directly.
 */
class PropertySubCategoriesSheet : BaseChooserDialog() {

    var bottomSheetDialog: BottomSheetDialog? = null
    var filterError: String = ""
    var filterId: String = ""
    var filterName: String = ""
    /**
     * Parent category whose subcategories are loaded. It is used when the arguments carry no
     * "category_id".
     */
    var defaultCategoryId = 3

    val bottomSheetCallback = SubCategorySheetCallback(this)
    var resultCallback: PropertySubCategoriesCallback? = null

    lateinit var binding: SearchResultBinding
    var categories: ArrayList<Category>? = null
    var categoryAdapter: CategorySelectAdapter? = null
    /**
     * Echoed back as the "Id" extra in sendResult.
     */
    var selectedId = 0
    var filterIdValue: String = ""
    var filterHint: String = ""
    /**
     * The string "1" switches on multi-select controls in onViewCreated; any other value hides
     * them.
     */
    var filterMultiple: String = "0"

    /**
     * Returns the position of the category with this id, or -1 if it is absent or the list is
     * null. As a side effect, a found item is renamed to filterHint, so callers should expect the
     * list to change.
     */
    fun findCategoryIndex(categoryId: Int): Int {
        // Find the index of the category with this id
        val index = categories?.indexOfFirst { it.catId == categoryId.toInt() } ?: -1
        // If found, update the item
        if (index >= 0 && index < (categories?.size ?: 0)) {
            val item = categories?.get(index)
            if (item != null) {
                // Update the name property with filterHint
                item.catName = filterHint
                // Replace in the list
                categories?.set(index, item)
            }
        }
        return index
    }

    /**
     * Extras go into an Intent stored under "key_intent" in a Bundle. If resultCallback is null
     * the result is lost, but the sheet is still dismissed.
     */
    fun sendResult(id: String, name: String) {
        val intent = Intent().apply {
            putExtra("choosed_property_subcategory_id", id)
            putExtra("choosed_property_subcategory_name", name)
            putExtra("filter_error", filterError)
            putExtra("filter_id", filterId)
            putExtra("Id", selectedId)
            putExtra("filter_name", filterName)
        }
        val bundle = Bundle().apply {
            putParcelable("key_intent", intent)
        }
        resultCallback?.onResult(bundle)
        dismiss()
    }

    fun updateSelectAllVisibility(isVisible: Boolean) {
        try {
            // requireActivity would throw when the fragment is detached, so the method returns
            // early then.
            if (!isAdded) return
            val isDarkMode = LocaleHelper.isNightMode(requireActivity())
            // The container tag records the state, 1 for shown and 0 for hidden, and the icon
            // matches the night-mode setting.
            if (isVisible) {
                (binding.bindingHolder as CommonBinding).icon.setImageResource(
                    if (!isDarkMode) R.drawable.showed else R.drawable.showed_dark
                )
                (binding.bindingHolder as CommonBinding).container.tag = 1
            } else {
                (binding.bindingHolder as CommonBinding).icon.setImageResource(
                    if (!isDarkMode) R.drawable.hided else R.drawable.hided_dark
                )
                (binding.bindingHolder as CommonBinding).container.tag = 0
            }
        } catch (e: Exception) {
            if (!AppConfig.loggingDisabled) Log.d(
                "PropertySubCategoriesChooser",
                "Error updating select all visibility: ${e.message}"
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(
            requireContext(),
            R.style.filterBottomSheetDialogThemeChooser
        )
        dialog.setOnShowListener(BottomSheetShowListener(this, 7))
        dialog.behavior.apply {
            isFitToContents = true
            // When expanded, the sheet stays 100 pixels from the top of the screen.
            expandedOffset = 100
            addBottomSheetCallback(bottomSheetCallback)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        SearchResultBinding.inflate(inflater, container).apply {
            binding = this
            val displayMetrics = requireActivity().resources.displayMetrics
            // The list area takes 90% of the screen height, for example 1800 px on a 2000 px
            // display.
            val heightPixels = (displayMetrics.heightPixels * 0.9).toInt()
            footerView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                heightPixels
            )
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
        // Null if the dialog is not a BottomSheetDialog.
        bottomSheetDialog = dialog as? BottomSheetDialog

        // All setup, including the load, runs only when arguments exist; without them the sheet
        // shows unconfigured views.
        arguments?.let { bundle ->
            bundle.getBoolean("isAddAdvertise", false)
            defaultCategoryId = bundle.getInt("category_id", defaultCategoryId)
            filterError = bundle.getString("filter_error").orEmpty()
            filterId = bundle.getString("filter_id").orEmpty()
            filterName = bundle.getString("filter_name").orEmpty()
            filterIdValue = bundle.getString("filter_id_value").orEmpty()
            // Optional keys are read only when present, so missing ones keep their field defaults
            // rather than falling back to 0 or an empty string.
            if (bundle.containsKey("Id")) selectedId = bundle.getInt("Id")
            if (bundle.containsKey("filter_hint")) filterHint = bundle.getString("filter_hint").orEmpty()
            if (bundle.containsKey("filter_multiple")) filterMultiple = bundle.getString("filter_multiple") ?: "0"

            binding.titleText.text = filterName
            // The list starts empty on each setup and is filled by the loader callbacks.
            categories = ArrayList()

            binding.buttonView.setVisibility(if (filterMultiple == "1") View.VISIBLE else View.GONE)
            binding.containerView.setVisibility(if (filterMultiple == "1") View.VISIBLE else View.GONE)
            binding.iconView.setVisibility(View.GONE)
            binding.textField.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))

            binding.iconView.setOnClickListener(PropertySubCategoriesSheetClickListener(this, 2))
            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 7))
            binding.buttonView.setOnClickListener(PropertySubCategoriesSheetClickListener(this, 4))

            // The progress bar stays visible and the header hidden until SubCategoryCallbacks
            // handles the loader's reply. With no network only a toast is shown, and the list
            // stays empty.
            if (AppUtility.isNetworkAvailable()) {
                binding.progressBar.setVisibility(View.VISIBLE)
                binding.headerView.setVisibility(View.GONE)
                SubCategoryLoader.loadSubCategories(
                    requireActivity(),
                    defaultCategoryId.toString(),
                    SubCategoryCallbacks(this)
                )
            } else {
                AppUtility.showNoInternetToast()
            }

            binding.containerView.setOnClickListener(PropertySubCategoriesSheetClickListener(this, 0))
            binding.imageView.setOnClickListener(PropertySubCategoriesSheetClickListener(this, 1))
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
