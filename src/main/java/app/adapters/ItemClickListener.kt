/*
 * Routes clicks from several lists and dialogs through one View.OnClickListener and picks the
 * action from the type code given at construction. target and extra are untyped, and each branch
 * casts them to the pair it expects. A type paired with the wrong objects therefore fails with
 * ClassCastException on the click, not at construction. List branches read the tapped item from
 * the holder's position at click time, then call an adapter callback, start an activity or update
 * the selection.
 */
package app.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.adapter.CategoryAdapter as BidCategoryAdapter
import app.adapter.CategoryViewHolder as BidCategoryViewHolder
import app.adapter.BidViewHolder
import app.adapter.BidsAdapter
import app.adapter.CardViewHolder
import app.adapter.CardListAdapter
import app.adapter.WalletAmountAdapter
import app.adapter.WalletAmountViewHolder
import com.beldetro.pro.uikit.User
import com.dravemex.custom.CustomEditText
import com.dravemex.binding.activity.BidCategoriesListActivity
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.activity.BidRefundActivity
import com.dravemex.binding.activity.PaymentActivity
import com.dravemex.binding.model.BidDetail
import com.dravemex.models.Companies

class ItemClickListener(val type: Int, val target: Any, val extra: Any) : View.OnClickListener {

    /**
     * This constructor fixes the type at 2 and stores the package as extra. position is accepted
     * but not kept.
     */
    constructor(
        adapter: RepostBoosterPackageAdapter,
        position: Int,
        boosterPackage: User.RepostBoosterPackage
    ) : this(2, adapter, boosterPackage)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = target as ProductListAdapter
                // One is subtracted from the adapter position. For example, a holder at absolute
                // position 3 reports index 2 to onItemSelected.
                val position = (extra as ProductListCardHolder).absoluteAdapterPosition - 1
                adapter.host.listener.onItemSelected(position)
            }
            1 -> {
                val adapter = target as OptionListAdapter
                val holder = extra as OptionViewHolder
                val callback = adapter.onItemClick
                val item = adapter.items[holder.absoluteAdapterPosition]
                callback.invoke(item)
            }
            2 -> {
                val adapter = target as RepostBoosterPackageAdapter
                val boosterPackage = extra as User.RepostBoosterPackage
                // fragment must be set before this click, or !! throws. The package is stored on
                // the target before purchasePackage is called.
                val fragment = adapter.fragment!!.target
                fragment.selectedPackage = boosterPackage
                fragment.purchasePackage(boosterPackage)
            }
            3 -> {
                val adapter = target as ChooseSubCategoryAdapter
                val companies = extra as Companies
                adapter.sectionListener.viewCompanyProfile(companies)
            }
            4 -> {
                val alert = target as AlertDialog
                val activity = extra as BidRefundActivity
                alert.dismiss()
                (activity.binding.payload as CustomEditText).setText("")
                activity.loadRefundRequests()
            }
            5 -> {
                val alert = target as AlertDialog
                val activity = extra as PaymentActivity
                alert.dismiss()
                // The caller gets RESULT_OK with an empty Intent, so nothing comes back beyond the
                // result code.
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }
            6 -> {
                val adapter = target as BidCategoryAdapter
                val holder = extra as BidCategoryViewHolder
                val intent = Intent(adapter.activity, BidCategoriesListActivity::class.java)
                val categories = adapter.categories
                // category_id is sent as a string, while category_name is sent as stored. Both are
                // read from the same layoutPosition.
                intent.putExtra(
                    "category_id",
                    categories[holder.layoutPosition].lotCategoryId.toString()
                )
                intent.putExtra(
                    "category_name",
                    categories[holder.layoutPosition].lotCategoryName
                )
                adapter.activity.startActivity(intent)
            }
            7 -> {
                val adapter = target as BidsAdapter
                val holder = extra as BidViewHolder
                val lot = adapter.items[holder.layoutPosition] as BidDetail
                val activity = adapter.activity
                val intent = Intent(activity, BidDetailsActivity::class.java)
                // bidId is the lot id turned into a string by concatenation. The whole BidDetail
                // and its position are sent too, with 787 as the request code for the result.
                intent.putExtra("bidId", "" + lot.lotId)
                intent.putExtra("bidDetails", lot)
                intent.putExtra("lotPosition", holder.layoutPosition)
                activity.startActivityForResult(intent, 787)
            }
            8 -> {
                val adapter = target as WalletAmountAdapter
                val holder = extra as WalletAmountViewHolder
                val callback = adapter.callback
                val amount = adapter.amounts[holder.bindingAdapterPosition]
                callback.invoke(amount)
            }
            else -> {
                // Every type other than 0 to 8 lands here, negative codes included. The selection
                // is stored before the listener runs, and notifyDataSetChanged then rebinds all
                // rows so they reflect the new selectedPosition.
                val adapter = target as CardListAdapter
                adapter.selectedPosition = (extra as CardViewHolder).layoutPosition
                val position = adapter.selectedPosition
                adapter.listener.clickPosition(adapter.cards[position], adapter.selectedPosition)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
