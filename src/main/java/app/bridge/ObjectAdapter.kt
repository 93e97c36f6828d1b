package app.bridge

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import app.filter.CityChooserDialog
import app.filter.FurnishedChooserFragment
import app.filter.PropertyBidCategoryChooser
import app.filter.RegionChooserDialog
import com.dravemex.models.CityInterfaceNew
import com.dravemex.dravemex.chatbot.ChatHistoryActivity
import com.dravemex.dravemex.chatbot.models.ChatbotSession
import java.util.ArrayList

/**
 * One adapter plays many callback roles. kind picks the branch where one method serves several
 * roles, and target holds the object each call forwards to. (R8 had merged library roles into this
 * class too: Coil's memory cache and request keys, the socket.io engine's HTTP and packet
 * callbacks, Huawei location's Wi-Fi/cell scans, native provider and plugin loader, RxJava's
 * request counter, kotlinx.serialization's module builder and the camera's focus unlock. They
 * called library internals that do not exist and no app code creates them, so they are not kept;
 * nor are the category chooser's cache callback and kind 2's filter dialog, whose dialogs no
 * screen in the tree has.)
 */
class ObjectAdapter : CityInterfaceNew, ViewBinding {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * With this constructor, target stays null until it is set.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 9 (a row of the shopping assistant's earlier chats): target is the history screen, which
     * returns the picked session's id to the chat screen.
     */
    fun onSessionClick(session: ChatbotSession) {
        val activity = target as ChatHistoryActivity
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("session_id", session.sessionId))
        activity.finish()
    }

    override fun selectSingleValue(
        tag: String, s: String
    ) {
        // The kind decides which dialog type target is cast to. Any unlisted kind expects a
        // ChipsLayoutCallback.
        when (this.kind) {
            3 -> {
                val cityFilterDialog = this.target as CityChooserDialog

                cityFilterDialog.sendResult(tag, s)

            }

            5 -> {
                val chooserDialog = this.target as PropertyBidCategoryChooser
                chooserDialog.sendResult(tag, s)
            }

            4 -> {
                val chooserDialog = this.target as FurnishedChooserFragment
                chooserDialog.sendResult(tag!!, s!!)
            }

            else -> {
                val chooserDialog = this.target as RegionChooserDialog
                chooserDialog.returnResult(
                    tag, s
                )
            }
        }
    }

    /**
     * Select-all is set only when the selected count equals the adapter's item count. A null
     * adapter counts as 0 items, so an empty selection then counts as all selected.
     */
    override fun multiSelectValues(values: ArrayList<*>) {
        when (this.kind) {
            3 -> {
                val dialog = this.target as CityChooserDialog
                val adapter = dialog.adapter
                dialog.updateSelectAllIcon(values!!.size == (if (adapter != null) adapter.itemCount else 0))
            }

            4 -> {
                val dialog = this.target as FurnishedChooserFragment
                val adapter = dialog.adapter
                dialog.updateSelectAllVisibility(values!!.size == (if (adapter != null) adapter.itemCount else 0))
            }

            5 -> {
                val dialog = this.target as PropertyBidCategoryChooser
                val adapter = dialog.adapter
                dialog.updateToggleState(values!!.size == (if (adapter != null) adapter.itemCount else 0))
            }

            else -> {
                val dialog = this.target as RegionChooserDialog
                val size = values!!.size
                val adapter = dialog.chooserAdapter
                Log.d("checkForAllValues", size.toString() + " " + (if (adapter != null) adapter.itemCount else 0))
                val currentAdapter = dialog.chooserAdapter
                dialog.setToggleIcon(values.size == (if (currentAdapter != null) currentAdapter.itemCount else 0))
            }
        }
    }

    override fun getRoot(): View {
        return this.target as CoordinatorLayout
    }

}
