/*
 * Shows Google Places autocomplete predictions as RecyclerView rows and exposes a Filter so typed
 * text can refresh them. The list lives in predictions, and SearchFilter is handed this adapter so
 * it can reach that list; getItemCount and onBindViewHolder only read it. Each row shows the
 * prediction's primary text and, when it is non-empty, its secondary text, with the parts matching
 * the query styled bold. Row taps go through a ClickDispatcher that is built once for each view
 * holder.
 */
package app.filter2

import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickDispatcher
import com.eltavik.ecomm.ui.activity.AddressCustomMapSearchActivity
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.crashlytics.internal.concurrency.MultiRoleCallback
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils

class AddressSuggestionAdapter(
    activity: AddressCustomMapSearchActivity,
    val sessionToken: AutocompleteSessionToken,
    val placesClient: PlacesClient,
    bounds: RectangularBounds,
    val selectionHandler: MultiRoleCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Nullable: a null list counts as zero rows in getItemCount, so the non-null assertion in
     * onBindViewHolder depends on no bind being requested while it is null.
     */
    var predictions: ArrayList<AutocompletePrediction>? = ArrayList()

    override fun getFilter(): Filter {
        // A new SearchFilter bound to this adapter is built on every call.
        return SearchFilter(this, 0)
    }

    override fun getItemCount(): Int = predictions?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AddressViewHolder
        val secondaryText = viewHolder.secondaryText
        val primaryText = viewHolder.primaryText
        val predictionList = predictions!!

        primaryText.text = predictionList[position].getPrimaryText(BOLD_SPAN)
        // Visibility is set in both branches because holders are recycled. A row that once hid its
        // secondary line must show it again when it is rebound to a prediction that has one.
        if (predictionList[position].getSecondaryText(BOLD_SPAN).isEmpty()) {
            secondaryText.visibility = View.GONE
        } else {
            secondaryText.visibility = View.VISIBLE
            secondaryText.text = predictionList[position].getSecondaryText(BOLD_SPAN)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val layoutView = ActivityUtils.inflateView(
            viewGroup,
            "parent",
            R.layout.row_autocomplete_address,
            viewGroup,
            false
        )

        val viewHolder = AddressViewHolder(layoutView)
        viewHolder.primaryText = layoutView.findViewById<CustomTextView>(R.id.primary_text)
        viewHolder.secondaryText = layoutView.findViewById<CustomTextView>(R.id.secondary_text)

        // Attached once per created holder rather than on each bind, so no position is captured
        // here; only the dispatcher code, this adapter and the holder are passed.
        layoutView.setOnClickListener(ClickDispatcher(21, this, viewHolder))
        return viewHolder
    }

    companion object {
        @JvmField
        val BOLD_SPAN = StyleSpan(Typeface.BOLD)
    }
}
