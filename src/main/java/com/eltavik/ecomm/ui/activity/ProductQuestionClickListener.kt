package com.eltavik.ecomm.ui.activity

import android.view.View
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.ui.adapter.ProductQuestionsAdapter

/**
 * Translate tap on a question row of the product screen: the question and its answer are
 * translated into the language the answer is not written in.
 */
class ProductQuestionClickListener(
    private val activity: ProductDetailsActivity,
    private val questions: List<ProductQuestionsModel.QuestionModel>
) : ProductQuestionsAdapter.RVClickListener {
    override fun onTranslateClick(position: Int, tvView: View, pvView: View) {
        val question = questions[position].question
        val answer = questions[position].answer
        activity.translateGoogleApi(
            activity,
            question,
            answer,
            if (EcomUtility.checkIsallArabic(answer) > EcomUtility.checkIsallEnglish(answer)) "en" else "ar",
            activity.productQuestionAdapter,
            position,
            questions,
            tvView,
            pvView
        )
    }
}
