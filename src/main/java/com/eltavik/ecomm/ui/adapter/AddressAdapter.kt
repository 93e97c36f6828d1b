/*
 * Displays a customer's saved addresses in a RecyclerView with a single-choice radio marker,
 * preselecting the address already recorded on the current cart basket. The constructor scans
 * CartActivity.pdetails once to set selectedPos. Every bind then compares the row's position with
 * selectedPos to choose the checked or unchecked icon, and a row tap moves selectedPos and rebinds
 * all rows. Edit and delete taps are forwarded by position to the hosting AddAddressesActivity,
 * and notifyRemoveAddress keeps the list and selectedPos aligned after a removal.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.Data
import com.eltavik.ecomm.network.util.AddressParsingCallback
import com.eltavik.ecomm.network.util.NetworkUtils
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.AddAddressesActivity
import com.eltavik.ecomm.ui.activity.CartActivity

class AddressAdapter(
    private val mActivity: Activity,
    private val openFrom: String,
    var list: MutableList<Data?>
) : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {
    /**
     * Index in list of the checked row. It defaults to 0, so the first address shows as checked
     * when no basket address matches, and it can be written only from within the module.
     */
    var selectedPos = 0
        internal set

    init {
        // Preselect the address already attached to the cart's basket
        if (null != CartActivity.pdetails) {
            if (null != CartActivity.pdetails!!.includedSelf) {
                for (i in CartActivity.pdetails!!.includedSelf.indices) {
                    val type = CartActivity.pdetails!!.includedSelf[i].type
                    if (type.equals("basket/address", ignoreCase = true)) {
                        if (null != CartActivity.pdetails!!.includedSelf[i].attributes) {
                            if (!TextUtils.isEmpty(CartActivity.pdetails!!.includedSelf[i].attributes.orderBaseAddressAddressid)) {
                                val orderedId =
                                    CartActivity.pdetails!!.includedSelf[i].attributes.orderBaseAddressAddressid
                                // The loop does not stop at the first match, so if several entries
                                // share the basket's id, the last one wins. A null entry in list
                                // throws on the !! below.
                                for ((pos, model) in list.withIndex()) {
                                    val addressId = model!!.attributes.customerAddressId
                                    if (orderedId.equals(addressId, ignoreCase = true)) {
                                        selectedPos = pos
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var linAddress: LinearLayout
        var tvAddressTitle: ShopCustomTextView
        var tvAddress: ShopCustomTextView
        var imgEditAddress: ImageView
        var imgDeleteAddress: ImageView
        var radioButton: ImageView

        init {
            linAddress = view.findViewById(R.id.linAddress)
            tvAddressTitle = view.findViewById(R.id.tvAddressTitle)
            tvAddress = view.findViewById(R.id.tvAddress)
            imgEditAddress = view.findViewById(R.id.ivEditAddress)
            imgDeleteAddress = view.findViewById(R.id.ivDeleteAddress)
            radioButton = view.findViewById(R.id.ivicon)
            radioButton.setOnClickListener(this)
            linAddress.setOnClickListener(this)
            imgEditAddress.setOnClickListener(this)
            imgDeleteAddress.setOnClickListener(this)
        }

        /**
         * Edit and delete taps cast mActivity to AddAddressesActivity, so those taps throw
         * ClassCastException if the adapter is hosted by any other activity.
         */
        override fun onClick(v: View) {
            if (v === radioButton || v === linAddress) {
                selectedPos = layoutPosition
                // Every row is rebound, not just the two that changed, so the previously checked
                // row redraws with the unchecked icon.
                notifyItemRangeChanged(0, list.size)
            } else if (v === imgEditAddress) {
                (mActivity as AddAddressesActivity).editAddress(layoutPosition)
            } else if (v === imgDeleteAddress) {
                // Delete is forwarded only when the address carries a non-empty selfAllow href. A
                // tap on any other row is ignored.
                if (null != list[layoutPosition] && null != list[layoutPosition]!!.links
                    && null != list[layoutPosition]!!.links.selfAllow
                    && !TextUtils.isEmpty(list[layoutPosition]!!.links.selfAllow.href)
                ) {
                    (mActivity as AddAddressesActivity).deleteAddress(layoutPosition)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.row_address, null)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (null != list[position]) {
            if (null != list[position]!!.attributes) {
                // The title and description reach the row through the callback, which writes them
                // into this holder's text views.
                NetworkUtils.parseCustomerAddress(
                    mActivity,
                    list[position]!!,
                    object : AddressParsingCallback {
                        override fun returnTitleDescription(title: String, description: String) {
                            holder.tvAddressTitle.text = title
                            holder.tvAddress.text = description
                        }
                    })
                // If openFrom equals "openFromMoreFragment" (case-insensitive), the selector is
                // hidden. Any other value shows it.
                if (openFrom.equals("openFromMoreFragment", ignoreCase = true)) {
                    holder.radioButton.visibility = View.GONE
                } else {
                    holder.radioButton.visibility = View.VISIBLE
                }
            }
        }
        var CHECKED = R.drawable.ic_radio_checked
        var UNCHECKED = R.drawable.ic_radio_unchecked

        // In night mode, the dark variants replace both icons.
        if (EcomUtility.isNightMode(mActivity)) {
            CHECKED = R.drawable.ic_radio_checked_dark
            UNCHECKED = R.drawable.ic_radio_unchecked_dark
        }
        holder.radioButton.setImageResource(if (position == selectedPos) CHECKED else UNCHECKED)

        // A single address is always drawn checked and becomes the selection, whatever selectedPos
        // held before.
        if (list.size == 1) {
            selectedPos = position
            holder.radioButton.setImageResource(CHECKED)
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Removes the entry at layoutPosition and shifts selectedPos so that it still points at a row
     * in the shortened list.
     */
    fun notifyRemoveAddress(layoutPosition: Int) {
        list.removeAt(layoutPosition)
        // With 3 rows and selectedPos 2, removing row 0 gives selectedPos 1 (same address), and
        // removing row 2 also gives 1, because 2 is past the new size of 2. Removing row 1 with
        // selectedPos 1 leaves 1, which now marks the address that was at index 2. Removing the
        // only row leaves 0.
        if (layoutPosition < selectedPos || (selectedPos >= list.size && selectedPos > 0)) {
            selectedPos--
        }
        notifyItemRemoved(layoutPosition)
        notifyItemRangeChanged(0, list.size)
    }

}
