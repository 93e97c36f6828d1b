package app.pin

import app.adapters.AdCardViewHolder
import app.adapters.AdvTypeAdapter
import app.adapters.CategoryViewHolder2
import app.adapters.ImageTextHolder
import app.adapters.MultiModeListAdapter
import app.adapters.ProductRowHolder
import app.adapters.SubCategoryRowViews
import app.camera.IntValueSwitch
import app.camera.TextValueSwitch
import app.dialogs.DialogCancelListener
import app.dialogs.DialogChoiceListener
import app.permission.PermissionFragment
import app.support.DensityUtils
import app.tasks.ClickResetTask
import app.tasks.ItemTypeControl
import com.desmond.sandriosCamera.ui.BaseSandriosActivity
import com.desmond.sandriosCamera.ui.view.CameraControlPanel
import com.desmond.sandriosCamera.ui.view.CameraSwitchView
import com.desmond.sandriosCamera.ui.view.FlashSwitchView
import com.desmond.sandriosCamera.ui.view.MediaActionSwitchView
import com.desmond.squarecamera.RuntimePermissionActivity
import com.dravemex.filters.FurnishedChooser
import com.dravemex.filters.ModelChooser
import com.dravemex.filters.MotorChooser
import com.dravemex.models.CityInterface
import com.dravemex.models.Product
import com.dravemex.models.SortByFilterItem
import com.dravemex.dravemex.activities.AddEditAdvertiseActivity
import com.dravemex.dravemex.activities.AddEditAdvertiseResponseHandler
import com.dravemex.dravemex.activities.QatarAuctionHomeTabActivityNew
import com.dravemex.dravemex.dialogs.PaidAdConfirmationDialog
import com.dravemex.dravemex.fragments.AddAdvertiseFragment
import com.dravemex.dravemex.fragments.MyAdsFragment2
import com.dravemex.dravemex.hms.HMSMapViewActivity
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ServerRequests
import com.dravemex.widgets.SlidingTabLayout
import com.pin.PinEntryEditText
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.ArrayList
import java.util.Arrays

