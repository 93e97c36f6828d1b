/*
 * Holds the views of one company row and opens the next screen when the row is tapped. onClick
 * reads the company at the holder's layout position from the adapter and takes the
 * ShowroomsActivity from the adapter listener's target. It starts ProductListTabActivity for the
 * "-1" entry, or UserProductsActivity for a single company. In each case it passes the extras that
 * screen reads, taken from the activity and the company.
 */
package app.adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beldetro.pro.uikit.User
import com.dravemex.models.Companies
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ProductListTabActivity
import com.dravemex.dravemex.activities.ShowroomsActivity
import com.dravemex.dravemex.activities.UserProductsActivity
import com.dravemex.utils.AppUtility

class CompanyViewHolder(val adapter: CompaniesAdapter, itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    val image: ImageView = itemView.findViewById(R.id.image)
    val nameText: TextView = itemView.findViewById(R.id.text_name)
    val adsCountText: TextView = itemView.findViewById(R.id.text_num_ads)
    val viewsCountText: TextView = itemView.findViewById(R.id.text_num_view)
    val container: RelativeLayout = itemView.findViewById(R.id.lnNumbers)

    init {
        // The whole row is the click target; taps reach onClick below.
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Get data at click position
        val position = layoutPosition

        val adapter: CompaniesAdapter = adapter
        val data: Companies = adapter.companies[position]

        // Throws ClassCastException if the listener's target is not a ShowroomsActivity.
        val context: ShowroomsActivity = adapter.listener.target as ShowroomsActivity

        // The "-1" entry opens all ads of the showroom category
        if (data.id.equals("-1", ignoreCase = true)) {
            val intent: Intent = Intent(context, ProductListTabActivity::class.java)
            intent.putExtra("category_id", Integer.valueOf(context.showroomCategoryId))
            intent.putExtra("category_name", context.categoryName)
            intent.putExtra("product_filter_type", context.productFilterType)
            intent.putParcelableArrayListExtra(
                "category_type",
                java.util.ArrayList(context.advertiseTypes!!)
            )
            intent.putExtra("searchStr", "")
            intent.putExtra("sub_category_id", "0")
            intent.putExtra(
                "sub_category_name",
                AppUtility.translate(context, context.getString(R.string.strAllAds))
            )
            intent.putExtra("FROM_SHOWROOM", true)
            context.startActivity(intent)
        } else {
            val intent: Intent =
                Intent(context, UserProductsActivity::class.java)
            val user: User = User()
            user.updateTime = 0
            // toLong throws NumberFormatException for an id that is not numeric. The "-1" entry
            // never reaches this branch.
            user.userId = data.id.toLong()
            user.userCountryCode = data.userCountry
            user.userNumber = data.userNumber
            user.userCountryCode = data.userCountry
            user.userNumber = data.userNumber
            user.userId = data.id.toLong()

            intent.putExtra("USER", user)
            intent.putExtra("category_id", context.showroomCategoryId)
            intent.putExtra("USER_ID", data.id.toLong())

            context.startActivity(intent)
        }
    }
}
