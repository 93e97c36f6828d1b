/*
 * Shows saved payment cards with a logo, a type line and, for cards that have an expiry date, the
 * card number. selectedPosition holds the last tapped row and is written by CardClickListener.
 * onCreateViewHolder attaches that listener once per holder: action 0 on an optional delete button
 * and action 1 on the whole row. The listener reads areaModelList and presenter from this adapter
 * when it deletes a card.
 */
package app.filter2

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.activities.SavedCardsActivity
import com.dravemex.utils.AppUtility
import app.callbacks3.CallbackDispatcher

class SavedCardsAdapter(
    val activity: SavedCardsActivity,
    val areaModelList: ArrayList<CardModel>,
    val presenter: CallbackDispatcher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row has been tapped yet. CardClickListener sets it to a non-negative layout
     * position.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = areaModelList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CardViewHolder
        val logo = holder.cardLogo
        val type = holder.cardType
        val number = holder.cardNumber
        val card = areaModelList[position]

        // A card with an expiry date shows its type with the translated "expires on" label and the
        // date kept as MMYY, written MM/YY, plus a visible number. Without one it shows only the type.
        if (!TextUtils.isEmpty(card.card_expiry_date)) {
            type.text = "${card.card_type} ${
                AppUtility.translate(activity, activity.getString(R.string.expires_on))
            } ${card.card_expiry_date!!.take(2)}/${card.card_expiry_date!!.drop(2)}"
            number.text = card.card_number
            number.text = card.card_number

            // Under an Arabic locale the number is forced left to right so its digits read in
            // order. Other locales keep whatever direction the view already has.
            if (LocaleHelper.getLanguage(activity) == "ar") {
                number.textDirection = View.TEXT_DIRECTION_LTR
            }

            number.visibility = View.VISIBLE
        } else {
            type.text = card.card_type
            number.visibility = View.GONE

            // In the no-expiry case the number is hidden, but under an Arabic locale its direction
            // is still set, here to right to left.
            if (LocaleHelper.getLanguage(activity) == "ar") {
                number.textDirection = View.TEXT_DIRECTION_RTL
            }
        }

        // Only a case-insensitive "VISA" gets the Visa logo. Every other card type gets the
        // Mastercard image.
        if (card.card_type.equals("VISA", ignoreCase = true)) {
            logo.setImageResource(R.drawable.visa)
        } else {
            logo.setImageResource(R.drawable.master_card)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = ActivityUtils.inflateView(
            parent,
            "parent",
            R.layout.row_layout_saved_cards,
            parent,
            false
        )

        val holder = CardViewHolder(root)
        holder.cardType = root.findViewById<TextView>(R.id.card_type)
        holder.cardNumber = root.findViewById<TextView>(R.id.tap_text_card_number)
        holder.cardLogo = root.findViewById(R.id.tap_image_card_icon)
        // The delete button may be missing from the layout, so the lookup is typed nullable and
        // the delete listener is attached only when the button is found.
        val deleteButton = root.findViewById<ImageView?>(R.id.btnDelete)
        if (deleteButton != null) {
            deleteButton.setOnClickListener(CardClickListener(this, holder, 0))
        }

        // The row listener is created once per holder and reads the holder's position at click
        // time, so it stays correct after the holder is rebound.
        holder.itemView.setOnClickListener(CardClickListener(this, holder, 1))
        return holder
    }
}
