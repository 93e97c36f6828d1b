/*
 * Binds a list of saved payment cards to rows. Each row shows the card type and a Visa or
 * Mastercard icon, plus the card number when the card has an expiry date. Tapping a row or its
 * optional delete icon records the row's layout position and passes the card and that position to
 * the callback. The list is fixed at construction and is never replaced.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.SavedCardItemClickCallBack
import com.eltavik.ecomm.model.CardModel
import com.eltavik.ecomm.other.ECommLocaleHelperShopping

class SavedCardsAdapter(
    activity: Activity,
    areaModelList: List<CardModel>,
    private val itemClickCallBack: SavedCardItemClickCallBack
) : RecyclerView.Adapter<SavedCardsAdapter.MyViewHolder>() {

    private val context: Context = activity
    private val cardModels: List<CardModel> = areaModelList
    /**
     * Written by both click listeners just before the callback is called, and stays -1 until the
     * first tap. Nothing in binding reads it.
     */
    private var selectedCardModelPostiion = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_saved_card1, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val addressModel = cardModels[position]

        // A card with an expiry date gets a title such as "VISA (<saved-card label>)" and a
        // visible second line holding its number. Without an expiry date, only the card type is
        // shown and the second line is removed from the layout.
        if (!TextUtils.isEmpty(addressModel.card_expiry_date)) {
            val cardType = addressModel.card_type + " (" + context.getString(R.string.txt_saved_card) + ")"
            holder.mTvCardNumber.text = cardType
            holder.mTvCardExpiry.text = addressModel.card_number
            holder.mTvCardExpiry.text = addressModel.card_number

            // In Arabic, the number line is forced to left-to-right text direction.
            if (ECommLocaleHelperShopping.getLanguage(context) == "ar") {
                holder.mTvCardExpiry.textDirection = View.TEXT_DIRECTION_LTR
            }

            holder.mTvCardExpiry.visibility = View.VISIBLE
        } else {
            holder.mTvCardNumber.text = addressModel.card_type
            holder.mTvCardExpiry.visibility = View.GONE

            // Holders are recycled, so this resets the direction to right-to-left. Otherwise a row
            // that was first bound as a dated card would keep the left-to-right setting.
            if (ECommLocaleHelperShopping.getLanguage(context) == "ar") {
                holder.mTvCardExpiry.textDirection = View.TEXT_DIRECTION_RTL
            }
        }

        // Only a type equal to VISA, in any letter case, gets the Visa drawable. Every other value
        // falls through to the Mastercard drawable.
        if (addressModel.card_type.equals("VISA", ignoreCase = true))
            holder.mPaymentmethodImage.setImageResource(R.drawable.ic_viscard)
        else
            holder.mPaymentmethodImage.setImageResource(R.drawable.ic_mastercard)

    }

    override fun getItemCount(): Int {
        return cardModels.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTvCardNumber: TextView = view.findViewById(R.id.tvCardNo)
        var mTvCardExpiry: TextView = view.findViewById(R.id.tvExpiryAt)
        var mPaymentmethodImage: ImageView = view.findViewById(R.id.cardImage)
        var mRowSelectView: ImageView? = null
        var mDividerLine: View? = null
        var mImageDeleteCard : ImageView? = null

        init {
            // The layout may lack ivDelete, and then no delete listener is attached.
            mImageDeleteCard = view.findViewById(R.id.ivDelete)
            if(mImageDeleteCard!=null){
                mImageDeleteCard?.setOnClickListener {
                    // The position is read when the tap happens, not when the row was bound, so
                    // the index matches the row currently drawn.
                    selectedCardModelPostiion = layoutPosition
                    itemClickCallBack.clickPositionRemove(
                        cardModels[selectedCardModelPostiion],
                        selectedCardModelPostiion
                    )
                }
            }

            itemView.setOnClickListener {
                selectedCardModelPostiion = layoutPosition
                itemClickCallBack.clickPosition(
                    cardModels[selectedCardModelPostiion],
                    selectedCardModelPostiion
                )
                // Rebinds every row after each row tap. A delete tap does not trigger this.
                notifyDataSetChanged()
            }
        }
    }


}
