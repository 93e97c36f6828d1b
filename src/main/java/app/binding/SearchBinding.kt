/*
 * Holds the search screen's views as read-only properties, so the activity reaches each section,
 * list and button by name. Every property has a non-null type except extraLayout, so Kotlin code
 * needs a safe call on that one alone. getRoot returns rootLayout.
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dravemex.custom.CustomEditText
import com.dravemex.custom.CustomTextView

/**
 * Views of the search screen (activity_search_new) as SearchNewActivity looks them up: the
 * category groups, popular products and searches, recent searches, and the search bar.
 * extraLayout may be absent from the layout.
 */
class SearchBinding(
    val rootLayout: ConstraintLayout,
    val categoryGroupContainer: LinearLayout,
    val categoryGroupRecycler: RecyclerView,
    val clearSearchButton: ImageView,
    val headerLayout: LinearLayout,
    val groupsLayout: LinearLayout,
    val groupsRecycler: RecyclerView,
    val backButton: ImageView,
    val extraLayout: LinearLayout?,
    val popularLayout: LinearLayout,
    val popularProductsSeeAll: CustomTextView,
    val productsRecycler: RecyclerView,
    val popularSearchLayout: LinearLayout,
    val popularSearchSeeAll: CustomTextView,
    val recentRecycler: RecyclerView,
    val recentLayout: LinearLayout,
    val deleteRecentButton: ImageView,
    val recentSeeAllLayout: LinearLayout,
    val searchButton: CardView,
    val searchEditText: CustomEditText,
    val searchProgressBar: ProgressBar,
    val recentArrow: ImageView,
    val recentSeeAllText: CustomTextView,
    val recentSearchTitle: CustomTextView,
    val productsTitle: CustomTextView,
    val searchesTitle: CustomTextView,
    val popularSearchTitle: CustomTextView,
) : ViewBinding {
    /**
     * The root is returned as a plain View, as ViewBinding requires. Code that needs the
     * ConstraintLayout reads rootLayout, which is the same object.
     */
    override fun getRoot(): View = rootLayout
}
