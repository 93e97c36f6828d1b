/*
 * Shows a list of wallets in a bottom sheet dialog and returns the one the user checked.
 * onCreateDialog builds the dialog, onCreateView inflates and checks the layout and sizes it, and
 * onViewCreated reads WALLET and WALLET_ID from the arguments, marks the matching wallet, fills
 * the adapter and wires the buttons. On confirm the choice is written into the same arguments
 * bundle, and both go to bankHelper before the sheet closes.
 */
package app.filter

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.internal.EdgeToEdgeUtils
import com.dravemex.custom.CustomCardButton
import com.dravemex.custom.CustomTextView
import com.dravemex.models.BankList

import app.adapter.BankListAdapter
import app.binding.ToolbarBinding
import app.drawable.SolidColorDrawable
import app.media.AppConfig
import deposit.callbacks.UserDetailResultCallback

class WalletSheetFragment : BaseChooserDialog() {
    var adapter: BankListAdapter? = null
    var wallets: ArrayList<BankList>?=null
    /**
     * Id of the wallet to pre-check, read from the arguments.
     */
    var walletId=0
    var selectedBank:BankList?=null
    /**
     * Receives the chosen wallet and the arguments; the caller must set it before the confirm
     * button is pressed, since it is dereferenced with !!.
     */
    @JvmField
    var bankHelper: UserDetailResultCallback? = null


    /**
     * Set only in onCreateView after every required child is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ToolbarBinding

    /**
     * Uses a transparent sheet theme, lets the sheet size to its content with a 100 px expanded
     * offset, and dismisses the fragment when the sheet is hidden.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetDialogTheme)
        dialog.setOnShowListener(BottomSheetShowListener(this, 10))
        dialog.behavior.isFitToContents = true
        dialog.behavior.expandedOffset = 100
        dialog.behavior.addBottomSheetCallback(sheetCallback)
        setWindowAppearance(dialog)
        return dialog
    }
    private fun setWindowAppearance(dialog: BottomSheetDialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            dialog.window?.let {
                EdgeToEdgeUtils.applyEdgeToEdge(it, true)
            }
        }
    }

    /**
     * Assigned in onViewCreated from the fragment's dialog, so it is valid only after the view
     * exists.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Hiding the sheet, for example by a downward swipe, dismisses the fragment; slide progress is
     * ignored.
     */
    val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624117, container, false)
        // Each required child is looked up in turn; the first missing one is reported below
        var missingId = 2131427689
        val actionView = ViewBindings.findChildViewById<CustomCardButton>(view, 2131427689)
        if (actionView != null) {
            missingId = 2131428526
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131428526)
            if (imageView != null) {
                missingId = 2131428677
                if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131428677) != null) {
                    missingId = 2131428775
                    if (ViewBindings.findChildViewById<LinearLayout>(view, 2131428775) != null) {
                        missingId = 2131428880
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131428880)
                        if (recyclerView != null) {
                            missingId = 2131429314
                            if (ViewBindings.findChildViewById<ProgressBar>(view, 2131429314) != null) {
                                // The inflated root is cast to RelativeLayout here, so a different
                                // root type throws ClassCastException.
                                val rootLayout = view as RelativeLayout
                                missingId = 2131430033
                                if (ViewBindings.findChildViewById<CustomTextView>(view, 2131430033) != null) {
                                    missingId = 2131430038
                                    if (ViewBindings.findChildViewById<CustomTextView>(view, 2131430038) != null) {
                                        missingId = 2131430252
                                        val plainView = ViewBindings.findChildViewById<View>(view, 2131430252)
                                        if (plainView != null) {
                                            binding = ToolbarBinding(rootLayout, actionView, imageView, recyclerView, rootLayout, plainView)
                                            // The view held as textView gets full width and 90% of
                                            // the screen height, truncated; a 2400 px screen gives
                                            // 2160 px.
                                            val displayMetrics = requireActivity().resources.displayMetrics
                                            val screenHeight = displayMetrics.heightPixels
                                            val desiredHeight = (screenHeight * 0.90).toInt()

                                            val layoutParams = RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                desiredHeight
                                            )
                                            binding.textView.layoutParams = layoutParams
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId then holds the first absent child, and its
        // resource name goes into the exception.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(SolidColorDrawable());
        bottomSheetDialog =  dialog as BottomSheetDialog


        // Without arguments nothing is bound, including the click listeners.
        val args = arguments ?: return
        wallets = args.getParcelableArrayList("WALLET")
        walletId = args.getInt("WALLET_ID", REQUEST_NONE)

        // Checks each wallet whose id equals walletId and unchecks the rest; with walletId 7 only
        // wallets with id 7 are checked.
        wallets?.forEachIndexed { index, bankList ->
            wallets?.get(index)?.setChecked(bankList.id==walletId)
        }

        // Fails early if the fragment is no longer attached
        requireContext()
        // The WALLET list must be in the arguments; if it is missing, !! throws
        // NullPointerException here.
        adapter = BankListAdapter(wallets!!)
        (binding.containerView as RecyclerView).adapter = adapter
        // The adapter's list is cleared and refilled in place. itemCount is read after the clear,
        // so it is 0, and the insert notice covers the whole list from position 0.
        adapter?.let { bankAdapter ->
            val newItems: List<BankList> = wallets!!
            val items = bankAdapter.banks
            items.clear()
            bankAdapter.notifyDataSetChanged()
            val itemCount = bankAdapter.itemCount
            items.addAll(newItems)
            val newItemsLog = "ITEM_COUNT_d --> " + newItems.size
            // Both counts are logged only when AppConfig.loggingDisabled is false.
            val logsDisabled = AppConfig.loggingDisabled
            if (!logsDisabled) {
                Log.d("", newItemsLog)
            }
            val itemsLog = "ITEM_COUNT_data --> " + items.size
            if (!logsDisabled) {
                Log.d("", itemsLog)
            }
            bankAdapter.notifyItemRangeInserted(itemCount, items.size)
        }

        binding.iconView.setOnClickListener(View.OnClickListener {

            dismiss()

        })

        (binding.actionView as View).setOnClickListener(View.OnClickListener {
            // Each checked wallet is stored in selectedBank, and its object and id are written to
            // the arguments under SELECTED_WALLET and WALLET_ID. If none is checked, selectedBank
            // keeps its earlier value, which is null at first.
            wallets!!.forEach {
                if (it.isChecked){
                    selectedBank = it
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.TIRAMISU)
                        arguments!!.putParcelable("SELECTED_WALLET", it)
                    else
                        arguments!!.putParcelable("SELECTED_WALLET", it)
                    arguments!!.putInt("WALLET_ID", it.id)
                    return@forEach
                }
            }

            bankHelper!!.onUserSelected(selectedBank,arguments)
            dismiss()
        })

    }

    companion object {

        /**
         * Default walletId when the arguments carry no WALLET_ID; with it, only a wallet whose id
         * is 0 starts checked.
         */
        const val REQUEST_NONE = 0

    }


}
