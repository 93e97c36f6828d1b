/*
 * Shows a bottom sheet of property subcategories that the user can search. When the
 * filter_multiple argument is "1", the user can also select several of them. onCreateDialog builds
 * the dialog with a show listener and a state callback, onCreateView inflates the layout, and
 * onViewCreated reads the filter arguments, wires the controls and starts loading subcategories
 * when a network is available. The chosen value goes back through returnResult, which packs the
 * filter fields into an Intent and passes it to resultListener before dismissing.
 */
package app.filter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.adapters.CategoriesAdapter
import app.binding.SearchResultBinding
import app.drawable.SolidColorDrawable
import com.dravemex.models.Category
import com.beldetro.pro.uikit.LocaleHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravemex.R
import com.dravemex.utils.AppUtility

class PropertySubCategoryDialog : BaseChooserDialog() {
    var filterError: String = ""
    var filterId: String = ""
    lateinit var binding: SearchResultBinding
    /**
     * Stays 0 unless the arguments carry an "Id" key.
     */
    var propertyId: Int = 0

    var subCategories: ArrayList<Category>? = null
    var adapter: CategoriesAdapter? = null
    var filterName: String = ""
    var filterIdValue: String = ""
    /**
     * Only the string "1" enables the multi-select controls; any other value keeps them hidden.
     */
    var multipleFlag = "0"
    var resultListener: FilterResultListener? = null
    /**
     * Set in onViewCreated from the fragment's dialog, and null if that dialog is not a
     * BottomSheetDialog.
     */
    override var sheetDialog: BottomSheetDialog? = null
    val sheetCallback = ChooserSheetCallback(this)

    /**
     * The Intent is wrapped in a Bundle under "key_intent". With no listener set, the result is
     * dropped, but the dialog still dismisses.
     */
    fun returnResult(value: String?, displayValue: String?) {
        val resultIntent = Intent()
        resultIntent.putExtra("choosed_property_subcategory_id", value)
        resultIntent.putExtra("choosed_property_subcategory_name", displayValue)
        resultIntent.putExtra("filter_error", filterError)
        resultIntent.putExtra("filter_id", filterId)
        resultIntent.putExtra("Id", propertyId)
        resultIntent.putExtra("filter_name", filterName)


        val bundle = Bundle()
        bundle.putParcelable("key_intent", resultIntent)
        resultListener?.onResult(bundle)
        dismiss()
    }



    // The toggle's tag holds 1 while checked and 0 otherwise
    fun setCheckedState(isChecked: Boolean) {
        // isAdded guards requireActivity. Any exception while updating the icon is swallowed,
        // which leaves the previous state in place.
        try {
            if (isAdded) {
                val isDarkMode = LocaleHelper.isNightMode(requireActivity())
                if (isChecked) {

                    val id = if (!isDarkMode) R.drawable.ic_checbox_enable else R.drawable.ic_checbox_enable_dark

                    binding.toggle.toggleIcon.setImageResource(id)
                    binding.toggle.toggleLayout.tag = 1
                } else {
                    val id = if (!isDarkMode) R.drawable.ic_checbox_disable else R.drawable.ic_checkbox_disable_dark

                    binding.toggle.toggleIcon.setImageResource(id)
                    binding.toggle.toggleLayout.tag = 0
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialog)
        // Code 6 makes BottomSheetShowListener cast this fragment to PropertySubCategoryDialog and
        // set a peek height of 90% of the screen.
        dialog.setOnShowListener(BottomSheetShowListener(this, 6))


        val behavior = dialog.getBehavior()
        behavior.isFitToContents = true
        val heightPx = 100
        // expandedOffset is given in pixels, so this value does not scale with screen density.
        behavior.expandedOffset = heightPx
        behavior.addBottomSheetCallback(sheetCallback)

        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchResultBinding.inflate(inflater, container)
        val displayMetrics = requireActivity().getResources().getDisplayMetrics()
        val screenHeight = displayMetrics.heightPixels


        val height = (screenHeight * 0.9).toInt() // 90% of screen height

        // On a screen 2000 pixels tall, the footer is given full width and a height of 1800
        // pixels.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            height
        )
        binding.footerView.setLayoutParams(layoutParams)
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(SolidColorDrawable())
            }
        }
        // Saved here rather than earlier, since onCreateDialog runs before onViewCreated and the
        // dialog exists by now.
        sheetDialog = dialog as? BottomSheetDialog


        // With no arguments, nothing is bound or loaded, and the view shows only its inflated
        // defaults.
        if (arguments != null) {
            val isAddAdvertise = requireArguments().getBoolean("isAddAdvertise", false)

            // These four keys must be present whenever arguments are set; a missing one makes !!
            // throw.
            filterError = requireArguments().getString("filter_error")!!
            filterId = requireArguments().getString("filter_id")!!
            filterName = requireArguments().getString("filter_name")!!
            filterIdValue = requireArguments().getString("filter_id_value")!!


            if (requireArguments().containsKey("Id")) {
                propertyId = requireArguments().getInt("Id")
            }


            if (requireArguments().containsKey("filter_hint")) {
                requireArguments().getString("filter_hint")!!
            }
            if (requireArguments().containsKey("filter_multiple")) {
                multipleFlag = requireArguments().getString("filter_multiple")!!
            }



            binding.titleText.text = filterName

            subCategories = ArrayList<Category>()
            binding.buttonView.setVisibility(if (multipleFlag == "1") View.VISIBLE else View.GONE)
            binding.containerView.setVisibility(if (multipleFlag == "1") View.VISIBLE else View.GONE)
            binding.iconView.setVisibility(View.GONE)

            binding.textField.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.user_white_text

                )
            )
            binding.iconView.setOnClickListener(PropertySubCategoryDialogClickListener(this, 2))
            binding.textField.addTextWatcher(SwitchingTextWatcher(this, 6))
            binding.buttonView.setOnClickListener(PropertySubCategoryDialogClickListener(this, 3))



            // Without a network only a toast appears. The list stays empty, and the progress bar
            // and header keep their current visibility.
            if (AppUtility.isNetworkAvailable()) {
                binding.progressBar.setVisibility(View.VISIBLE)
                binding.headerView.setVisibility(View.GONE)
                SubCategoryLoader.loadSubCategories(requireActivity(), "",
                    ChooserDataListener(this))
            } else {


                AppUtility.showNoInternetToast()
            }


            binding.containerView.setOnClickListener(PropertySubCategoryDialogClickListener(this, 0))
            binding.imageView.setOnClickListener(PropertySubCategoryDialogClickListener(this, 1))
        }
    }

    
}
