/*
 * Shows showroom companies in a list of rows inflated from item_companiesitem; each row's
 * CompanyViewHolder also handles taps. Binding fills the name and the two count texts and sets the
 * image height from the screen width. It then chooses the image: the company's own banner, the
 * all-showrooms image for the "-1" entry, or a bundled fallback. Night mode switches between two
 * drawable ids used as placeholder and error images.
 */
package app.adapters

import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.callbacks3.CallbackDispatcher

import com.dravemex.models.Companies
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.utils.AppUtility

import java.util.Locale

class CompaniesAdapter(activity: ShowroomsActivity, companies: ArrayList<Companies>,
                       allShowRoomImage: String, val listener: CallbackDispatcher) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: ShowroomsActivity
    val companies: ArrayList<Companies>
    val allShowRoomImage: String
    /**
     * The stable id is simply the position, so ids shift when rows are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets its own view type, so the view pool never hands one position's
        // holder to a different position.
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as CompanyViewHolder
        val image: ImageView = vh.image
        val data: Companies = companies[position]
        vh.nameText.text = data.name
        vh.adsCountText.text = AppUtility.adsCount(activity, data.numberOfAds)
        vh.viewsCountText.text = data.numberOfViews

        var imageName = 2131232025
        val errorHolder: Int
        val progressBar: ProgressBar = vh.progressBar
        progressBar.visibility = ProgressBar.VISIBLE
        errorHolder = if (AppUtility.isNightMode(activity)) 2131232024 else 2131232025
        if (AppUtility.isNightMode(activity)) {
            imageName = 2131232024
        }

        val params: RelativeLayout.LayoutParams = image.layoutParams as RelativeLayout.LayoutParams
        // Height is one third of the screen width after removing 32dp, using the system density.
        // For example, a screen 1080px wide at density 3 gives (1080 − 96) / 3 = 328px.
        val width: Int = ((AppUtility.getScreenWidth(activity) - 32 * Resources.getSystem().displayMetrics.density) / 3).toInt()
        params.height = width
        image.layoutParams = params

        val container: RelativeLayout = vh.container
        // Reset to visible on every bind; only the "-1" entry without a banner hides it further
        // down.
        container.visibility = RelativeLayout.VISIBLE

        // A non-empty banner is always loaded, even for the "-1" entry.
        if (!TextUtils.isEmpty(data.companyBanner)) {
            AppUtility.loadImage(imageName, image, progressBar, data.companyBanner)
        } else {
            if (data.id.equals("-1", ignoreCase = true)) {
                // With no all-showrooms image, the spinner is hidden and a bundled fallback is
                // chosen by the default locale's language: one drawable for "ar", another for
                // every other language.
                if (allShowRoomImage.length == 0) {
                    progressBar.visibility = ProgressBar.GONE
                    image.setImageResource(
                        if (Locale.getDefault().getLanguage().equals("ar")) R.drawable.ic_fallback_ads_details_ar else R.drawable.ic_fallback_ads_details
                    )
                } else {
                    AppUtility.loadImageWithError(
                        allShowRoomImage, image, imageName, errorHolder,
                        progressBar
                    )
                }
                container.visibility = RelativeLayout.INVISIBLE
            } else {
                // An ordinary company without a banner shows the placeholder drawable directly,
                // with no load.
                progressBar.visibility = ProgressBar.GONE
                image.setImageResource(imageName)
            }
        }
    }

    override fun getItemCount(): Int {
        return companies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with a null root, so the layout_* attributes on the XML root are not applied
        // against the RecyclerView.
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_companiesitem, null)
        return CompanyViewHolder(this, itemView)
    }

    init {
        this.activity = activity
        this.companies = companies
        this.allShowRoomImage = allShowRoomImage
    }
}
