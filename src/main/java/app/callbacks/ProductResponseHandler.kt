/*
 * Turns the outcome of one HTTP request into UI updates on the screen or task that started it,
 * choosing the branch by `kind`. Construction fixes the owner, the payload (a Product, a
 * Notification or an attachment path), the list or attachment index and the kind. The HTTP client
 * then calls onStart, followed by onSuccess or the text-body onFailure. On success the list
 * screens drop the row at `index`, the notification screen marks its item stopped, and an upload
 * task moves on to its next attachment. On failure the list screens post to their own handlers,
 * and the upload task records the failure and also moves on.
 */
package app.callbacks

import app.analytics2.AnalyticsLogger
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import app.jalrinia.TextFormatter
import com.airbnb.lottie.x_2
import com.google.android.material.textview.MaterialTextView
import com.dravemex.models.Notification
import com.dravemex.models.Product
import com.dravemex.models.StatusMsgFromServer
import com.dravemex.dravemex.App
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.dialogs.ConfirmationDialog
import com.dravemex.dravemex.fragments.BaseFragment
import com.dravemex.dravemex.fragments.DelayedRunnable
import com.dravemex.dravemex.fragments.FavoritesFragment
import com.dravemex.dravemex.fragments.UserAdsFragment
import com.dravemex.dravemex.notification.NotificationActivity
import com.dravemex.utils.AppUtility
import com.dravemex.utils.ProductUploadTask
import com.dravemex.utils.ResponseParser
import org.json.JSONException
import org.json.JSONObject

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

/**
 * Callback for one request; `kind` selects the caller: 0 is NotificationActivity, 1 is
 * UserAdsFragment, 2 is FavoritesFragment, and any other value is ProductUploadTask. `owner` is
 * cast to that type in every callback, so a mismatched kind throws ClassCastException.
 */
class ProductResponseHandler : JsonHttpResponseHandler {
    // Selects which screen or task the response is handled for
    val kind: Int
    /**
     * The item the request is about: a Product for kinds 1 and 2, a Notification for kind 0, and
     * the attachment path as a String for upload tasks; each branch casts it to that type.
     */
    val payload: Any?
    val owner: Any?
    val index: Int

    /**
     * Used by the fragment screens: the fragment becomes `owner` and the product becomes
     * `payload`.
     */
    constructor(payload: BaseFragment?, index: Int, data: Product?, kind: Int) {
        this.owner = payload
        this.payload = data
        this.index = index
        this.kind = kind
    }

    /**
     * General form for any owner type, such as an activity or an upload task, with an untyped
     * payload.
     */
    constructor(payload: Any?, data: Any?, index: Int, kind: Int) {
        this.owner = payload
        this.payload = data
        this.index = index
        this.kind = kind
    }

