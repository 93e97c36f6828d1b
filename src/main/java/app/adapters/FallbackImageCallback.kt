/*
 * Picasso callback for a MediaItemHolder row. Success hides the row's progress view. Failure
 * retries once with the sub-category's catImgUrl into the same image, and that retry's
 * MediaItemLoadCallback hides the progress whatever the outcome.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.models.SubCategory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class FallbackImageCallback(val holder: RecyclerView.ViewHolder, val subCategory: SubCategory) : Callback {




    override fun onSuccess() {
        (holder as MediaItemHolder).progress.visibility = View.GONE
    }

    override fun onError(e: Exception) {
        val builder = Picasso.get().load(subCategory.catImgUrl).noFade()
        builder.into((holder as MediaItemHolder).image, MediaItemLoadCallback(holder))
    }
}
