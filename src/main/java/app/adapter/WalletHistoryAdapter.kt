/*
 * Shows a wallet's transaction history as a timeline in which consecutive rows with the same
 * calendar day form one group. onBindViewHolder fills the id, the signed amount, the type text,
 * the icon and the status tint. It then formats this row's createdAt and its neighbours' with
 * formatDate and compares them. The comparison decides whether a day header appears, which
 * timeline drawable is used, which padding mode applyItemPadding applies and whether the bottom
 * divider shows. Only adjacent rows are compared, so rows of one day must sit next to each other
 * in histories to be grouped.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.binding.model.WalletHistoryResponse
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class WalletHistoryAdapter(val activity: WalletActivity, val histories: ArrayList<WalletHistoryResponse.WalletHistory>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * histories must be non-null by the time the list asks for its size; the !! throws otherwise.
     */
    override fun getItemCount(): Int = histories!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val historyViewHolder = holder as WalletHistoryViewHolder

        val pos = position

        val dateText = historyViewHolder.dateHeader
        val dividerView = historyViewHolder.dividerView
        val idText = historyViewHolder.idText
        val amountText = historyViewHolder.amountText
        val typeText = historyViewHolder.typeText
        val transactionImage = historyViewHolder.typeIcon
        val statusIcon = historyViewHolder.statusIcon
        val statusText = historyViewHolder.statusText
        var startImageView = historyViewHolder.timelineLine
        val paddingContainer = historyViewHolder.paddingContainer


        val detailText = historyViewHolder.detailText

        val historyModel = histories!![position]

        idText.text = "# " + historyModel.id

        // Hidden first on every bind because the holder is reused; only type 1 with an order id
        // and a rejected type 9 with a reason show it again.
        detailText.visibility = View.GONE

        // A null amount leaves the text empty; otherwise types 4, 6, 7 and 8 are prefixed with the
        // plus string. For example, 25.5 with type 6 becomes the plus string, then "25.5", a space
        // and the translated currency label.
        if (historyModel.amount == null) {
            amountText.text = ""
        } else if (historyModel.transactionType != null) {
            when (historyModel.transactionType?.id) {
                4, 6, 7, 8 -> amountText.text = "${activity.getString(R.string.plus)}${formatAmount(historyModel.amount!!)} ${AppUtility.translate(activity, activity.getString(R.string.qar))}"
                else -> amountText.text = "${formatAmount(historyModel.amount!!)} ${AppUtility.translate(activity, activity.getString(R.string.qar))}"
            }
        } else {
            amountText.text = "${formatAmount(historyModel.amount!!)} ${AppUtility.translate(activity, activity.getString(R.string.qar))}"
        }

        // Only type 9 shows the status text.
        statusText.visibility = View.GONE

        var colorFilter = 0         // 0 - No filter, else a color resource id

        if (historyModel.transactionType == null) {

            colorFilter = 0

        } else {

            // The text comes from the model's own translation field, not from the type id.
            typeText.setText("${historyModel.transTypeTranslation}")

            when (historyModel.transactionType?.id) {

                1 -> {

                    transactionImage.setImageResource(R.drawable.credit_transaction_icon)

                    // A type 1 row shows its order id under the type, as "#" plus the id.
                    if (historyModel.orderId != null) {
                        detailText.visibility = View.VISIBLE
                        detailText.text = "#" + historyModel.orderId
                    }

                    colorFilter = R.color.credit_green

                }

                2 -> {

                    transactionImage.setImageResource(R.drawable.wallet_transaction_icon)

                    colorFilter = R.color.orange

                }

                3 -> {

                    transactionImage.setImageResource(R.drawable.wallet_transaction_icon)

                    colorFilter = R.color.orange

                }

                5 -> {

                    transactionImage.setImageResource(R.drawable.pending_transaction_icon)

                    colorFilter = R.color.pending_gray

                }

                // Statuses 0, 1 and 2 each use the orange tint; the status code only picks the
                // label and its colour, and a rejection adds the reason when one is given.
                9 -> {

                    statusText.visibility = View.VISIBLE

                    transactionImage.setImageResource(R.drawable.wallet_transaction_icon)

                    when (historyModel.status) {
                        0 -> {
                            statusText.text = AppUtility.translate(statusText.context, statusText.context.getString(R.string.status_pending))
                            statusText.setTextColor(ContextCompat.getColor(activity, R.color.gray))
                            colorFilter = R.color.orange
                        }
                        1 -> {
                            statusText.text = AppUtility.translate(statusText.context, statusText.context.getString(R.string.status_accepted))
                            statusText.setTextColor(ContextCompat.getColor(activity, R.color.accepted_green))
                            colorFilter = R.color.orange
                        }
                        2 -> {
                            statusText.text = AppUtility.translate(statusText.context, statusText.context.getString(R.string.status_rejected))
                            statusText.setTextColor(ContextCompat.getColor(activity, R.color.gray))

                            if (!historyModel.rejectReason.isNullOrEmpty()) {
                                detailText.visibility = View.VISIBLE
                                detailText.text = historyModel.rejectReason
                            } else {
                                detailText.visibility = View.GONE
                            }
                            colorFilter = R.color.orange
                        }
                    }
                }

                // Types 6, 7 and 8, and any id not listed above (4 included), share the credit
                // icon and the green tint.
                6, 7, 8 -> {
                    transactionImage.setImageResource(R.drawable.credit_transaction_icon)
                    colorFilter = R.color.credit_green
                }

                else -> {
                    transactionImage.setImageResource(R.drawable.credit_transaction_icon)
                    colorFilter = R.color.credit_green
                }
            }
        }

        // With 0, any filter left from an earlier bind of this recycled holder is cleared.
        if (colorFilter != 0) {
            statusIcon.setColorFilter(ContextCompat.getColor(activity, colorFilter))
        } else {
            statusIcon.clearColorFilter()
        }

        // Rows before the first and after the last count as "", so the list ends compare as a new
        // day unless this row's createdAt is null, which formatDate also turns into "".
        val firstDate = formatDate(historyModel.createdAt)
        val previousDate = if (pos == 0) "" else formatDate(histories?.get(pos - 1)?.createdAt)
        val nextDate = if (pos < histories!!.size - 1) {
            formatDate(histories!![pos + 1].createdAt)
        } else {
            ""
        }

        dateText.text = firstDate
        dateText.visibility = View.GONE
        dividerView.visibility = View.GONE
        // A header opens each day: it shows on the first row and wherever the previous row's date
        // differs.
        if (pos == 0 || (pos > 0 && previousDate != firstDate)) dateText.visibility = View.VISIBLE

        // A day with one row gets a dot and full padding, the first row of a longer day gets the
        // start shape, its last row gets the connecting line with the divider, and rows in between
        // get the middle line with the divider. Trace for dates A, A, B: position 0 has next A
        // equal, so START. Position 1 has previous A equal but next B different, so END with the
        // divider. Position 2 is last with previous A different, so ALL with a dot.
        when {
            histories!!.size == 1 -> {
                startImageView.setBackgroundResource(R.drawable.dot_background)
                applyItemPadding(TRANSACTION_TYPE_ALL, paddingContainer)

            }
            pos == 0 -> {
                if (nextDate != firstDate) {
                    applyItemPadding(TRANSACTION_TYPE_ALL, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.dot_background)
                } else {
                    applyItemPadding(TRANSACTION_TYPE_START, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.start_background)
                }
            }
            // The last row has no next row, so only the previous date decides whether it ends a
            // group or stands alone.
            pos == histories!!.size - 1 -> {
                if (previousDate != firstDate) {
                    applyItemPadding(TRANSACTION_TYPE_ALL, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.dot_background)
                } else {
                    dividerView.visibility = View.VISIBLE
                    applyItemPadding(TRANSACTION_TYPE_END, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.connecting_line_background)
                }
            }
            else -> {
                if (previousDate != firstDate && nextDate != firstDate) {
                    applyItemPadding(TRANSACTION_TYPE_ALL, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.dot_background)
                } else if (previousDate != firstDate) {
                    applyItemPadding(TRANSACTION_TYPE_START, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.start_background)
                } else if (nextDate != firstDate) {
                    dividerView.visibility = View.VISIBLE
                    applyItemPadding(TRANSACTION_TYPE_END, paddingContainer)
                    startImageView.setBackgroundResource(R.drawable.connecting_line_background)
                } else {
                    applyItemPadding(TRANSACTION_TYPE_DEFAULT, paddingContainer)
                    dividerView.visibility = View.VISIBLE
                    startImageView.setBackgroundResource(R.drawable.middle_line_background)
                }
            }
        }
    }

    /**
     * Sets the row's padding for a group position: 15 dp at left and right and as the base top and
     * bottom. START adds 5 dp on top, END adds it on the bottom and ALL on both; any other value,
     * such as TRANSACTION_TYPE_DEFAULT, gets 15 dp all round. If dpToPx gives 10 px and 30 px,
     * START yields a top of 40 and a bottom of 30.
     */
    fun applyItemPadding(transtype: Int, container: LinearLayout) {
        val extraPadding = 5.dpToPx(activity)
        val horizontalPadding = 15.dpToPx(activity)
        val topPadding: Int
        val bottomPadding: Int
        // The first item of a day gets extra space on top, the last one on the bottom
        when (transtype) {
            TRANSACTION_TYPE_START -> {
                topPadding = extraPadding + horizontalPadding
                bottomPadding = horizontalPadding
            }
            TRANSACTION_TYPE_END -> {
                topPadding = horizontalPadding
                bottomPadding = extraPadding + horizontalPadding
            }
            TRANSACTION_TYPE_ALL -> {
                topPadding = extraPadding + horizontalPadding
                bottomPadding = topPadding
            }
            else -> {
                topPadding = horizontalPadding
                bottomPadding = horizontalPadding
            }
        }
        container.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
    }

    /**
     * Looks up every row view once and stores it in the holder, so binding does no view searches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ActivityUtils.inflateView(parent, "parent", R.layout.listitem_wallet_history, parent, false)
        val walletHistoryViewHolder = WalletHistoryViewHolder(view)
        walletHistoryViewHolder.detailText = view.findViewById(R.id.detailText)
        walletHistoryViewHolder.typeIcon = view.findViewById(R.id.typeIcon)
        walletHistoryViewHolder.typeText = view.findViewById(R.id.transactionTypeText)
        walletHistoryViewHolder.statusIcon = view.findViewById(R.id.statusIcon)
        walletHistoryViewHolder.statusText = view.findViewById(R.id.transactionStatusText)
        walletHistoryViewHolder.dateHeader = view.findViewById(R.id.dateText)
        walletHistoryViewHolder.amountText = view.findViewById(R.id.amountText)
        walletHistoryViewHolder.idText = view.findViewById(R.id.idText)
        walletHistoryViewHolder.timelineLine = view.findViewById(R.id.timelineLine)
        walletHistoryViewHolder.paddingContainer = view.findViewById(R.id.paddingContainer)
        walletHistoryViewHolder.dividerView = view.findViewById(R.id.bottomDivider)
        return walletHistoryViewHolder
    }

    companion object {
        /**
         * Padding modes for applyItemPadding: START opens a day, END closes it, ALL is a day of
         * one row and DEFAULT sits in the middle.
         */
        private const val TRANSACTION_TYPE_START = 1
        private const val TRANSACTION_TYPE_END = 2
        private const val TRANSACTION_TYPE_ALL = 3
        private const val TRANSACTION_TYPE_DEFAULT = 4

        @JvmStatic
        @Throws(ParseException::class)
        fun formatDate(originValue: String?): String {
            if (originValue == null) return ""
            val iso8601InputFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH)
            val dateCreated = iso8601InputFormat.parse(originValue)
            return outputFormat.format(dateCreated)
        }

        @JvmStatic
        fun formatAmount(amount: Double): String {
            val intValue = amount.toInt()
            val formattedString: String
            formattedString = if (amount == intValue.toDouble()) {
                intValue.toString()
            } else {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(amount)
            }
            return String.format(formattedString, Locale.ENGLISH)
        }
    }
}
