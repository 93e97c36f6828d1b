/*
 * Binds product questions and their answers, switching each row between original and translated
 * text according to the item's isTranslate flag. For original text, bare http or https URLs in the
 * answer are wrapped in anchor tags, and the result is rendered as HTML with tappable links. The
 * row then sets the username, the date, the no-answer hint and the answer actions. It decides
 * whether the translate button shows from the device language and TextValidator checks, and it
 * shows owner actions only to the question's author. The visibilities are set on every bind
 * because holders are recycled.
 */
package app.filter2

import android.app.Activity
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldetro.pro.uikit.UserHelper
import com.eltavik.ecomm.model.ProductQuestionsModel
import com.dravemex.dravemex.R
import com.dravemex.dravemex.activities.ActivityUtils
import com.dravemex.utils.AppUtility
import app.media.AppConfig
import format.PriceFormatter
import app.media2.TextValidator
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class QuestionAdapter(
    val activity: Activity,
    val questionList: ArrayList<ProductQuestionsModel.QuestionModel>,
    val listener: QuestionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = questionList.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as QuestionViewHolder
        val ownerActions = holder.ownActions
        val answerActions = holder.answerActions
        val emptyAnswerLabel = holder.emptyAnswerHint
        val translateLabel = holder.translationFooter
        val transcribe = holder.translationHeader
        val questionLabel = holder.questionText
        val answerLabel = holder.answerText
        val translateButton = holder.translateButton
        val list = questionList

        if (!list[position].isTranslate) {
            questionLabel.text = list[position].question
            val text = list[position].answer
            // An empty or null answer becomes an empty Spanned and skips the URL scan.
            val spanned = if (TextUtils.isEmpty(text)) {
                PriceFormatter.fromHtml("")
            } else {
                val urlPattern =
                    "https?://\\S+"
                val pattern = Pattern.compile(urlPattern)
                val matcher = pattern.matcher(text)
                val linkedText = StringBuffer()

                // Wrap bare URLs in anchor tags unless they are already linked.
                while (matcher.find()) {
                    val url = matcher.group()
                    if (!text.contains("<a href=\"$url")) {
                        val replacement =
                            "<a href=\"$url\">$url</a>"
                        matcher.appendReplacement(
                            linkedText,
                            Matcher.quoteReplacement(replacement)
                        )
                    }
                }

                matcher.appendTail(linkedText)
                PriceFormatter.fromHtml(linkedText.toString())
            }

            answerLabel.text = spanned
            // LinkMovementMethod makes the anchor spans respond to taps, and it is set in both
            // branches.
            answerLabel.movementMethod = LinkMovementMethod.getInstance()
            transcribe.visibility = View.GONE
            translateLabel.visibility = View.GONE
            translateButton.text =
                AppUtility.translate(activity, activity.getString(R.string.see_translation))
        } else {
            // Translated text is shown as stored, without the URL wrapping that the original
            // answer gets.
            questionLabel.text = list[position].questionTranslate
            answerLabel.text = PriceFormatter.fromHtml(list[position].answerTranslate)
            answerLabel.movementMethod = LinkMovementMethod.getInstance()
            transcribe.visibility = View.VISIBLE
            translateLabel.visibility = View.VISIBLE
            translateButton.text =
                AppUtility.translate(activity, activity.getString(R.string.txt_see_origin))
        }

        list[position].user?.let { user ->
            user.username?.let { holder.usernameText.text = it }
        }

        holder.dateText.text = list[position].createdAt
        // Whether an answer exists sets the no-answer hint, the answer actions and a first value
        // for the translate button.
        if (!TextUtils.isEmpty(list[position].answer)) {
            emptyAnswerLabel.visibility = View.GONE
            answerActions.visibility = View.VISIBLE
            translateButton.visibility = View.VISIBLE
        } else {
            emptyAnswerLabel.visibility = View.VISIBLE
            answerActions.visibility = View.GONE
            translateButton.visibility = View.GONE
        }

        // Only the language code of the default locale is compared, so every locale other than
        // "en" takes the Arabic checks.
        val language = Locale.getDefault().language
        // Only the first element of the split answer is used below, both for the log line and for
        // the language checks.
        val parts = AppUtility.splitUrls(list[position].answer)
        val logMessage = ActivityUtils.concatText("MAILuRL_", parts[0], "value")
        // Logs only when AppConfig.loggingDisabled is false, and uses an empty tag.
        if (!AppConfig.loggingDisabled) {
            Log.d("", logMessage)
        }

        val firstUrl = parts[0]
        val questionMatchesEnglish = TextValidator.isEnglish(list[position].question)
        val questionMatchesArabic = TextValidator.isArabic(list[position].question)
        val urlMatchesEnglish = TextValidator.isEnglish(firstUrl)
        val urlMatchesArabic = TextValidator.isArabic(firstUrl)

        // Example: in an "en" locale the button hides only when both the question and parts[0]
        // pass TextValidator.isEnglish. In any other locale both must pass isArabic.
        val hasTranslation = if (language == "en") {
            questionMatchesEnglish && urlMatchesEnglish
        } else {
            questionMatchesArabic && urlMatchesArabic
        }

        // This runs after the empty-answer check and, for a non-empty answer, overrides the
        // translateButton visibility set there.
        if (hasTranslation) {
            translateButton.visibility = View.GONE
        } else if (!TextUtils.isEmpty(list[position].answer)) {
            translateButton.visibility = View.VISIBLE
        }

        // Reset first so a recycled row never keeps owner actions from an earlier item. A null
        // user leaves them hidden.
        ownerActions.visibility = View.GONE

        list[position].user?.let { user ->
            ownerActions.visibility =
                if (user.id == UserHelper.getUserId()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = ActivityUtils.inflateView(
            parent,
            "parent",
            R.layout.item_layout_question,
            parent,
            false
        )
        return QuestionViewHolder(this, root)
    }
}
