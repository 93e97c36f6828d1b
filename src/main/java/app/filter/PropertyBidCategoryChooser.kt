/*
 * Shows a bottom-sheet chooser for bidding categories. Its settings come from the fragment
 * arguments, and the list comes from JSON cached in shared preferences. onCreateDialog builds the
 * sheet and attaches the height callback, and onCreateView inflates the binding. onViewCreated
 * then wires the listeners and fills a CategoryAdapter, so binding must exist before
 * updateToggleState or any listener runs. Select-all state is kept as 0 or 1 in the container
 * view's tag for the click listeners to read. sendResult packs the choice and the filter
 * identifiers into an Intent inside a Bundle, hands it to resultCallback, then dismisses.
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
import app.adapters.CategoryAdapter
import app.binding.SearchResultBinding
import androidx.core.content.ContextCompat
import app.bridge.ObjectAdapter
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.R
import com.dravemex.binding.model.BiddingCategories
import com.dravemex.binding.network.ResponseParser
import com.dravemex.utils.AppUtility

class PropertyBidCategoryChooser : MotorModelLoader() {

    /**
     * Set in onViewCreated from the fragment's dialog; it stays null until then, or if that dialog
     * is not a BottomSheetDialog.
     */
    var bottomSheet: BottomSheetDialog? = null
    /**
     * Created with the fragment, so this one instance is the callback registered in
     * onCreateDialog.
     */
    val bottomSheetCallback = BiddingSheetCallback(this)
    lateinit var binding: SearchResultBinding
    var categories: ArrayList<BiddingCategories.BiddingCategory>? = null
    var adapter: CategoryAdapter? = null
    /**
     * Assigned by the caller; when it is null, sendResult still dismisses, but the result goes
     * nowhere.
     */
    var resultCallback: PropertyBidCategoryChooserCallback? = null

    /**
     * These filter fields are copied unchanged into the result Intent so the receiver can match
     * the result to the filter that opened the chooser.
     */
    var filterError = ""
    var filterId = ""
    /**
     * Stays DEFAULT_VALUE unless the arguments carry "Id".
     */
    private var id = DEFAULT_VALUE
    var filterName = ""
    /**
     * "1" enables the multi-select controls; any other value means single selection.
     */
    var multiple = "0"
    /**
     * Comma-separated ids of the current selection, where "-1" stands for all.
     */
    var filterIdValue: String? = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }


    /**
     * Picks one of four icons from the activated flag and night mode, then records the state in
     * the tag as 1 or 0. The work is skipped when the fragment is not added, and exceptions are
     * swallowed, so in those cases the icon and tag stay as they were.
     */
    fun updateToggleState(activated: Boolean) {
        try {
            if (isAdded) {
                val toggleDrawable = if (!activated) {
                    if (LocaleHelper.isNightMode(requireActivity())) {
                        R.drawable.ic_toggle_deactivate_night
                    } else {
                        R.drawable.ic_toggle_deactivate
                    }
                } else {
                    if (LocaleHelper.isNightMode(requireActivity())) {
                        R.drawable.ic_toggle_activate_night
                    } else {
                        R.drawable.ic_toggle_activate
                    }
                }
                binding.bindingHolder.icon.setImageResource(toggleDrawable)
                // Stored as an Int so the listeners' comparisons with 0 and 1 match.
                binding.bindingHolder.container.tag = if (activated) 1 else 0
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), R.style.AppTheme_FullScreenDialog)
        dialog.setOnShowListener(BottomSheetShowListener(this, 5))

        dialog.behavior.apply {
            this.isFitToContents = true
            this.expandedOffset = 100
            addBottomSheetCallback(bottomSheetCallback)
        }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchResultBinding.inflate(inflater, container)
        // For example, a 2000 px tall screen makes footerView 1800 px high.
        val screenHeight = requireActivity().resources.displayMetrics.heightPixels
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (screenHeight * 0.9).toInt()  // 90% of screen height
        )
        binding.footerView.layoutParams = layoutParams
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Set window background
        dialog?.window?.apply {
            setBackgroundDrawable(SolidColorDrawable())
        }

        bottomSheet = dialog as? BottomSheetDialog
        // Everything below, including listener wiring and loading, runs only when arguments are
        // present.
        arguments?.let {
            it.getBoolean("isAddAdvertise", false)
            filterError = it.getString("filter_error") ?: ""
            filterId = it.getString("filter_id") ?: ""
            filterName = it.getString("filter_name") ?: ""
            filterIdValue = it.getString("filter_id_value") ?: ""
            if (it.containsKey("Id")) id = it.getInt("Id")

            if (it.containsKey("filter_hint")) {
                it.getString("filter_hint")
            }

            // A missing or null value falls back to "0", which means single selection.
            if (it.containsKey("filter_multiple")) multiple = it.getString("filter_multiple") ?: "0"
            binding.titleText.text = filterName
            categories = ArrayList()

            // The clear button and the apply container only appear in multi-select mode.
            binding.buttonView.visibility = if (multiple == "1") View.VISIBLE else View.GONE
            binding.containerView.visibility = if (multiple == "1") View.VISIBLE else View.GONE
            binding.iconView.visibility = View.GONE

            binding.textField.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.textColorPrimary
                )
            )
            binding.iconView.setOnClickListener(ChooserClickListener(this, 2))
            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 5))

            binding.buttonView.setOnClickListener(ChooserClickListener(this, 3))

            // The list is read from preferences but only when the network check passes; offline,
            // just a toast is shown and no adapter is built.
            if (AppUtility.isNetworkAvailable()) {
                binding.progressBar.visibility = View.VISIBLE
                binding.headerView.visibility = View.GONE
                val jsonString =
                    SharedPreferencesHelper.getInstance().getString("BiddinCategoryData", "")!!
                if (!AppConfig.loggingDisabled) Log.d("PropertyBidCategoryChooser", "JSON_RESPONSE --> $jsonString")
                categories?.clear()
                // as? turns a null parse result, or data that is not an ArrayList, into a null
                // categories, so no adapter is built.
                categories = ResponseParser.parseBiddingCategories(jsonString)?.data
                        as? ArrayList<BiddingCategories.BiddingCategory>

                if (multiple == "1") {
                    binding.bindingHolder.container.visibility = View.VISIBLE
                    // The toggle starts off with tag 0; the mode-4 listener flips it from there.
                    binding.bindingHolder.container.tag = 0
                    updateToggleState(false)
                    binding.bindingHolder.container.setOnClickListener(ChooserClickListener(this, 4))
                } else binding.bindingHolder.container.visibility = View.GONE
                // For example, a previous choice of "-1" turns the toggle back on after the reset
                // above.
                val isAllSelected = (filterIdValue ?: "").contains("-1")
                if (isAllSelected) updateToggleState(true)
                // Guarded because requireActivity throws when the fragment is detached.
                if (isAdded) {
                    categories?.let {
                        adapter = CategoryAdapter(
                            requireActivity(),
                            filterIdValue ?: "",
                            it as ArrayList<BiddingCategories.BiddingCategory?>,
                            multiple,
                            ObjectAdapter(
                                target = this,
                                kind = 5
                            )
                        )
                        binding.recyclerView.adapter = adapter
                    }
                }
                // The spinner is hidden even when categories is null.
                binding.progressBar.visibility = View.GONE
                binding.headerView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
            } else AppUtility.showNoInternetToast()
            // The clear and close listeners are wired whether or not the list loaded.
            binding.containerView.setOnClickListener(ChooserClickListener(this, 0))
            binding.imageView.setOnClickListener(ChooserClickListener(this, 1))
        }
    }

    /**
     * value is stored under the chosen-id extra and id under the chosen-name extra, so callers
     * must pass ids first and labels second.
     */
    fun sendResult(value: String?, id: String?) {
        val intent = Intent()
        intent.putExtra("choosed_property_subcategory_id", value)
        intent.putExtra("choosed_property_subcategory_name", id)
        intent.putExtra("filter_error", filterError)
        intent.putExtra("filter_id", filterId)
        intent.putExtra("Id", this.id)
        intent.putExtra("filter_name", filterName)
        val bundle: Bundle = Bundle()
        // The Intent travels as a Parcelable under "key_intent", so the receiver must unpack it
        // from there.
        bundle.putParcelable("key_intent", intent)
        resultCallback?.onResult(bundle)
        // Dismissing after the callback closes the sheet even when no callback is set.
        dismiss()
    }
}
