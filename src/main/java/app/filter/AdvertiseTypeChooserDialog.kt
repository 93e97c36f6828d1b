/*
 * Shows a bottom sheet for picking one or several advertise types of one category and hands the
 * choice back through a callback. onCreateDialog builds the sheet and wires its behavior,
 * onCreateView inflates the binding and sizes the footer, and onViewCreated reads the arguments,
 * loads the cached category JSON from shared preferences and gives the matching category's
 * advertise types to the adapter. In single-select mode the adapter's selectSingleValue ends in
 * setResultAndDismiss. In multi-select mode the adapter reports the checked ids, and the
 * select-all toggle keeps its state in the container's tag (1 checked, 0 not). The binding must
 * exist from onCreateView before onViewCreated touches it.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.custom.CustomCardEditText
import com.dravemex.dravemex.R
import com.dravemex.utils.ResponseParser
import com.dravemex.models.CategoryAdvertiseType
import com.dravemex.models.CityInterfaceNew

import app.adapters.AdvertiseTypeChooserAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig

import org.json.JSONException
import org.json.JSONObject

class AdvertiseTypeChooserDialog : BaseChooserDialog() {

    /**
     * Read from "category_id" (default 0) and matched against each parsed category's catId.
     */
    private var categoryId: Int = 0
    var adapter: AdvertiseTypeChooserAdapter? = null

    /**
     * Not used for selection here; it is read from "Id" and copied unchanged into the result
     * extras.
     */
    private var selectedId = 0

    /**
     * Receives the result Bundle; when null the result is dropped but the dialog still dismisses.
     */
    var callback:  AdvertiseTypeChooserCallback? = null

    private var filterError: String = ""
    private var filterId: String = ""
    private var filterName: String = ""
    /**
     * Incoming selection string given to the adapter; a "-1" in it turns the select-all icon on,
     * and deselect-all clears it to "".
     */
    var filterIdValue: String = ""
    /**
     * Only "1" enables multi-select; any other value leaves the single-select layout.
     */
    private var filterMultiple: String = "0" // Default single select
    var bottomSheetDialog: BottomSheetDialog? = null
    lateinit var binding: SearchResultBinding
    /**
     * Stays empty when no categories are cached or none matches categoryId; its size is what
     * multiSelectValues compares against.
     */
    var advertiseTypes: List<CategoryAdvertiseType> = ArrayList()

    // Dismisses the dialog when the sheet settles or is hidden
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Only the settling and hidden states are handled; expanded, collapsed and dragging
        // changes do nothing.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_SETTLING -> {
                    dismiss()
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    dismiss()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }


    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * All setup sits inside arguments?.let, so without arguments no title, adapter or listener is
     * installed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the window background
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())

        // The safe cast only yields null if the dialog is not a BottomSheetDialog; onCreateDialog
        // always builds one, so the dismiss listeners below have a dialog to close.
        bottomSheetDialog = dialog as? BottomSheetDialog

        arguments?.let { args ->
            categoryId = args.getInt("category_id", 0)
            filterError = args.getString("filter_error", "")
            filterId = args.getString("filter_id", "")
            filterName = args.getString("filter_name", "")
            filterIdValue = args.getString("filter_id_value", "")

            if (args.containsKey("Id")) {
                selectedId = args.getInt("Id")
            }

            if (args.containsKey("filter_hint")) {
                args.getString("filter_hint")
            }

            if (args.containsKey("filter_multiple")) {
                filterMultiple = args.getString("filter_multiple", "0")
            }

            // Set UI text
            binding.titleText.text = filterName

            // Configure multi-select UI elements
            binding.buttonView.visibility = if (filterMultiple == "1") View.VISIBLE else View.GONE
            binding.containerView.visibility = if (filterMultiple == "1") View.VISIBLE else View.GONE
            binding.iconView.visibility = View.GONE

            binding.iconView.setOnClickListener { bottomSheetDialog?.dismiss() }

            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 0))

            // Setup adapter data
            val mGson = SharedPreferencesHelper.getInstance().getString("Categories", null)
            try {
                if (!mGson.isNullOrEmpty()) {
                    val jsonObject = JSONObject(mGson)
                    val categoryList = ResponseParser.parseGroupProducts(jsonObject)

                    // Find the category with the matching ID
                    val matchingCategoryIndex = categoryList.indexOfFirst { it.catId == categoryId }

                    // Get the advertise types from the matching category
                    val currentCategoryAdvertiseTypes = if (matchingCategoryIndex >= 0 && matchingCategoryIndex < categoryList.size) {
                        categoryList[matchingCategoryIndex].categoryAdvertiseTypes!!
                    } else {
                        emptyList()
                    }

                    advertiseTypes = currentCategoryAdvertiseTypes
                } else {
                    advertiseTypes = ArrayList()
                }
            } catch (e: JSONException) {
                val message = "Error parsing JSON: " + e.message
                if (!AppConfig.loggingDisabled) Log.d("AdvTypeChooser", message)
            }

            // Configure Select All functionality
            if (filterMultiple == "1") {
                binding.bindingHolder.container.visibility = View.VISIBLE
                // The toggle starts unchecked; updateSelectAllVisibility rewrites both icon and
                // tag, and the click handler reads the tag back as an Int.
                binding.bindingHolder.container.tag = 0
                updateSelectAllVisibility(false)

                binding.bindingHolder.container.setOnClickListener {
                    val isChecked = binding.bindingHolder.container.tag as Int == 1
                    if (isChecked) {
                        // Deselect all
                        adapter?.updateSelection(0)
                        // Only deselect-all clears filterIdValue; select-all leaves it as it was.
                        filterIdValue = ""
                        updateSelectAllVisibility(false)
                    } else {
                        // Select all
                        adapter?.updateSelection(1)
                        updateSelectAllVisibility(true)
                    }
                }
            } else {
                binding.bindingHolder.container.visibility = View.GONE
            }

            // Check if we should select all based on passed value
            if (filterIdValue.contains("-1")) {
                updateSelectAllVisibility(true)
            }

            // Create and set adapter
            adapter = AdvertiseTypeChooserAdapter(requireActivity(), filterIdValue,  advertiseTypes, filterMultiple, object : CityInterfaceNew {
                override fun selectSingleValue(fieldTag: String, item: String) = setResultAndDismiss(fieldTag, item)
                // With 3 types, a report of 3 ids checks select-all and a report of 2 unchecks it.
                override fun multiSelectValues(valueIds: ArrayList<*>) = updateSelectAllVisibility(valueIds.size == advertiseTypes.size)
            })

            binding.recyclerView.adapter = adapter

            // Setup button click listeners
            binding.containerView.setOnClickListener { bottomSheetDialog?.dismiss() }
            binding.imageView.setOnClickListener { bottomSheetDialog?.dismiss() }

            // Confirms a multi-select with the checked types ("-1" when select-all is on).
            binding.buttonView.setOnClickListener(ChooserActionListener(this, 2))
        }
    }

    /**
     * The filterIdValue parameter shadows the field, which is left unchanged; from the adapter it
     * receives the field tag as id and the item as name.
     */
    fun setResultAndDismiss(filterIdValue: String,  selectedCategoryNames: String) {
        val resultIntent = Intent().apply {
            putExtra("choosed_category_advertise_type_id", filterIdValue)
            putExtra("choosed_category_advertise_type_name", selectedCategoryNames)
            putExtra("filter_error", this@AdvertiseTypeChooserDialog.filterError)
            putExtra("filter_id", this@AdvertiseTypeChooserDialog.filterId)

            putExtra("Id", selectedId)

            putExtra("filter_name", this@AdvertiseTypeChooserDialog.filterName)
        }


        // Receivers must read the Intent back under "key_intent".
        val resultData = Bundle().apply { putParcelable("key_intent", resultIntent) }
        callback?.onResult(resultData)
        // The callback runs before dismiss, while the fragment is still attached.
        dismiss()
    }


    // Updates the Select All checkbox icon and tag for the given selection state
    fun updateSelectAllVisibility(isSelectAll: Boolean) {
        try {
            // requireActivity throws once the fragment is detached, and adapter reports can arrive
            // then, so the update is skipped.
            if (isAdded) {
                val isNightMode = LocaleHelper.isNightMode(requireActivity())

                if (isSelectAll) {
                    val drawableRes = if (!isNightMode) R.drawable.ic_checkbox_clear_all else R.drawable.ic_checkbox_clear_all_dark
                    (binding.bindingHolder.icon as AppCompatImageView).setImageResource(drawableRes)
                    (binding.bindingHolder.container as LinearLayout).setTag(1)
                } else {
                    val drawableRes = if (!isNightMode) R.drawable.ic_check_box_clear_all else R.drawable.ic_check_box_clear_all_dark
                    (binding.bindingHolder.icon as AppCompatImageView).setImageResource(drawableRes)
                    (binding.bindingHolder.container as LinearLayout).setTag(0)
                }
            }
        } catch (e: Exception) {
            val message = "Error updating select all visibility: ${e.message}"
            if (!AppConfig.loggingDisabled) Log.d("AdvTypeChooser", message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme).apply {
            // Let the bottom sheet wrap its content when shown
            setOnShowListener {
                val dialog = it as BottomSheetDialog
                val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout

                // The height is changed in the show listener, where the sheet's FrameLayout is
                // found by its Material id; requestLayout applies the new height.
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomSheet.requestLayout()
            }
            // The behavior is configured before the dialog is shown.
            initBehavior()
        }
    }

    // Helper function to initialize BottomSheet behavior
    private fun BottomSheetDialog.initBehavior() {
        behavior.apply {
            isFitToContents = true
            expandedOffset = 100 // Offset from the top when expanded

            // Adds a callback to handle state transitions
            addBottomSheetCallback(bottomSheetCallback)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigning the lateinit binding here is what lets onViewCreated and
        // updateSelectAllVisibility use it.
        binding = SearchResultBinding.inflate(inflater, container)

        val displayMetrics = requireActivity().resources.displayMetrics
        val height = displayMetrics.heightPixels
        // On a 2000 px tall screen this gives 1800 px, set as the footer's fixed height.
        val maxHeight = (height * 0.90).toInt() // 90% of screen height

        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            maxHeight
        )
        binding.footerView.layoutParams = params

        return binding.root
    }

}
