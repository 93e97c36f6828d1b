/*
 * Shows the payment options of a payment screen, one row each with a radio icon, a type line, an
 * optional second line and a brand logo. onCreateViewHolder inflates a row and caches its views in
 * a CardViewHolder once, and onBindViewHolder fills them from the CardModel at that position. The
 * only state shared across rows is selectedPosition, which decides which row gets the selected
 * radio image. Images are set only while binding, so a changed selection appears only after the
 * rows are bound again.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemClickListener
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.model.payment.CardModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.fragments.MultiRoleHandler
import com.dravemex.utils.AppUtility

class CardListAdapter(val activity: PaymentActivity,
                      val isReadOnly: Boolean,
                      areaModelList: ArrayList<CardModel>,
                      val listener: MultiRoleHandler)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * cards refers to the ArrayList given to the constructor, not a copy, so the caller's later
     * edits show once the adapter is notified.
     */
    val cards: List<CardModel> = areaModelList

    /**
     * Index of the chosen row; -1 matches no position, so every row starts with the inactive radio
     * image.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardViewHolder = holder as CardViewHolder

        val radioIcon = cardViewHolder.radioIcon
        val typeText = cardViewHolder.typeText
        val numberText = cardViewHolder.numberText
        val brandIcon = cardViewHolder.brandIcon

        val cardModel = cards[position]

        // A card with an expiry date shows its type with its expiry (MMYY shown as MM/YY, as the
        // saved cards list shows it) and its number. Without one, only the type is shown.
        if(!TextUtils.isEmpty(cardModel.card_expiry_date)) {
            typeText.text = "${cardModel.card_type} ${AppUtility.translate(activity, activity.getString(R.string.expires_on))} ${cardModel.card_expiry_date!!.take(2)}/${cardModel.card_expiry_date!!.drop(2)}"
            numberText.text = cardModel.card_number
            numberText.visibility = View.VISIBLE
        } else {
            typeText.text = cardModel.card_type
            numberText.visibility = View.GONE
        }

        // Every bind sets one of four radio images, the dark variants in night mode, so a recycled
        // holder never keeps the previous row's radio state.
        if (selectedPosition == position)
            radioIcon.setImageResource(if(AppUtility.isNightMode(activity)) R.drawable.single_radio_btn_selected_dark else R.drawable.single_radio_btn_selected)
        else
            radioIcon.setImageResource(if(AppUtility.isNightMode(activity)) R.drawable.oval_inactive_dark else R.drawable.oval_inactive)

        // card_number values "1", "3", "4", "5" and "6" are matched as fixed codes that each pick
        // a fixed logo; any other value is treated as a stored card, whose logo comes from
        // card_type.
        when {
            cardModel.card_number.equals("1", ignoreCase = true) -> brandIcon.setImageResource(R.drawable.baby_logo)
            cardModel.card_number.equals("3", ignoreCase = true) -> brandIcon.setImageResource(R.drawable.fatoorah_logo)
            // For code "4" the second line shows the description instead, and is hidden when that
            // is empty, overriding what the expiry branch above set.
            cardModel.card_number.equals("4", ignoreCase = true) -> {
                brandIcon.setImageResource(R.drawable.benefit_logo)
                numberText.text = cardModel.description
                numberText.visibility = if (!TextUtils.isEmpty(cardModel.description)) View.VISIBLE else View.GONE
            }
            cardModel.card_number.equals("5", ignoreCase = true) -> brandIcon.setImageResource(R.drawable.cibb_logo)
            cardModel.card_number.equals("6", ignoreCase = true) -> brandIcon.setImageResource(R.drawable.amex_logo)
            else -> {
                when {
                    cardModel.card_type.equals("VISA", ignoreCase = true) -> brandIcon.setImageResource(R.drawable.visa_logo)
                    // card_type must equal the translated mastercard string, ignoring case.
                    // Anything that is neither this nor VISA gets the maestro logo.
                    cardModel.card_type.equals(AppUtility.translate(activity, activity.getString(R.string.mastercard)), ignoreCase = true) -> brandIcon.setImageResource(R.drawable.mastercard_logo)
                    else -> brandIcon.setImageResource(R.drawable.maestro_logo)
                }
                // In editable mode a stored card's second line shows the translated delete prompt
                // instead of its number, and is made visible even when the expiry branch hid it.
                if (!isReadOnly) {
                    numberText.visibility = View.VISIBLE
                    numberText.text = AppUtility.translate(numberText.context, numberText.context.getString(R.string.delete_card))
                }
            }
        }

        brandIcon.visibility = View.VISIBLE

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ActivityUtils.inflateView(parent, "parent", R.layout.listitem_card, parent, false)
        val cardViewHolder = CardViewHolder(itemView)

        cardViewHolder.radioIcon = itemView.findViewById(R.id.radioIcon)
        val noCardImage = itemView.findViewById<ImageView>(R.id.img_nocard)

        cardViewHolder.typeText = itemView.findViewById(R.id.typeText)
        cardViewHolder.numberText = itemView.findViewById(R.id.numberText)
        cardViewHolder.brandIcon = itemView.findViewById(R.id.brandIcon)

        // The click handler is attached once per inflated row, together with its holder, rather
        // than on each bind.
        itemView.setOnClickListener(ItemClickListener(9, this, cardViewHolder))

        return cardViewHolder

    }

}
