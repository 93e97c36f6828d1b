/*
 * Fills the activity's questions section from a Q&A list reply. Only a status-0 reply with data is
 * acted on; failures and other statuses leave the screen unchanged. An empty list hides the
 * recycler, the view-all link and the count. Otherwise each entry is converted into a
 * QuestionModel carrying an MzadUser and stored in activity.productQuestions. The count is then
 * shown and a QuestionAdapter wired to a QuestionTranslateListener is attached to the recycler.
 * The translate listener later reads the same productQuestions and adapter.
 */
package app.bid

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.model.rating.MzadUser
import com.dravemex.binding.activity.BidDetailsActivity
import com.dravemex.binding.network.ResponseParser

import app.filter2.QuestionAdapter

import java.util.Locale

import org.json.JSONObject

import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler

class QuestionsResponseHandler(val activity: BidDetailsActivity) : JsonHttpResponseHandler() {

    override fun onFailure(
        statusCode: Int,
        headers: Array<Header?>?,
        responseString: String,
        throwable: Throwable?
    ) {
    }

    override fun onSuccess(statusCode: Int, headers: Array<Header?>?, response: JSONObject?) {
        val mzadQaBidQaResponse = ResponseParser.parseBidQAListResponse(response)
        val status = mzadQaBidQaResponse.status

        // A null status fails the check and is ignored rather than compared.
        if (status != null && status == 0 && mzadQaBidQaResponse.data != null) {
            val arrayList = mzadQaBidQaResponse.data?.questions
        // The questions list must be non-null here; `!!` throws otherwise.
        if (arrayList!!.size == 0) {
            activity.binding.questionsRecycler.visibility = View.GONE
            activity.binding.viewAllQuestions.visibility = View.GONE
            activity.binding.questionsCountText.visibility = View.GONE
        } else {
            // A fresh model replaces any earlier one, so a repeated load does not append to old
            // questions.
            activity.productQuestions = ProductQuestionsModel()
            val questionModels: MutableList<ProductQuestionsModel.QuestionModel> = ArrayList()
            for (mzadQaBidQaData in mzadQaBidQaResponse.data!!.questions) {
                val questionModel = ProductQuestionsModel.QuestionModel()
                questionModel.question = mzadQaBidQaData.question.toString()
                // A missing answer or date becomes an empty string, and a missing questionId
                // becomes 0, widened to Long.
                questionModel.answer = mzadQaBidQaData.answer ?: ""
                questionModel.createdAt = mzadQaBidQaData.date ?: ""
                questionModel.id = (mzadQaBidQaData.questionId ?: 0).toLong()

                val questionUser = MzadUser()
                questionUser.userPhone = mzadQaBidQaData.userPhone.toString()
                questionUser.id = mzadQaBidQaData.userId
                questionUser.username = mzadQaBidQaData.name.toString()
                questionModel.user = questionUser

                questionModels.add(questionModel)
            }
            // The full list is stored on the activity, while the adapter gets its own ArrayList
            // holding the same QuestionModel objects.
            activity.productQuestions?.questions = questionModels
            val totalQuestions =
                mzadQaBidQaResponse.data!!.questionsCount
            if (activity.productQuestions != null) {
                if (activity.productQuestions!!
                        .questions != null
                ) {
                    val resultQuestions: ArrayList<ProductQuestionsModel.QuestionModel> =
                        ArrayList()
                    activity.binding.questionsCountText.visibility = View.VISIBLE
                    // The server's questionsCount decides this, not the list size. Both branches
                    // copy every question; only the view-all link differs. For example, a count of
                    // 5 shows the link, and 3 hides it. A null count throws at `!!`.
                    if (totalQuestions!! > 3) {
                        resultQuestions.addAll(activity.productQuestions!!.questions!!)
                        activity.binding.viewAllQuestions.visibility = View.VISIBLE
                    } else {
                        resultQuestions.addAll(activity.productQuestions!!.questions!!)
                        activity.binding.viewAllQuestions.visibility = View.GONE
                    }
                    // The count is turned into text and wrapped in parentheses; a count of 5
                    // displays " (5)".
                    activity.binding.questionsCountText.setText(
                        " (" +
                                String.format(Locale.ENGLISH, "" + totalQuestions) + ")"
                    )
                    activity.binding
                        .viewAllQuestions.visibility =
                        if (totalQuestions > 3) View.VISIBLE else View.GONE
                    // A new adapter and listener are built on every successful load.
                    activity.productQuestionAdapter = QuestionAdapter(
                        activity,
                        resultQuestions,
                        QuestionTranslateListener(activity))
                }
            }
            // The layout manager and adapter are set before the recycler is made visible.
            activity.binding.questionsRecycler.layoutManager = LinearLayoutManager(activity)
            activity.binding.questionsRecycler.adapter = activity.productQuestionAdapter
            activity.binding.questionsRecycler.visibility = View.VISIBLE
        }
    }
}
}
