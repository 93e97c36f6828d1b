/*
 * Binds product questions and their answers into list rows, choosing original or translated text
 * for each row from the item's isTranslate flag. No translation happens here: tapping the
 * translate label passes the row position, the label and its progress bar to the RVClickListener,
 * so a changed isTranslate shows only after that row is bound again. Each bind sets the visibility
 * of the answer block, translate label, divider lines and own-question badge, so recycled rows
 * keep nothing from a previous item.
 */
package com.eltavik.ecomm.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavik.ecomm.R
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.eltavik.ecomm.other.ECommSharedPreferencesHelper
import com.eltavik.ecomm.other.EcomUtility
import com.eltavik.ecomm.other.ShopCustomTextView
import com.eltavik.ecomm.ui.activity.ProductDetailsActivity

class ProductQuestionsAdapter(
    private val mActivity: Activity,
    private val questionList: List<ProductQuestionsModel.QuestionModel>,
    private val listenr: RVClickListener?
) : RecyclerView.Adapter<ProductQuestionsAdapter.MyViewHolder>() {


    /**
     * Looks up the row's views once per inflated layout. The translate listener is also attached
     * here, not in onBindViewHolder, and reads layoutPosition at tap time so it reports where the
     * row is now rather than where it was first bound.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val layoutAnswer = v.findViewById<LinearLayout>(R.id.layout_answer)
        val tvYourQuestion = v.findViewById<ShopCustomTextView>(R.id.tv_your_question)
        val tvQuestion = v.findViewById<ShopCustomTextView>(R.id.tv_question)
        val tvNotAnswered = v.findViewById<ShopCustomTextView>(R.id.tv_not_answered)
        val tvAnswer = v.findViewById<ShopCustomTextView>(R.id.tv_answer)
        val tvUserName = v.findViewById<ShopCustomTextView>(R.id.tv_username)
        val tvTranslate = v.findViewById<ShopCustomTextView>(R.id.tv_translate)
        val tvDate = v.findViewById<ShopCustomTextView>(R.id.tv_time)
        val tv_line1 = v.findViewById<TextView>(R.id.tv_line1)
        val tv_line2 = v.findViewById<TextView>(R.id.tv_line2)
        val pb_translate = v.findViewById<ProgressBar>(R.id.pb_translate)

        init {

            tvTranslate.setOnClickListener {
                listenr?.onTranslateClick(layoutPosition, tvTranslate, pb_translate)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_product_question, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: ProductQuestionsAdapter.MyViewHolder, position: Int) {

        // Translated answers go through EcomUtility.fromHtml and original answers through
        // retrieveLinks. Both branches set LinkMovementMethod so links in the answer respond to
        // taps. The divider lines appear only in translated mode, and the label switches to the
        // auto-translate text.
        if (questionList[position].isTranslate) {
            holder.tvQuestion.text = questionList[position].questionTranslate
            holder.tvAnswer.text = EcomUtility.fromHtml(questionList[position].answerTranslate)
            holder.tvAnswer.movementMethod = LinkMovementMethod.getInstance()
            holder.tv_line1.visibility = View.VISIBLE
            holder.tv_line2.visibility = View.VISIBLE
            holder.tvTranslate.text = mActivity.getString(R.string.txt_auto_translate)
        } else {
            holder.tvQuestion.text = questionList[position].question
            holder.tvAnswer.text = EcomUtility.retrieveLinks(questionList[position].answer)
            holder.tvAnswer.movementMethod = LinkMovementMethod.getInstance()
            holder.tv_line1.visibility = View.GONE
            holder.tv_line2.visibility = View.GONE
            holder.tvTranslate.text = mActivity.getString(R.string.txt_translate)
        }
        // A null user or username gives an empty name; getUserNameEdit returns its input
        // unchanged.
        holder.tvUserName.text = questionList[position].user?.username?.let { getUserNameEdit(it) } ?: ""
        holder.tvDate.text = questionList[position].createdAt


        // Answered or unanswered is decided on the original answer, not answerTranslate. A null or
        // empty answer hides the answer block and the translate label and shows the not-answered
        // text instead.
        if (!TextUtils.isEmpty(questionList[position].answer)) {
            holder.tvNotAnswered.visibility = View.GONE
            holder.layoutAnswer.visibility = View.VISIBLE
            holder.tvTranslate.visibility = View.VISIBLE
        } else {
            holder.tvNotAnswered.visibility = View.VISIBLE
            holder.layoutAnswer.visibility = View.GONE
            holder.tvTranslate.visibility = View.GONE
        }
        // The badge is reset first so a recycled row whose user has no phone does not keep a
        // VISIBLE badge. It then shows only when the phone equals the stored "userMobileNumber",
        // which defaults to "" when nothing is stored.
        holder.tvYourQuestion.visibility = View.GONE
        questionList[position].user?.userPhone?.let {
            holder.tvYourQuestion.visibility =
                if (it == ECommSharedPreferencesHelper.getInstance(mActivity)
                        .getString("userMobileNumber", "")
                ) View.VISIBLE else View.GONE
        }
    }

    fun getUserNameEdit(value: String): String {
        return value
    }

    override fun getItemCount(): Int {
        // Inside ProductDetailsActivity the list is capped: 5 questions give 3 rows and 2 give 2.
        // In any other activity all 5 rows are shown.
        return if (mActivity is ProductDetailsActivity) {
            if (questionList.size > 3)
                3
            else
                questionList.size
        } else {
            questionList.size
        }
    }

    /**
     * The tapped label and progress bar are passed with the position so the caller can update that
     * row's views directly.
     */
    interface RVClickListener {
        fun onTranslateClick(position: Int, tvView: View, pvView: View)
    }


}
