/*
 * Opens a new ProductDetailsActivity for the tapped related product, passing its id as the "id"
 * extra. onNotifyAdapter does nothing.
 */
package com.eltavik.ecomm.ui.activity

import android.content.Intent
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Data

class RelatedProductClickListener
    (
    private val activity : ProductDetailsActivity,
    private val data: ArrayList<Data>
) : RVClickListener
{
    override fun onItemClick(paramInt: Int) {
        activity.startActivity(Intent(activity, ProductDetailsActivity::class.java).apply {
            putExtra("id", this@RelatedProductClickListener.data[paramInt].id)
        })
    }

    override fun onNotifyAdapter() {

    }

}
