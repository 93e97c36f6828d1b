/*
 * Shows a list of FAQ rows whose answers expand and collapse when the question is tapped, with
 * each row's open state kept in its FAQModel.isExpanded. Binding draws a row from that state, and
 * a tap animates the change and then writes the new state back to the model. A row's divider is
 * hidden when the row is open, when it is the last shown row, or when the row below is open.
 * Holders are cached so that a tap can also update the divider of the row above.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.FAQModel
import com.eltavik.ecomm.other.Animations
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView

class FAQDataAdapter(
    val activity: Activity,
    var faqList: ArrayList<FAQModel>,
    val displayAll: Boolean
) : RecyclerView.Adapter<FAQDataAdapter.MyViewHolder>() {

    /**
     * Every holder bound so far, each stored once and never removed; tap handlers search it by
     * adapterPosition to find the row above.
     */
    private val lstHolders: ArrayList<MyViewHolder> = ArrayList()

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dividerLine: View = view.findViewById(R.id.divider)
        var layoutQuestion: LinearLayout = view.findViewById(R.id.layoutQuestion)
        var layoutMain: LinearLayout = view.findViewById(R.id.layoutMain)
        var tvQuestion: ShopCustomTextView = view.findViewById(R.id.tvQuestion)
        var tvAnswer: ShopCustomTextView = view.findViewById(R.id.tvAnswer)
        var ivArrow: AppCompatImageView = view.findViewById(R.id.ivArrow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_faq, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        synchronized(lstHolders) {
            if (!lstHolders.contains(holder)) lstHolders.add(holder)
        }

        faqList[position].let { model ->
            holder.tvQuestion.text = model.question
            holder.tvAnswer.text = model.answer
            // The last-shown check comes first so checkForNextFAQ never reads past the list: with
            // 3 items, position 2 gets GONE without touching index 3.
            holder.dividerLine.visibility =
                if (model.isExpanded || position == getListCount() - 1) View.GONE else checkForNextFAQ(position)
            // A collapse animation leaves the answer's height near 0, so it is reset too.
            holder.tvAnswer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.tvAnswer.visibility = if (model.isExpanded) View.VISIBLE else View.GONE
            Animations.toggleArrow(holder.ivArrow, model.isExpanded)
            holder.layoutMain.background = if (model.isExpanded) ContextCompat.getDrawable(
                activity,
                if (EcomUtility.isNightMode(activity)) R.drawable.app_dark_gray_round_corner_faq else R.drawable.app_light_gray_round_corner_faq
            ) else null
        }

        // The listener captures the position from this bind and flips the model's current state,
        // not the view's.
        holder.layoutQuestion.setOnClickListener {
            val isExpand = toggleLayout(
                !faqList[position].isExpanded,
                holder.ivArrow,
                holder.tvAnswer,
                holder.layoutMain,
                holder.dividerLine,
                position
            )

            faqList[position].isExpanded = isExpand

            // The row above loses its divider while this row is open, and gets it back on
            // collapse, but only if its holder is cached with a matching adapterPosition.
            if(position > 0) {
                synchronized(lstHolders) {
                    lstHolders.firstOrNull { it.adapterPosition == position - 1 }?.dividerLine?.visibility =
                        if(isExpand) View.GONE else View.VISIBLE
                }
            }
        }
    }

    //Method to toggle Current View
    private fun toggleLayout(isExpanded: Boolean, v: View, layoutExpand: ShopCustomTextView, layoutMain: LinearLayout, dividerLine : View, position: Int): Boolean {
        Animations.toggleArrow(v, isExpanded)
        if (isExpanded) {
            dividerLine.visibility = View.GONE
            layoutMain.background = ContextCompat.getDrawable(
                activity,
                if (EcomUtility.isNightMode(activity)) R.drawable.app_dark_gray_round_corner_faq else R.drawable.app_light_gray_round_corner_faq
            )
            Animations.expand(layoutExpand)
        } else {
            dividerLine.visibility =
                if (position == getListCount() - 1) View.GONE else checkForNextFAQ(position)
            layoutMain.background = null
            Animations.collapse(layoutExpand)
        }
        // Returns the requested state unchanged so the caller can store it in the model.
        return isExpanded
    }

    /**
     * Requires position + 1 to be a valid index in faqList, so callers must first rule out the
     * last shown row.
     */
    private fun checkForNextFAQ(position: Int): Int {
        return if(faqList[position + 1].isExpanded) View.GONE else View.VISIBLE
    }

    fun getListCount(): Int
    {
        // Caps the shown rows at 4 unless displayAll is set: with 6 items it gives 4, or 6 with
        // displayAll, and with 3 items it gives 3 either way.
        return if (faqList.size < 4) faqList.size
        else {
            if (displayAll) faqList.size else 4
        }
    }

    override fun getItemCount(): Int
    {
        return getListCount()
    }
}
