package app.listeners

import com.dravemex.models.SearchObject

/** Told which search entry of a list (PopularSearchAdapter) was tapped, with its position. */
fun interface SearchListener {
    fun performClick(position: Int, item: SearchObject)
}
