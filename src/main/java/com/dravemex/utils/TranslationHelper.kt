/*
 * Shows, hides or fetches the translation of one product question in a list. When the question at
 * position has no translation yet, its text and the first part of model are posted to
 * /translate-text. A TranslateResponseHandler, which holds the views, DAO, list and adapter, then
 * handles the result. Otherwise the row's isTranslate flag is flipped and only that row is
 * refreshed.
 */
package com.dravemex.utils

import app.filter2.QuestionAdapter
import android.app.Activity
import android.util.Log
import android.view.View
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.dravemex.database.MzadRoomDatabase
import app.database.MzadDatabaseProvider
import app.media.AppConfig
import org.json.JSONArray
import org.json.JSONObject

object TranslationHelper {

    @JvmStatic
    fun translateQuestion(
        activity: Activity?,
        questionText: String,
        model: String,
        targetLanguage: String,
        productQuestionAdapter: QuestionAdapter,
        position: Int,
        questions: MutableList<ProductQuestionsModel.QuestionModel>,
        tvTranslate: View,
        ivTranslate: View
    ) {
        // The source is the other language of the pair: a target of "ar" in any case gives "en",
        // and any other target gives "ar".
        val sourceLanguage = if (targetLanguage.equals(
                "ar",
                ignoreCase = true
            )
        ) "en" else "ar"

        val models = AppUtility.splitUrls(model)

        val parentProductId: String = ActivityUtils.concatText("MAILuRL_", models[0], "value")
        if (!AppConfig.loggingDisabled) {
            Log.d("", parentProductId)
        }

        val mContent = models[0]

        val array = JSONArray()
        array.put(questionText)
        array.put(mContent)

        val objQuestion = questions[position]

        // A request is made only when the question is not shown translated and answerTranslate is
        // empty. Otherwise the stored translation is toggled on or off.
        if (!objQuestion.isTranslate && objQuestion.answerTranslate.length <= 0) {

            val db: MzadRoomDatabase? = MzadDatabaseProvider.getDatabase(activity)
            val room = db?.dao()

            // activity and the DAO are force-unwrapped, so a null activity or database throws
            // before any network check or request.
            val handler = TranslateResponseHandler(
                activity!!, tvTranslate, ivTranslate, room!!,
                models, objQuestion, questions, position, productQuestionAdapter
            )

            if (AppUtility.isNetworkAvailable()) {
                try {
                    val json = JSONObject()
                    json.put("text", array)
                    json.put("sourceLang", sourceLanguage)
                    json.put("destLang", targetLanguage)
                    ApiClient.postWithTokenRefresh(activity, "/translate-text", json, handler)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                AppUtility.showNoInternetToast()
            }
        } else {
            objQuestion.isTranslate = !objQuestion.isTranslate
            questions[position] = objQuestion
            productQuestionAdapter.notifyItemChanged(position)
        }
    }
}
