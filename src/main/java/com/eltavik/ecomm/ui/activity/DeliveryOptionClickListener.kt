package com.eltavik.ecomm.ui.activity

import android.view.View

/**
 * Selects the tapped delivery row; the whole list is redrawn so the row selected before shows
 * as unselected.
 */
class DeliveryOptionClickListener(
    private val adapter: PaymentActivity.DeliveryOptionAdapter,
    private val holder: PaymentActivity.DeliveryOptionAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.selectedPos = holder.layoutPosition
        adapter.notifyItemRangeChanged(0, adapter.deliveryServiceList.size)
    }
}
