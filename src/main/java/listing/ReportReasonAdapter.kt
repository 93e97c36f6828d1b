package listing

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.dravemex.R
import com.dravemex.models.ReasonModel

/**
 * The report screen's reasons, one of which is chosen. A tap chooses the row's reason and hands
 * the chosen reasons (a list of one) and the row's position to onChoose.
 */
class ReportReasonAdapter(
    val activity: Activity,
    val reasons: ArrayList<ReasonModel>,
    val onChoose: Function2<Any?, Any?, Any>
) : RecyclerView.Adapter<ReportReasonAdapter.ReasonHolder>() {

    var chosen = -1

    class ReasonHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.reason_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonHolder =
        ReasonHolder(LayoutInflater.from(activity).inflate(R.layout.item_report_reason, parent, false))

    override fun getItemCount(): Int = reasons.size

    override fun onBindViewHolder(holder: ReasonHolder, position: Int) {
        holder.radio.text = reasons[position].reason
        holder.radio.isChecked = position == chosen
        holder.radio.setOnClickListener {
            val previous = chosen
            chosen = holder.bindingAdapterPosition
            if (previous >= 0) notifyItemChanged(previous)
            notifyItemChanged(chosen)
            onChoose.invoke(arrayListOf(reasons[chosen]), chosen)
        }
    }
}
