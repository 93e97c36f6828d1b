/*
 * Shows a list of bids in a RecyclerView, one row per bid, with the bid's relative time, the
 * bidder's name and partly masked number, and the amount formatted as a QAR price. The list, a lot
 * status and a details flag come in through the constructor. Only the status can change later,
 * through setLotStatus, and it decides whether the first row gets the crown. Rows whose bidUser is
 * null or blank are labelled as the starting price.
 */
package com.dravemex.binding.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.model.LotHistoryResponse
import com.dravemex.binding.support.BidSupportedClass
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R

/**
 * When isDetails is true, at most three rows are shown however many bids the list holds.
 */
class BidHistorylistAdapter(
    private val activity: Activity,
    private var arrayList: List<LotHistoryResponse.Bid>,
    private var lotStatus: Int,
    private val isDetails: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListner {
        fun onItemClick(position: Int)
    }

    interface OnItemClickListener {
        fun onClick(adapterPosition: Int)
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var ivCrown: ImageView
        var tvUser: CustomTextView
        var tvUserNumber: CustomTextView
        var tvCountDownTimer: CustomTextView
        var tvPriceQAR: CustomTextView
        var line: View

        init {
            ivCrown = convertView.findViewById(R.id.ivCrown)
            tvUser = convertView.findViewById(R.id.tvUser)
            tvUserNumber = convertView.findViewById(R.id.tvUserNumber)
            tvCountDownTimer = convertView.findViewById(R.id.tvCountDownTimer)
            tvPriceQAR = convertView.findViewById(R.id.tvPriceQAR)
            line = convertView.findViewById(R.id.line)

            convertView.setOnClickListener { }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.bidding_item_bid_history_list,
                parent,
                false
            )
        return ViewHolder(view)
    }

    /**
     * Only stores the new status and does not notify the adapter, so the crown changes only after
     * the caller makes the rows rebind.
     */
    fun setLotStatus(lotStatus: Int) {
        this.lotStatus = lotStatus
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The crown marks the winning (first) bid once the lot is in status 3
            holder.ivCrown.visibility =
                if (lotStatus == 3 && position == 0) View.VISIBLE else View.GONE
            // Compares with itemCount rather than the list size, so with the three-row cap the
            // third row hides its divider even when more bids exist.
            holder.line.visibility =
                if (position == itemCount - 1) View.GONE else View.VISIBLE
            holder.tvCountDownTimer.text = BidSupportedClass.twoDatesBetweenTimePrevious(
                activity,
                arrayList[position].bidTime
            )
            // A null or blank bidUser hides the number and shows the starting-price label instead
            // of a name.
            if (arrayList[position].bidUser.isNullOrBlank()) {
                holder.tvUser.text = activity.getString(R.string.starting_price)
                holder.tvUserNumber.visibility = View.GONE
            } else {
                holder.tvUserNumber.visibility = View.VISIBLE

                // The non-null assertion holds because the blank check above has already excluded
                // null.
                holder.tvUserNumber.text =
                    "(${initString(arrayList[position].bidUser!!)})"
                holder.tvUser.text = arrayList[position].bidUsername
            }

            holder.tvPriceQAR.text = activity.getString(
                R.string.x_qar, BidSupportedClass.formatDoubleValue(
                    arrayList[position].bidAmount
                )
            )


        }
    }

    // Masks all but the last four characters with '*', placing the mask on the side matching the locale
    private fun initString(value: String): String {
        // For "12345678" the mask part is "1234" and the kept part is "5678", giving "****5678" in
        // English and "5678****" otherwise. A value of four characters or fewer leaves mask empty,
        // so both loops run over 0..-1 and the value is returned unchanged.
        var data = value
        val buffer = StringBuffer()
        var mask = ""
        if (data.length > 4) {
            mask = data.substring(0, data.length - 4)
            data = data.substring(data.length - 4)
        }
        if (LocaleHelper.getLanguage(activity) == "en") {
            for (i in 0..(mask.length - 1)) {
                buffer.append("*")
            }
            buffer.append(data)
        } else {
            buffer.append(data)

            for (i in 0..(mask.length - 1)) {
                buffer.append("*")
            }
        }
        return buffer.toString()
    }


    override fun getItemCount(): Int {
        // For five bids this gives 3 in details mode and 5 otherwise.
        return if (isDetails && arrayList.size > 3) 3 else arrayList.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the row position, so it follows the row's place in the list rather than a
        // particular bid.
        return position.toLong()
    }
}
