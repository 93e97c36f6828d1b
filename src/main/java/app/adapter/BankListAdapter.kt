/*
 * Shows a list of BankList entries, each as its title plus a checked or unchecked circle icon
 * depending on isChecked. Every row's click goes to a MultiClickListener built with this adapter,
 * the row's position and 13.
 */
package app.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListRowBinding
import app.indicator.MultiClickListener
import app.media.AppConfig
import com.dravemex.models.BankList
import com.dravemex.dravemex.R

class BankListAdapter(writeOnImageCategory: ArrayList<BankList>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds its own ArrayList, filled once in init. Adding or removing entries in the
     * constructor's list later does not change what this adapter shows.
     */
    val banks: ArrayList<BankList> = ArrayList()

    init {
        this.banks.addAll(writeOnImageCategory)
    }

    override fun getItemCount(): Int {
        if (!AppConfig.loggingDisabled) {
            Log.d("", "ITEM_COUNT --> ${banks.size}")
        }
        return banks.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BankListViewHolder) {
            val banks: BankList = this.banks[position]
            val valueText: TextView = holder.binding.titleText
            val iconImage: ImageView = holder.binding.icon
            valueText.text = banks.title
            if (banks.isChecked) {
                iconImage.setImageResource(R.drawable.ic_check_circle)
            } else {
                iconImage.setImageResource(R.drawable.ic_uncheck_circle)
            }
            // A new listener is set on every bind, so it always carries the position from the
            // latest bind of this row view.
            holder.itemView.setOnClickListener(MultiClickListener(this, position, 13))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowBinding = ListRowBinding.inflateIconFirst(LayoutInflater.from(parent.context), parent)
        return BankListViewHolder(rowBinding)
    }
}
