/*
 * Handles a translate tap on a product question row by toggling or finding translations for that
 * row's question and answer. If the row is already translated or has an answer translation, it
 * flips isTranslate and refreshes the row. Otherwise it scans the entries from questionDao for
 * exact matches of both texts. When both match, it marks the row translated and posts a
 * DeferredAction; when either is missing, it passes both texts to TranslationHelper. tvView is
 * hidden and pvView shown while this runs.
 */
package app.bid

import android.util.Log
import android.view.View
import app.filter2.QuestionListener
import app.media.AppConfig
import com.beldetro.pro.uikit.LocaleHelper
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.models.TranslateTextModel
import com.dravemex.utils.DeferredAction
import com.dravemex.utils.TranslationHelper

internal class QuestionClickListener(private val activity: BidProductQuestionActivity) :
    QuestionListener {

    override fun onTranslateClick(tvView: View, pvView: View, i: Int) {
        var answerMatched = false
        val questionModels = activity.questions

        val question = questionModels[i].question
        val answer = questionModels[i].answer
        val productQuestionAdapter = activity.productQuestionAdapter

        tvView.visibility = View.GONE
        pvView.visibility = View.VISIBLE
        var qmodel: ProductQuestionsModel.QuestionModel =
            questionModels[i]

        // A stored answerTranslate counts as translated, so a row with only an answer translation
        // toggles and does not fetch again.
        if (qmodel.isTranslate || qmodel.answerTranslate.isNotEmpty()) {
            qmodel.isTranslate = !qmodel.isTranslate
            questionModels[i] = qmodel
            productQuestionAdapter.notifyItemChanged(i)
            pvView.visibility = View.GONE
        } else {
            // Look up cached translations before requesting new ones
            var match_count = 0
            var question_translation = ""
            var answer_translation = ""
            val list: MutableList<TranslateTextModel> =
                ArrayList(activity.questionDao!!.loadAll())
            var qk: Int = 0
            var qm: Int = list.size
            // One entry can match both the question and the answer. Each match refreshes the row
            // at once, before the other text is found.
            while (qk < qm) {
                if (question.equals(list[qk].source_text)) {
                    question_translation = list[qk].translated_text
                    qmodel.questionTranslate = question_translation
                    questionModels[i] = qmodel
                    productQuestionAdapter.notifyItemChanged(i)
                    match_count = 1
                }
                if (answer.equals(list[qk].source_text)) {
                    answer_translation = list[qk].translated_text
                    qmodel.answerTranslate = answer_translation
                    questionModels[i] = qmodel
                    productQuestionAdapter.notifyItemChanged(i)
                    answerMatched = true
                }

                // The scan stops at the first entry where both texts have matched. For example, if
                // the question is found at entry 2 and the answer at entry 5, the scan ends at 5.
                if (answerMatched && match_count != 0) {
                    qmodel.isTranslate = true
                    questionModels[i] = qmodel
                    activity.runOnUiThread(
                        DeferredAction(
                            tvView, pvView,
                            productQuestionAdapter, i,
                            2
                        )
                    )
                    break
                } else {
                    qk++
                }
            }

            val ROOM_DB_SIZE = activity.questionDao?.loadAll()?.size

            if (!AppConfig.loggingDisabled) {
                Log.d("", "ROOM_DB_SIZE" + ROOM_DB_SIZE);
            }

            // A partial match still sends both the question and the answer, together with the
            // views and adapter, to TranslationHelper.
            if (!answerMatched || match_count == 0) {
                val target = LocaleHelper.getLanguage(activity)
                TranslationHelper.translateQuestion(
                    activity, question, answer, target,
                    activity.productQuestionAdapter, i, questionModels,
                    tvView, pvView
                )
            } else {
                // When both texts were found, only the progress view is hidden here.
                pvView.visibility = View.GONE
            }
        }
    }
}