    private fun doNothing(): Unit {

    }
    /**
     * Runs before the request is sent and only shows progress; kinds other than 0, 1 and 2 show
     * nothing here.
     */
    override fun onStart(): Unit {
        val target = this.owner
        val type = this.kind
        when (type) {
            0 -> {
                (target as NotificationActivity).progressBar.visibility = View.VISIBLE
            }
            1 -> {
                val adsView = target as UserAdsFragment
                adsView.showLoadingDialog2(
                    AppUtility.translate(
                        adsView.requireContext(),
                        adsView.requireContext().getString(R.string.deleting_product)
                    ) + "..."
                )
            }
            2 -> {
                val favoritesView = target as FavoritesFragment
                val deletingMessage = AppUtility.translate(
                    favoritesView.requireContext(),
                    favoritesView.requireContext().getString(R.string.removing_product)
                ) + "..."

                // The bottom-sheet dialog is built once and kept on the fragment, so later
                // requests reuse it and only change its title text.
                val existingDialog = favoritesView.dialog
                if (existingDialog == null) {
                    val dialogViewContainer = LayoutInflater.from(favoritesView.requireContext()).inflate(R.layout.bottom_sheet_layout, null)
                    val dialogInstance = Dialog(favoritesView.requireContext(), R.style.BottomSheetStyle)

                    favoritesView.dialog = dialogInstance
                    dialogInstance.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Not cancelable, so back presses and outside touches do not close it.
                    dialogInstance.setCancelable(false)
                    dialogInstance.setContentView(dialogViewContainer)
                    // Clears the default window background so only the inflated layout is visible.
                    dialogInstance.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                // Non-null here because the branch above assigns it when it is missing.
                val activeDialog = favoritesView.dialog!!
                (activeDialog.findViewById<MaterialTextView?>(R.id.title))!!.setText(deletingMessage)
                favoritesView.dialog?.show()
            }
        }
    }

    /**
     * Only this overload, which receives the body as text, is overridden, so failures the library
     * reports through its JSON-body overloads reach none of these branches.
     */
    override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, error: Throwable?): Unit {
        val self = this.owner
        val code = this.kind

        when (code) {
            0 -> {
                (self as NotificationActivity).progressBar.visibility = View.GONE
            }

            1 -> {
                val fragment = self as UserAdsFragment
                val payloadString = responseString
                ActivityUtils.concatText("jsonresponseDelete::+", payloadString, "value")
                // Message 0 goes to the fragment's handler first, then DelayedRunnable with code 1
                // runs on the UI thread; the favorites branch below follows the same order with
                // code 3.
                fragment.refreshHandler.sendEmptyMessage(0)
                val hostActivity = fragment.mActivity
                val cleanupTask: Runnable = DelayedRunnable(this, 1)
                hostActivity.runOnUiThread(cleanupTask)
            }

            2 -> {
                val fragment = self as FavoritesFragment

                fragment.mainHandler2.sendEmptyMessage(0)
                val hostActivity = fragment.mActivity
                hostActivity.runOnUiThread(DelayedRunnable(this, 3))
                return
            }
            else -> {
                // For upload tasks a failed attachment is reported and counted, then the next one
                // is started, so one failure does not stop the rest of the queue.
                val uploadRef = self as ProductUploadTask

                val uploadCallback = uploadRef.listener
                val index = this.index

                uploadCallback.onUploadImageFailed(index)
                uploadRef.reportProgress(index)
                // payload must be the attachment path as a String here.
                uploadRef.uploadNextAttachment((payload as String))
            }
        }
    }

