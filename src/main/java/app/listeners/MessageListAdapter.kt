/*
 * A RecyclerView adapter that builds one text view per line in code and reads the lines and their
 * gravity straight from the dialog.
 */
package app.listeners

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.dialogs.ConfirmationDialog

/**
 * Lists the extra message lines of a confirmation dialog (its "msg_dialog_1" extra), one row each,
 * aligned like the dialog's message.
 */
class MessageListAdapter(private val dialog: ConfirmationDialog) :
    RecyclerView.Adapter<MessageListAdapter.LineHolder>() {

    class LineHolder(val text: CustomTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder {
        /**
         * Rows are built in code, with no layout inflation.
         */
        val text = CustomTextView(parent.context, null)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * Gravity is read once when a row is created, so a later change reaches only new rows.
         */
        text.gravity = dialog.gravity
        return LineHolder(text)
    }

    override fun onBindViewHolder(holder: LineHolder, position: Int) {
        holder.text.text = dialog.messages[position]
    }

    /**
     * The count follows dialog.messages; the list must be told of changes to it.
     */
    override fun getItemCount(): Int = dialog.messages.size
}
