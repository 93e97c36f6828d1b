/*
 * Lists wallet amounts in one of two styles. The first is a single label with a plus sign. The
 * second is the plain amount with a second line filled from label_times and the matching
 * multipliers entry. Each row's click goes to an ItemClickListener built with 8, this adapter and
 * the holder. onCreateViewHolder builds the row binding from summary_row by hand and throws if a
 * required text view is missing.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.beldetro.pro.uikit.LocaleHelper
import com.dravemex.binding.activity.WalletActivity
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility
import app.adapters.ItemClickListener
import app.binding.SummaryRowBinding
import app.bridge2.ResultHandler
import format.PriceFormatter

class WalletAmountAdapter(
    val activity: WalletActivity, val amounts: List<Any>,
    multiplyCount: List<Any>,
    val plusPrefix: Boolean, val callback: ResultHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val multipliers: List<Any> = multiplyCount
    /**
     * Checked once at construction. For "ar" the plus sign goes after the amount, otherwise before
     * it.
     */
    val isArabic: Boolean = LocaleHelper.getLanguage(activity).equals("ar")

    override fun getItemCount(): Int {
        return amounts.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is WalletAmountViewHolder) {
            val binding = holder.binding
            // Entries must be Numbers. For example, 50 shows as "+" + formatPrice(50.0), or
            // formatPrice(50.0) + "+" for Arabic.
            val amount: Double = (this.amounts[holder.bindingAdapterPosition] as Number).toDouble()
            if (this.plusPrefix) {
                binding.secondTitleText.visibility = View.GONE
                binding.titleText.text =
                    if (isArabic) PriceFormatter.formatPrice(amount) + "+" else "+" + PriceFormatter.formatPrice(amount)
            } else {
                binding.secondTitleText.visibility = View.VISIBLE
                // label_times is used as a format string, and its placeholder gets the multiplier
                // truncated to an integer, so 2.5 becomes "2". multipliers needs an entry at every
                // bound index.
                binding.secondTitleText.text =
                    AppUtility.translate(
                        activity,
                        activity.getString(R.string.label_times)
                    ).format(
                        ((multipliers[i] as Number)).toInt().toString()
                    )
                binding.titleText.text = PriceFormatter.formatPrice(amount)
            }
            holder.itemView.setOnClickListener(ItemClickListener(8, this, holder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.summary_row, parent, false)
        // Tracks the id of the first required child that could not be found
        var missingId = 2131429921
        // Looks up the children in order and stops at the first one missing. missingId then names
        // that child through getResourceName in the thrown message.
        val firstText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429921)
        if (firstText != null) {
            missingId = 2131429987
            val secondText = ViewBindings.findChildViewById<CustomTextView>(view, 2131429987)
            if (secondText != null) {
                return WalletAmountViewHolder(
                    this,
                    SummaryRowBinding(view as LinearLayout, firstText, secondText, 3)
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
