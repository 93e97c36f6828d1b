/*
 * Routes a view click to one of many unrelated UI actions, chosen by the integer kind fixed at
 * construction, and casts the stored target to the type that branch expects. Some branches only
 * close a screen or open another. Toggles flip a 0/1 field or a view's visibility and swap an
 * icon, and the auto-renew toggle also sends the new value to the server. List-row branches take
 * the row holder from the clicked view's tag and either pass one value to a chooser or record a
 * multi-select flag, depending on a "1" mode string. If the target does not match the kind, the
 * cast throws ClassCastException.
 */
package app.pin

import app.adapters.AdCardViewHolder
import app.adapters.AdvTypeAdapter
import app.adapters.AdvTypeViewHolder
import app.adapters.ImageTextHolder
import app.adapters.MultiModeListAdapter
import app.adapters.ProductRowHolder
import app.adapters.SubCategoryRowViews
import com.dravemex.filters.FurnishedChooser
import com.dravemex.filters.ModelChooser
import com.dravemex.filters.MotorChooser
import com.dravemex.models.CityInterface
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseResponseHandler
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.dialogs.PaidAdConfirmationDialog
import com.dravemex.dravemex.fragments.AddAdvertiseFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.hms.HMSMapViewActivity
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import com.dravemex.widgets.SlidingTabLayout
import com.pin.PinEntryEditText
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import tasks.ClickResetTask

