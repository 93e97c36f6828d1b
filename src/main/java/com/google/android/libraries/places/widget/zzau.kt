/*
 * Scroll listener for a PlaceSearchFragment's list. After each scroll it hides
 * place_search_border_bottom once the list cannot move further down, and otherwise shows the
 * border only when PlaceSearchFragment.zzc gives VERTICAL and zza.zza() returns BOTTOM. In any
 * other state the border keeps its visibility. requireView throws if the fragment has no view at
 * that moment.
 */
package com.google.android.libraries.places.widget

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.R
import com.google.android.libraries.places.widget.model.AttributionPosition
import com.google.android.libraries.places.widget.model.Orientation

// Hides the bottom border at the end of the list and shows it again while a vertical list can scroll
class zzau(val zza: PlaceSearchFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Direction 1 asks about scrolling down, which is false at the last row or when all rows
        // fit on screen.
        if (!recyclerView.canScrollVertically(1)) {
            val borderBottom = zza.requireView().findViewById<View>(R.id.place_search_border_bottom)
            if (borderBottom != null) {
                borderBottom.visibility = View.GONE
            }
        } else if (PlaceSearchFragment.zzc(zza) == Orientation.VERTICAL) {
            val attributionPosition: AttributionPosition = zza.zza()
            if (attributionPosition === AttributionPosition.BOTTOM) {
                val visibleBorderBottom = zza.requireView().findViewById<View>(R.id.place_search_border_bottom)
                if (visibleBorderBottom != null) {
                    visibleBorderBottom.visibility = View.VISIBLE
                }
            }
        }
    }
}
