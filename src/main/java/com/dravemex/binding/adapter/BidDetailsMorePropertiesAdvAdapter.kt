/*
 * Lists extra bid properties as title and value rows, one row per BidDetail.Property. Each bind
 * sets the title as given and passes the value through AppUtility.arabicToDecimal. It also picks a
 * dark or light rounded background based on whether the activity is in night mode. The holder
 * looks up its views once, and binding only rewrites their text and background.
 */
package com.dravemex.binding.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravemex.binding.model.BidDetail
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

import java.util.ArrayList

class BidDetailsMorePropertiesAdvAdapter(private val activity: Activity,
                                         private val morePropertiesAdv: ArrayList<BidDetail.Property>
) : RecyclerView.Adapter<BidDetailsMorePropertiesAdvAdapter.PropertyHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyHolder {
        // With a null parent, the layout_ attributes on the root of the inflated XML are not
        // applied to the row.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.more_properties_adv_item, null)

        return PropertyHolder(view)
    }

    override fun onBindViewHolder(holder: PropertyHolder, position: Int) {
        holder.title_adv_property.text = (morePropertiesAdv[position].title)
        holder.value_adv_property.text = AppUtility.arabicToDecimal(morePropertiesAdv[position].value)
        // The background is chosen on every bind, so a row follows the night mode setting at the
        // time it is bound or rebound.
        holder.main_layout.setBackgroundResource(if (AppUtility.isNightMode(activity)) R.drawable.app_new_bid_rounded_profile_bg_dark else R.drawable.app_new_rounded_profile_bg)
    }

    override fun getItemCount(): Int {
        return morePropertiesAdv.size
    }

    override fun getItemId(position: Int): Long {
        // Every row reports the same id, 0, whatever its position or content.
        return 0
    }

    inner class PropertyHolder(vi: View) : RecyclerView.ViewHolder(vi) {
        var main_layout: LinearLayout = vi.findViewById(R.id.main_layout)
        var relativeLayout1: RelativeLayout = vi.findViewById(R.id.relativeLayout1)
        var title_adv_property: TextView = vi.findViewById(R.id.title_adv_property)
        var value_adv_property: TextView = vi.findViewById(R.id.value_adv_property)

    }
}