/**
 * Click listener that dispatches on [kind] to one of several handlers,
 * each working on the given [target].
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * A dispatcher is expected to be built once per view and kind, so kind never changes between
     * clicks and each click runs the same branch.
     */
    override fun onClick(v: View) {
        when (kind) {
            K_PIN_TEXT_CLEAR -> {
                val pin = target as PinEntryEditText
                // Moves the cursor to the end of the current text before the click is passed on;
                // the !! throws if the field's text is null.
                pin.setSelection(pin.text!!.length)
                val external = pin.q
                external?.onClick(v)
            }
            K_PAYMENT_STATUS_CLOSE -> {
                val activity = target as PaidAdConfirmationDialog
                activity.finish()
            }
            K_NOTIFICATION_CLOSE -> {
                val activity = target as Dialog
                activity.dismiss()
            }
            K_HMS_NAV_NOTIFICATION -> {
                val activity = target as HMSMapViewActivity
                activity.startActivity(Intent(activity, NotificationActivity::class.java))
            }
            K_NOTIFICATION_NAV_BACK -> {
                val activity = target as NotificationActivity
                activity.finish()
            }
            K_FILTER_MODEL_CLEAR -> {
                val chooser = target as ModelChooser
                // Clearing the query first and then hiding the close control leaves the chooser
                // looking like a search that was never typed.
                chooser.et_search.setText("")
                chooser.closeSearch.setVisibility(View.GONE)
            }
            K_FILTER_MOTOR_CLEAR -> {
                val chooser = target as MotorChooser
                chooser.et_search.setText("")
                chooser.closeSearch.setVisibility(View.GONE)
            }
            // Any autoRenew value other than 0 is treated as on and becomes 0, so the field only
            // ever holds 0 or 1 after a click.
            K_AUTO_RENEW_TOGGLE -> {
                val activity = target as AddEditAdvertiseActivity
                if (activity.autoRenew == 0) {
                    activity.autoRenew = 1
                    activity.autoRenewIcon.setImageResource(2131232049)
                } else {
                    activity.autoRenew = 0
                    activity.autoRenewIcon.setImageResource(2131232048)
                }
                // The field and icon are updated before the request, so the server is sent the new
                // state. For example, autoRenew 0 becomes 1 and 1 is sent.
                ServerRequests.switchAutoRenew(
                    activity,
                    activity.productId,
                    activity.autoRenew,
                    AddEditAdvertiseResponseHandler(activity, INVOCATION_RESPONSE)
                )
            }
            // Same 0/1 flip as auto-renew, but nothing is sent to the server. The !! throws if
            // toggleView has not been set.
            K_IMAGE_MODE_TOGGLE -> {
                val activity = target as AddAdvertiseFragment
                if (activity.imageMode == 0) {
                    activity.imageMode = 1
                    activity.toggleView!!.setImageResource(2131232049)
                } else {
                    activity.imageMode = 0
                    activity.toggleView!!.setImageResource(2131232048)
                }
            }
            K_AD_LIST_SELECTION_TOGGLE -> {
                val fragment = target as UserAdsFragment
                // requireContext() throws when the fragment is detached, so the click is ignored
                // unless the fragment is added.
                if (!fragment.isAdded) return
                // xor true negates the shared static flag. For example, false gives activeMode
                // true, which enables the action button and picks icon 2131231265 at night or
                // 2131231502 otherwise.
                val activeMode = QatarAuctionHomeTabActivityNew.isSelectionDisabled xor true
                QatarAuctionHomeTabActivityNew.isSelectionDisabled = activeMode
                val isNight = AppUtility.isNightMode(fragment.requireContext())
                val iconRes: Int
                if (activeMode) {
                    iconRes = if (isNight) {
                        2131231265
                    } else {
                        2131231502
                    }
                    QatarAuctionHomeTabActivityNew.setActionButtonEnabled(true)
                } else {
                    iconRes = if (isNight) {
                        2131231266
                    } else {
                        2131231503
                    }
                    QatarAuctionHomeTabActivityNew.setActionButtonEnabled(false)
                }
                QatarAuctionHomeTabActivityNew.menuIconView.setImageResource(iconRes)
                // Every product gets the same selected state as the new flag, so the list, icon
                // and action button change together.
                for (index in 0 until fragment.products.size) {
                    fragment.products[index].setSelectedAd(activeMode)
                }
                // The adapter is held statically on UserAdsFragment. A full notifyDataSetChanged
                // rebinds every row so that each one shows its new selected state.
                UserAdsFragment.adapter!!.notifyDataSetChanged()
            }
            K_SUB_TAB_TITLE_CLICK -> {
                val tabLayout = target as SlidingTabLayout
                // The tab strip is the layout's only child.
                val tabStrip = tabLayout.getChildAt(0) as ViewGroup
                // Matches the clicked view by identity against each tab in the strip and moves the
                // pager to that index. If v is not one of the tabs, the page stays the same.
                for (i in 0 until tabStrip.childCount) {
                    if (v === tabStrip.getChildAt(i)) {
                        tabLayout.viewPager.currentItem = i
                        break
                    }
                }
            }
            K_CATEGORY_TOGGLE -> {
                val holder = v.tag as AdvTypeViewHolder
                val adapter = target as AdvTypeAdapter
                // Any mode other than "1" means single choice: the row's Int tag and its visible
                // name go straight to the chooser. Mode "1" toggles the row in place.
                if (adapter.filterMode != "1") {
                    adapter.chooser.selectSingleValue(
                        holder.toggleIcon.tag as Int,
                        holder.nameView.text.toString(),
                    )
                } else {
                    // Flips the row's check and records the new state under its tag. For example,
                    // if the icon is visible, false is stored and the icon becomes GONE, so the
                    // map and the icon stay in agreement.
                    val visible = holder.toggleIcon.visibility == View.VISIBLE
                    adapter.selectedFlags.put(
                        holder.toggleIcon.tag as Int,
                        !visible,
                    )
                    holder.toggleIcon.visibility = if (visible) View.GONE else View.VISIBLE
                }
            }
            K_MULTI_SUBCATEGORY_TOGGLE -> {
                val holder = v.tag as SubCategoryRowViews
                val adapter = target as MultiModeListAdapter
                // Same rule as K_CATEGORY_TOGGLE, keyed by the check icon's Int tag.
                if (adapter.selectionFlag != "1") {
                    (adapter.listener as CityInterface).selectSingleValue(
                        holder.checkIcon.tag as Int,
                        holder.label.text.toString(),
                    )
                } else {
                    val visible = holder.checkIcon.visibility == View.VISIBLE
                    adapter.checkedStates.put(
                        holder.checkIcon.tag as Int,
                        !visible,
                    )
                    holder.checkIcon.visibility = if (visible) View.GONE else View.VISIBLE
                }
            }
            // Clearing enabled before anything else makes any click on a row of the same adapter
            // return at the check above until enabled is set true again.
            K_AD_CARD_CLICK -> {
                val holder = target as AdCardViewHolder
                val adapter = holder.sortByFilterAdapter
                if (!adapter.enabled) return
                holder.container.setEnabled(false)
                adapter.enabled = false
                // Handler() binds to the calling thread's Looper, which is the main thread for a
                // click. The task gets this dispatcher and kind 26 and runs one second later.
                Handler().postDelayed(ClickResetTask(this, K_AD_CARD_DELAYED_RESET), 1000L)
                val listener = adapter.listener
                // The holder must still be bound to the adapter. Its absoluteAdapterPosition is
                // RecyclerView.NO_POSITION (-1) otherwise, and the lookup would throw.
                val item = adapter.items[holder.absoluteAdapterPosition] as SortByFilterItem
                holder.absoluteAdapterPosition
                listener.onFilterApplied()
            }
            // Uses the same one-second guard as the card click but with kind 27, and passes the
            // clicked item and its position to the listener.
            K_SORT_ITEM_CLICK -> {
                val holder = target as ProductRowHolder
                val adapter = holder.sortByFilterAdapter
                if (!adapter.enabled) return
                holder.container.setEnabled(false)
                adapter.enabled = false
                Handler().postDelayed(ClickResetTask(this, K_SORT_ITEM_DELAYED_RESET), 1000L)
                adapter.listener.onSortSelected(
                    adapter.items[holder.absoluteAdapterPosition] as SortByFilterItem,
                    holder.absoluteAdapterPosition,
                )
            }
            else -> {
                // Every kind not matched above ends up here, including 5 to 9, so such a
                // dispatcher needs a MultiModeListAdapter target and an ImageTextHolder tag on the
                // view.
                val holder = v.tag as ImageTextHolder
                val adapter = target as MultiModeListAdapter
                // Follows the same single- or multi-select rule as the category rows, but the
                // single choice goes to the adapter's originalData cast to FurnishedChooser.
                if (adapter.selectionFlag != "1") {
                    (adapter.originalData as FurnishedChooser).selectSingleValue(
                        holder.iconView.tag as Int,
                        holder.titleView.text.toString(),
                    )
                } else {
                    val visible = holder.iconView.visibility == View.VISIBLE
                    adapter.checkedStates.put(
                        holder.iconView.tag as Int,
                        !visible,
                    )
                    holder.iconView.visibility = if (visible) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * Kinds 0..19 select a branch below; 26 and 27 are only handed to ClickResetTask. Kinds 5 to 9
     * were the camera library's controls (control panel dialog, camera/flash/media switches and
     * its permission prompt), which R8 had merged here; they read library internals that do not
     * exist and no app code creates them, so they are not kept.
     * INVOCATION_RESPONSE and the DIALOG_ codes are values for the response and dialog listeners,
     * a separate range from the kinds.
     */
    private companion object {
        /**
         * The when branches match these values; a kind outside 0 to 4 and 10 to 19 is not matched
         * and takes the else branch.
         */
        const val K_PIN_TEXT_CLEAR = 0
        const val K_PAYMENT_STATUS_CLOSE = 1
        const val K_NOTIFICATION_CLOSE = 2
        const val K_HMS_NAV_NOTIFICATION = 3
        const val K_NOTIFICATION_NAV_BACK = 4
        const val K_CAMERA_PANEL_OPEN_DIALOG = 5
        const val K_CAMERA_SWITCH_TOGGLE = 6
        const val K_FLASH_SWITCH_TOGGLE = 7
        const val K_MEDIA_ACTION_SWITCH_TOGGLE = 8
        const val K_PERMISSION_PROMPT_REQUEST = 9
        const val K_FILTER_MODEL_CLEAR = 10
        const val K_FILTER_MOTOR_CLEAR = 11
        const val K_AUTO_RENEW_TOGGLE = 12
        const val K_IMAGE_MODE_TOGGLE = 13
        const val K_AD_LIST_SELECTION_TOGGLE = 14
        const val K_SUB_TAB_TITLE_CLICK = 15
        const val K_CATEGORY_TOGGLE = 16
        const val K_MULTI_SUBCATEGORY_TOGGLE = 17
        const val K_AD_CARD_CLICK = 18
        const val K_SORT_ITEM_CLICK = 19
        const val K_AD_CARD_DELAYED_RESET = 26
        const val K_SORT_ITEM_DELAYED_RESET = 27
        /**
         * It has the same value as K_HMS_NAV_NOTIFICATION but is only passed to
         * AddEditAdvertiseResponseHandler and never compared with kind.
         */
        const val INVOCATION_RESPONSE = 3
        const val DIALOG_CANCEL = 0
        const val DIALOG_QUALITY = 1
        const val DIALOG_LEVEL = 2
    }
}
