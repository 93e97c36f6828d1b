/*
 * Loads pages of product questions into BidProductQuestionActivity. onStart shows the container on
 * page 1, and both success and failure hide it again. On status 0 each parsed entry is copied into
 * a ProductQuestionsModel.QuestionModel with an MzadUser. The results are appended to
 * activity.questions, the same list the handler passes to the QuestionAdapter it builds on page 1.
 * An empty page, null data, a null status or any non-zero status clears hasMore.
 */
package app.bid

import app.filter2.QuestionAdapter
import android.view.View
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.model.rating.MzadUser
import com.dravemex.binding.activity.BidProductQuestionActivity
import com.dravemex.binding.network.ResponseParser
import cz.msebera.android.httpclient.Header
import com.loopj.android.http.JsonHttpResponseHandler
import org.json.JSONObject

class BidQuestionsResponseHandler: JsonHttpResponseHandler {

    val activity: BidProductQuestionActivity
    constructor(activity: BidProductQuestionActivity): super() {
        this.activity = activity
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String?,
        throwable: Throwable?,
    ) {
        val binding = activity.binding

        binding!!.container.visibility = View.GONE

    }

    /**
     * Later pages run without showing the container.
     */
    override fun onStart() {
        super.onStart()
        if (activity.page == 1) {
            val binding = activity.binding
            binding!!.container.visibility = View.VISIBLE
        }
    }

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, jsonObject: JSONObject?) {
        val questions = activity.questions
        val binding = activity.binding
        binding!!.container.visibility = View.GONE
        val model = ResponseParser.parseBidQAListResponse(jsonObject)
        if (model.status != null) {
            when (model.status) {
                0-> {
                    if (model.data != null) {
                        val count = model.data.questions?.size!!
                        // An empty page ends paging without touching the list or the adapter.
                        if (count ==0) {
                            activity.hasMore = false
                            return
                        }
                        val productQuestionsModel = ProductQuestionsModel()
                        val questionModelList = ArrayList<ProductQuestionsModel.QuestionModel>()
                        for (qa in model.data.questions) {
                            val questionModel = ProductQuestionsModel.QuestionModel()
                            // Templates turn a null question, phone or name into the text "null",
                            // while a null answer becomes empty. The entry, its questionId and its
                            // date must be non-null.
                            questionModel.question = "${qa!!.question}"
                            questionModel.answer = qa.answer ?: ""
                            questionModel.id = qa.questionId!!.toLong()
                            questionModel.createdAt = qa.date!!
                            val mzadUser = MzadUser()
                            mzadUser.userPhone = "${qa.userPhone}"
                            mzadUser.id = qa.userId
                            mzadUser.username = "${qa.name}"
                            questionModel.user = mzadUser
                            questionModelList.add(questionModel)
                        }
                        productQuestionsModel.questions = questionModelList

                        val newQuestions = productQuestionsModel.questions
                        if (newQuestions != null) {
                            // Page 1 discards earlier questions and installs a fresh adapter over
                            // the same list, so a reload starts from an empty view.
                            if (activity.page == 1) {
                                questions.clear()
                                activity.productQuestionAdapter = QuestionAdapter(activity, questions, QuestionClickListener(
                                    activity
                                )
                                )
                                binding.actionView.setAdapter(activity.productQuestionAdapter)
                            }
                            // Taken before addAll so the notified range starts at the old end: 10
                            // shown plus 5 new notifies (10, 5).
                            val fromPosition = activity.productQuestionAdapter.questionList.size
                            questions.addAll(newQuestions)
                            activity.productQuestionAdapter.notifyItemRangeInserted(fromPosition, newQuestions.size)
                        }
                        // Shown after every status-0 page that has at least one question.
                        binding.actionView.visibility = View.VISIBLE
                    } else {
                        activity.hasMore = false
                    }
                }
                else -> { //Case for status 1 and other too
                    activity.hasMore = false
                }
            }
        } else
            activity.hasMore = false
    }
}