    /**
     * Only the JSONObject success overload is overridden; each branch casts `owner` and `payload`
     * to the types its kind implies.
     */
    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject): Unit {
        val caller = owner

        when (kind) {

            1 -> {
                val typedCaller = caller as UserAdsFragment
                // Sent before the response is inspected, so it goes out on every success,
                // including those that end in the dialog or in an exception.
                typedCaller.refreshHandler.sendEmptyMessage(0)
                var listSize = 0
                try {
                    // getString throws when status is missing; the catch below then returns
                    // without touching the list.
                    val statusText = response.getString("status")
                    // The row is removed only when status is "0" and skipCountUpdate is true. For
                    // example, status "0" with the flag false still opens the dialog, showing the
                    // server's message or, when it has none, the translated error_occurred text.
                    if (statusText != "0" || !typedCaller.skipCountUpdate) {
                        val message = response.optString(
                            "message",
                            AppUtility.translate(
                                typedCaller.requireContext(),
                                typedCaller.requireContext().getString(R.string.error_occurred)
                            )
                        )
                        // ConfirmationDialog is an activity started by Intent, carrying the title,
                        // message and button text as extras.
                        val intent = Intent(typedCaller.mActivity, ConfirmationDialog::class.java)
                        val titleContext = typedCaller.mActivity
                        intent.putExtra("title_dialog", AppUtility.translate(titleContext, titleContext.getString(R.string.alert_title)))
                        intent.putExtra("msg_dialog", message)
                        val buttonContext = typedCaller.mActivity
                        intent.putExtra("BUTTON_TEXT", AppUtility.translate(buttonContext, buttonContext.getString(R.string.ok)))
                        intent.putExtra("isContactAction", true)
                        typedCaller.mActivity.startActivity(intent)
                        return
                    }
                    // The flag is cleared after each accepted deletion, so the next deletion needs
                    // it set again.
                    typedCaller.skipCountUpdate = false
                    listSize = typedCaller.products.size
                } catch (e: Exception) {
                    return
                }

                val productList = typedCaller.products
                val position = index

                try {
                    // The guard skips removal when the list was empty or `index` is past its end,
                    // but the adapter is still told about a removal; any exception from here on is
                    // swallowed.
                    if (listSize > 0 && productList.size > position) {
                        productList.removeAt(position)
                    }
                    UserAdsFragment.adapter!!.notifyItemRemoved(position)

                    AnalyticsLogger.logProductEvent(typedCaller.mActivity, payload as Product?, 20)
                    // Once the adapter holds no items, the list is hidden and the no-data layout
                    // shown.
                    if (UserAdsFragment.adapter!!.items.size == 0) {
                        UserAdsFragment.adapter!!.notifyDataSetChanged()
                        typedCaller.recyclerView.visibility = View.GONE
                        typedCaller.noDataLayout.visibility = View.VISIBLE
                        typedCaller.progressBar.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            }

            2 -> {
                val fragment = caller as FavoritesFragment

                // With these defaults a JSONException leaves `failed` true, so the list is kept
                // and the handler is still notified below.
                var message: String? = ""
                var failed = true

                try {
                    val statusCodeFromResponse = response.getInt("status")
                    // the status code is mapped to a status entry, then to its ordinal
                    val mappedStatus = x_2.a(x_2.b(6)[statusCodeFromResponse])
                    val app = App.context
                    // Only a mapped value of 0 counts as success; each case below only picks the
                    // toast text.
                    failed = mappedStatus != 0
                    when (mappedStatus) {
                        0 -> {
                            message = AppUtility.translate(app, app.getString(R.string.server_down))
                        }

                        1 -> {
                            message = AppUtility.translate(app, app.getString(R.string.logout_error))
                        }

                        2 -> {
                            message = AppUtility.translate(app, app.getString(R.string.logout_error))
                        }
                    }
                } catch (error: JSONException) {
                    error.printStackTrace()
                }

                TextFormatter.logJson("JSON_RESPONSE -->", "value", response)
                // The toast is shown before the outcome is checked, so it appears on success and
                // failure alike.
                Toast.makeText(fragment.mActivity, message, Toast.LENGTH_LONG).show()

                if (failed) {
                    fragment.mainHandler2.sendEmptyMessage(0)
                    return
                }

                val productList = fragment.products

                val position = this.index
                // `index` must still be within `products`; this removal happens only when the
                // server answered status 0. The adapter's row is one further on, past the header row.
                productList.removeAt(position)
                fragment.adapter.notifyItemRemoved(position + 1)

                ActivityUtils.appendInt(position, "PRODUCT_LIST_SIZE -->", "value")

                AnalyticsLogger.logProductEvent(fragment.mActivity, this.payload as Product?, 62)
                // The handler gets message 0 on both the success path and the failure path.
                fragment.mainHandler2.sendEmptyMessage(0)

                // Emptying the list marks everything as loaded and swaps the list for the empty
                // layout.
                if (fragment.products.size == 0) {
                    fragment.allLoaded = true
                    fragment.emptyLayout.setVisibility(View.VISIBLE)
                    fragment.progressBar.visibility = View.GONE
                    fragment.recyclerView.visibility = View.GONE
                }
            }

            0 -> {
                val notificationActivity = caller as NotificationActivity

                StatusMsgFromServer()
                // The parsed result is dereferenced with !!, so a null from parseStatusResult
                // throws; payload must be a Notification.
                val resultStatus: StatusMsgFromServer? = ResponseParser.parseStatusResult(response)
                val notification = this.payload as Notification

                notification.isStopped = true
                notification.stoppedStatus = resultStatus!!.getMessage()
                // Only the row at `index` is redrawn, to show the stopped state and its message.
                notificationActivity.adapter.notifyItemChanged(this.index)

                notificationActivity.progressBar.visibility = View.GONE
                Toast.makeText(notificationActivity, resultStatus.getMessage(), Toast.LENGTH_SHORT).show()
            }

            else -> {
                val currentUploadTask = caller as ProductUploadTask
                val result = ResponseParser.parseStatusMsg(response)

                // A mapped value of 2 is treated as an upload failure; any other value goes
                // straight on to the next attachment.
                val mappedStatus = x_2.b(6)[result.getStatus()]

                val attachmentPosition = this.index

                if (mappedStatus == 2) {
                    val imageUploadCallback = currentUploadTask.listener
                    imageUploadCallback.onUploadImageFailed(attachmentPosition)
                }

                // As on the failure path, progress is reported and the next attachment started
                // whatever the status, so the chain continues; payload must be a non-null path.
                currentUploadTask.reportProgress(attachmentPosition)
                val originalPath = this.payload as String?
                currentUploadTask.uploadNextAttachment(originalPath!!)
            }
        }

    }
}
