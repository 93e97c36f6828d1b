package app.adapters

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
     * 8 is View.GONE. It hides the spinner once the image is shown.
     */
    override fun onSuccess() {
        (holder as CompanyCardHolder).progress.setVisibility(8)
    }

    override fun onError(e: Exception) {
        Picasso.get()
            .load(if (companies != null) companies.getCompanyImage() else null as String?)
            .noFade()
            .error(placeholderRes)
            .into((holder as CompanyCardHolder).image, HideOnLoadCallback(holder))
    }
}
