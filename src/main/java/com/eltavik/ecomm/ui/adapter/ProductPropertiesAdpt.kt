/*
 * Shows a product's attributes as rows, each with a label and a value. Each bind fills both texts
 * from propertiesList and sets the text direction from the saved app language. The divider is
 * hidden only on the first row. The list is fixed when the adapter is constructed.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.RVClickListener
import com.eltavik.ecomm.model.Attributes
import com.eltavik.ecomm.other.ECommLocaleHelperShopping

class ProductPropertiesAdpt(private val mActivity: Activity, private val propertiesList: List<Attributes>, private val listenr: RVClickListener?) : RecyclerView.Adapter<ProductPropertiesAdpt.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // create a new view
        val changeAddressView = LayoutInflater.from(parent.context).inflate(R.layout.row_product_property, parent, false)
        return MyViewHolder(changeAddressView)


    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.tv_lable.text = propertiesList[position].productPropertyType
        holder.tv_value.text = propertiesList[position].productPropertyValue

        // Direction is set on every bind because recycled holders keep the direction from their
        // last row. Language "ar" gives right-to-left; any other language gives left-to-right.
        if(ECommLocaleHelperShopping.getLanguage(mActivity).equals("ar")){
            holder.tv_lable.textDirection = View.TEXT_DIRECTION_RTL
            holder.tv_value.textDirection = View.TEXT_DIRECTION_RTL

        }else{
            holder.tv_lable.textDirection = View.TEXT_DIRECTION_LTR
            holder.tv_value.textDirection = View.TEXT_DIRECTION_LTR
        }
        // With three attributes, only rows 1 and 2 show bottom_view. The VISIBLE branch restores
        // the divider when a holder that last showed row 0 is reused.
        if(position==0){
            holder.bottom_view.visibility=View.GONE
        }else{
            holder.bottom_view.visibility=View.VISIBLE

        }

    }
    override fun getItemCount(): Int {
        // The count comes straight from the constructor list, so changes to it are not announced
        // to the RecyclerView.
        return propertiesList.size
    }

    /**
     * Looks up the row views once when the holder is created; onBindViewHolder only updates their
     * contents.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv_lable :TextView = v.findViewById(R.id.tv_lable_property)
        val main_layout :LinearLayout = v.findViewById(R.id.main_layout)
        val tv_value :TextView = v.findViewById(R.id.tv_property)
        val bottom_view :View = v.findViewById(R.id.bottom_view)


        init {
            v.setOnClickListener {
            }

        }
    }

}
