/*
 * Holds the reset row of a SortByFilterAdapter. The constructor finds the description text and the
 * row layout. When AppConfig.loggingDisabled is false, it logs the translated reset string. It
 * then routes clicks on the layout through SwitchClickListener with this holder and code 27.
 */
package app.adapters

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.click.SwitchClickListener
import app.media.AppConfig
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.AppUtility

class ResetViewHolder(val owner: SortByFilterAdapter, view: View) :
    RecyclerView.ViewHolder(view) {
    val resetText: CustomTextView = view.findViewById(R.id.tv_filter_description)
    val resetLayout: LinearLayout = view.findViewById(R.id.linearLayout4)

    init {
        // The translation uses the owning adapter's activity, so owner.activity must be usable
        // when the holder is created.
        val message = "Reset --> " + AppUtility.translate(owner.activity, owner.activity.getString(R.string.reset_your_transformations))
        if (!AppConfig.loggingDisabled) {
            Log.d("", message)
        }

        this.resetLayout.setOnClickListener(
            SwitchClickListener(this, 27)
        )
    }
}
