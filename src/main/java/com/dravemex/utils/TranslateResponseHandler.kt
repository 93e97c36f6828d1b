/*
 * Handles the server's answer to a translation request for one question in a product question
 * list. onStart posts a view swap to the UI thread. On success the JSON is parsed with Gson, and
 * texts not already stored are written through the DAO. The first and second translations become
 * the question's and the answer's translated text at position pos, and then a DeferredAction runs
 * on the UI thread. A parse failure, a non-zero status or an HTTP failure each post a view swap
 * with the two views in the reverse order from onStart.
 */
package com.dravemex.utils

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.room.util.performBlocking
import app.database.MzadDao
import app.filter.FunctionDispatcher
import app.filter2.QuestionAdapter
import app.media.AppConfig
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.google.gson.Gson
import com.dravemex.models.TranslateTextModel
import com.dravemex.models.TranslateTextResponse
import com.dravemex.dravemex.activities.ActivityUtils
import app.jalrinia.TextFormatter
import org.json.JSONObject
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class TranslateResponseHandler(
        val activity: Activity,
        val viewToShow: View,
        val viewToHide: View,
        val dao: MzadDao,
        val cacheList: Array<String>,
        val pQuestionModel: ProductQuestionsModel.QuestionModel,
        val questions: MutableList<ProductQuestionsModel.QuestionModel>,
        val pos: Int,
        val adapter: QuestionAdapter
) : JsonHttpResponseHandler() {

    override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {
        if (!AppConfig.loggingDisabled) {
            Log.d("", TextFormatter.formatLogMessage("RESPONSE_STRING -->", "value", response))
        }
        val Response = response.toString()
        var translateRes: TranslateTextResponse?
        try {
            val typeToken = TranslateResponseType().type
            val gson = Gson()
            // Any parse exception leaves translateRes null, which falls into the same branch as a
            // non-zero status.
            translateRes = gson.fromJson(Response, typeToken)
        } catch (e: Exception) {
            e.printStackTrace()
            translateRes = null
        }

        val result = translateRes?.status
        if (translateRes != null && result == 0) {
            val translations: List<TranslateTextModel> = translateRes.translations

            // Rows are loaded once before the loop, and each translation is compared by
            // source_text against every stored row, so texts already cached are not inserted
            // again. Two equal source texts within the same response are both inserted, because
            // neither is in the loaded rows.
            val allItems = dao.loadAll()
            for (i in translations.indices) {
                var previouslyTranslated = false
                for (j in allItems.indices) {
                    if (allItems[j].source_text == translations[i].source_text) {
                        previouslyTranslated = true
                        break
                    }
                }
                if (!previouslyTranslated) {
                    // desiredItem is the same object as the list entry, so the placeholder
                    // replacement also changes translations[i], which the title below reads.
                    val desiredItem = translations[i]
                    desiredItem.translated_text = AppUtility.replaceUrlPlaceholders(
                            translations[i].translated_text,
                            cacheList
                    )
                    // The insert runs through Room's performBlocking on the DAO's database, with a
                    // FunctionDispatcher wrapping the DAO and the item.
                    performBlocking(dao.db, false, true, FunctionDispatcher(3, dao, desiredItem))
                }
            }
            // When the status is 0 but the list is empty, nothing is posted to the UI thread.
            if (translations.isNotEmpty()) {
                val title = translations[0].translated_text
                val productQuestion = pQuestionModel
                // Index 0 is the question and index 1, when present, is the answer. The question
                // model is changed in place and also stored back at pos, which must be a valid
                // index of questions.
                productQuestion.questionTranslate = title
                if (translations.size > 1) {
                    productQuestion.answerTranslate = AppUtility.replaceUrlPlaceholders(
                            translations[1].translated_text,
                            cacheList
                    )
                }
                productQuestion.isTranslate = true
                questions[pos] = productQuestion
                // The views and the adapter are touched only inside runOnUiThread.
                activity.runOnUiThread(
                        DeferredAction(viewToShow, viewToHide, adapter, pos, 0)
                )
            }
        } else {
            activity.runOnUiThread(ViewSwapRunnable(viewToHide, viewToShow, 0))
        }
    }

    override fun onFailure(
            statusCode: Int,
            headers: Array<Header>?,
            responseString: String?,
            throwable: Throwable?
    ) {
        if (!AppConfig.loggingDisabled) {
            Log.d("", ActivityUtils.concatText("RESPONSE_STRING_FAIL -->", responseString, "value"))
        }
        // The failure path passes the views in the same order as a failed status, but with 2 in
        // place of 0.
        activity.runOnUiThread(ViewSwapRunnable(viewToHide, viewToShow, 2))
    }

    override fun onStart() {
        super.onStart()
        // Posted before the response arrives, with the views in the opposite order from both
        // failure paths.
        activity.runOnUiThread(ViewSwapRunnable(viewToShow, viewToHide, 1))
    }
}
