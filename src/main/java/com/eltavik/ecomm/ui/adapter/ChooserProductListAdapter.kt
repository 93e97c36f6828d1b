/*
 * Shows ProductChooser items as rows with an image, a name and a price, and marks one chosen row.
 * The chosen index lives in selectedPosition. It starts with the constructor value and changes
 * whenever a row is tapped. Each tap rebinds every row, so the old choice loses its checkmark and
 * the new one gains it. Rows that are not chosen are drawn at half opacity.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.ProductChooser
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView

class ChooserProductListAdapter(
    private val mActivity: Activity,
    languageList: ArrayList<ProductChooser>,
    selectedPosition: Int,
    callback: RVClickListener
) :
    RecyclerView.Adapter<ChooserProductListAdapter.MyViewHolder>() {

    private val productList: ArrayList<ProductChooser> = languageList
    private val listenr: RVClickListener = callback
    /**
     * Index of the highlighted row; the init block replaces this default with the constructor
     * value. A value that matches no row, such as -1, leaves every row dimmed and unchecked.
     */
    var selectedPosition = -1

    init {
        this.selectedPosition = selectedPosition
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mProductName: ShopCustomTextView
        var mProductPrice: ShopCustomTextView
        var mProductImage: ImageView
        var mCheckmark: ImageView

        init {
            mProductName = view.findViewById(R.id.tv_product_name)
            mProductPrice = view.findViewById(R.id.tv_product_price)
            mProductImage = view.findViewById(R.id.iv_product_image)
            mCheckmark = view.findViewById(R.id.ic_checkmark)
            // A tap stores the row's layout position and then redraws the whole list, because the
            // row chosen before must also be rebound to clear its checkmark.
            view.setOnClickListener { view ->
                selectedPosition = layoutPosition
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_chooser_product_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val imagePath = productList[position].imagePath
        EcomUtility.showImageViaPicassoPlaceHolder(
            mActivity,
            R.drawable.ic_placeholder_ecom_product,
            imagePath,
            holder.mProductImage,
            null,
            300
        )
        holder.mProductPrice.text = productList[position].price
        holder.mProductName.text = productList[position].name

        // Example: with selectedPosition 2, row 2 shows the checkmark with full-opacity text. Rows
        // 0, 1 and 3 hide it and fade their text to 0.5. INVISIBLE keeps the checkmark's space, so
        // every row lays out the same way.
        if (position == selectedPosition) {
            holder.mCheckmark.visibility = View.VISIBLE
            holder.mProductName.alpha = 1f
            holder.mProductPrice.alpha = 1f
        } else {
            holder.mCheckmark.visibility = View.INVISIBLE
            holder.mProductName.alpha = .5f
            holder.mProductPrice.alpha = .5f
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

}
