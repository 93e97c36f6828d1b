/*
 * Shows CardModel entries as single-choice rows in a RecyclerView, each with a radio icon, a
 * title, an optional number line and a payment-type image. Tapping a row stores its position as
 * the one selected item, passes that card and position to the SavedCardItemClickCallBack, and
 * rebinds every row so only that row shows the checked radio. onBindViewHolder derives each row's
 * text and image from the card's expiry, number and type, and swaps in a coming-soon message when
 * isCreaditCardEnable is false.
 */
package com.dravemex.binding.payment

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class SavedCardsAdapter (
    activity: Activity, private val isCreaditCardEnable: Boolean,
    areaModelList: List<CardModel>, private val isSavedCardScreen: Boolean,
    private val itemClickCallBack: SavedCardItemClickCallBack
) :
    RecyclerView.Adapter<SavedCardsAdapter.MyViewHolder>() {
    private val context: Context
    /**
     * -1 means no row is selected, so every radio starts unchecked; the value is an adapter
     * position, not a card_id.
     */
    private var selectedCardModelPostiion = -1
    private val cardModels: List<CardModel>

    inner class MyViewHolder ( view: View) :
        RecyclerView.ViewHolder(view) {
        var ivicon: ImageView
        var tvTitle: TextView
        var tvCardNo: TextView
        var mPaymentmethodImage: ImageView

        init {
            ivicon = view.findViewById(R.id.ivicon)
            tvTitle = view.findViewById<View>(R.id.tvTitle) as TextView
            tvCardNo = view.findViewById<View>(R.id.tvCardNo) as TextView
            mPaymentmethodImage = view.findViewById(R.id.cardImage)
            itemView.setOnClickListener {
                selectedCardModelPostiion = layoutPosition
                itemClickCallBack.clickPosition(
                    cardModels[selectedCardModelPostiion], selectedCardModelPostiion
                )
                // Rebinds all rows, which is how the previously checked row gets its unchecked
                // icon back.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.bidding_item_payment_cards, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val areaModel = cardModels[position]
        // Both branches set tvCardNo's visibility because holders are recycled. A non-empty expiry
        // date marks a saved card, e.g. type VISA gives "VISA (" plus txt_saved_card plus ")".
        if (!TextUtils.isEmpty(areaModel.card_expiry_date)) {
            holder.tvTitle.text =
                areaModel.card_type + " (" + context.getString(R.string.txt_saved_card) + ")"
            holder.tvCardNo.text = areaModel.card_number
            holder.tvCardNo.visibility = View.VISIBLE
        } else {
            holder.tvTitle.text = areaModel.card_type
            holder.tvCardNo.visibility = View.GONE
        }
        if (selectedCardModelPostiion == position) {
            holder.ivicon.setImageResource(
                if (AppUtility.isNightMode(context)) com.lorlerex.R.drawable.ic_radio_checked_dark else com.lorlerex.R.drawable.ic_radio_checked
            )
        } else {
            holder.ivicon.setImageResource(
                if (AppUtility.isNightMode(context)) com.lorlerex.R.drawable.ic_radio_unchecked_dark else com.lorlerex.R.drawable.ic_radio_unchecked
            )
        }
        // A card_number of exactly "1" or "3" picks a fixed image and skips both the card_type
        // check and the coming-soon override; a null number falls through to the card_type check.
        if (areaModel.card_number.equals("1", ignoreCase = true)) {
            holder.mPaymentmethodImage.setImageResource(com.lorlerex.R.drawable.ic_viscard)
        } else if (areaModel.card_number.equals("3", ignoreCase = true)) {
            holder.mPaymentmethodImage.setImageResource(com.lorlerex.R.drawable.ic_google_pay)
        } else {
            if (areaModel.card_type.equals("VISA", ignoreCase = true)) {
                holder.mPaymentmethodImage.setImageResource(com.lorlerex.R.drawable.ic_viscard)
            } else if (areaModel.card_type.equals(context.getString(com.eltavik.ecomm.R.string.txt_credit_card))) {
                holder.mPaymentmethodImage.setImageResource(com.lorlerex.R.drawable.ic_credit_card)
            } else {
                holder.mPaymentmethodImage.setImageResource(com.lorlerex.R.drawable.ic_mastercard)
            }
            // This runs after the expiry branch, so for a saved card it replaces the visible
            // number with the coming-soon text.
            if (!isCreaditCardEnable) {
                holder.tvCardNo.visibility = View.VISIBLE
                holder.tvCardNo.setText( R.string.txt_not_availble_coming_soon)
            }
        }
        holder.mPaymentmethodImage.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int {
        return cardModels.size
    }

    init {
        context = activity
        cardModels = areaModelList
    }
}
