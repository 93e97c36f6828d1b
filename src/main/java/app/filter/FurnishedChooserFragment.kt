/*
 * A bottom-sheet dialog that lets the user pick one or more values of a filter and reports the
 * choice to a listener. onCreateDialog builds the sheet and attaches FurnishedSheetCallback, and
 * onCreateView inflates the binding. onViewCreated then reads the arguments, loads the value list
 * from shared preferences, builds the FilterAdapter and wires each button to a FilterClickListener
 * action. The adapter holds the selection, the select-all state lives in selectAllLayout's tag,
 * and FilterClickListener turns both into a sendResult call, which delivers the result and closes
 * the dialog.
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
import app.adapters.FilterAdapter
import app.binding.SearchResultBinding
import app.bridge.ObjectAdapter
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.beldetro.pro.uikit.SharedPreferencesHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.dravemex.dravemex.R
import com.dravemex.models.FilterItem

class FurnishedChooserFragment : BaseChooserDialog() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var binding: SearchResultBinding
    var listener: FilterDialogCallback? = null
    /**
     * Set in onViewCreated from the dialog and read by FurnishedSheetCallback to resize the sheet
     * once it expands.
     */
    var bottomSheet: BottomSheetDialog? = null

    var adapter: FilterAdapter? = null

    /**
     * Comma-joined ids of the chosen values. It starts from the "filter_id_value" argument and
     * FilterClickListener overwrites it when a selection is sent.
     */
    var selectedValueIds: String = ""

    /**
     * Replaced by the list parsed from shared preferences, which can leave it null;
     * FilterClickListener then sends an empty selection.
     */
    var items: ArrayList<FilterItem>? = ArrayList()

    /**
     * When no value is picked, an empty filterError makes the result carry the hint as its name;
     * otherwise the name is empty.
     */
    var filterError: String = ""

    var filterName: String? = null

    var filterId: String? = null

    private var itemId: Int = 0

    /**
     * "1" turns on multi-select: it shows the confirm and clear buttons and the select-all row.
     */
    private var multipleFlag: String = "0"

    var hint: String = ""

    private val sheetCallback = FurnishedSheetCallback(this)

    /**
     * Wraps the choice, together with the filter's error, id, item Id and name, in an Intent
     * stored under "key_intent", so the receiver can tell which filter the result belongs to.
     */
    fun sendResult(
        choosedFurnishedId: String,
        choosedFurnishedName: String
    ) {
        val resultIntent = Intent().apply {
            putExtra("choosed_furnished_id", choosedFurnishedId)
            putExtra("choosed_furnished_name", choosedFurnishedName)
            putExtra("filter_error", filterError)
            putExtra("filter_id", filterId)
            putExtra("Id", itemId)
            putExtra("filter_name", filterName)
        }
        // If no listener is set the result is dropped, but the dialog is still dismissed.
        listener?.onResult(Bundle().apply { putParcelable("key_intent", resultIntent) })
        dismiss()
    }

    /**
     * Tag 1 marks select-all on, 0 off; the click listener reads it back. Does nothing before the
     * fragment is added, and errors are only logged while logging is on.
     */
    fun updateSelectAllVisibility(value: Boolean) {
        try {
            if (isAdded) {
                val isNightMode = LocaleHelper.isNightMode(requireActivity())
                if (value) {
                    val drawableRes = if (!isNightMode) R.drawable.track_selected else R.drawable.track_selected_white_12
                    binding.bindingHolder.selectAllIcon.setImageResource(drawableRes)
                    binding.bindingHolder.selectAllLayout.tag = 1
                } else {
                    val drawableRes = if (!isNightMode) R.drawable.track_unselected else R.drawable.track_unselected_white
                    binding.bindingHolder.selectAllIcon.setImageResource(drawableRes)
                    binding.bindingHolder.selectAllLayout.tag = 0
                }
            }
        } catch (e: Exception) {
            val message = "Error updating select all visibility: ${e.message}"
            if (!AppConfig.loggingDisabled) {
                Log.d("FurnishedChooser", message)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The expanded sheet stops 100 px below the top of its parent.
        return BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme).apply {
            setOnShowListener(BottomSheetShowListener(this@FurnishedChooserFragment, 2))
            behavior.apply {
                isFitToContents = true
                expandedOffset = 100
                addBottomSheetCallback(sheetCallback)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchResultBinding.inflate(inflater, container)
        // Forces the footer to 90% of the screen height, for example 1800 px on a 2000 px screen.
        val height = (requireActivity().resources.displayMetrics.heightPixels * 0.9).toInt()
        binding.footerView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            height
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(SolidColorDrawable())
        // The cast gives null if the dialog is not a BottomSheetDialog, and the sheet callback
        // then skips resizing.
        bottomSheet = dialog as? BottomSheetDialog

        // Without arguments none of the setup below runs, so no adapter or button listeners are
        // attached.
        arguments?.let { bundle ->
            bundle.getBoolean("isAddAdvertise", false)
            filterError = bundle.getString("filter_error") ?: ""
            filterId = bundle.getString("filter_id")
            filterName = bundle.getString("filter_name")
            selectedValueIds = bundle.getString("filter_id_value") ?: ""
            if (bundle.containsKey("Id")) itemId = bundle.getInt("Id")
            if (bundle.containsKey("filter_hint")) hint = bundle.getString("filter_hint") ?: ""
            if (bundle.containsKey("filter_multiple")) multipleFlag = bundle.getString("filter_multiple") ?: "0"

            binding.titleText.text = filterName
            items = ArrayList()
            binding.iconView.visibility = View.GONE

            binding.textField.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            binding.iconView.setOnClickListener(FilterClickListener(this, 1))

            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 2))

            val sharedPreferencesHelper = SharedPreferencesHelper.getInstance()
            val gson = Gson()
            // The default is the text "null", which Gson parses to null, so the adapter below
            // falls back to an empty list.
            val jsonTxt = sharedPreferencesHelper.getString("custom_values", "null")
            items = gson.fromJson(jsonTxt, FilterItemListToken().type)

            binding.buttonView.visibility = if (multipleFlag == "1") View.VISIBLE else View.GONE
            binding.containerView.visibility = if (multipleFlag == "1") View.VISIBLE else View.GONE

            if (multipleFlag == "1") {
                binding.bindingHolder.selectAllLayout.visibility = View.VISIBLE
                // The tag is set before updateSelectAllVisibility, so the select-all click handler
                // always finds 0 or 1 there.
                binding.bindingHolder.selectAllLayout.tag = 0
                updateSelectAllVisibility(false)
                binding.bindingHolder.selectAllLayout.setOnClickListener(
                    FilterClickListener(this, 0)
                )
            } else {
                binding.bindingHolder.selectAllLayout.visibility = View.GONE
            }

            // "-1" stands for every value being selected
            if ((selectedValueIds ?: "").contains("-1")) updateSelectAllVisibility(true)

            // The adapter gets the starting selected ids and the multi-select flag, so it can mark
            // saved choices and decide how many rows can be picked.
            adapter = FilterAdapter(
                requireActivity(),
                selectedValueIds,
                items ?: ArrayList(),
                multipleFlag,
                ObjectAdapter(target = this, kind = 4)
            )
            binding.recyclerView.adapter = adapter

            // The clear control uses action 2, the close image action 3, and the confirm button
            // action 4, which falls into the listener's send-result branch.
            binding.containerView.setOnClickListener(FilterClickListener(this, 2))
            binding.imageView.setOnClickListener(FilterClickListener(this, 3))
            binding.buttonView.setOnClickListener(FilterClickListener(this, 4))
        }
    }
}
