package app.filter2

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravemex.dravemex.R

/**
 * One question row: the question and its answer (or the hint that none came yet), who asked and
 * when, the translation header and footer, the owner's and the answer's actions, and the translate
 * button, which hands the tap to the adapter's listener.
 */
class QuestionViewHolder(val adapter: QuestionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val questionText: TextView = view.findViewById(R.id.question_text)
    val answerText: TextView = view.findViewById(R.id.answer_text)
    val usernameText: TextView = view.findViewById(R.id.username_text)
    val dateText: TextView = view.findViewById(R.id.date_text)
    val emptyAnswerHint: TextView = view.findViewById(R.id.empty_answer_hint)
    val translationHeader: TextView = view.findViewById(R.id.translation_header)
    val translationFooter: TextView = view.findViewById(R.id.translation_footer)
    val ownActions: LinearLayout = view.findViewById(R.id.own_actions)
    val answerActions: LinearLayout = view.findViewById(R.id.answer_actions)
    val translateButton: TextView = view.findViewById(R.id.translate_button)
    val translateProgress: ProgressBar = view.findViewById(R.id.translate_progress)

    init {
        translateButton.setOnClickListener {
            adapter.listener.onTranslateClick(translateButton, translateProgress, bindingAdapterPosition)
        }
    }
}
