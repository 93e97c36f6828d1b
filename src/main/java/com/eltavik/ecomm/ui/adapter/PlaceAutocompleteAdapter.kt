/*
 * Fetches Google Places autocomplete predictions for the text the user types and shows them as
 * rows in a RecyclerView. The Filter from getFilter calls getAutocomplete on the Filter's worker
 * thread, which blocks for up to 60 seconds on the Places task. publishResults then swaps in the
 * new list on the UI thread and redraws every row. Tapping a row hands that row's prediction to
 * listner. setBounds changes the location bias only for queries started after it is called.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.callback.ShopLocationListCallback
import com.eltavik.ecomm.other.ShopCustomTextView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * RecyclerView adapter for displaying autocomplete results as the user types.
 */
class PlaceAutocompleteAdapter(private val context: Activity,
                               private val placesClient: PlacesClient,
                               private var bounds: RectangularBounds,
                               var listner: ShopLocationListCallback) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Predictions currently shown. Binding, counting and clicks all read this list, and
     * publishResults replaces it whole on every filter pass. publishResults never assigns null.
     */
    private var mResultList: ArrayList<AutocompletePrediction>? = ArrayList()

    /**
     * Rows already shown keep their old results; the new bounds are used from the next filter pass
     * on.
     */
    fun setBounds(bounds: RectangularBounds) {
        this.bounds = bounds
    }

    /**
     * [ViewHolder] for a place prediction row in layout_map_address_list_item.xml.
     */
    inner class ViewHolderLocationDetails(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These views are looked up once per holder and reused each time the holder is bound to
         * another row.
         */
        var textView1: ShopCustomTextView = view.findViewById(R.id.text1)
        var textView2: ShopCustomTextView = view.findViewById(R.id.text2)

        init {
            view.setOnClickListener {
                // adapterPosition is read at click time, so it matches the row's current position
                // in mResultList. It is NO_POSITION while a layout is pending, and such taps are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listner.onLocationCall(mResultList!![position])
                }
            }

        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * This runs off the UI thread, so the blocking wait in getAutocomplete does not freeze
             * typing. A null result from getAutocomplete is reported as count 0.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val results = FilterResults()
                var filterData: ArrayList<AutocompletePrediction>? = ArrayList()

                filterData = getAutocomplete(constraint)
                results.values = filterData
                if (filterData != null) {
                    results.count = filterData!!.size
                } else {
                    results.count = 0
                }
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Count 0 covers both an empty answer and a failed or timed-out query. In either
                // case the list is cleared rather than left showing results from an earlier query.
                if (results.count > 0) {
                    mResultList = (results.values as ArrayList<AutocompletePrediction>)
                    notifyDataSetChanged()
                } else {
                    mResultList = ArrayList()
                    notifyDataSetChanged()
                }
            }

            /**
             * Turns a chosen prediction into its full text; any other value falls back to Filter's
             * default conversion.
             */
            override fun convertResultToString(resultValue: Any): CharSequence {
                return if (resultValue is AutocompletePrediction) {
                    resultValue.getFullText(null)
                } else {
                    super.convertResultToString(resultValue)
                }
            }
        }
    }

    /**
     * Submit a query to the autocomplete API and retrieve a list of predictions.
     */
    private fun getAutocomplete(constraint: CharSequence): ArrayList<AutocompletePrediction>? {
        // Every call makes a new session token, so each filter pass is sent as its own session.
        // The query is restricted to one country code and biased toward the current bounds.
        Log.i(TAG, "Starting autocomplete query for: $constraint")

        // Create a new token for the autocomplete session.
        val token = AutocompleteSessionToken.newInstance()

        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request = FindAutocompletePredictionsRequest.builder()
                .setCountry("QA")
                .setLocationBias(bounds)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build()

        // The success listener is empty because the response is read after the await below. The
        // failure listener only logs.
        val autocompletePredictions = placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                }.addOnFailureListener { exception: Exception? ->
                    val apiException = exception as ApiException
                    Log.e(TAG, "Place not found: " + apiException.statusCode)
                }

        // The await blocks the calling thread. Its exceptions are only printed here, and the
        // task's outcome is read again in the next block.
        try {
            // Block for a maximum of 60 seconds waiting for a result
            Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }

        try {
            // If the task failed, getResult throws RuntimeExecutionException, which is caught
            // below and turned into a null return.
            val autocompletePredictionsResponse: FindAutocompletePredictionsResponse = autocompletePredictions.getResult()!!

            Log.i(TAG, "Query completed. Received " + autocompletePredictionsResponse.autocompletePredictions.size + " predictions.")

            // Copies the predictions into a new ArrayList because publishResults casts
            // results.values to ArrayList.
            return ArrayList(autocompletePredictionsResponse.autocompletePredictions)
        } catch (e: RuntimeExecutionException) {
            Log.e(TAG, "Error getting autocomplete prediction API call", e)
        }

        // A null return tells performFiltering that the query failed, and it then reports zero
        // results.
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_map_address_list_item, parent, false)
        return ViewHolderLocationDetails(view)
    }

    /**
     * Passing STYLE_BOLD makes the Places SDK embolden the parts of each text that match the
     * query. Rows are recycled, so textView2 is set to VISIBLE again whenever the secondary text
     * is present. When the secondary text is empty, textView2 is hidden and the row shrinks to a
     * single line.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolderLocationDetails).textView1.setText(mResultList!![position].getPrimaryText(STYLE_BOLD))
        if (mResultList!![position].getSecondaryText(STYLE_BOLD).isEmpty()) {
            holder.textView2.visibility = View.GONE
        } else {
            holder.textView2.visibility = View.VISIBLE
            holder.textView2.text = mResultList!![position].getSecondaryText(STYLE_BOLD)
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 if mResultList is null; otherwise it returns the list size.
        return if (mResultList != null) mResultList!!.size else 0
    }


    companion object {
        private val TAG = "PlaceAutocmptAdapter"
        /**
         * A single span instance is shared by all rows and passed to getPrimaryText and
         * getSecondaryText to mark matched text.
         */
        private val STYLE_BOLD: CharacterStyle = StyleSpan(Typeface.BOLD)
        private val STYLE_NORMAL: CharacterStyle = StyleSpan(Typeface.NORMAL)
    }
}
