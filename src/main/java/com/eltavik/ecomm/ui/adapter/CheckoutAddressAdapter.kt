/*
 * Shows checkout address options in a RecyclerView. Each option is either a plain choice with a
 * description or an address block with a title and text, and only one can be selected. selectedPos
 * starts on the second option when that option has an address title, and on the first otherwise.
 * Each bind compares the position with selectedPos to pick the radio icon. Tapping the icon or the
 * row updates selectedPos, rebinds all rows and reports the index to the hosting CheckoutActivity
 * through selectAddress, while the edit icon forwards to editAddress.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.CheckoutAddressOption
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.CheckoutActivity

class CheckoutAddressAdapter(
    private val mActivity: Activity,
    private val openFrom: String, var list: List<CheckoutAddressOption>
) : RecyclerView.Adapter<CheckoutAddressAdapter.ViewHolder>() {
    var selectedPos = 0
        internal set

    init {
        // A list of 3 whose option at index 1 has a non-empty addressTitle starts with index 1
        // checked. A single-option list, or an empty title at index 1, keeps index 0.
        if (list.size > 1) {
            if (list[1].addressTitle.isNotEmpty()) {
                selectedPos = 1
            }
        }

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var layoutMain: LinearLayout
        var tvOptionTitle: ShopCustomTextView
        var linAddress: LinearLayout
        var tvOptionDesc: ShopCustomTextView
        var tvAddressTitle: ShopCustomTextView
        var tvAddress: ShopCustomTextView
        var imgEditAddress: ImageView
        var imgDeleteAddress: ImageView
        var radioButton: ImageView

        init {
            linAddress = view.findViewById(R.id.linAddress)
            layoutMain = view.findViewById(R.id.layoutMain)
            tvOptionDesc = view.findViewById(R.id.tvOptionDesc)
            tvOptionTitle = view.findViewById(R.id.tvOptionTitle)
            tvAddressTitle = view.findViewById(R.id.tvAddressTitle)
            tvAddress = view.findViewById(R.id.tvAddressDesc)
            imgEditAddress = view.findViewById(R.id.ivEditAddress)
            imgDeleteAddress = view.findViewById(R.id.ivDeleteAddress)
            // The delete icon is hidden and has no click listener, so this list offers no removal.
            imgDeleteAddress.visibility = View.GONE
            radioButton = view.findViewById(R.id.ivicon)
            radioButton.setOnClickListener(this)
            layoutMain.setOnClickListener(this)
            imgEditAddress.setOnClickListener(this)
        }

        /**
         * Both branches cast mActivity to CheckoutActivity and throw ClassCastException under any
         * other host. selectedPos is set before selectAddress is called.
         */
        override fun onClick(v: View) {
            if (v === radioButton || v === layoutMain) {
                selectedPos = layoutPosition
                notifyItemRangeChanged(0, list.size)
                (mActivity as CheckoutActivity).selectAddress(layoutPosition)
            } else if (v === imgEditAddress) {
                (mActivity as CheckoutActivity).editAddress(layoutPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.row_checkout_addr_options, null)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Visibility is reset on every bind, so a recycled holder always shows the selector.
        holder.radioButton.visibility = View.VISIBLE
        var CHECKED = R.drawable.ic_radio_checked
        var UNCHECKED = R.drawable.ic_radio_unchecked
        if (EcomUtility.isNightMode(mActivity)) {
            CHECKED = R.drawable.ic_radio_checked_dark
            UNCHECKED = R.drawable.ic_radio_unchecked_dark
        }
        holder.radioButton.setImageResource(if (position == selectedPos) CHECKED else UNCHECKED)

        // A single option is always drawn checked and becomes the selection.
        if (list.size == 1) {
            selectedPos = position
            holder.radioButton.setImageResource(CHECKED)
        }
        holder.tvOptionTitle.text = list[position].title
        // Non-address options show only tvOptionDesc. Address options use the address block
        // instead, and it stays hidden when addressTitle is empty, leaving just the option title.
        if (!list[position].isAddress) {
            holder.tvOptionDesc.text = list[position].description
            holder.tvOptionDesc.visibility = View.VISIBLE
            holder.linAddress.visibility = View.GONE
        } else {
            holder.tvAddressTitle.text = list[position].addressTitle
            holder.tvAddress.text = list[position].description
            holder.tvOptionDesc.visibility = View.GONE
            val titleEmpty = list[position].addressTitle.isEmpty()
            if (titleEmpty) {
                holder.linAddress.visibility = View.GONE
            } else {
                holder.linAddress.visibility = View.VISIBLE
            }
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

}
