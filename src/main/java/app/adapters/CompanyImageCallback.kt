package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.models.Companies
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * This runs after the adapter's cache-only load fails. It retries the same company image under
 * Picasso's default network policy and shows `placeholderRes` if that also fails. The holder must
 * be a CompanyCardHolder.
 */
class CompanyImageCallback(
    val holder: RecyclerView.ViewHolder,
    val companies: Companies?,
    val placeholderRes: Int
) : Callback {

    /**
     * Hides the spinner once the image is shown.
     */
    override fun onSuccess() {
        (holder as CompanyCardHolder).progress.setVisibility(View.GONE)
    }

    override fun onError(e: Exception) {
        Picasso.get()
            .load(if (companies != null) companies.getCompanyImage() else null as String?)
            .noFade()
            .error(placeholderRes)
            .into((holder as CompanyCardHolder).image, HideOnLoadCallback(holder))
    }
}