/**
 * Click listener that dispatches on [kind] to one of several handlers,
 * each working on the given [target].
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            K_PIN_TEXT_CLEAR -> {
                val pin = target as PinEntryEditText
                // The cursor moves to the end before the external listener q runs; a null text
                // throws here.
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
            K_CAMERA_PANEL_OPEN_DIALOG -> {
                val panel = target as CameraControlPanel
                // Returns without showing a dialog when o is null.
                val uiEvent = panel.o ?: return
                val baseSandriosActivity = uiEvent as BaseSandriosActivity

                val builder = AlertDialog.Builder(baseSandriosActivity)
                // s == 1 shows list k with DIALOG_QUALITY. Any other value shows list l with keys
                // 14, 13, 12, 15 mapped to 0..3 and DIALOG_LEVEL.
                if (baseSandriosActivity.s == 1) {
                    // Stays -1 when i matches none of the listed keys; AlertDialog treats -1 as no
                    // item checked.
                    var index = -1
                    val key = baseSandriosActivity.i
                    val values = baseSandriosActivity.k
                    if (key == 10) {
                        index = 0
                    } else if (key == 13) {
                        index = 1
                    } else if (key == 12) {
                        index = 2
                    } else if (key == 11) {
                        index = 3
                    }
                    // When j is not 10 the list has no entry for key 10, so every index moves down
                    // by one: key 13 gives 0, key 12 gives 1, key 11 gives 2, and key 10 gives -1.
                    if (baseSandriosActivity.j != 10) {
                        index -= 1
                    }
                    builder.setSingleChoiceItems(values, index,
                        DialogChoiceListener(baseSandriosActivity, DIALOG_QUALITY))
                    if (baseSandriosActivity.o > 0) {
                        val title = baseSandriosActivity.getString(2132084494)
                        // o is a byte count shown as whole megabytes: 5,242,880 gives "(Max 5
                        // MB)".
                        builder.setTitle(String.format(title, "(Max ${baseSandriosActivity.o / (1024 * 1024)} MB)"))
                    } else {
                        // An empty string is still passed so the title's format argument is
                        // supplied when no size limit is set.
                        builder.setTitle(String.format(baseSandriosActivity.getString(2132084494), ""))
                    }
                } else {
                    var index = -1
                    val key = baseSandriosActivity.i
                    if (key == 14) {
                        index = 0
                    } else if (key == 13) {
                        index = 1
                    } else if (key == 12) {
                        index = 2
                    } else if (key == 15) {
                        index = 3
                    }
                    builder.setSingleChoiceItems(baseSandriosActivity.l, index,
                        DialogChoiceListener(baseSandriosActivity, DIALOG_LEVEL))
                    builder.setTitle(2132084493)
                }

                builder.setPositiveButton(2132084168,
                    DialogChoiceListener(baseSandriosActivity, DIALOG_CANCEL))
                builder.setNegativeButton(2132082941, DialogCancelListener())
                baseSandriosActivity.y = builder.create()
                // The dialog is kept in y and shown first; the window size is then set by copying
                // the shown window's attributes and overriding only width and height.
                baseSandriosActivity.y.show()
                // Fixed 350 x 350 dialog size
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(baseSandriosActivity.y.getWindow()!!.getAttributes())
                // Both sides are 350 dp converted to pixels for the current screen density.
                layoutParams.width = DensityUtils.dpToPx(350)
                layoutParams.height = DensityUtils.dpToPx(350)
                baseSandriosActivity.y.getWindow()!!.setAttributes(layoutParams)
                return
            }
            K_CAMERA_SWITCH_TOGGLE -> {
                val switchView = target as CameraSwitchView

                // Any value other than 1 becomes 1, so e_2 settles to 0 or 1.
                if (switchView.e_2 == 1) {
                    switchView.e_2 = 0
                } else {
                    switchView.e_2 = 1
                }
                // a() runs after e_2 is updated, so it sees the new value.
                switchView.a()
                val listener = switchView.a
                if (listener != null) {
                    val cameraMode = switchView.e_2
                    val baseSandriosActivity = listener as BaseSandriosActivity
                    // Nothing below runs when t already equals the new mode.
                    if (baseSandriosActivity.t != cameraMode) {
                        baseSandriosActivity.t = cameraMode
                        baseSandriosActivity.x.b(false)
                        baseSandriosActivity.x.d.isEnabled = false

                        val stateBinding = baseSandriosActivity.f
                        // Each kind flips root to the switch's other value: if currentValue equals
                        // firstValue it becomes secondValue, otherwise firstValue, so any
                        // unexpected current value lands on firstValue.
                        when (stateBinding.kind) {
                            9 -> {
                                val target = stateBinding.target as IntValueSwitch
                                stateBinding.root = if (target.currentValue == target.firstValue) {
                                    (stateBinding.target as IntValueSwitch).secondValue
                                } else {
                                    (stateBinding.target as IntValueSwitch).firstValue
                                }
                                (stateBinding.target as IntValueSwitch).applyValue(stateBinding)
                            }
                            10 -> {
                                val target = stateBinding.target as TextValueSwitch
                                stateBinding.root = if (target.currentValue == target.firstValue) {
                                    (stateBinding.target as TextValueSwitch).secondValue
                                } else {
                                    (stateBinding.target as TextValueSwitch).firstValue
                                }
                                val sv = stateBinding.target as TextValueSwitch
                                // Unlike kinds 9 and the default, kind 10 is applied later through
                                // the switch's handler, after root has already been set.
                                sv.handler.post(ItemTypeControl(20, sv, stateBinding))
                            }
                            else -> {
                                val target = stateBinding.target as IntValueSwitch
                                // The default kind stores the chosen value as a String, unlike
                                // kind 9.
                                stateBinding.root = if (target.currentValue == target.firstValue) {
                                    (stateBinding.target as IntValueSwitch).secondValue.toString()
                                } else {
                                    (stateBinding.target as IntValueSwitch).firstValue.toString()
                                }
                                (stateBinding.target as IntValueSwitch).applyValue(stateBinding)
                            }
                        }
                    }
                }
            }
            K_FLASH_SWITCH_TOGGLE -> {
                val flashSwitch = target as FlashSwitchView

                // Cycles 2 -> 1 -> 0 -> 2
                when (flashSwitch.a) {
                    2 -> flashSwitch.a = 1
                    1 -> flashSwitch.a = 0
                    0 -> flashSwitch.a = 2
                }

                flashSwitch.a()
                val listener = flashSwitch.b
                if (listener != null) {
                    val mode = flashSwitch.a
                    val act = listener as BaseSandriosActivity
                    // The mode passed on is always the switch value plus one (0 to 1, 1 to 2, 2 to
                    // 3), and v is kept equal to it; a switch value outside 0..2 changes neither.
                    when (mode) {
                        0 -> {
                            act.v = 1
                            act.f.setFlashMode(1)
                        }
                        1 -> {
                            act.v = 2
                            act.f.setFlashMode(2)
                        }
                        2 -> {
                            act.v = 3
                            act.f.setFlashMode(3)
                        }
                    }
                }
            }
            K_MEDIA_ACTION_SWITCH_TOGGLE -> {
                val mediaActionSwitchView = target as MediaActionSwitchView

                // Any value other than 0 becomes 0.
                if (mediaActionSwitchView.a == 0) {
                    mediaActionSwitchView.a = 1
                } else {
                    mediaActionSwitchView.a = 0
                }
                if (mediaActionSwitchView.a == 0) {
                    mediaActionSwitchView.setImageDrawable(mediaActionSwitchView.d)
                } else {
                    mediaActionSwitchView.setImageDrawable(mediaActionSwitchView.c)
                }

                val listener = mediaActionSwitchView.b
                // The listener gets the new value after the drawable is set: d for 0, c for 1.
                listener?.onValue(mediaActionSwitchView.a)
            }
            K_PERMISSION_PROMPT_REQUEST -> {
                val fragment: Fragment = target as PermissionFragment
                // permissions is empty, so the request list always holds exactly
                // READ_EXTERNAL_STORAGE.
                val permissions = arrayOf<String>()
                val activity: FragmentActivity? = fragment.activity
                val intent = Intent(activity, RuntimePermissionActivity::class.java)
                val requested = ArrayList<String>(1)
                requested.add("android.permission.READ_EXTERNAL_STORAGE")
                requested.addAll(Arrays.asList(*permissions))
                intent.putStringArrayListExtra("requested_permission", requested)
                // The result comes back to this fragment with request code 1.
                fragment.startActivityForResult(intent, 1)
            }
            K_FILTER_MODEL_CLEAR -> {
                val chooser = target as ModelChooser
                // Clearing the text and hiding the clear button go together, so the button never
                // shows beside an empty field.
                chooser.searchField.setText("")
                chooser.clearButton.setVisibility(View.GONE)
            }
            K_FILTER_MOTOR_CLEAR -> {
                val chooser = target as MotorChooser
                chooser.searchField.setText("")
                chooser.clearButton.setVisibility(View.GONE)
            }
            K_AUTO_RENEW_TOGGLE -> {
                val activity = target as AddEditAdvertiseActivity
                // The local value and icon change before the request is sent, and the request
                // carries the new value. Its response goes to AddEditAdvertiseResponseHandler with
                // INVOCATION_RESPONSE.
                if (activity.autoRenew == 0) {
                    activity.autoRenew = 1
                    activity.autoRenewIcon.setImageResource(2131232049)
                } else {
                    activity.autoRenew = 0
                    activity.autoRenewIcon.setImageResource(2131232048)
                }
                ServerRequests.switchAutoRenew(
                    activity,
                    activity.productId,
                    activity.autoRenew,
                    AddEditAdvertiseResponseHandler(activity, INVOCATION_RESPONSE)
                )
            }
            K_IMAGE_MODE_TOGGLE -> {
                val activity = target as AddAdvertiseFragment
                // Same 0/1 toggle and the same two icons as the auto-renew switch, with no server
                // request.
                if (activity.imageMode == 0) {
                    activity.imageMode = 1
                    activity.toggleView.setImageResource(2131232049)
                } else {
                    activity.imageMode = 0
                    activity.toggleView.setImageResource(2131232048)
                }
            }
            K_AD_LIST_SELECTION_TOGGLE -> {
                val fragment = target as MyAdsFragment2
                // Returns before any state changes if the fragment is not initialized.
                if (!fragment.isInitialized) return
                // xor true negates the static flag. Its new value drives the icon, the action
                // button and every product's selected state.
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
                // Every product gets the same value, and the shared adapter is refreshed once
                // after the loop.
                for (index in 0 until fragment.products.size) {
                    (fragment.products[index] as Product).setSelectedAd(activeMode)
                }
                MyAdsFragment2.adapter.notifyDataSetChanged()
            }
            K_SUB_TAB_TITLE_CLICK -> {
                val tabLayout = target as SlidingTabLayout
                for (i in 0 until tabLayout.tabStrip.childCount) {
                    // Views are matched by identity; a view that is not one of the strip's
                    // children leaves the current page unchanged.
                    if (v === tabLayout.tabStrip.getChildAt(i)) {
                        tabLayout.viewPager.currentItem = i
                        break
                    }
                }
            }
            K_CATEGORY_TOGGLE -> {
                val holder = v.tag as CategoryViewHolder2
                val adapter = target as AdvTypeAdapter
                // filterMode is compared as a string: only "1" toggles the row; any other value,
                // including null, makes a single selection.
                if (adapter.filterMode != "1") {
                    adapter.chooser.selectSingleValue(
                        holder.toggleIcon.tag as Int,
                        holder.nameView.text.toString(),
                    )
                } else {
                    // The stored flag is the new state: a row whose icon was visible becomes false
                    // and its icon is hidden.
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
                // Same rule as K_CATEGORY_TOGGLE, keyed by the icon's Int tag.
                if (adapter.selectionFlag != "1") {
                    (adapter.listener as CityInterface).selectSingleValue(
                        holder.icon.tag as Int,
                        holder.label.text.toString(),
                    )
                } else {
                    val visible = holder.icon.visibility == View.VISIBLE
                    adapter.checkedStates.put(
                        holder.icon.tag as Int,
                        !visible,
                    )
                    holder.icon.visibility = if (visible) View.GONE else View.VISIBLE
                }
            }
            K_AD_CARD_CLICK -> {
                val holder = target as AdCardViewHolder
                val adapter = holder.owner
                // A click is ignored while the adapter is disabled. The adapter and this row's
                // container are disabled before the listener runs; ClickResetTask with
                // K_AD_CARD_DELAYED_RESET is posted for 1000 ms later.
                if (!adapter.enabled) return
                holder.container.setEnabled(false)
                adapter.enabled = false
                // Handler() binds to the looper of the thread running onClick, so the task is
                // posted back to that thread.
                Handler().postDelayed(ClickResetTask(this, K_AD_CARD_DELAYED_RESET), 1000L)
                val listener = adapter.listener
                // absoluteAdapterPosition must be a valid index at click time; a value of -1 would
                // fail this lookup.
                val item = adapter.items[holder.absoluteAdapterPosition] as SortByFilterItem
                holder.absoluteAdapterPosition
                listener.onFilterApplied()
            }
            K_SORT_ITEM_CLICK -> {
                val holder = target as ProductRowHolder
                val adapter = holder.owner
                // Same one-click gate as K_AD_CARD_CLICK, with its own reset kind.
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
                // Every kind not matched above, including 26 and 27, lands here and expects v.tag
                // to be an ImageTextHolder.
                val holder = v.tag as ImageTextHolder
                val adapter = target as MultiModeListAdapter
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
     * Kinds 0..19 select a branch below; 26 and 27 are only handed to ClickResetTask.
     * INVOCATION_RESPONSE and the DIALOG_ codes are values for the response and dialog listeners,
     * a separate range from the kinds.
     */
    private companion object {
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
        const val INVOCATION_RESPONSE = 3
        const val DIALOG_CANCEL = 0
        const val DIALOG_QUALITY = 1
        const val DIALOG_LEVEL = 2
    }
}
