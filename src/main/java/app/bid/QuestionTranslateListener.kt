/*
 * Toggles or loads the translation for one question row. Rows that are already translated, or that
 * already hold an answer translation, just flip isTranslate and redraw. Otherwise cached
 * translations from bidDao are searched for both the question and the answer text. When both are
 * found, the row is marked translated and a DeferredAction is posted to the UI thread. When either
 * is missing, the work is handed to TranslationHelper.translateQuestion.
 * activity.productQuestions, its questions list and productQuestionAdapter must be non-null, and
 * position must index that list.
 */
package app.bid

import android.util.Log
import android.view.View

import app.media.AppConfig

import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.utils.DeferredAction
import com.dravemex.utils.TranslationHelper

import app.filter2.QuestionAdapter
import app.filter2.QuestionListener

class QuestionTranslateListener(private val activity: BidDetailsActivity) : QuestionListener {

    override fun onTranslateClick(tvView: View, pvView: View, position: Int) {
        val oldQuestion = activity.productQuestions!!.questions!![position].question
        val oldAnswer = activity.productQuestions!!.questions!![position].answer
        val questionAdapter: QuestionAdapter = activity.productQuestionAdapter!!
        val questionModel: ProductQuestionsModel.QuestionModel = activity.productQuestions!!.questions!![position]
        // A cast, not a copy, so assignments below write into the list held by
        // activity.productQuestions.
        val questionModels = activity.productQuestions!!.questions as MutableList<ProductQuestionsModel.QuestionModel>

        // A row with a non-empty answerTranslate toggles even when isTranslate is false, so no
        // lookup is repeated.
        if (questionModel.isTranslate || questionModel.answerTranslate.isNotEmpty()) {
            questionModel.isTranslate = !questionModel.isTranslate
            questionModels[position] = questionModel
            questionAdapter.notifyItemChanged(position)
            pvView.visibility = View.GONE

        } else {
            val translateTextModels = activity.bidDao!!.loadAll()
            var isQ = false
            var isA = false
            // Each cached row is compared with both texts, so one row equal to both fills both
            // translations. The loop stops at the first point where both have been found.
            for (k in 0 until translateTextModels.size) {
                if (oldQuestion == translateTextModels[k].source_text) {
                    questionModel.questionTranslate = translateTextModels[k].translated_text
                    questionModels[position] = questionModel
                    questionAdapter.notifyItemChanged(position)
                    isQ = true
                }
                if (oldAnswer == translateTextModels[k].source_text) {
                    questionModel.answerTranslate = translateTextModels[k].translated_text
                    questionModels[position] = questionModel
                    questionAdapter.notifyItemChanged(position)
                    isA = true
                }
                if (isA && isQ) {
                    questionModel.isTranslate = true
                    questionModels[position] = questionModel
                    activity.runOnUiThread(DeferredAction(tvView, pvView, questionAdapter, position, 1))
                    break
                }
            }

            val dbSizeMessage = "ROOM_DB_SIZE" + activity.bidDao?.loadAll()?.size
            if (!AppConfig.loggingDisabled) {
                Log.d("", dbSizeMessage)
            }
            // If either text had no cached match, the remote translation is used. The early return
            // leaves pvView untouched for TranslationHelper to handle.
            if (!isA || !isQ) {
                val preferredLocale = LocaleHelper.getLanguage(activity)
                TranslationHelper.translateQuestion(activity, oldQuestion, oldAnswer, preferredLocale, questionAdapter, position, questionModels, tvView, pvView)
                return
            }
            // Reached only when both translations came from the cache.
            pvView.visibility = View.GONE
        }
    }
}
