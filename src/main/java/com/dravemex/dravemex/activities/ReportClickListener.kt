/*
 * Handles the two actions of the report screen, chosen by the action index. Action 0 checks and
 * sends a report. It needs a network, a non-empty reason list whose first entry is used, and
 * non-blank text when that reason is custom. It then shows the progress view and posts to
 * /report-comment or /report-product, depending on isReportComment, with a ResponseHandler for the
 * reply. Any other action hides the keyboard and finishes the activity.
 */
package com.dravemex.dravemex.activities

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.dravemex.custom.CustomCardEditText
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility

import org.json.JSONObject

class ReportClickListener(private val reportActivity: ReportActivityNew, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Submits the report for the selected reason
            0 -> {
                if (AppUtility.isNetworkAvailable()) {
                    val reasons = reportActivity.reasons
                    if (reasons.isEmpty()) {
                        Toast.makeText(reportActivity, AppUtility.translate(reportActivity, reportActivity.getString(R.string.text_invalid_reason)), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Only reasons[0] counts. When its isCustom is 1, the typed text must hold
                    // something besides whitespace and control characters, because trim drops
                    // every char at or below a space.
                    if (reasons[0].isCustom == 1) {
                        val text = (reportActivity.binding.headerView as CustomCardEditText).text.trim { it <= ' ' }
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(reportActivity, AppUtility.translate(reportActivity, reportActivity.getString(R.string.text_invalid_reason_text)), Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    reportActivity.binding.progressView.visibility = View.VISIBLE
                    val isReportComment = reportActivity.isReportComment
                    val comment = reportActivity.comment
                    // Without a comment the id defaults to "0". The id string must parse as an
                    // Int, since toInt throws otherwise.
                    val commentIdStr = comment?.commentId ?: "0"
                    val commentId = commentIdStr.toInt()
                    val productId = reportActivity.productId
                    // reasonId must not be null, or the !! throws.
                    val reasonId: Int = reasons[0].reasonId!!
                    // The text is sent untrimmed, unlike the check above, and it is sent for
                    // non-custom reasons too.
                    val reasonText = (reportActivity.binding.headerView as CustomCardEditText).text
                    val responseHandler = ResponseHandler(reportActivity, 0)
                    if (AppUtility.isNetworkAvailable()) {
                        var url = ""
                        val obj = JSONObject()
                        try {
                            // Comment reports add commentId to the body; both kinds of report
                            // carry productId, reasonId and reasonText.
                            if (isReportComment) {
                                obj.put("commentId", commentId)
                                obj.put("productId", productId)
                                url = "/report-comment"
                            } else {
                                obj.put("productId", productId)
                                url = "/report-product"
                            }
                            obj.put("reasonId", reasonId)
                            obj.put("reasonText", reasonText)
                        } catch (e: Exception) {

                        }
                        ApiClient.postWithTokenRefresh(reportActivity, url, obj, responseHandler)
                    } else {
                        AppUtility.showNoInternetToast()
                    }
                } else {
                    AppUtility.showNoInternetToast()
                }
            }

            // Hides the keyboard and closes the screen
            else -> {
                val inputMethodManager = reportActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is closed through the edit text's window token before the screen
                // finishes.
                inputMethodManager.hideSoftInputFromWindow((reportActivity.binding.headerView as CustomCardEditText).windowToken, 0)
                reportActivity.finish()
            }
        }
    }
}
